/*
 * Plays the coaching videos of the current tutor message in a playerbase BaseVideoView, with a
 * slide-in list for switching videos and jumps to the voice or image coaching screens. initDatas
 * reads the video list from Global.tutorMessage and builds videoUrl from the server base URL plus
 * the selected item's URL, finishing at once when there are no videos. onResume then calls
 * initPlay, which hands the first DataSource to the view. Controller events arrive in
 * onVideoViewEventHandler, which tracks user pauses, switches orientation and opens the list
 * popup. Orientation changes are copied into the receiver group's shared "isLandscape" value, and
 * hasStart, position, currentPosition and top are shared between the start path, the popup and its
 * item clicks.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvito.flashcorrect.basemodule.dto.ExampleQuestionCoachingItemDTO;
import com.dorvito.flashcorrect.basemodule.dto.ExampleQuestionCoachingListDTO;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.adapter.VideoPopAdapter;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.immerse.Immerse;
import com.teltator.guardian.player.play.ReceiverGroupManager;
import com.teltator.guardian.util.OSHelper;
import com.teltator.guardian.util.ToastUtils;
import com.teltator.guardian.util.UiUtils;
import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.zyyoona7.popup.EasyPopup;

import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the view's OnPlayerEventListener in initEvents, although onPlayerEvent has
 * an empty body.
 */
@BindEventBus
public class DetailsPlayerActivity extends BaseActivity implements OnPlayerEventListener {

    private static final String KEY_VIDEO_URL = "vidoe_url";
    /**
     * Read in onCreate to choose the starting orientation; when the extra is absent,
     * getBooleanExtra falls back to portrait.
     */
    private static final String KEY_LAND = "is_land_scape";
    private static final String KEY_VIDEO_DATA = "video_data";
    private BaseVideoView mVideoView;
    private ReceiverGroup mReceiverGroup;
    /**
     * Set when the controller reports a user pause and cleared on a user resume, so onResume does
     * not restart a video the user paused.
     */
    private boolean userPause;
    /**
     * Tracks the current orientation. It drives the -104 toggle, and its negation is passed to the
     * voice and image screens.
     */
    private boolean isLandscape;
    /**
     * Set in initDatas only when the list has non-empty voices; it decides whether event 108 opens
     * the voice screen and is sent to the player as the "voice" extra.
     */
    private boolean isHasVoice;
    private boolean isHasImage;


    /**
     * isLand chooses the initial orientation of the opened player.
     */
    public static void startMe(Activity context, String url, boolean isLand) {
        Intent intent = new Intent(context, DetailsPlayerActivity.class);
        intent.putExtra(KEY_VIDEO_URL, url);
        intent.putExtra(KEY_LAND, isLand);
        context.startActivity(intent);
    }

    public static void startMe(Activity context, boolean isLand) {
        Intent intent = new Intent(context, DetailsPlayerActivity.class);
        intent.putExtra(KEY_LAND, isLand);
        context.startActivity(intent);
    }

    public final static String VIDEO_URL_01 = "https://media.example/video/20200224/75c3a83a5a5a468c8ba1b4b0bf94e78a1582515187733.mov\n";
    public final static String VIDEO_URL_02 = "https://media.example/video/20200224/940983e9f90d499a93e87524d0cf07b41582507897354.mov";
    public final static String VIDEO_URL_03 = "https://media.example/video/20200224/9496f5bbb5184f228ebf6314dfada1821582508809594.mov";
    public final static String VIDEO_URL_04 = "https://media.example/video/20200224/affa803403d04ccd8b4b95ffb15e56671582515693005.mov\n";
    public final static String VIDEO_URL_05 = "https://media.example/video/20200224/cae431d9815f45b5b7a6a170bb6b5f221582508939605.mov";
    public final static String VIDEO_URL_06 = "https://media.example/video/20200224/ed33c3f603c844fdbde08f09936aab0d1582508965351.mov";
    public final static String VIDEO_URL_07 = "https://media.example/video/20200224/f8f5e6d4ccaa4baaab08fdba856821131582508755160.mov";
    /**
     * Guards initPlay so the first data source is set and started only once. playMedia also sets
     * it after switching videos.
     */
    private boolean hasStart;
    /**
     * Always the server base URL plus an item's URL; item clicks compare against it to detect the
     * video already loaded.
     */
    private String videoUrl;
    private ExampleQuestionCoachingItemDTO exampleQuestionCoachingItemDTO;
    private List<ExampleQuestionCoachingItemDTO> data;

    /**
     * Builds a new popup on every call, 290dp wide and as tall as the video view. The list offset
     * saved on dismiss (currentPosition, top) is applied after the adapter is set, so reopening
     * shows the list where the user left it.
     */
    private void onListIconClick() {
        EasyPopup mEasyPopup = EasyPopup.create()
                .setContentView(this, R.layout.video_pop_list)
                .setAnimationStyle(R.style.RightPopAnim)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(false)
                .setWidth(UiUtils.dip2px(this, 290))
                .setHeight(mVideoView.getHeight())
                .setDimValue(0)
                .apply();
        mEasyPopup.showAtAnchorView(findViewById(R.id.rlContainer), 3, 2);
        RecyclerView rvContent = mEasyPopup.findViewById(R.id.rvlist);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        rvContent.setLayoutManager(layout);


        rvContent.setAdapter(new VideoPopAdapter(this, videoUrl, data, new VideoPopAdapter.OnItemClickListener() {


            @Override
            public void onItemClick(View view, int position, ExampleQuestionCoachingItemDTO exampleQuestionCoachingItemDTO) {
                mEasyPopup.dismiss();
                DetailsPlayerActivity.this.exampleQuestionCoachingItemDTO = exampleQuestionCoachingItemDTO;
                // videoUrl is always the base URL plus an item's URL, so a match means the tapped
                // video is already loaded. It restarts only if playback has finished (state 6);
                // otherwise the current playback carries on untouched.
                if (videoUrl.equals(Global.OssServerBaseUrl + exampleQuestionCoachingItemDTO.getUrl())) {
                    //如果已播放完成就重新播放
                    if (mVideoView.getState() == 6) {
                        playMedia();
                    }
                } else {
                    videoUrl = Global.OssServerBaseUrl + exampleQuestionCoachingItemDTO.getUrl();
                    // position feeds the "page" extra in playMedia; for example, position 2 of 5
                    // items shows "3/5".
                    DetailsPlayerActivity.this.position = position;
                    playMedia();
                }
            }

        }));

        mEasyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Saves the first visible item and its top offset, which is negative when that
                // item is partly scrolled off, for the next popup.
                currentPosition = layout.findFirstVisibleItemPosition();
                View topItemView = rvContent.getChildAt(0);
                top = topItemView.getTop();
            }
        });
        layout.scrollToPositionWithOffset(currentPosition, top);


    }

    private OnVideoViewEventHandler onVideoViewEventHandler = new OnVideoViewEventHandler() {
        @Override
        public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
            super.onAssistHandle(assist, eventCode, bundle);
            switch (eventCode) {
                // userPause follows the controller's pause and resume events so onResume can
                // respect them.
                case -66001:
                    //用户主动暂停
                    userPause = true;
                    break;
                case -66003:
                    //用户恢复播放
                    userPause = false;
                    break;
                // Event -111 stops playback.
                case -111:
                    mVideoView.stop();
                    break;
                case 105:
                case 106:
                    onListIconClick();
                    break;
                // Events 108 and 107 are debounced with Global.isFastClick. When the content
                // exists, this screen finishes after starting the other one; otherwise only a
                // toast is shown.
                case 108:
                    if (Global.isFastClick()) {
                        return;
                    }
                    if (isHasVoice) {
                        DetailsVoiceActivity.startMe(DetailsPlayerActivity.this, !isLandscape);
                        finish();
                    } else {
                        ToastUtils.msg(DetailsPlayerActivity.this, "暂无音频辅导");
                    }
                    break;
                case 107:
                    if (Global.isFastClick()) {
                        return;
                    }
                    if (isHasImage) {
                        DetailsImageActivity.startMe(DetailsPlayerActivity.this, !isLandscape);
                        finish();
                    } else {
                        ToastUtils.msg(DetailsPlayerActivity.this, "暂无图片辅导");
                    }
                    break;
                case -104:
                    //切换横竖屏
                    setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case -100:
                    //如果是竖屏 点击返回按钮就销毁 如果是横屏 就切换竖屏
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        finish();
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void requestRetry(BaseVideoView assist, Bundle args) {
            // Retries only while this activity is on top, so a failure raised in the background
            // does not restart loading.
            if (OSHelper.isTopActivity(DetailsPlayerActivity.this)) {
                super.requestRetry(assist, args);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Defaults to portrait; landscape also hides the status bar, while portrait shows it and
        // tints it with the controller colour.
        isLandscape = intent.getBooleanExtra(KEY_LAND, false);

        if (isLandscape) {
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Immerse.setStatusBarColor(this, getResources().getColor(R.color.controller_bg));
        }
        //把当前横竖屏模式放到ReceiverGroup共享数据里
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", isLandscape);
    }

    @Override
    public void onBackPressed() {
        // Follows the same rule as controller event -100: in portrait back leaves the screen, and
        // in landscape it only rotates back to portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            super.onBackPressed();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape runs full screen; portrait restores the status bar colour and clears full
        // screen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            isLandscape = false;
            Immerse.setStatusBarColor(this, getResources().getColor(R.color.controller_bg));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


        //把当前横竖屏模式放到ReceiverGroup共享数据里
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", isLandscape);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //已播放完成
        if (mVideoView.getState() == 6) return;
        // A video that is loaded gets paused so it can resume later; anything else is stopped.
        if (mVideoView.isInPlaybackState()) {
            mVideoView.pause();
        } else {
            mVideoView.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //已播放完成
        if (mVideoView.getState() == 6) return;
        // A loaded video resumes unless the user paused it; otherwise playback restarts from 0.
        // initPlay acts only on the first resume, because of hasStart.
        if (mVideoView.isInPlaybackState()) {
            if (!userPause) {
                mVideoView.resume();
            }
        } else {
            mVideoView.rePlay(0);
        }
        initPlay();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity goes away.
        mVideoView.stopPlayback();
    }


    @Override
    protected void initViews() {
        mVideoView = findViewById(R.id.baseVideoView);
        // Takes the details receiver group from ReceiverGroupManager and enables the top
        // controller through the group's shared values.
        mReceiverGroup = ReceiverGroupManager.get().getReceiverGroupDetails(this);
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
    }

    @Override
    protected void initEvents() {
        // The receiver group, event handler and player listener are attached before any data
        // source is set in initPlay.
        mVideoView.setReceiverGroup(mReceiverGroup);
        mVideoView.setEventHandler(onVideoViewEventHandler);
        mVideoView.setOnPlayerEventListener(this);
    }

    @Override
    protected void initDatas() {


        // With no list or no videos the activity finishes and returns, leaving data and videoUrl
        // null.
        ExampleQuestionCoachingListDTO exampleQuestionCoachingListDTO = Global.tutorMessage.getExampleQuestionCoachingListDTO();
        if (exampleQuestionCoachingListDTO == null || exampleQuestionCoachingListDTO.getVideo() == null || exampleQuestionCoachingListDTO.getVideo().isEmpty()) {
            finish();
            return;
        }
        data = exampleQuestionCoachingListDTO.getVideo();

        // position still holds its field value here, which is 0 unless changed earlier, so the
        // first video is chosen by default.
        exampleQuestionCoachingItemDTO = data.get(position);


        videoUrl = Global.OssServerBaseUrl + exampleQuestionCoachingItemDTO.getUrl();
        if (exampleQuestionCoachingListDTO.getVoices() != null && !exampleQuestionCoachingListDTO.getVoices().isEmpty()) {
            isHasVoice = true;
        }
        if (exampleQuestionCoachingListDTO.getImages() != null && !exampleQuestionCoachingListDTO.getImages().isEmpty()) {
            isHasImage = true;
        }


    }


    @Override
    public void onPlayerEvent(int i, Bundle bundle) {

    }

    /**
     * The first start sends only name, voice and image extras; page information is added only by
     * playMedia.
     */
    private void initPlay() {
        if (!hasStart) {
            DataSource dataSource = new DataSource(videoUrl);
            HashMap<String, String> extra = new HashMap<>();
            extra.put("name", exampleQuestionCoachingItemDTO.getTeacherName());

            extra.put("voice", isHasVoice + "");
            extra.put("image", isHasImage + "");

            dataSource.setExtra(extra);
            mVideoView.setDataSource(dataSource);
            mVideoView.start();
            hasStart = true;
        }
    }

    /**
     * The list's first visible item and its top offset, saved when the popup closes and restored
     * when it opens.
     */
    private int currentPosition = 0;
    private int top = 0;
    /**
     * Index in data of the video currently chosen.
     */
    private int position = 0;

    /**
     * Stops the current video, pausing first if it is playing, then rebuilds the DataSource with
     * page extras and replays from 0. For example, position 0 in a list of 4 gives page "1/4" and
     * pageSize "4".
     */
    private void playMedia() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mVideoView.stop();
        } else {
            mVideoView.stop();
        }
        DataSource dataSource = new DataSource(videoUrl);
        HashMap<String, String> extra = new HashMap<>();
        extra.put("name", exampleQuestionCoachingItemDTO.getTeacherName());
        extra.put("page", (position + 1) + "/" + data.size());
        extra.put("pageSize", data.size() + "");
        extra.put("voice", isHasVoice + "");
        extra.put("image", isHasImage + "");

        dataSource.setExtra(extra);
        mVideoView.setDataSource(dataSource);
        mVideoView.rePlay(0);
        hasStart = true;
    }


    /**
     * Sets the same extras as initPlay but calls start, and leaves hasStart unchanged.
     */
    private void replay() {
        DataSource dataSource = new DataSource(videoUrl);
        HashMap<String, String> extra = new HashMap<>();
        extra.put("name", exampleQuestionCoachingItemDTO.getTeacherName());
        extra.put("voice", isHasVoice + "");
        extra.put("image", isHasImage + "");
        dataSource.setExtra(extra);
        mVideoView.setDataSource(dataSource);
        mVideoView.start();
    }
}
