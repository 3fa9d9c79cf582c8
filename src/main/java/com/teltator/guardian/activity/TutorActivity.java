/*
 * Shows a work's coaching pages in a swipeable pager with a circle indicator. initEvents builds
 * the pager and adapter, and initDatas reads the extras, hooks the adapter's point-tap callback
 * and calls loadData. loadData fetches the pages for the current student and work id, refills the
 * shared list and jumps to the page whose serial number equals pageNo. Tapping a point opens a
 * bottom dialog whose buttons launch video, image or audio coaching. selectedIndex is written by
 * both the load callback and the page listener, and updateIndicator reads it to move the
 * indicator.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.solver.widgets.Rectangle;
import androidx.viewpager.widget.ViewPager;

import com.dorvito.flashcorrect.basemodule.dto.StudentWorkCoachingPageDTO;
import com.dorvito.flashcorrect.basemodule.dto.StudentWorkCoachingPagePointDTO;
import com.dorvito.flashcorrect.basemodule.dto.WorkCoachingPagePointResourceDTO;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.adapter.WorkCoachAdapter;
import com.teltator.guardian.dialog.BottomDialogTutor;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.httpservice.HttpService;
import com.teltator.guardian.httpservice.LoadingCallBack;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.util.ToastUtils;
import com.teltator.guardian.view.ViewPagerFixed;
import com.teltator.guardian.view.workcoach.WorkCoachView;
import com.google.gson.Gson;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：辅导列表
 */
public class TutorActivity extends BaseActivity {
    private LinearLayout llBack;
    private TextView tvTopTitle;
    private ViewPagerFixed vpMain;
    private CirclePageIndicator indicator;
    private BottomDialogTutor bottomDialog;
    private String tagName;
    /**
     * Pager position, not a serial number; written by the load callback and onPageSelected and
     * read by updateIndicator.
     */
    private int selectedIndex = 0;
    private long wordId = 0;//作业id
    private List<StudentWorkCoachingPageDTO> studentWorkCoachingPageDTOS = new ArrayList<>();//每页辅导
    /**
     * Serial number of the page to open first; it is matched against getSerialNumber, not used as
     * an index.
     */
    private int pageNo;
    private WorkCoachAdapter workCoachAdapter;
    private String box;

    /**
     * Puts no extras, so initDatas falls back to a null tagName, workId 0 and pageNo 0.
     */
    public static void startMe(Activity activity) {
        Intent intent = new Intent(activity, TutorActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tutor_activyt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Immerse.translucentStatusBar(this, true);
    }

    @Override
    protected void initViews() {
        vpMain = findViewById(R.id.vpMain);
        llBack = findViewById(R.id.llBack);
        tvTopTitle = findViewById(R.id.tvTopTitle);
        indicator = findViewById(R.id.indicator);
    }

    @Override
    protected void initEvents() {
        // Read here, before initViewPager runs, because the adapter constructor takes it.
        box = getIntent().getStringExtra("box");
        llBack.setOnClickListener(v -> {
            if (Global.isFastClick()) {
                return;
            }
            // The null check covers a back tap before the adapter exists; otherwise page bitmaps
            // are released before the activity closes.
            if (workCoachAdapter != null) {
                workCoachAdapter.releaseBitmap();
            }
            finish();
        });
        initViewPager();
    }

    @Override
    protected void initDatas() {
        tagName = getIntent().getStringExtra("tagName");
        wordId = getIntent().getLongExtra("workId", 0);
        pageNo = getIntent().getIntExtra("pageNo", 0);
        // Needs the adapter built by initViewPager during initEvents, so this method must run
        // after initEvents.
        workCoachAdapter.setmOnPageShowDialog(new WorkCoachAdapter.OnPageShowDialog() {
            @Override
            public void onshowDialog(WorkCoachView workCoachView, StudentWorkCoachingPagePointDTO workCoachingPagePointDTO, List<Rectangle> tagQuestion) {
                // A dialog is only built when none exists; hideDialog clears the field, so the
                // next tap builds a new dialog for the point then tapped.
                if (bottomDialog == null) {
                    bottomDialog = new BottomDialogTutor(TutorActivity.this, workCoachingPagePointDTO) {
                        @Override
                        public void bindVideo() {
                            if (Global.isFastClick()) {
                                return;
                            }
                            hideDialog();
                            // Only the first video is played; its relative url is appended to
                            // OssServerBaseUrl.
                            if (workCoachingPagePointDTO.getVideos() != null && !workCoachingPagePointDTO.getVideos().isEmpty()) {
                                String url = Global.OssServerBaseUrl + workCoachingPagePointDTO.getVideos().get(0).getUrl();
                                PlayerActivity.startMe(TutorActivity.this.context, url);
                            } else {
                                ToastUtils.msg(TutorActivity.this, "暂无视频辅导");
                            }
                        }

                        @Override
                        public void bindImg() {
                            if (Global.isFastClick()) {
                                return;
                            }
                            hideDialog();
                            if (workCoachingPagePointDTO.getImages() != null && !workCoachingPagePointDTO.getImages().isEmpty()) {
                                // Every image url is expanded to a full URL, and the browser opens
                                // at index 0.
                                List<String> images = new ArrayList<>();
                                for (WorkCoachingPagePointResourceDTO resourceDTO : workCoachingPagePointDTO.getImages()) {
                                    images.add(Global.getImgFullUrl(resourceDTO.getUrl()));
                                }
                                PicturesBrowseActivity.startMe(TutorActivity.this, 0, images, false);
                            } else {
                                ToastUtils.msg(TutorActivity.this, "暂无图片辅导");
                            }
                        }

                        @Override
                        public void bindMp3() {
                            if (Global.isFastClick()) {
                                return;
                            }
                            hideDialog();
                            if (workCoachingPagePointDTO.getVoices() != null && !workCoachingPagePointDTO.getVoices().isEmpty()) {
                                // Passes the current page's url as the image key, the first voice
                                // url as the audio key and the tapped rectangles as JSON. Type 1
                                // makes TutorAudioActivity show its coaching title, since type 0
                                // is review.
                                TutorAudioActivity.startMe(TutorActivity.this, studentWorkCoachingPageDTOS.get(vpMain.getCurrentItem()).getUrl(), workCoachingPagePointDTO.getVoices().get(0).getUrl(), new Gson().toJson(tagQuestion), 1);
                            } else {
                                ToastUtils.msg(TutorActivity.this, "暂无语音辅导");
                            }
                        }

                        @Override
                        public void hideDialog() {
                            // Because the field is nulled at the end, a second call does nothing.
                            // The tapped tag on the page view is cleared before the dialog goes
                            // away.
                            if (bottomDialog != null) {
                                Log.e("TAG", "hideDialog()调用");
                                workCoachView.cancelTagSelected();
                                bottomDialog.dismiss();
                                bottomDialog.cancel();
                                bottomDialog = null;
                            }
                        }
                    };
                    bottomDialog.setCancel(true);
                }
                bottomDialog.show();
            }
        });
        loadData();
    }

    private void loadData() {
        HttpService.getInstance().getWorkCoachingInfo(Global.currentStudentDTO.getId(), wordId, new LoadingCallBack<List<StudentWorkCoachingPageDTO>>(this, false) {

            @Override
            public void accessSuccess(int errorCode, String message, List<StudentWorkCoachingPageDTO> info) {
                // Only errorCode 0 is treated as success; any other code is shown as a toast and
                // the list is left as it was.
                if (errorCode == 0) {
                    studentWorkCoachingPageDTOS.clear();
                    studentWorkCoachingPageDTOS.addAll(info);
                    workCoachAdapter.notifyDataSetChanged();
                    // For example, serial numbers [1, 2, 3] with pageNo 3 give index 2; with no
                    // match the pager stays at index 0.
                    selectedIndex = findSelectedIndex(studentWorkCoachingPageDTOS, pageNo);
                    vpMain.setCurrentItem(selectedIndex);
                    updateIndicator();
                } else {
                    Global.showToastErrorCodeMessage(TutorActivity.this, errorCode, message);
                }
            }
        });
    }

    private int findSelectedIndex(List<StudentWorkCoachingPageDTO> info, int pageNo) {
        // Stays 0 for an empty list or when no serial number matches, so the first page is
        // selected.
        int selectedIndex = 0;
        for (int i = 0; i < info.size(); i++) {
            if (info.get(i).getSerialNumber() == pageNo) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog left open so it does not outlive the activity window.
        if (bottomDialog != null) {
            bottomDialog.dismiss();
            bottomDialog = null;
        }
    }

    private void initViewPager() {

        vpMain.setOffscreenPageLimit(1);

        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll movement clears the selected tags on all pages.
                workCoachAdapter.cancelAllTagSelected();
            }

            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The list is still empty here; loadData fills it later and notifies the adapter.
        workCoachAdapter = new WorkCoachAdapter(this, studentWorkCoachingPageDTOS, box);
        vpMain.setAdapter(workCoachAdapter);
        vpMain.setCurrentItem(selectedIndex);
        // The indicator is attached after the adapter is set.
        indicator.setViewPager(vpMain);
        indicator.setSnap(true);
    }

    private void updateIndicator() {
        // Posted through runOnUiThread so it also works when called from a network callback
        // thread.
        runOnUiThread(() -> indicator.onPageSelected(selectedIndex));
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }
}
