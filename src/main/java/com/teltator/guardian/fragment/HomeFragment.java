/*
 * Home screen for a guardian that shows the current child, that child's class and two bar charts
 * for one day of homework. updateUi reads the cached guardian from Global, picks a current
 * student, fills childClasses from that student's classes and, through showClassInfo, calls
 * getChildChartData. The chart response stores a list of days and resets the day index, and then
 * showData draws the submission chart and the score deviation chart for that day. When the cached
 * data is incomplete, getGuardianInfo refetches the guardian and either shows an error panel or
 * runs updateUi again. The click handlers and the renderers share the selected class index, the
 * day index and the day list.
 */
package com.teltator.guardian.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dorvito.flashcorrect.basemodule.dto.GuardianDTO;
import com.dorvito.flashcorrect.basemodule.dto.GuardianIndexDTO;
import com.dorvito.flashcorrect.basemodule.dto.GuardianIndexDayDTO;
import com.dorvito.flashcorrect.basemodule.dto.GuardianIndexDaySubmitDTO;
import com.dorvito.flashcorrect.basemodule.dto.GuardianIndexDaySubmitDetailDTO;
import com.dorvito.flashcorrect.basemodule.dto.GuardianIndexWorkScoreDTO;
import com.dorvito.flashcorrect.basemodule.dto.GuardianIndexWorkScoreSubjectDTO;
import com.dorvito.flashcorrect.basemodule.dto.MyClassesDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentClassDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentDTO;
import com.dorvito.flashcorrect.basemodule.global.Constants;
import com.teltator.gchart.model.BarBean;
import com.teltator.gchart.view.CommitBarChart;
import com.teltator.gchart.view.ScoreBarChart;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.activity.BindingMethodChooseActivity;
import com.teltator.guardian.activity.ChooseChildActivity;
import com.teltator.guardian.activity.ClasssSearchActivity;
import com.teltator.guardian.adapter.ClassSelectAdapter;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.util.DateUtils;
import com.teltator.guardian.util.ToastUtils;
import com.teltator.guardian.view.MaxHeightRecyclerView;
import com.teltator.guardian.view.SpaceItemDecoration;
import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@BindEventBus
public class HomeFragment extends BaseFragment {
    /**
     * Passed to ChooseChildActivity as the caller's class name when the child picker is opened.
     */
    public static final String CLASSNAME = HomeFragment.class.getName();

    private TextView tvTitleSeparator;
    private RelativeLayout llTitle;
    private TextView tvTopTitle;
    private LinearLayout llChild;
    private RoundedImageView ivChildAvatar;
    private TextView tvChildName;
    private ImageView ivChildArrow;

    private ScrollView scrollView;

    private RelativeLayout rlError;
    private ImageView ivError;
    private TextView tvError;
    private Button btnError;

    private LinearLayout llClass;
    private TextView tvClassName;
    private ImageView ivClassArrow;

    private SmartRefreshLayout refreshLayoutData;

    private LinearLayout llTimeMessage;
    private ImageView ivTimeMessage;
    private TextView tvTimeMessage;

    private LinearLayout llScoreMessage;
    private ImageView ivScoreMessage;
    private TextView tvScoreMessage;

    private ImageView ivDatePrevious;
    private TextView tvDateTitle;
    private ImageView ivDateNext;

    private TabLayout tlModeMenu;
    private CommitBarChart timeBarChart;
    private ScoreBarChart scoreBarChart;

    private LinearLayout llClassSelect;
    private MaxHeightRecyclerView recyclerViewClass;

    private View vClassEmpty;

    private ClassSelectAdapter classSelectAdapter;
    /**
     * Classes of the current student, with administrative classes first and teaching classes after
     * them. This same list object is handed to classSelectAdapter, so it is always cleared and
     * refilled in place and never reassigned.
     */
    private List<StudentClassDTO> childClasses = new ArrayList<>();
    /**
     * Index into childClasses of the selected class. updateUi resets it to 0 each time it rebuilds
     * the screen, and the class dropdown sets it.
     */
    private int curentClassPostion = 0;
    /**
     * Index into guardianIndexDayDTOS of the day on screen. Each chart response resets it to 0,
     * the next arrow lowers it, the previous arrow raises it, and both clamp it to the list
     * bounds.
     */
    private int curentDataPostion = 0;
    /**
     * Day list from the last successful chart response. It stays null until the first response
     * arrives.
     */
    List<GuardianIndexDayDTO> guardianIndexDayDTOS;

    /**
     * Reusable chart buffers that are cleared and refilled on every render. Each data list runs
     * parallel to its label list, so bar i is drawn under label i.
     */
    List<BarBean> dataTimeList = new ArrayList<>();
    List<String> labelTimeList = new ArrayList<>();
    List<BarBean> dataScoreList = new ArrayList<>();
    List<String> labelScoreList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews(View view) {
        tvTitleSeparator = view.findViewById(R.id.tvTitleSeparator);

        llTitle = view.findViewById(R.id.llTitle);
        llClass = view.findViewById(R.id.llClass);
        tvClassName = view.findViewById(R.id.tvClassName);
        ivClassArrow = view.findViewById(R.id.ivClassArrow);

        tvTopTitle = view.findViewById(R.id.tvTopTitle);
        llChild = view.findViewById(R.id.llChild);
        ivChildAvatar = view.findViewById(R.id.ivChildAvatar);
        tvChildName = view.findViewById(R.id.tvChildName);
        ivChildArrow = view.findViewById(R.id.ivChildArrow);

        refreshLayoutData = view.findViewById(R.id.refreshLayoutData);

        ivDatePrevious = view.findViewById(R.id.ivDatePrevious);
        tvDateTitle = view.findViewById(R.id.tvDateTitle);
        ivDateNext = view.findViewById(R.id.ivDateNext);

        tlModeMenu = view.findViewById(R.id.tlModeMenu);
        timeBarChart = view.findViewById(R.id.timeBarChart);
        scoreBarChart = view.findViewById(R.id.scoreBarChart);

        rlError = view.findViewById(R.id.rlError);
        ivError = view.findViewById(R.id.ivError);
        tvError = view.findViewById(R.id.tvError);
        btnError = view.findViewById(R.id.btnError);

        ivError = view.findViewById(R.id.ivError);
        tvError = view.findViewById(R.id.tvError);
        btnError = view.findViewById(R.id.btnError);

        llTimeMessage = view.findViewById(R.id.llTimeMessage);
        ivTimeMessage = view.findViewById(R.id.ivTimeMessage);
        tvTimeMessage = view.findViewById(R.id.tvTimeMessage);

        llScoreMessage = view.findViewById(R.id.llScoreMessage);
        ivScoreMessage = view.findViewById(R.id.ivScoreMessage);
        tvScoreMessage = view.findViewById(R.id.tvScoreMessage);

        llClassSelect = view.findViewById(R.id.llClassSelect);
        recyclerViewClass = view.findViewById(R.id.recyclerViewClass);

        vClassEmpty = view.findViewById(R.id.vClassEmpty);
        scrollView = view.findViewById(R.id.scrollView);

        initRefreshLayout();

        // The adapter gets the shared childClasses list, so later changes to that list reach the
        // dropdown without a new adapter.
        classSelectAdapter = new ClassSelectAdapter(getActivity(), childClasses);

        // Class dropdown laid out as a three-column grid.
        recyclerViewClass.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        HashMap<String, Integer> space = new HashMap<>();
        space.put("top_decoration", 20);
        space.put("bottom_decoration", 20);
        space.put("left_decoration", 10);
        space.put("right_decoration", 10);
        // The map keys name the four sides that SpaceItemDecoration reads. The vertical gaps (20)
        // are twice the horizontal ones (10).
        recyclerViewClass.addItemDecoration(new SpaceItemDecoration(space));
        recyclerViewClass.setAdapter(classSelectAdapter);
    }

    @Override
    protected void initEvents(View view) {
        tlModeMenu.setTabMode(TabLayout.MODE_SCROLLABLE);
        tlModeMenu.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching between hourly and daily mode redraws the current day from data
                // already loaded. No new request is made, because the new mode is read through
                // getBarMode.
                showData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        llChild.setOnClickListener(v -> {
            if (Global.isFastClick())
                return;

            // Closes the class dropdown before the child picker opens, so it is not left open when
            // this screen is shown again.
            ivClassArrow.setBackgroundResource(R.mipmap.icon_select_white_down);
            llClassSelect.setVisibility(View.GONE);

            ChooseChildActivity.startMe(getActivity(), false, CLASSNAME);
        });

        llClass.setOnClickListener(v -> {
            if (Global.isFastClick())
                return;

            // With only one class there is nothing to choose, so the dropdown never opens.
            // showClassInfo also hides the arrow in that case.
            if (childClasses.size() == 1)
                return;
            ivClassArrow.setBackgroundResource(R.mipmap.icon_select_white_up);
            llClassSelect.setVisibility(View.VISIBLE);
        });

        ivDateNext.setOnClickListener(v -> {
            if (Global.isFastClick())
                return;

            // "Next" moves toward index 0. For example, from index 2 it goes to 1. At index 0 it
            // stays at 0 and the same day is drawn again.
            this.curentDataPostion--;
            if (this.curentDataPostion < 0) {
                this.curentDataPostion = 0;
            }

            showDayData();
        });

        ivDatePrevious.setOnClickListener(v -> {
            if (Global.isFastClick())
                return;

            // "Previous" moves toward the end of the list. With 5 days, index 4 clamps back to 4.
            // This handler needs guardianIndexDayDTOS to be loaded.
            this.curentDataPostion++;
            if (this.curentDataPostion >= this.guardianIndexDayDTOS.size()) {
                this.curentDataPostion = this.guardianIndexDayDTOS.size() - 1;
            }
            showDayData();
        });

        // Picking a class updates the label, highlights the item, closes the dropdown and requests
        // the chart data for the newly selected class.
        classSelectAdapter.setmOnClassSelectItemClick((className, position) -> {
            tvClassName.setText(className);

            this.curentClassPostion = position;
            classSelectAdapter.notifyPosition(position);

            ivClassArrow.setBackgroundResource(R.mipmap.icon_select_white_down);
            llClassSelect.setVisibility(View.GONE);

            getChildChartData();
        });

        // Tapping the empty area outside the dropdown only closes it. The selected class stays the
        // same.
        vClassEmpty.setOnClickListener(v -> {
            if (Global.isFastClick())
                return;

            ivClassArrow.setBackgroundResource(R.mipmap.icon_select_white_down);
            llClassSelect.setVisibility(View.GONE);
        });

        btnError.setOnClickListener(v -> {
            if (Global.isFastClick())
                return;

            // The action depends on the button's current text, which showNoChild or showNoClass
            // set from string resources. A click starts an activity only when that text equals one
            // of these two literals. Any other text makes the click do nothing.
            String errorBtnName = btnError.getText().toString();

            if (errorBtnName.equals("绑定孩子"))
                BindingMethodChooseActivity.startMe(getActivity());
            else if (errorBtnName.equals("加入班级"))
                ClasssSearchActivity.startMe(getActivity());
        });
    }

    @Override
    protected void initDatas(View view) {
        // Tab positions 0 and 1 match the bar modes in getBarMode, which reads the selected
        // position and not the tag. The first tab added becomes selected, so the charts start in
        // hourly mode.
        tlModeMenu.addTab(tlModeMenu.newTab().setText("按小时").setTag(0));
        tlModeMenu.addTab(tlModeMenu.newTab().setText("按日").setTag(1));
        updateUi();
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {
        // Any UpdateDataEvent delivered to this fragment rebuilds the whole screen from Global.
        updateUi();
    }

    private void initRefreshLayout() {
        // Pull-to-refresh only, with no load-more. Both request callbacks call finishRefresh in
        // accessFinally, so the spinner stops whether a request succeeds or fails.
        refreshLayoutData.setEnableLoadmore(false);
        refreshLayoutData.setOnRefreshListener(refreshLayout -> {
            Log.e("TAG", "==>" + Global.currentStudentDTO);
            // A refresh requests the chart again for the current student and selected class. If
            // that state is incomplete, getChildChartData falls back to getGuardianInfo.
            getChildChartData();
        });
    }

    public void updateUserInfo() {
        updateUi();
    }

    private void updateUi() {
        // With no cached guardian the user is sent to log in again, and nothing on the screen is
        // drawn.
        if (Global.currentGuardianDTO == null) {
            //检测是否掉线
            Global.reLogin(getActivity(), null);
            return;
        }

        List<StudentDTO> students = Global.currentGuardianDTO.getStudents();
        // With no bound students the title is shown and the guardian is fetched from the server.
        // That response decides which panel appears.
        if (students == null || students.size() == 0) {
            //没有孩子的绑定信息
            tvTopTitle.setVisibility(View.VISIBLE);
            getGuardianInfo();
        } else {
            // A single student always becomes the current one, and the child selector is disabled
            // because there is no one else to pick.
            if (students.size() == 1) {
                Global.currentStudentDTO = students.get(0);
                //一个学生，直接显示孩子信息及班级
                this.curentClassPostion = 0;
                showChildInfo(true);
                llChild.setEnabled(false);

            } else {
                //多个学生
                if (Global.currentStudentDTO == null) {
                    //没有当前学生
                    Global.currentStudentDTO = students.get(0);
                }

                this.curentClassPostion = 0;
                showChildInfo(false);
                llChild.setEnabled(true);
            }
        }
    }

    /**
     * The four error panels share one layout. Each hides the class bar, the child bar and the
     * chart scroll view, then fills rlError with an image, a message and an optional action
     * button.
     */
    private void showNoChild() {
        llClass.setVisibility(View.GONE);
        llChild.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        rlError.setVisibility(View.VISIBLE);
        ivError.setImageResource(R.mipmap.no_approve);
        tvError.setText(R.string.home_no_binded_child);
        btnError.setVisibility(View.VISIBLE);
        btnError.setText(R.string.button_text_error_bind_child);
    }

    private void showWaitForApprove() {
        llClass.setVisibility(View.GONE);
        llChild.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        rlError.setVisibility(View.VISIBLE);
        ivError.setImageResource(R.mipmap.no_approve);
        tvError.setText(R.string.home_wait_for_approve);
        btnError.setVisibility(View.GONE);
    }

    private void showWaitForTeacherApprove() {
        llClass.setVisibility(View.GONE);
        llChild.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        rlError.setVisibility(View.VISIBLE);
        ivError.setImageResource(R.mipmap.no_approve);
        tvError.setText(R.string.home_wait_for_teacher_approve);
        btnError.setVisibility(View.GONE);
    }

    private void showNoClass() {
        llClass.setVisibility(View.GONE);
        llChild.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        rlError.setVisibility(View.VISIBLE);
        ivError.setImageResource(R.mipmap.no_class);
        // The message resource is a format string filled with the current student's name, so
        // Global.currentStudentDTO must be set here.
        tvError.setText(String.format(getResources().getString(R.string.home_no_class), Global.currentStudentDTO.getName()));
        btnError.setVisibility(View.VISIBLE);
        btnError.setText(R.string.button_text_error_join_class);
    }

    /**
     * The flag may be null. Null is treated the same as false and shows the plain no-class panel.
     */
    private void showNoClass(Boolean waitJoinClassRehear) {
        if (waitJoinClassRehear != null && waitJoinClassRehear) {
            //等待老师审批中
            showWaitForTeacherApprove();
        } else {
            //没有加入任何班级
            showNoClass();
        }
    }

    private void showChildInfo(boolean onlyOne) {
        tvTopTitle.setVisibility(View.GONE);
        llChild.setVisibility(View.VISIBLE);
        // The dropdown arrow on the child bar appears only when there is more than one student to
        // switch between.
        if (onlyOne)
            ivChildArrow.setVisibility(View.GONE);
        else
            ivChildArrow.setVisibility(View.VISIBLE);

        Global.updateUserAvatar(getActivity(), ivChildAvatar);
        tvChildName.setText(Global.currentStudentDTO.getName());

        //显示班级信息
        showChildClassInfo();
    }

    private void showClassInfo() {
        llClass.setVisibility(View.VISIBLE);

        // curentClassPostion must be below childClasses.size(). The callers reset it to 0 and
        // reach this method only with a non-empty list.
        StudentClassDTO studentClassDTO = childClasses.get(this.curentClassPostion);
        if (studentClassDTO != null)
            tvClassName.setText(studentClassDTO.getName());

        if (childClasses.size() == 1)
            ivClassArrow.setVisibility(View.GONE);
        else
            ivClassArrow.setVisibility(View.VISIBLE);

        // Keeps the dropdown highlight in step with the index before the chart request starts.
        classSelectAdapter.notifyPosition(this.curentClassPostion);
        getChildChartData();
    }

    private void showChildClassInfo() {
        MyClassesDTO myClasses = Global.currentStudentDTO.getMyClasses();
        if (myClasses == null) {
            //没有加入班级
            //显示没有加入班级
            showNoClass(Global.currentStudentDTO.getWaitJoinClassRehear());
        } else {
            List<StudentClassDTO> teachingClasses = myClasses.getTeachingClasses();
            List<StudentClassDTO> administrativeClasses = myClasses.getAdministrativeClasses();

            // A student counts as having no class when both lists are null or empty. The list is
            // cleared here so that an old selection cannot be used for a chart request.
            if ((teachingClasses == null || teachingClasses.size() == 0)
                    && (administrativeClasses == null || administrativeClasses.size() == 0)) {
                //没有加入班级 = 没有行政班级 + 没有上课班级
                //显示没有加入班级
                childClasses.clear();
                showNoClass(Global.currentStudentDTO.getWaitJoinClassRehear());
            } else {
                childClasses.clear();
                // The order of addition sets the indexes. For example, one administrative and two
                // teaching classes give the administrative class index 0 and the teaching classes
                // indexes 1 and 2.
                if (administrativeClasses != null)
                    childClasses.addAll(administrativeClasses);
                if (teachingClasses != null)
                    childClasses.addAll(teachingClasses);

                showClassInfo();
            }
        }
    }

    /**
     * The colour type first picks the warning or normal style, and then the remark decides
     * visibility. A warning with an empty remark ends hidden. An unknown colour type with a
     * non-empty remark ends visible and keeps whatever style it had before.
     */
    private void showTimeMessage(GuardianIndexDaySubmitDTO submitSituation) {
        Byte colorType = submitSituation.getColorType();
        if (colorType == Constants.GUARDIAN_INDEX_COLOR_TYPE_WARNING) {
            llTimeMessage.setVisibility(View.VISIBLE);
            llTimeMessage.setBackgroundResource(R.drawable.chart_warn_corner_bg);
            ivTimeMessage.setImageResource(R.mipmap.icon_warn);
            tvTimeMessage.setTextColor(getResources().getColor(R.color.chart_message_warn_text));
        } else if (colorType == Constants.GUARDIAN_INDEX_COLOR_TYPE_NORMAL) {
            llTimeMessage.setVisibility(View.VISIBLE);
            llTimeMessage.setBackgroundResource(R.drawable.chart_normal_corner_bg);
            ivTimeMessage.setImageResource(R.mipmap.icon_normal);
            tvTimeMessage.setTextColor(getResources().getColor(R.color.chart_message_normal_text));
        } else
            llTimeMessage.setVisibility(View.GONE);

        String remark = submitSituation.getRemark();
        if (TextUtils.isEmpty(remark))
            llTimeMessage.setVisibility(View.GONE);
        else {
            llTimeMessage.setVisibility(View.VISIBLE);
            tvTimeMessage.setText(remark);
        }
    }

    /**
     * Same two-step rule as showTimeMessage, applied to the score message bar. The style comes
     * from the colour type, and the remark decides whether the bar is visible.
     */
    private void showScoreMessage(GuardianIndexWorkScoreDTO workScoreSituation) {
        Byte colorType = workScoreSituation.getColorType();
        if (colorType == Constants.GUARDIAN_INDEX_COLOR_TYPE_WARNING) {
            llScoreMessage.setVisibility(View.VISIBLE);
            llScoreMessage.setBackgroundResource(R.drawable.chart_warn_corner_bg);
            ivScoreMessage.setImageResource(R.mipmap.icon_warn);
            tvScoreMessage.setTextColor(getResources().getColor(R.color.chart_message_warn_text));
        } else if (colorType == Constants.GUARDIAN_INDEX_COLOR_TYPE_NORMAL) {
            llScoreMessage.setVisibility(View.VISIBLE);
            llScoreMessage.setBackgroundResource(R.drawable.chart_normal_corner_bg);
            ivScoreMessage.setImageResource(R.mipmap.icon_normal);
            tvScoreMessage.setTextColor(getResources().getColor(R.color.chart_message_normal_text));
        } else
            llScoreMessage.setVisibility(View.GONE);

        String remark = workScoreSituation.getRemark();
        if (TextUtils.isEmpty(remark))
            llScoreMessage.setVisibility(View.GONE);
        else {
            llScoreMessage.setVisibility(View.VISIBLE);
            tvScoreMessage.setText(remark);
        }
    }

    //是否显示往前翻页
    private boolean isShowPrevious() {
        // The previous arrow is hidden only at the last index. With 3 days, indexes 0 and 1 show
        // it and index 2 does not.
        int total = guardianIndexDayDTOS.size();
        if (total == 1)
            return false;

        return this.curentDataPostion != total - 1;
    }

    //是否显示往后翻页
    private boolean isShowNext() {
        // The next arrow is hidden only at index 0. With 3 days, indexes 1 and 2 show it.
        int total = guardianIndexDayDTOS.size();
        if (total == 1)
            return false;

        return this.curentDataPostion != 0;
    }

    private void showDayTitle() {
        tvDateTitle.setVisibility(View.VISIBLE);
        // Uses the same index as showDayData. A null entry leaves the old title text in place.
        GuardianIndexDayDTO currentDayData = guardianIndexDayDTOS.get(this.curentDataPostion);
        if (currentDayData != null)
            tvDateTitle.setText(String.format("%s截止作业", currentDayData.getDay()));

        // The arrows use INVISIBLE rather than GONE here, so the title keeps its position while an
        // arrow is hidden.
        if (isShowPrevious())
            ivDatePrevious.setVisibility(View.VISIBLE);
        else
            ivDatePrevious.setVisibility(View.INVISIBLE);

        if (isShowNext())
            ivDateNext.setVisibility(View.VISIBLE);
        else
            ivDateNext.setVisibility(View.INVISIBLE);
    }

    private void showDayData() {
        showDayTitle();

        // A null entry in the day list is drawn as the empty state, while the title and arrows
        // stay as showDayTitle set them.
        GuardianIndexDayDTO currentDayData = guardianIndexDayDTOS.get(this.curentDataPostion);
        if (currentDayData == null)
            showNoData();
        else {
            //更新时间数据
            GuardianIndexDaySubmitDTO day = currentDayData.getSubmitSituation();
            if (day == null) {
                llTimeMessage.setVisibility(View.GONE);
                // No submission data clears the time chart but keeps the current bar mode.
                timeBarChart.setData(null, null, getBarMode());
            } else {
                showTimeMessage(day);

                List<GuardianIndexDaySubmitDetailDTO> byHours;
                // Mode 0 charts the hourly breakdown and mode 1 charts the daily breakdown of the
                // same submission data.
                int barMode = getBarMode();
                if (barMode == 0)
                    byHours = day.getByHours();
                else
                    byHours = day.getByDays();

                if (byHours == null || byHours.size() == 0) {
                    // An empty breakdown hides the message even when showTimeMessage has just made
                    // it visible.
                    llTimeMessage.setVisibility(View.GONE);
                    timeBarChart.setData(null, null, barMode);
                } else {
                    dataTimeList.clear();
                    labelTimeList.clear();
                    for (GuardianIndexDaySubmitDetailDTO hour : byHours) {
                        // Each bar carries the count, the current student's name and the hasOwner
                        // flag. The remark becomes the axis label under that bar.
                        dataTimeList.add(new BarBean(hour.getNum(), Global.currentStudentDTO.getName(), hour.getHasOwner()));
                        labelTimeList.add(hour.getRemark());
                    }
                    timeBarChart.setData(dataTimeList, labelTimeList, barMode);
                }
            }

            //更新偏差率
            GuardianIndexWorkScoreDTO workScoreSituation = currentDayData.getWorkScoreSituation();
            if (workScoreSituation == null) {
                llScoreMessage.setVisibility(View.GONE);
                scoreBarChart.setData(null, null);
            } else {
                showScoreMessage(workScoreSituation);

                List<GuardianIndexWorkScoreSubjectDTO> subjects = workScoreSituation.getSubjects();
                if (subjects == null || subjects.size() == 0) {
                    llScoreMessage.setVisibility(View.GONE);
                    scoreBarChart.setData(null, null);
                } else {
                    dataScoreList.clear();
                    labelScoreList.clear();
                    for (GuardianIndexWorkScoreSubjectDTO workScore : subjects) {
                        // Score bars carry only the deviation rate, with no name and a false flag,
                        // and each is labelled by its subject.
                        dataScoreList.add(new BarBean(workScore.getDeviationRate(), null, false));
                        labelScoreList.add(workScore.getSubject());
                    }
                    scoreBarChart.setData(dataScoreList, labelScoreList);
                }
            }
        }
    }

    private void showNoData() {
        llTimeMessage.setVisibility(View.GONE);
        llScoreMessage.setVisibility(View.GONE);

        // The empty state removes both arrows with GONE and titles the chart with the date from
        // DateUtils.beforDday.
        ivDatePrevious.setVisibility(View.GONE);
        tvDateTitle.setVisibility(View.VISIBLE);
        tvDateTitle.setText(DateUtils.beforDday() + "截止作业");
        ivDateNext.setVisibility(View.GONE);

        timeBarChart.setData(null, null, getBarMode());
        scoreBarChart.setData(null, null);
    }

    private void showData() {
        // A null or empty day list falls back to the empty state, so showDayData always gets at
        // least one day.
        if (this.guardianIndexDayDTOS == null || this.guardianIndexDayDTOS.size() == 0)
            showNoData();
        else
            showDayData();
    }

    private int getBarMode() {
        // Any position other than 1 maps to hourly mode 0, including -1 when no tab is selected.
        return tlModeMenu.getSelectedTabPosition() != 1 ? 0 : 1;//1:显示日期按日 0:显示小时按小时
    }

    private void getChildChartDataPost(GuardianIndexDTO dto) {
        // A null DTO shows the empty state and leaves the error panel and the scroll view as they
        // were.
        if (dto == null)
            showNoData();
        else {
            if (rlError.getVisibility() == View.VISIBLE)
                rlError.setVisibility(View.GONE);

            if (scrollView.getVisibility() == View.GONE)
                scrollView.setVisibility(View.VISIBLE);

            // A new day list always starts at index 0, so an index left from an earlier, longer
            // list cannot go out of range.
            guardianIndexDayDTOS = dto.getDays();
            this.curentDataPostion = 0;
            showData();
        }
    }

    private void getChildChartData() {
        if (Global.currentStudentDTO == null) {
            getGuardianInfo();
            return;
        }

        // Falls back to a guardian refetch whenever the current student, the selected class or the
        // student's class data is missing, instead of sending a request with incomplete ids.
        if (childClasses == null || childClasses.size() <= this.curentClassPostion
                || childClasses.get(this.curentClassPostion) == null
                || Global.currentStudentDTO.getMyClasses() == null) {
            getGuardianInfo();
            return;
        }

        Long studentId = Global.currentStudentDTO.getId();
        Long classId = childClasses.get(this.curentClassPostion).getId();

        HttpService.getInstance().getChildChartData(studentId, classId, new LoadingCallBack<GuardianIndexDTO>(getActivity(), false) {
            @Override
            public void accessSuccess(int code, String info, GuardianIndexDTO guardianIndexDTO) {
                // Only code 0 with a body reaches the chart. A null body shows a toast, and any
                // other code shows the server's error message.
                if (code == 0) {
                    if (guardianIndexDTO != null)
                        getChildChartDataPost(guardianIndexDTO);
                    else
                        ToastUtils.error(HomeFragment.this.getActivity(), HomeFragment.this.getString(R.string.toast_work_chart_null));
                } else {
                    Global.showToastErrorCodeMessage(HomeFragment.this.getActivity(), code, info);
                }
            }


            @Override
            public void accessFinally() {
                super.accessFinally();

                refreshLayoutData.finishRefresh();
            }
        });
    }

    private void getGuardianInfo() {
        HttpService.getInstance().getGuardianDTO(new LoadingCallBack<GuardianDTO>(getActivity(), true) {
            @Override
            public void accessSuccess(int code, String info, GuardianDTO guardianDTO) {
                if (code == 0) {
                    // Three outcomes. False means no request and no child, so the no-child panel
                    // appears. Null with a DTO means the guardian data is used. True, or a null
                    // DTO, shows the waiting-for-approval panel.
                    Boolean hasBindingStudentApplication = guardianDTO == null ? null : guardianDTO.getHasBindingStudentApplication();
                    if (hasBindingStudentApplication != null && !hasBindingStudentApplication) {
                        //没有绑定请求 没有绑定孩子
                        showNoChild();
                    } else {
                        if (hasBindingStudentApplication == null && guardianDTO != null) {
                            //更新监护人信息
                            Global.updateCurrentGuardianDTO(HomeFragment.this.getActivity(), guardianDTO);

                            // The first student becomes current only when none is set yet, which
                            // keeps an earlier choice.
                            if (Global.currentStudentDTO == null && guardianDTO.getStudents().size() > 0)
                                Global.currentStudentDTO = guardianDTO.getStudents().get(0);
                            if (childClasses == null) {
                                MyClassesDTO myClasses = guardianDTO.getStudents().get(0).getMyClasses();
                                childClasses.clear();
                                if (myClasses != null) {
                                    childClasses.addAll(myClasses.getAdministrativeClasses());
                                    childClasses.addAll(myClasses.getTeachingClasses());
                                }
                            }

                            // Only the first student's pending class request is checked. The flag
                            // may be null, which means not pending.
                            Boolean waitJoinClassRehear = guardianDTO.getStudents().size() > 0
                                    ? guardianDTO.getStudents().get(0).getWaitJoinClassRehear() : null;
                            // Tells the work calendar and mine screens, by their simple class
                            // names, to refresh from the updated guardian.
                            EventBus.getDefault().post(new UpdateDataEvent(
                                    Arrays.asList(WorkCalendarFragment.class.getSimpleName(), MineFragment.class.getSimpleName())));
                            if (waitJoinClassRehear != null && waitJoinClassRehear) {
                                //等待老师审批
                                showWaitForTeacherApprove();
                            } else {
                                // With no pending teacher approval, the screen is rebuilt from the
                                // refreshed global state along the same path as the first load.
                                updateUi();
                            }
                        } else {
                            //审批中...
                            showWaitForApprove();
                        }
                    }
                } else {
                    Global.showToastErrorCodeMessage(HomeFragment.this.getActivity(), code, info);
                }
            }

            @Override
            public void accessFinally() {
                super.accessFinally();

                refreshLayoutData.finishRefresh();
            }
        });
    }
}
