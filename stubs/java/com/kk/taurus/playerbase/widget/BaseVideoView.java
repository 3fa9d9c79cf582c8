// Stand-in for PlayerBase (com.kk.taurus.playerbase), which no registry here serves: a video view that
// hands playback to the decoder of the default plan (an android.media.MediaPlayer), draws on a
// SurfaceView, lays the receiver group's covers over it, sends the player's events to the covers and the
// listener, and the covers' events to the event handler. Written from the app's calls.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.entity.DecoderPlan;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.record.PlayRecordManager;

import java.util.ArrayList;
import java.util.List;

public class BaseVideoView extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_PLAYBACK_COMPLETE = 6;

    private final SurfaceView surfaceView;
    private final FrameLayout coverContainer;
    private MediaPlayer player;
    private int state = STATE_IDLE;
    private DataSource dataSource;
    private int startPosition;
    private ReceiverGroup receiverGroup;
    private final List<BaseCover> covers = new ArrayList<>();
    private OnVideoViewEventHandler eventHandler;
    private OnPlayerEventListener playerEventListener;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff000000);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        coverContainer = new FrameLayout(context);
        addView(coverContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
    }

    /**
     * No network events ever reach these covers, whatever PlayerConfig's network producer setting
     * says, unlike the library, which adds a network event producer when that setting is on.
     */
    public void setReceiverGroup(ReceiverGroup group) {
        for (BaseCover cover : covers) {
            cover.onReceiverUnBind();
        }
        covers.clear();
        coverContainer.removeAllViews();
        receiverGroup = group;
        if (group == null) {
            return;
        }
        covers.addAll(group.getReceivers());
        covers.sort((a, b) -> Integer.compare(a.getCoverLevel(), b.getCoverLevel()));
        for (BaseCover cover : covers) {
            cover.bindReceiverEventListener((eventCode, bundle) -> onCoverEvent(cover, eventCode, bundle));
            View view = cover.getView();
            view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    cover.dispatchAttached(true);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    cover.dispatchAttached(false);
                }
            });
            coverContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            cover.onReceiverBind();
        }
    }

    private void onCoverEvent(BaseCover from, int eventCode, Bundle bundle) {
        for (BaseCover cover : covers) {
            if (cover != from) {
                cover.onReceiverEvent(eventCode, bundle);
            }
        }
        if (eventHandler != null) {
            eventHandler.onAssistHandle(this, eventCode, bundle);
        }
    }

    public void setEventHandler(OnVideoViewEventHandler handler) {
        eventHandler = handler;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        playerEventListener = listener;
    }

    private void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        for (BaseCover cover : new ArrayList<>(covers)) {
            cover.onPlayerEvent(eventCode, bundle);
        }
        if (playerEventListener != null) {
            playerEventListener.onPlayerEvent(eventCode, bundle);
        }
    }

    private MediaPlayer newDecoder() {
        DecoderPlan plan = PlayerConfig.getDefaultPlan();
        if (plan != null) {
            try {
                Object decoder = Class.forName(plan.getClassPath()).getDeclaredConstructor().newInstance();
                if (decoder instanceof MediaPlayer) {
                    return (MediaPlayer) decoder;
                }
            } catch (ReflectiveOperationException ignored) {
                // an unknown plan falls back to the system player
            }
        }
        return new MediaPlayer();
    }

    public void setDataSource(DataSource source) {
        dataSource = source;
        Bundle bundle = new Bundle();
        bundle.putSerializable(OnPlayerEventListener.KEY_DATA_SOURCE, source);
        openSource(PlayerConfig.isPlayRecordOpen() ? PlayRecordManager.getRecord(source.getData()) : 0);
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET, bundle);
    }

    private void openSource(int position) {
        releasePlayer();
        startPosition = position;
        player = newDecoder();
        player.setOnPreparedListener(mp -> {
            state = STATE_PREPARED;
            if (startPosition > 0) {
                mp.seekTo(startPosition);
            }
            mp.start();
            state = STATE_STARTED;
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_START, null);
            // The render-start event goes out right after start() here, whereas the library sends
            // it only when the decoder reports that the first video frame is drawn, so a cover
            // that waits for it may act before any picture shows.
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START, null);
        });
        player.setOnCompletionListener(mp -> {
            state = STATE_PLAYBACK_COMPLETE;
            PlayRecordManager.reset(dataSource.getData());
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE, null);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            onError(what);
            return true;
        });
        try {
            player.setDataSource(dataSource.getData());
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                player.setDisplay(surfaceView.getHolder());
            }
            state = STATE_INITIALIZED;
        } catch (Exception e) {
            onError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
        }
    }

    private void onError(int what) {
        state = STATE_ERROR;
        Bundle bundle = new Bundle();
        bundle.putInt("int_data", what);
        for (BaseCover cover : new ArrayList<>(covers)) {
            cover.onErrorEvent(OnPlayerEventListener.PLAYER_EVENT_ON_ERROR, bundle);
        }
    }

    public void start() {
        if (state == STATE_PAUSED) {
            resume();
        } else if (state == STATE_INITIALIZED) {
            player.prepareAsync();
        } else if ((state == STATE_STOPPED || state == STATE_PLAYBACK_COMPLETE) && dataSource != null) {
            rePlay(0);
        }
    }

    public void pause() {
        if (state == STATE_STARTED) {
            player.pause();
            state = STATE_PAUSED;
            record();
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE, null);
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            player.start();
            state = STATE_STARTED;
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_RESUME, null);
        }
    }

    public void stop() {
        if (state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED || state == STATE_PLAYBACK_COMPLETE) {
            record();
            player.stop();
            state = STATE_STOPPED;
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_STOP, null);
        }
    }

    /** Plays the current source again from the given position in milliseconds. */
    public void rePlay(int msc) {
        if (dataSource == null) {
            return;
        }
        openSource(msc);
        if (state == STATE_INITIALIZED) {
            player.prepareAsync();
        }
    }

    public void stopPlayback() {
        record();
        releasePlayer();
        state = STATE_IDLE;
    }

    private void record() {
        if (PlayerConfig.isPlayRecordOpen() && dataSource != null && player != null
                && (state == STATE_STARTED || state == STATE_PAUSED)) {
            PlayRecordManager.record(dataSource.getData(), player.getCurrentPosition());
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public int getState() {
        return state;
    }

    public boolean isInPlaybackState() {
        return state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED || state == STATE_PLAYBACK_COMPLETE;
    }

    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    public int getCurrentPosition() {
        return player == null || state == STATE_IDLE || state == STATE_ERROR ? 0 : player.getCurrentPosition();
    }

    public int getDuration() {
        return player == null || !isInPlaybackState() ? 0 : player.getDuration();
    }

    public void seekTo(int msc) {
        if (isInPlaybackState()) {
            player.seekTo(msc);
        }
    }

    public ReceiverGroup getReceiverGroup() {
        return receiverGroup;
    }
}
