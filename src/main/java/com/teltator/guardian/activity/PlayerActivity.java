/*
 * Plays a single video URL, taken from the intent, in a BaseVideoView driven by a receiver group
 * from ReceiverGroupManager. onResume either resumes or replays from the start, then calls
 * initPlay, which sets the data source and starts playback; hasStart lets that happen only once.
 * onPause pauses or stops. onConfigurationChanged records the orientation in isLandscape and
 * copies it into the group value "isLandscape" for the receivers. Both the back key and the
 * controller's back event return to portrait first and leave only from portrait. userPause is
 * shared between the controller's pause and resume events and onResume.
 */
package com.teltator.guardian.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.player.play.ReceiverGroupManager;
import com.teltator.guardian.util.OSHelper;
import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.BaseVideoView;

@BindEventBus
public class PlayerActivity extends BaseActivity implements OnPlayerEventListener {
    public static final String VIDEO_URL_01 = "https://media.example/video/20200224/75c3a83a5a5a468c8ba1b4b0bf94e78a1582515187733.mov\n";
    public static final String VIDEO_URL_02 = "https://media.example/video/20200224/940983e9f90d499a93e87524d0cf07b41582507897354.mov";
    public static final String VIDEO_URL_03 = "https://media.example/video/20200224/9496f5bbb5184f228ebf6314dfada1821582508809594.mov";
    public static final String VIDEO_URL_04 = "https://media.example/video/20200224/affa803403d04ccd8b4b95ffb15e56671582515693005.mov\n";
    public static final String VIDEO_URL_05 = "https://media.example/video/20200224/cae431d9815f45b5b7a6a170bb6b5f221582508939605.mov";
    public static final String VIDEO_URL_06 = "https://media.example/video/20200224/ed33c3f603c844fdbde08f09936aab0d1582508965351.mov";
    public static final String VIDEO_URL_07 = "https://media.example/video/20200224/f8f5e6d4ccaa4baaab08fdba856821131582508755160.mov";


   /**
    * Private key, written by startMe and read by initDatas.
    */
   private static final String KEY_VIDEO_URL = "vidoe_url";

    private BaseVideoView mVideoView;
    private ReceiverGroup mReceiverGroup;

    /**
     * isLandscape is updated only in onConfigurationChanged, not when an orientation is requested;
     * hasStart keeps initPlay from setting the source more than once; userPause follows the
     * controller's pause and resume events.
     */
    private boolean isLandscape;
    private boolean hasStart;
    private boolean userPause;

    private String videoUrl;

    public static void startMe(Activity activity, String url) {
        Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra(KEY_VIDEO_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // In landscape the first back press only requests portrait; a second press in portrait
        // leaves the screen.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
        // mReceiverGroup comes from initViews and must already be set here, because the controller
        // receivers read this group value.
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", isLandscape);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // When getState() returns 6, onPause and onResume both leave the view as it is.
        if (mVideoView.getState() == 6)
            return;
        // A view in playback state is paused so it can resume from the same point; any other state
        // is stopped.
        if (mVideoView.isInPlaybackState()) {
            mVideoView.pause();
        } else {
            mVideoView.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView.getState() == 6)
            return;

        if (mVideoView.isInPlaybackState()) {
            // A pause made by the user survives leaving and returning, until the user resumes
            // through the controller.
            if (!userPause)
                mVideoView.resume();
        } else {
            // When the view is not in playback state, rePlay(0) restarts it from the beginning.
            mVideoView.rePlay(0);
        }

        // initPlay starts playback only on the first resume; after that it does nothing because
        // hasStart is true.
        initPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped when the activity is destroyed, so playback does not outlive the
        // screen.
        mVideoView.stopPlayback();
    }

    @Override
    protected void initViews() {
        mVideoView = findViewById(R.id.baseVideoView);
        // controller_top_enable is set to true in the group value before the group is attached to
        // the view in initEvents.
        mReceiverGroup = ReceiverGroupManager.get().getReceiverGroup(this);
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
    }

    @Override
    protected void initEvents() {
        mVideoView.setReceiverGroup(mReceiverGroup);
        mVideoView.setEventHandler(onVideoViewEventHandler);
        mVideoView.setOnPlayerEventListener(this);
    }

    @Override
    protected void initDatas() {
        videoUrl = getIntent().getStringExtra(KEY_VIDEO_URL);
    }

    /**
     * hasStart is set only after start(), so each later resume leaves the data source alone.
     */
    private void initPlay(){
        if (!hasStart) {
            DataSource dataSource = new DataSource(videoUrl);
            mVideoView.setDataSource(dataSource);
            mVideoView.start();
            hasStart = true;
        }
    }

    /**
     * Unlike initPlay, this sets the source and starts again without checking hasStart.
     */
    private void replay() {
        DataSource dataSource = new DataSource(videoUrl);
        mVideoView.setDataSource(dataSource);
        mVideoView.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void updateUi(UpdateDataEvent event) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {

    }

    /**
     * The default handler runs first through super, then these codes add screen-level behaviour.
     * For -104 the next orientation is chosen from the current isLandscape, which changes only
     * once onConfigurationChanged reports the new orientation. -66001 and -66003 only set
     * userPause, which onResume reads to decide whether to resume.
     */
    private OnVideoViewEventHandler onVideoViewEventHandler = new OnVideoViewEventHandler() {

        @Override
        public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
            super.onAssistHandle(assist, eventCode, bundle);
            switch (eventCode) {
                case -100:
                    //返回事件
                    if (isLandscape) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        finish();
                    }
                    break;
                case -104:
                    //触发变换画面尺寸事件（横竖屏切换）
                    setRequestedOrientation(isLandscape ?
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case -111:
                    //触发停止事件
                    mVideoView.stop();
                    break;
                case -66001:
                    //触发暂停事件
                    userPause = true;
                    break;
                case -66003:
                    //触发恢复播放事件
                    userPause = false;
                    break;
            }
        }

        @Override
        public void requestRetry(BaseVideoView assist, Bundle bundle) {
            // A retry request from the player is passed on only while OSHelper.isTopActivity
            // returns true for this activity; otherwise it is dropped.
            if (OSHelper.isTopActivity(PlayerActivity.this))
                super.requestRetry(assist, bundle);
        }
    };
}
