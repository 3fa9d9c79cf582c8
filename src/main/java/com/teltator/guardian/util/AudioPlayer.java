/*
 * Drives one MediaPlayer for an audio URL and mirrors its state onto two copies of the same
 * controls, one in a portrait container and one in a landscape container. Clicks on either play
 * button move the public status field between idle, playing, paused and completed. play() prepares
 * the source asynchronously, and the player's callbacks post messages to a main-looper Handler,
 * which starts playback, updates labels and icons, and polls progress every 990 ms. The seek bars
 * use a 0 to 1000 scale mapped onto the track duration. The host must forward onPause, onResume
 * and onDestroy, and must call stopPlay or setUrl when the source changes.
 */
package com.teltator.guardian.util;

import android.animation.ObjectAnimator;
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

public class AudioPlayer {
    /**
     * Handler message codes. The status values below are a separate set, stored in status.
     */
    private static final int PLAY_IDEAL = 0x00;
    private static final int PLAY_START = 0x01;
    private static final int UPDATE_PROGRESS = 0x02;
    private static final int PLAY_FINISH = 0x03;
    private static final int PLAY_ERROR = 0x04;

    /**
     * Stored in status, which both play buttons read to choose between pause, play and resume.
     */
    public static int STATUS_IDLE = 0;
    public static int STATUS_PLAYING = 1;
    public static int STATUS_PAUSE = 2;
    public static int STATUS_COMPLETED = 3;

    public int status = STATUS_IDLE;

    private ImageView ivPlayPort;
    private ImageView ivBuffPort;
    private TextView tvStartPort;
    private TextView tvEndPort;
    private SeekBar progressPort;

    private ImageView ivPlayLand;
    private ImageView ivBuffLand;
    private TextView tvStartLand;
    private TextView tvEndLand;
    private SeekBar progressLand;

    private Activity activity;
    private String url;
    private ObjectAnimator objectAnimator;

    private MediaPlayer mMediaPlayer;
    private int currentPosition;
    //是否更新 播放的进度
    private boolean isSeekbarChaning;
    //播放器是否已准备完成
    private boolean isPrepared;
    //适用于横屏 竖屏的容器View
    private final View port;
    private final View land;

    /**
     * Both containers must hold the ids looked up in initView, because initData and initEvent use
     * the found views straight away.
     */
    public AudioPlayer(Activity activity, String url, View port, View land) {
        this.activity = activity;
        this.url = url;
        this.port = port;
        this.land = land;

        // 初始化View
        initView();
        // 初始化数据
        initData();
        // 初始化事件
        initEvent();
        // 初始化播放的设置
        initMediaPlaySetting();
    }

    /**
     * 设置播放地址
     */
    public void setUrl(String url) {
        // Stopping first resets the player and the UI, so the old track is not left playing or
        // paused after the URL changes. The new URL is used only on the next play click.
        if (status == STATUS_PLAYING || status == STATUS_PAUSE) {
            stopPlay();
        }
        this.url = url;
    }

    /**
     * 初始化View
     */
    private void initView() {
        ivPlayPort = port.findViewById(R.id.ivPlayPort);
        ivBuffPort = port.findViewById(R.id.ivBuffPort);
        tvStartPort = port.findViewById(R.id.tvAudioStartPort);
        tvEndPort = port.findViewById(R.id.ivAudioEndTimePort);
        progressPort = port.findViewById(R.id.sbProgressPort);

        ivPlayLand = land.findViewById(R.id.ivPlayLand);
        ivBuffLand = land.findViewById(R.id.ivBuffLand);
        tvStartLand = land.findViewById(R.id.tvAudioStartLand);
        tvEndLand = land.findViewById(R.id.ivAudioEndTimeLand);
        progressLand = land.findViewById(R.id.sbProgressLand);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //初始化播放的图标
        ivPlayPort.setImageResource(R.mipmap.icon_play_start);
        ivPlayLand.setImageResource(R.mipmap.icon_play_start);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        //监听播放按钮
        ivPlayPort.setOnClickListener(view -> {
            // In the paused state, resume goes through PLAY_START rather than play(url), so the
            // player keeps its position instead of preparing the source again.
            if (status == STATUS_PLAYING) {
                //暂停播放
                pause();
            } else if (status == STATUS_IDLE || status == STATUS_COMPLETED) {
                //开始播放
                play(url);
            } else if (status == STATUS_PAUSE) {
                //继续播放
                if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                    handler.sendEmptyMessage(PLAY_START);
                }
            }
        });
        // This is the same state switch as the portrait button, so either orientation controls the
        // one shared player.
        ivPlayLand.setOnClickListener(view -> {
            if (status == STATUS_PLAYING) {
                //暂停播放
                pause();
            } else if (status == STATUS_IDLE || status == STATUS_COMPLETED) {
                //开始播放
                play(url);
            } else if (status == STATUS_PAUSE) {
                //继续播放
                if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                    handler.sendEmptyMessage(PLAY_START);
                }
            }
        });
        progressPort.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Marking the state as paused and dropping any pending UPDATE_PROGRESS stops the
                // poller from moving the thumb while the user drags. The audio itself keeps
                // playing until the seek.
                isSeekbarChaning = true;
                status = STATUS_PAUSE;
                handler.removeMessages(UPDATE_PROGRESS);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                isSeekbarChaning = false;
                // Before preparation there is nothing to seek, so the state falls back to idle and
                // the next click calls play.
                if (mMediaPlayer == null || !isPrepared) {
                    status = STATUS_IDLE;
                    return;
                }
                // Maps the 0–1000 thumb to milliseconds. For example, progress 500 on a 120000 ms
                // track seeks to 120000*500/1000 = 60000. The long cast keeps the product from
                // overflowing an int on long tracks.
                mMediaPlayer.seekTo((int) ((long) mMediaPlayer.getDuration() * seekBar.getProgress() * 1.0 / 1000));
                //获取当前播放的位置
                int currentPosition = mMediaPlayer.getCurrentPosition();

                // Re-derives the thumb from the position read back right after seeking, e.g.
                // 60000*1000/120000 = 500.
                if (progressPort != null && currentPosition > 0) {
                    long progress = currentPosition * 1000L / mMediaPlayer.getDuration();
                    progressPort.setProgress((int) progress);
                }
                // PLAY_START restarts playback and the progress poller, even if the user was
                // paused before dragging.
                handler.sendEmptyMessage(PLAY_START);
            }
        });

        // Mirrors the portrait listener. Each listener resets only its own bar after a seek; the
        // other bar catches up on the next poll.
        progressLand.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekbarChaning = true;
                status = STATUS_PAUSE;
                handler.removeMessages(UPDATE_PROGRESS);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                isSeekbarChaning = false;
                if (mMediaPlayer == null || !isPrepared) {
                    status = STATUS_IDLE;
                    return;
                }
                mMediaPlayer.seekTo((int) ((long) mMediaPlayer.getDuration() * seekBar.getProgress() * 1.0 / 1000));
                //获取当前播放的位置
                int currentPosition = mMediaPlayer.getCurrentPosition();

                if (progressLand != null && currentPosition > 0) {
                    long progress = currentPosition * 1000L / mMediaPlayer.getDuration();
                    progressLand.setProgress((int) progress);
                }
                handler.sendEmptyMessage(PLAY_START);
            }
        });
    }

    /**
     * 初始化Player的数据
     */
    private void initMediaPlaySetting() {

    }

    /**
     * 编写一个进度条 定时更新到0-1000
     */
    private void setProgress() {
        // The poll chain ends here: once the player stops or status leaves PLAYING, no further
        // UPDATE_PROGRESS is queued until PLAY_START starts the chain again.
        if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
            return;
        }
        if (status == STATUS_PLAYING) {
            //handler 执行下一次的更新
            handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 990);

            //获取当前播放的位置 以及总长度
            int currentPosition = mMediaPlayer.getCurrentPosition();
            // The labels show the position in milliseconds, as MediaPlayer reports it, formatted
            // by DateUtils.generateTime.
            tvStartPort.setText(DateUtils.generateTime(currentPosition));
            tvStartLand.setText(DateUtils.generateTime(currentPosition));

            int duration = mMediaPlayer.getDuration();

            //设置进度条 播放进度
            if (progressPort != null && duration > 0 && currentPosition > 0) {
                //计算比例之后  再乘以1000 并设置给到 进度条
                long progress = currentPosition * 1000L / duration;
                // For example, 30000 ms into a 120000 ms track gives 30000*1000/120000 = 250. The
                // duration guard prevents a division by zero for streams of unknown length.
                progressPort.setProgress((int) progress);
            }
            if (progressLand!=null && duration>0 && currentPosition> 0){
                //计算比例之后  再乘以1000 并设置给到 进度条
                long progress = currentPosition * 1000L / duration;
                progressLand.setProgress((int) progress);
            }
        }
    }

    /**
     * 开始播放
     */
    public void play(String url) {
        // The URL is stored even when empty, so the play buttons keep passing it to play.
        this.url = url;

        // An empty URL returns without touching the player or the status.
        if (TextUtils.isEmpty(url)) return;

        //初始化播放器
        if (mMediaPlayer == null) {
            // One player is reused across plays and is released only by onDestroy. Because
            // onDestroy nulls it, a later play creates a fresh one.
            mMediaPlayer = new MediaPlayer();
        }

        if (status == STATUS_PLAYING && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }

        // Status stays idle until onPrepared posts PLAY_START, so a click during preparation calls
        // play again and restarts preparation.
        status = STATUS_IDLE;
        isPrepared = false;

        //播放
        try {
            // reset returns the player to the idle state that setDataSource requires, whether it
            // was stopped, completed or had failed before.
            mMediaPlayer.reset();
            //设置播放的流对象
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            //设置数据源
            mMediaPlayer.setDataSource(url);

            // prepareAsync returns at once. Playback starts only from the prepared callback,
            // through the main-thread handler.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPrepared = true;
                    handler.sendEmptyMessage(PLAY_START);
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    // Known error codes get a specific toast and any other code gets none. Every
                    // error then posts PLAY_ERROR to drop back to idle.
                    switch (what) {
                        case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                            ToastUtils.error(activity, "播放错误，未知错误");

                            break;
                        case -1004:
                            ToastUtils.error(activity, "io错误，文件或者网络相关错误");

                            break;
                        case -1007:
                            ToastUtils.error(activity, "音视频格式错误，demux或解码错误");

                            break;
                        case -1010:
                            ToastUtils.error(activity, "不支持的音视频格式");

                            break;
                        case -110:
                            ToastUtils.error(activity, "操作超时，通常是超过了3\u20145秒");

                            break;
                    }
                    //设置错误消息
                    handler.sendEmptyMessage(PLAY_ERROR);
                    //返回true表示该错误已被处理，OnCompletionListener()事件不会被调用
                    return true;
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                //一首音乐自然播放完成了
                @Override
                public void onCompletion(MediaPlayer mp) {
                    //播放结束
                    status = STATUS_COMPLETED;
                    // Pending progress polls are cleared so that a late UPDATE_PROGRESS cannot
                    // overwrite the final position set by PLAY_FINISH.
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessage(PLAY_FINISH);
                }
            });
            mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                }
            });
        } catch (Exception e) {
            // Failures from reset, setDataSource or prepareAsync land here. The player is reset so
            // the next play starts from its idle state.
            e.printStackTrace();
            mMediaPlayer.reset();
            ToastUtils.error(activity, "播放错误，未知错误");
            handler.sendEmptyMessage(PLAY_ERROR);
        }
    }

    /**
     * 暂停播放
     */
    private void pause() {
        // Only the player is paused here. The progress poll ends by itself on its next run,
        // because isPlaying then returns false.
        if (mMediaPlayer != null) {
            status = STATUS_PAUSE;
            mMediaPlayer.pause();
            ivPlayLand.setImageResource(R.mipmap.icon_play_start);
            ivPlayPort.setImageResource(R.mipmap.icon_play_start);
        }
    }

    /**
     * 开启动画
     *
     * @param imageView 旋转的控件
     */
    private void startAnim(ImageView imageView) {
        //初始化动画设置（参数一：控件。其余参数表示从0--359旋转）
        objectAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0.0f, 359.0f);
        //设置动画播放的时间
        objectAnimator.setDuration(1500);
        //线性差值器：均速差值器。意思是让动画线性的运行起来
        objectAnimator.setInterpolator(new LinearInterpolator());
        //设置动画重复执行的次数
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        //设置动画的播放模式
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        //开启动画
        objectAnimator.start();
    }

    /**
     * 停止动画
     */
    private void stop() {
        // Cancels and drops the rotation animator. It is called before the idle and start states
        // are applied.
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator = null;
        }
    }

    //处理播放状态的消息
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so UI changes requested from MediaPlayer callbacks happen on
        // the UI thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Resets both label pairs to 00:00, both thumbs to 0 and both icons to play.
                case PLAY_IDEAL:
                    stop();
                    status = STATUS_IDLE;
                    tvStartPort.setText("00:00");
                    tvStartLand.setText("00:00");
                    tvEndPort.setText("00:00");
                    tvEndLand.setText("00:00");
                    ivPlayPort.setImageResource(R.mipmap.icon_play_start);
                    ivPlayLand.setImageResource(R.mipmap.icon_play_start);
                    progressPort.setProgress(0);
                    progressLand.setProgress(0);
                    break;
                case PLAY_START:
                    // Serves both the first start after preparation and a resume after pause or
                    // completion. Calling MediaPlayer.start from the completed state plays from
                    // the beginning.
                    stop();

                    status = STATUS_PLAYING;
                    mMediaPlayer.start();

                    //开启定时器 更新时间
                    int duration = mMediaPlayer.getDuration();
                    // The end label is set only when the duration is known; streams of unknown
                    // length report a non-positive duration.
                    if (duration > 0) {
                        tvEndPort.setText(DateUtils.generateTime(duration));
                        tvEndLand.setText(DateUtils.generateTime(duration));
                    }
                    // Starts the self-rescheduling progress poll.
                    handler.sendEmptyMessage(UPDATE_PROGRESS);

                    //显示播放图标
                    ivPlayPort.setImageResource(R.mipmap.icon_play_stop);
                    ivPlayLand.setImageResource(R.mipmap.icon_play_stop);
                    break;
                case UPDATE_PROGRESS:
                    setProgress();
                    break;
                case PLAY_FINISH:
                    //播放结束之后的状态
                    int durationEnd = mMediaPlayer.getDuration();
                    // Sets both start labels to the total duration and both thumbs to 1000, so the
                    // bars read as full.
                    if (durationEnd > 0) {
                        tvStartPort.setText(DateUtils.generateTime(durationEnd));
                        tvStartLand.setText(DateUtils.generateTime(durationEnd));
                    }

                    progressLand.setProgress(1000);
                    progressPort.setProgress(1000);

                    //播放图标变更为播放
                    ivPlayPort.setImageResource(R.mipmap.icon_play_start);
                    ivPlayLand.setImageResource(R.mipmap.icon_play_start);
                    break;
                case PLAY_ERROR:
                    // Returns to idle so that the next click calls play and prepares the source
                    // again.
                    status = STATUS_IDLE;
                    isPrepared = false;
                    if (objectAnimator != null) {
                        objectAnimator.cancel();
                    }
                    break;
            }
        }
    };

    public void onPause() {
        // Only playing audio is paused here, and the paused state waits for the user to resume
        // with a click.
        if (status == STATUS_PLAYING) {
            // 暂停播放
            pause();
            // 记录位置
            currentPosition = mMediaPlayer.getCurrentPosition();
        }
    }

    public void onResume() {
        //播放完成后恢复时重新开始播放
        if (status == STATUS_COMPLETED) {
            handler.sendEmptyMessage(PLAY_START);
        }
    }

    public void onDestroy() {
        if (handler != null) {
            // Queued messages are cleared first so that no handler case runs against the released,
            // nulled player.
            handler.removeCallbacksAndMessages(null);
        }
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        stop();
    }

    public void stopPlay() {
        status = STATUS_IDLE;
        isPrepared = false;
        // removeCallbacksAndMessages(null) already removes UPDATE_PROGRESS. PLAY_IDEAL is queued
        // after it, so the UI reset runs on the next main-loop pass.
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(UPDATE_PROGRESS);
        handler.sendEmptyMessage(PLAY_IDEAL);

        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }

            // reset leaves the player reusable by play without creating a new instance.
            mMediaPlayer.reset();
        }
    }
}
