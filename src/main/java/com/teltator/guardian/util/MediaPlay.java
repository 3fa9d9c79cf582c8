/*
 * Drives one audio player bound to a play button, a rotating buffering icon, elapsed and total
 * time labels and a seek bar, all found under a root view. Taps and seek-bar drags change an
 * integer status (idle, playing, paused, completed) and post messages to a main-looper handler.
 * The handler starts the player, fills the time labels and runs a self-repeating progress update.
 * The prepared, completion and error callbacks also report back by posting handler messages, so
 * views are updated on the main thread. The owner must forward its onPause, onResume and onDestroy
 * calls.
 */
package com.teltator.guardian.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teltator.guardian.R;

public class MediaPlay {

    /**
     * Handler message codes; each selects one case in handleMessage.
     */
    private static final int PLAY_START = 1;
    private static final int UPDATE_PROGRESS = 2;
    private static final int PLAY_FINISH = 3;
    private static final int PLAY_ERROR = 4;

    /**
     * Values of status; the play button's click handler picks pause, a fresh play or a resume from
     * the current one.
     */
    private int STATUS_IDLE = 0;
    private int STATUS_PLAYING = 1;
    private int STATUS_PAUSE = 2;
    private int STATUS_COMPLETED = 3;

    private int status = STATUS_IDLE;


    private MediaPlayer mMediaPlayer;
    private Activity activity;

    private ImageView iv_play,iv_buff;
    private TextView tv_start_time,tv_end_time;
    private SeekBar sb_progress;

    private ObjectAnimator objectAnimator;

    private boolean isSeekbarChaning;

    private View rootView;
    private String url;
    /**
     * Playback position in milliseconds, saved by onPause and sought back by onResume.
     */
    private int currentPosition;



    /**
     * handler and completionListener are field initializers, which run before this body, so the
     * listeners set in initEvent can use them. initView must come first because initData and
     * initEvent use the views it finds; this constructor searches the whole window through its
     * decor view.
     */
    public MediaPlay(Activity activity, String url){
        this.activity = activity;
        this.rootView = activity.getWindow().getDecorView();
        this.url = url;
        initView();
        initData();
        initEvent();
        initMediaPlaySetting();
    }

    /**
     * Same setup, but view lookups are confined to the given rootView.
     */
    public MediaPlay(Activity activity, View rootView, String url){
        this.activity = activity;
        this.rootView = rootView;
        this.url = url;
        initView();
        initData();
        initEvent();
        initMediaPlaySetting();
    }

    private void initView() {
        iv_play = rootView.findViewById(R.id.iv_play);
        iv_buff = rootView.findViewById(R.id.iv_buff);
        tv_start_time = rootView.findViewById(R.id.tv_start_time);
        tv_end_time = rootView.findViewById(R.id.tv_end_time);
        sb_progress = rootView.findViewById(R.id.sb_progress);
    }

    private void initEvent() {
        // Playing pauses; idle or completed prepares the url from scratch; paused resumes through
        // PLAY_START without preparing again, if a player exists and is not already playing.
        iv_play.setOnClickListener(view -> {
            if(status == STATUS_PLAYING){
                pause();
                return;
            }
            if(status == STATUS_IDLE || status == STATUS_COMPLETED){
                play(url);
                return;
            }
            if(status == STATUS_PAUSE){
                if(mMediaPlayer != null && !mMediaPlayer.isPlaying()){
                    handler.sendEmptyMessage(PLAY_START);
                }
            }
        });
        sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            // Marking the state paused and dropping the queued progress update stops the loop from
            // moving the thumb under the finger; the player itself is not paused here.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekbarChaning = true;
                status = STATUS_PAUSE;
                handler.removeMessages(UPDATE_PROGRESS);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekbarChaning = false;
                // A drag before the first play has no player yet; MediaPlayer.create returns a
                // prepared player or null, and on null the drag is dropped and status goes back to
                // idle.
                if(mMediaPlayer == null){
                    mMediaPlayer = MediaPlayer.create(activity,Uri.parse(url));
                    if(mMediaPlayer == null){
                        status = STATUS_IDLE;
                        return;
                    }
                    mMediaPlayer.setOnCompletionListener(completionListener);
                }
                // The code uses a 0–1000 progress scale: progress 250 of a 200,000 ms track seeks
                // to 200000*250/1000 = 50,000 ms. The long cast keeps duration*progress out of int
                // overflow, since a 3,600,000 ms track at 1000 gives 3.6e9.
                mMediaPlayer.seekTo((int) ((long) mMediaPlayer.getDuration()*seekBar.getProgress()*1.0/1000));
                // Re-reading the position snaps the thumb to where the player landed; a position
                // of 0 leaves the thumb as dragged.
                int currentPosition = mMediaPlayer.getCurrentPosition();
                if (sb_progress != null && currentPosition > 0) {
                    long pos = 1000L * currentPosition / mMediaPlayer.getDuration();
                    sb_progress.setProgress((int) pos);
                }
                handler.sendEmptyMessage(PLAY_START);
            }
        });
    }

    /**
     * Runs on each UPDATE_PROGRESS and re-posts itself every 990 ms; pausing or dragging ends the
     * loop through this early return, and completion ends it by clearing the queue.
     */
    private void setProgress() {
        if (mMediaPlayer == null || !mMediaPlayer.isPlaying()
                || status != STATUS_PLAYING) {
            return;
        }

        long time = 990;
        handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, time);
        int currentPosition = mMediaPlayer.getCurrentPosition();
        tv_start_time.setText(DateUtils.generateTime(currentPosition));
        int position = mMediaPlayer.getDuration();

        if (sb_progress != null) {
            // 计算进度（获取进度条最大刻度*当前音频位置/音频总时长）
            if (position > 0 && currentPosition > 0) {
                // At 50,000 ms of a 200,000 ms track this gives 1000*50000/200000 = 250; the 1000L
                // keeps the product in long arithmetic.
                long pos = 1000L * currentPosition / position;
                sb_progress.setProgress((int) pos);
            }
        }
    }

    /**
     * Set on every player this class makes, whether play prepared it or a seek bar drag created it.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Clearing every message stops the progress loop and any pending start before
            // PLAY_FINISH fills the bar; the completed status makes the next tap call play again.
            status = STATUS_COMPLETED;
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(PLAY_FINISH);
        }
    };

    /**
     * Prepares url asynchronously on a reused or new player and shows the rotating buffering icon,
     * which PLAY_START hides once preparation succeeds.
     */
    public void play(String url){
        iv_buff.setVisibility(View.VISIBLE);
        startAnim(iv_buff);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        //正在播放,停止当前的
        if (status == STATUS_PLAYING && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
        // Status stays idle while preparing, so a tap during buffering calls play again and
        // restarts preparation.
        status = STATUS_IDLE;
        try {
            // reset returns the player to the idle state that setDataSource needs, whether it is
            // new, finished or still prepared with an earlier url.
            mMediaPlayer.reset();
            // 设置需要播放的视频
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(url);
            // 缓冲
            mMediaPlayer.prepareAsync();

            // The prepared callback only posts PLAY_START, so playback starts on the handler.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    handler.sendEmptyMessage(PLAY_START);
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Known error codes show a matching toast and others show none; each code then
                    // posts PLAY_ERROR.
                    switch (what) {
                        case -1004:
                            ToastUtils.error(activity,"io错误，文件或者网络相关错误");
                            break;
                        case -1007:
                            ToastUtils.error(activity,"音视频格式错误，demux或解码错误");
                            break;
                        case -1010:
                            ToastUtils.error(activity,"不支持的音视频格式");
                            break;
                        case -110:
                            ToastUtils.error(activity,"操作超时，通常是超过了3\u20145秒");
                            break;
                        case 1:
                            ToastUtils.error(activity,"播放错误，未知错误");
                            break;
                        default:
                            break;
                    }
                    handler.sendEmptyMessage(PLAY_ERROR);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            mMediaPlayer.setOnCompletionListener(completionListener);

            mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                }
            });

        }catch (Exception e){
            // Exceptions from reset, setDataSource or prepareAsync are reported the same way as an
            // asynchronous error.
            e.printStackTrace();
            ToastUtils.error(activity,"播放错误，未知错误");
            handler.sendEmptyMessage(PLAY_ERROR);
        }

    }

    private void initData() {
        iv_play.setImageResource(R.mipmap.icon_play_start);
    }

    /**
     * The paused player keeps its place, so a later tap resumes from there through PLAY_START.
     */
    private void pause() {
        if(mMediaPlayer == null){
            return;
        }
        status = STATUS_PAUSE;
        mMediaPlayer.pause();
        iv_play.setImageResource(R.mipmap.icon_play_start);
    }

    /**
     * Spins the view clockwise from 0 to 359 degrees every 1500 ms at a steady rate, repeating
     * until stop() or PLAY_ERROR cancels it.
     */
    private void startAnim(ImageView mIvState) {
        float start = 0;
        float end = 359;
        // 如果想顺时针旋转
        objectAnimator = ObjectAnimator.ofFloat(mIvState, "rotation", start, end);

        objectAnimator.setDuration(1500);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.start();
    }

    /**
     * Hides the buffering icon and cancels its rotation; the MediaPlayer is left untouched.
     */
    private void stop() {
        iv_buff.setVisibility(View.GONE);
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator = null;
        }
    }

    private void initMediaPlaySetting() {

    }

    /**
     * onPause leaves status as PLAYING, so this restarts only playback that was running, seeking
     * back first when a position above 0 was saved.
     */
    public void onResume() {
        if(status == STATUS_PLAYING) {
            if (currentPosition > 0)
                mMediaPlayer.seekTo(currentPosition);
            handler.sendEmptyMessage(PLAY_START);
        }
    }

    /**
     * Messages are removed before release so a queued PLAY_START or UPDATE_PROGRESS cannot reach a
     * released player.
     */
    public void onDestroy() {
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        if(mMediaPlayer != null){
            if(mMediaPlayer.isPlaying())
                mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        stop();
    }

    /**
     * Pauses only a playing player and records its position; status stays PLAYING as the signal
     * for onResume.
     */
    public void onPause() {
        if(status == STATUS_PLAYING) {
            mMediaPlayer.pause();

            currentPosition = mMediaPlayer.getCurrentPosition();

        }
    }

    /**
     * Bound to the main looper, so every message is handled on the UI thread; PLAY_START and
     * PLAY_FINISH use mMediaPlayer without a null check.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case PLAY_START:
                    // Serves both first starts and resumes after a pause, a drag or onResume: it
                    // hides the buffering icon, shows the total time when the duration is above 0
                    // and starts the progress loop.
                    stop();
                    status = STATUS_PLAYING;
                    //播放器开始播放
                    mMediaPlayer.start();
                    tv_end_time.setVisibility(View.VISIBLE);
                    int duration = mMediaPlayer.getDuration();
                    if(duration>0)
                        tv_end_time.setText(DateUtils.generateTime(duration));
                    handler.sendEmptyMessage(UPDATE_PROGRESS);
                    iv_play.setImageResource(R.mipmap.icon_play_stop);
                    break;
                case UPDATE_PROGRESS:
                    setProgress();
                    break;
                case PLAY_FINISH:
                    // Sets the elapsed label to the total and the bar to 1000, since the last
                    // progress tick can fire up to 990 ms before the end.
                    int total = mMediaPlayer.getDuration();
                    if(total>0){
                        tv_start_time.setText(DateUtils.generateTime(total));
                    }
                    sb_progress.setProgress(1000);
                    iv_play.setImageResource(R.mipmap.icon_play_start);
                    break;
                case PLAY_ERROR:
                    // Idle lets the next tap run play again.
                    status = STATUS_IDLE;
                    if(objectAnimator != null){
                        objectAnimator.cancel();
                    }
                    break;
            }
        }
    };
}
