/*
 * Displays the pages of one student work in a swipeable pager with a circle indicator, and offers
 * work content, scores, answers and tutoring for it. The work always comes from
 * Global.studentWorkForStudent. A non-empty error-question JSON extra switches the screen to
 * error-question mode, which changes the start page, the tab bar and where fetched work is stored.
 * initDatas builds the adapter and the question listener, so the click handlers set in initEvents
 * can only run after it. Tapping a question in the adapter opens a single WorkContentBottomDialog.
 * Its actions call HttpService and hand their results to other activities through intent extras or
 * Global fields.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.solver.widgets.Rectangle;
import androidx.viewpager.widget.ViewPager;

import com.dorvito.flashcorrect.basemodule.dto.ExampleQuestionCoachingListDTO;
import com.dorvito.flashcorrect.basemodule.dto.ExampleQuestionDTO;
import com.dorvito.flashcorrect.basemodule.dto.QuestionSignDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkForStudent;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkPageDTO;
import com.dorvito.flashcorrect.basemodule.dto.WorkDTO;
import com.dorvito.flashcorrect.basemodule.request.RequestWorkReferenceAnswer;
import com.dorvito.flashcorrect.basemodule.request.WorkReferenceAnswerDTO;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.adapter.CommitedWorkDetailsAdapter;
import com.teltator.guardian.dialog.ConfirmDialog;
import com.teltator.guardian.dialog.WorkContentBottomDialog;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.module.TutorMessage;
import com.teltator.guardian.popwindow.WorkDetailsPopWindow;
import com.teltator.guardian.util.ToastUtils;
import com.teltator.guardian.util.UiUtils;
import com.teltator.guardian.view.AlternativeTabbar;
import com.teltator.guardian.view.CommitedDetailsWorkView;
import com.teltator.guardian.view.ViewPagerFixed;
import com.google.gson.Gson;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
 * updateUi receives UpdateDataEvent instances and does nothing with them.
 */
@BindEventBus
public class CommitedWorkDetailsActivity extends BaseActivity {
    /**
     * Intent extra key for the error-question JSON. Any non-empty value turns on error-question
     * mode.
     */
    public static final String KEY_ERROR_QUESTION = "error_question";
    /**
     * The only message code popupHandler reacts to.
     */
    private static final int MESSAGE_SHOW_WORK = 0;
    private static final String TAG = "CommitedWorkDetailsActivity";
    private ViewPagerFixed vpMain;
    private LinearLayout llBack;
    private RelativeLayout rlMain;
    private TextView tvTopTitle;
    private LinearLayout llWorkContent;
    private CirclePageIndicator indicator;
    private ImageView ivWorkContent;
    private TextView tvWorkContent;
    private AlternativeTabbar atBar;
    private LinearLayout llScore;
    private TextView tvMyScore;
    private TextView tvAverageScore;
    private TextView tv_red_point;
    private TextView iv_more;
    private LinearLayout llTitle;
    /**
     * Whether the adapter shows statistics. It is false when the adapter is built, and the tab bar
     * switches it for statuses 3 to 5.
     */
    private boolean statistic = false;
    private String errorQuestionJson = null;
    /**
     * Parsed from errorQuestionJson. While non-null, tab bar clicks are ignored and status 3 no
     * longer shows the score row.
     */
    private ExampleQuestionDTO exampleQuestionDTO = null;

    private FrameLayout rl_more;

    private CommitedWorkDetailsAdapter commitedWorkDetailsAdapter;
    /**
     * Mirrors the pager position. onPageSelected writes it, and updateIndicator and the initial
     * setCurrentItem read it.
     */
    private int selectedIndex = 0;
    /**
     * Page number from the error question. initViewPager maps it to a pager index through
     * Global.getIndexByPageNo; it stays 0 if parsing gave null.
     */
    private int errorQuestionPageNo = 0;
    private WorkDetailsPopWindow workDetailsPopwindow;
    /**
     * At most one exists at a time. While it is non-null, a new question selection only re-shows
     * it, still bound to the question it was first built for; hide and onDestroy clear it.
     */
    private WorkContentBottomDialog bottomDialog;

    // Shows the work content when the work is still in status 0
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The status is read again when the message arrives, so a work whose status left 0
            // meanwhile opens no content.
            if (msg.what == MESSAGE_SHOW_WORK) {
                runOnUiThread(() -> {
                    if (studentWorkForStudent.getStudentWorkStatus() == 0) {
                        getStudentWorkContent(studentWorkForStudent.getWorkId(), 0);
                    }
                });
            }
        }
    };

    /**
     * Callers must set Global.studentWorkForStudent before calling this, because initDatas reads
     * the work from there in both modes.
     */
    public static void startMe(Activity activity, String questionJson) {
        Intent intent = new Intent(activity, CommitedWorkDetailsActivity.class);
        intent.putExtra(KEY_ERROR_QUESTION, questionJson);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commited_work_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied after super.onCreate so the status bar change targets the window the base class
        // has set up.
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Assigned in initDatas. Every handler dereferences it without a null check.
     */
    private StudentWorkForStudent studentWorkForStudent;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the dialog window from outliving the activity; nulling it lets a
        // later selection build a new one.
        if (bottomDialog != null) {
            bottomDialog.cancel();
            bottomDialog = null;
        }
    }

    @Override
    protected void initViews() {
        vpMain = findViewById(R.id.vpMain);
        llBack = findViewById(R.id.llBack);
        rlMain = findViewById(R.id.rlMain);
        tvTopTitle = findViewById(R.id.tvTopTitle);
        llWorkContent = findViewById(R.id.llWorkContent);
        indicator = findViewById(R.id.indicator);
        ivWorkContent = findViewById(R.id.ivWorkContent);
        tvWorkContent = findViewById(R.id.tvWorkContent);
        atBar = findViewById(R.id.atBar);
        llScore = findViewById(R.id.llScore);
        tvMyScore = findViewById(R.id.tvMyScore);
        tvAverageScore = findViewById(R.id.tvAverageScore);
        rl_more = findViewById(R.id.rl_more);
        tv_red_point = findViewById(R.id.tv_red_point);
        llTitle = findViewById(R.id.llTitle);
        iv_more = findViewById(R.id.iv_more);
    }

    @Override
    protected void initEvents() {
        llBack.setOnClickListener(view -> {
            // Repeated taps are dropped whenever Global.isFastClick reports true.
            if (Global.isFastClick()) {
                return;
            }
            // The adapter's origin bitmaps are released before finishing. The adapter only exists
            // once initViewPager has run.
            commitedWorkDetailsAdapter.releaseOriginBitmap();
            finish();
        });

        // The button label is the toggle state. With "作业内容" showing, the label and icon switch to
        // the picture state and the work content is fetched. Otherwise the label switches back and
        // the popwindow is hidden if one exists.
        llWorkContent.setOnClickListener(view -> {
            if (Global.isFastClick()) {
                return;
            }
            if (isWorkContentButton()) {//模拟如果是弹框关闭的状态时，立即弹出
                setWorkContentButton(false);
                getStudentWorkContent(studentWorkForStudent.getWorkId(), 0);
            } else {
                setWorkContentButton(true);
                hideWorkContentPop();
            }
        });


        rl_more.setOnClickListener(view -> {
            // Tutoring opens whenever getCoachingStatus is true, whatever the update status.
            // Otherwise a toast reports that no tutoring exists.
            if (studentWorkForStudent.getCoachingUpdateStatus() && studentWorkForStudent.getCoachingStatus()) {
                startTutor();
            } else if (!studentWorkForStudent.getCoachingUpdateStatus() && studentWorkForStudent.getCoachingStatus()) {
                startTutor();
            } else {
                ToastUtils.msg(this, "暂无辅导");
            }

        });

        llTitle.setOnClickListener(view -> {
            if (Global.isFastClick()) {
                return;
            }
            // Unlike the content button, the title fetches the content without touching the
            // button's label state.
            getStudentWorkContent(studentWorkForStudent.getWorkId(), 0);
        });

        atBar.setOnAlternativeTabbarClickListener(new AlternativeTabbar.OnAlternativeTabbarClickListener() {
            @Override
            public void onClickLeft() {
                // Error-question mode ignores the tab bar completely.
                if (exampleQuestionDTO != null) {
                    return;
                }

                // Only statuses 3, 4 and 5 switch statistics; the left tab hides the score row and
                // turns statistics off in the adapter.
                if (studentWorkForStudent.getStudentWorkStatus() == 3
                        || studentWorkForStudent.getStudentWorkStatus() == 4 || studentWorkForStudent.getStudentWorkStatus() == 5) {
                    statistic = false;
                    llScore.setVisibility(View.GONE);
                    commitedWorkDetailsAdapter.setShowStastics(statistic);
                }
            }

            @Override
            public void onClickRight() {
                if (exampleQuestionDTO != null) {
                    return;
                }

                // The right tab turns statistics on, fills the score row through showScoreInfo and
                // tells the adapter.
                if (studentWorkForStudent.getStudentWorkStatus() == 3
                        || studentWorkForStudent.getStudentWorkStatus() == 4 || studentWorkForStudent.getStudentWorkStatus() == 5) {
                    statistic = true;
                    showScoreInfo();
                    commitedWorkDetailsAdapter.setShowStastics(statistic);
                }
            }
        });
    }

    /**
     * Always opens tutoring at page 1 with a single-space tag name, whatever page the pager shows.
     */
    private void startTutor() {
        Intent intent = new Intent(CommitedWorkDetailsActivity.this, TutorActivity.class);
        intent.putExtra("workId", studentWorkForStudent.getWorkId());
        intent.putExtra("pageNo", 1);
        intent.putExtra("tagName", " ");
        startActivity(intent);
    }

    private void showScoreInfo() {
        // The score row is visible for status 4 or 5, or for status 3 outside error-question mode.
        // For example, error-question mode with status 3 leaves the row hidden.
        if ((exampleQuestionDTO == null && studentWorkForStudent.getStudentWorkStatus() == 3) ||
                (studentWorkForStudent.getStudentWorkStatus() == 4) || (studentWorkForStudent.getStudentWorkStatus() == 5)) {
            //未提交作业状态不显示分数标签
            llScore.setVisibility(View.VISIBLE);
            // Both strings are format resources filled with the right-answer counts: the class
            // average and this student's.
            String averageRight = String.format(getString(R.string.score_average), studentWorkForStudent.getAvgRightNum());
            String myRight = String.format(getString(R.string.score_mine), studentWorkForStudent.getRightNum());
            tvMyScore.setText(myRight);
            tvAverageScore.setText(averageRight);
        } else {
            if (studentWorkForStudent.getStudentWorkStatus() == 4 || studentWorkForStudent.getStudentWorkStatus() == 5) {
                llScore.setVisibility(View.GONE);
            } else {
                llScore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same effect as the right tab but without the status and error-mode checks.
     */
    private void showWorkStatistics() {
        statistic = true;
        showScoreInfo();
        commitedWorkDetailsAdapter.setShowStastics(statistic);
    }

    @Override
    protected void initDatas() {
        // Both branches take the work from Global. Only the JSON branch also parses the question
        // and takes its page number.
        errorQuestionJson = getIntent().getStringExtra(KEY_ERROR_QUESTION);
        if (!TextUtils.isEmpty(errorQuestionJson)) {
            studentWorkForStudent = Global.studentWorkForStudent;
            exampleQuestionDTO = new Gson().fromJson(errorQuestionJson, ExampleQuestionDTO.class);

            if (exampleQuestionDTO != null) {
                errorQuestionPageNo = exampleQuestionDTO.getPageNo();
            }
        } else {
            studentWorkForStudent = Global.studentWorkForStudent;
        }

        // The header text is built by Global from the assign time and the work name.
        tvTopTitle.setText(Global.getWorNameWithDate(studentWorkForStudent.getAssignTime(), studentWorkForStudent.getName()));
        // Must run before setPageQuestionLisenter below, because it creates
        // commitedWorkDetailsAdapter.
        initViewPager();

        // The red dot is visible only when both coaching flags are true. Every other combination
        // leaves it invisible but still taking up space.
        if (studentWorkForStudent.getCoachingUpdateStatus() && studentWorkForStudent.getCoachingStatus()) {
            tv_red_point.setVisibility(View.VISIBLE);
        } else if (!studentWorkForStudent.getCoachingUpdateStatus() && studentWorkForStudent.getCoachingStatus()) {
            tv_red_point.setVisibility(View.INVISIBLE);
        } else {
            tv_red_point.setVisibility(View.INVISIBLE);
        }

        // The tutoring entry is shown only for coached works. It stays INVISIBLE rather than GONE
        // so the layout does not shift.
        if (studentWorkForStudent.getCoachingStatus()) {
            rl_more.setVisibility(View.VISIBLE);
        } else {
            rl_more.setVisibility(View.INVISIBLE);
        }

        // Statuses 1 and 2 remove the tab bar, so statistics cannot be switched for them.
        if (studentWorkForStudent.getStudentWorkStatus() == 1 || studentWorkForStudent.getStudentWorkStatus() == 2) {
            atBar.setVisibility(View.GONE);
        }

        commitedWorkDetailsAdapter.setPageQuestionLisenter(new CommitedWorkDetailsAdapter.PageQuestionLisenter() {

            @Override
            public void onQuestionSelected(int pageNo, QuestionSignDTO questionSignDTO, CommitedDetailsWorkView commitedWorkView, StudentWorkForStudent workDTO,
                                           List<QuestionSignDTO> coachingList, List<Rectangle> rectangles) {
                // The dialog takes its collected status, page, coaching list and question from
                // this first selection.
                if (bottomDialog == null) {
                    bottomDialog = new WorkContentBottomDialog(CommitedWorkDetailsActivity.this, questionSignDTO.getQuestionStudentDTO().getCollectedStatus(), pageNo,
                            workDTO, coachingList, questionSignDTO) {
                        @Override
                        public void bindLookAnswer() {
                            // Dismisses the dialog first, then requests the reference answer for
                            // this page and question serial number.
                            Log.e("TAG", "点击了 查看答案");
                            //查看答案
                            hide();
                            getStudentWork(workDTO.getWorkId(), pageNo, questionSignDTO.getSerialNumber(), questionSignDTO, rectangles);//真实请求
                        }

                        @Override
                        public void bindMediaReview() {
                            //查看多媒体辅导
                            hide();
                            // Without a voice review URL, a toast is shown and no audio screen
                            // opens.
                            if (TextUtils.isEmpty(questionSignDTO.getQuestionStudentDTO().getVoiceReview())) {
                                ToastUtils.msg(CommitedWorkDetailsActivity.this, "暂无语音点评");
                                return;
                            }

                            String url;
                            // For statuses 1 and 2 the page image comes from the original URL
                            // list. Otherwise it is the processed URL, falling back to the raw
                            // URL. Both use the pager's current item, not pageNo: with item 2 and
                            // an empty processed URL, pages[2].getUrl() is used.
                            if (workDTO.getStudentWorkStatus() == 1 || workDTO.getStudentWorkStatus() == 2) {
                                url = workDTO.getOrignalUrl().get(vpMain.getCurrentItem());
                            } else {
                                url = workDTO.getPages().get(vpMain.getCurrentItem()).getProcessedUrl();
                                if (TextUtils.isEmpty(url)) {
                                    url = workDTO.getPages().get(vpMain.getCurrentItem()).getUrl();
                                }
                            }

                            // Rectangles travel between screens as a Gson JSON string.
                            String rectanglesStr = new Gson().toJson(rectangles);

                            TutorAudioActivity.startMe(CommitedWorkDetailsActivity.this, url, questionSignDTO.getQuestionStudentDTO().getVoiceReview(), rectanglesStr, 0);
                        }

                        @Override
                        public void lookTutor() {
                            //查看辅导
                            hide();
                            // The Boolean is checked for null first, so a missing coaching flag
                            // counts as no tutoring.
                            if (questionSignDTO.getCoachingStatus() != null && questionSignDTO.getCoachingStatus()) {
                                String url;
                                if (workDTO.getStudentWorkStatus() == 1 || workDTO.getStudentWorkStatus() == 2) {
                                    url = workDTO.getOrignalUrl().get(vpMain.getCurrentItem());
                                } else {
                                    url = workDTO.getPages().get(vpMain.getCurrentItem()).getProcessedUrl();
                                    if (TextUtils.isEmpty(url)) {
                                        url = workDTO.getPages().get(vpMain.getCurrentItem()).getUrl();
                                    }
                                }

                                // Falls back to 0 when no current student is set. The id is sent
                                // as a string.
                                Long studentId = 0L;
                                if (Global.currentStudentDTO != null) {
                                    studentId = Global.currentStudentDTO.getId();

                                }
                                // Copied into a final local so the anonymous callback can capture
                                // it.
                                String finalUrl = url;
                                HttpService.getInstance().errorBookCoach(studentId + "",
                                        studentWorkForStudent.getWorkId() + "", questionSignDTO.getQuestionId() + "", new LoadingCallBack<ExampleQuestionCoachingListDTO>(CommitedWorkDetailsActivity.this, true) {
                                            @Override
                                            public void accessSuccess(int code, String codeMsg, ExampleQuestionCoachingListDTO dto) {
                                                if (code == 0) {
                                                    if (code == 0) {
                                                        if (dto != null) {
                                                            // The coaching data, page URL and rectangles are
                                                            // stored in Global.tutorMessage before any launch;
                                                            // the launch calls themselves pass only a boolean.
                                                            Global.tutorMessage = new TutorMessage(dto, finalUrl, rectangles);
                                                            // Media types are tried in order: video, then
                                                            // voices, then images. For example, an empty video
                                                            // list with two voices opens DetailsVoiceActivity.
                                                            if (dto.getVideo() != null && !dto.getVideo().isEmpty()) {
                                                                DetailsPlayerActivity.startMe(CommitedWorkDetailsActivity.this, false);
                                                            } else if (dto.getVoices() != null && !dto.getVoices().isEmpty()) {
                                                                DetailsVoiceActivity.startMe(CommitedWorkDetailsActivity.this, true);
                                                            } else if (dto.getImages() != null && !dto.getImages().isEmpty()) {
                                                                DetailsImageActivity.startMe(CommitedWorkDetailsActivity.this, true);
                                                            } else {
                                                                ToastUtils.msg(CommitedWorkDetailsActivity.this, "暂无辅导");
                                                            }
                                                        }
                                                    } else {
                                                        Global.showToastErrorCodeMessage(CommitedWorkDetailsActivity.this, code, codeMsg);
                                                    }

                                                } else {
                                                    Global.showToastErrorCodeMessage(CommitedWorkDetailsActivity.this, code, codeMsg);

                                                }

                                            }

                                            @Override
                                            public void accessFinally() {
                                                super.accessFinally();
                                            }

                                            @Override
                                            public void accessFailure(String info) {
                                                super.accessFailure(info);
                                            }
                                        });
                            } else {
                                ToastUtils.msg(CommitedWorkDetailsActivity.this, "暂无辅导");
                            }
                        }

                        @Override
                        public void hide() {
                            // Turns off the page view's statistics, then cancels and clears the
                            // dialog so the next selection builds a fresh one for that question.
                            commitedWorkView.showStastics(false);
                            if (bottomDialog != null) {
                                bottomDialog.cancel();
                                bottomDialog = null;
                            }
                        }
                    };
                    // Enables cancelling for the new dialog before it is first shown.
                    bottomDialog.setCancel(true);
                }
                // Runs on every selection, including when an existing dialog is reused.
                bottomDialog.show();
            }

            @Override
            public void onNoQuestionSelected() {
            }
        });

    }


    private void showWorkContentPop() {
        findViewById(R.id.rlMain);

        // The flag matches the branch in getStudentWorkContent that chose which Global field got
        // the fetched WorkDTO.
        boolean isErrorWork = !TextUtils.isEmpty(errorQuestionJson);
        Intent intent = new Intent(CommitedWorkDetailsActivity.this, UnsubmittedWorkActivity.class);
        intent.putExtra("isErrorWork", isErrorWork);
        startActivity(intent);
    }

    /**
     * Reads the toggle state back from the label text that setWorkContentButton writes.
     */
    boolean isWorkContentButton() {
        if (tvWorkContent.getText().equals("作业内容")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The label and icon are always set together so that isWorkContentButton sees a consistent
     * state.
     */
    private void setWorkContentButton(boolean isWorkContent) {
        if (isWorkContent) {
            tvWorkContent.setText("作业内容");
            ivWorkContent.setImageResource(R.drawable.work_content);
        } else {
            tvWorkContent.setText("作业图片");
            ivWorkContent.setImageResource(R.drawable.work_picture);
        }
    }

    private void hideWorkContentPop() {
        if (workDetailsPopwindow != null) {
            workDetailsPopwindow.hidePopMessage();
        }
    }

    private void initViewPager() {
        // Keeps two pages on each side of the current one alive while swiping.
        vpMain.setOffscreenPageLimit(2);
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position is stored before updateIndicator posts it, because the posted
                // lambda reads the field.
                selectedIndex = position;
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // statistic is always false here, so the adapter starts without statistics.
        commitedWorkDetailsAdapter = new CommitedWorkDetailsAdapter(this,
                studentWorkForStudent, exampleQuestionDTO,statistic);
        vpMain.setAdapter(commitedWorkDetailsAdapter);

        if (!TextUtils.isEmpty(errorQuestionJson)) {
            // In error-question mode the start page is the one holding the question; otherwise the
            // pager starts at 0.
            selectedIndex = Global.getIndexByPageNo(errorQuestionPageNo);
        }
        vpMain.setCurrentItem(selectedIndex);
        indicator.setViewPager(vpMain);
        // Snap makes the indicator jump once a page is selected instead of tracking the swipe.
        indicator.setSnap(true);
    }


    private void updateIndicator() {
        // Posted through runOnUiThread, which runs at once when already on the UI thread.
        runOnUiThread(() -> indicator.onPageSelected(selectedIndex));
    }

    @Override
    protected void updateUi(UpdateDataEvent updateDataEvent) {

    }


    /**
     * Fetches the WorkDTO for the current student (id 0 if none). In error-question mode it goes
     * to Global.currentErrorQuestionWorkDTO, otherwise to Global.currentCorrectedWorkDTO, and then
     * the content screen opens. A null body gets an error toast.
     */
    private void getStudentWorkContent(Long workId, int currentErrorQuestionPageNum) {
        Long studentId = 0L;
        if (Global.currentStudentDTO != null) {
            studentId = Global.currentStudentDTO.getId();

        }

        HttpService.getInstance().studentWork(studentId, workId, new LoadingCallBack<WorkDTO>(CommitedWorkDetailsActivity.this, false) {
            @Override
            public void accessSuccess(int code, String codeMsg, WorkDTO currentErrorQuestionWorkDTO) {
                if (code == 0) {
                    if (currentErrorQuestionWorkDTO != null) {
                        if (!TextUtils.isEmpty(errorQuestionJson)) {
                            Global.currentErrorQuestionWorkDTO = currentErrorQuestionWorkDTO;
                        } else {
                            Global.currentCorrectedWorkDTO = currentErrorQuestionWorkDTO;
                        }
                        showWorkContentPop();
                    } else {
                        ToastUtils.error(CommitedWorkDetailsActivity.this, getString(R.string.toast_work_null));
                    }
                } else if (code == 19) {
                    // Result code 19 shows the deleted-work dialog instead of a generic error
                    // toast.
                    showDeleteDialog(workId);
                } else {
                    Global.showToastErrorCodeMessage(CommitedWorkDetailsActivity.this, code, codeMsg);
                }
            }
        });
    }

    /**
     * A single-button dialog. Confirming reports the click for this work; cancelling does nothing.
     */
    private void showDeleteDialog(long workId) {
        ConfirmDialog dialog = new ConfirmDialog(CommitedWorkDetailsActivity.this, new ConfirmDialog.DialogClickListener() {
            @Override
            public void doConfirm() {
                sendHasClick(workId);

            }

            @Override
            public void doCancel() {

            }
        }, "作业已删除，无法查看");
        dialog.setOneButton(true);
        dialog.show();
        // Padding and background are applied after show(). The 26 dp padding is turned into pixels
        // by UiUtils.dip2px.
        dialog.setTopTextPadding(UiUtils.dip2px(CommitedWorkDetailsActivity.this, 26));

        dialog.setBackGround(CommitedWorkDetailsActivity.this.getResources().getDrawable(R.drawable.white_corner_delete_bg));
    }

    /**
     * Posts a clicked report for the work with the current student id, or 0. The reply is ignored.
     */
    private void sendHasClick(long workId) {
        Long studentId = 0L;
        if (Global.currentStudentDTO != null) {
            studentId = Global.currentStudentDTO.getId();

        }
        HttpService.getInstance().workClicked(studentId, workId, new LoadingCallBack<Object>(CommitedWorkDetailsActivity.this, false) {
            @Override
            public void accessSuccess(int code, String codeMsg, Object str) {


            }
        });


    }

    /**
     * Builds a reference-answer request from the work id and the page and question serial numbers.
     */
    private void getStudentWork(long workId, int pageNo, int questionNo, QuestionSignDTO questionSignDTO, List<Rectangle> rectangles) {
        Long studentId = 0L;
        if (Global.currentStudentDTO != null) {
            studentId = Global.currentStudentDTO.getId();
        }
        RequestWorkReferenceAnswer cmd = new RequestWorkReferenceAnswer();
        cmd.setWorkId(workId);
        cmd.setPageSerialNumber(pageNo);
        cmd.setQuestionSerialNumber(questionNo);
        HttpService.getInstance().referenceAnswer(studentId + "", cmd, new LoadingCallBack<List<WorkReferenceAnswerDTO>>(CommitedWorkDetailsActivity.this, true) {
            @Override
            public void accessSuccess(int code, String codeMsg, List<WorkReferenceAnswerDTO> list) {
                if (code == 0) {
                    // A null list shows nothing, an empty list shows a no-answer toast, and a
                    // non-empty list plus the rectangles are sent as JSON extras "list" and
                    // "point" to HomeworkAnswerActivity.
                    if (list != null) {
                        if (list.size() > 0) {
                            String obj = new Gson().toJson(list);
                            Intent intent = new Intent(CommitedWorkDetailsActivity.this, HomeworkAnswerActivity.class);
                            intent.putExtra("list", obj);
                            intent.putExtra("point", new Gson().toJson(rectangles));
                            startActivity(intent);


                        } else {
                            ToastUtils.error(CommitedWorkDetailsActivity.this, CommitedWorkDetailsActivity.this.getResources().getString(R.string.no_answer_yet));

                        }
                    }
                } else {
                    // Any non-zero code is shown through Global's shared error-code toast.
                    Global.showToastErrorCodeMessage(CommitedWorkDetailsActivity.this, code, codeMsg);
                }
            }
        });
    }

}
