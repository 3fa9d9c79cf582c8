/*
 * Plays one audio URL at a time through a MediaPlayer kept in a static field, so every VoicePlayer
 * shares that one player. play stops any current playback, flips the speakerphone routing,
 * prepares the source synchronously and then starts it. The caller's completion listener is fired
 * from stop, which both a natural end of playback and an explicit stop go through. On an
 * IOException the player is reset and the listener is still called, so the caller hears back on
 * success and on failure.
 */
package com.teltator.guardian.view.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

public class VoicePlayer {
    private static final String TAG = VoicePlayer.class.getSimpleName();
    private Context context; // 用于切换扬声器与听筒模式
    private String realUrl;
    private MediaPlayer.OnCompletionListener onCompletionListener;

    private static AudioManager audioManagerInstance;
    private static MediaPlayer mediaPlayerInstance;
    private static VoicePlayer instance;

    // 双重检查的单例
    public static VoicePlayer getInstance(Context context) {
        // Only the Context from the first call is stored in the instance; later calls return that
        // instance and ignore their argument.
        if (instance  == null) {
            synchronized (VoicePlayer.class) {
                if (instance  == null) {
                    instance  = new VoicePlayer (context);
                }
            }
        }
        return instance ;
    }


    /**
     * Looks the service up through the application context and caches it for all later calls,
     * whatever Context they pass.
     */
    public static AudioManager getAudioManagerInstance(Context mContext) {
        if (audioManagerInstance == null) {
            audioManagerInstance = (AudioManager) mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManagerInstance;
    }

    public static MediaPlayer getMediaPlayerInstance() {
        if (mediaPlayerInstance == null) {
            mediaPlayerInstance = new MediaPlayer();
        }
        return mediaPlayerInstance;
    }


    public VoicePlayer(Context context){
        this.context = context;
    }

    public String getRealUrl() {
        return realUrl;
    }

    public boolean isPlaying(){
        return getMediaPlayerInstance().isPlaying();
    }



    public void play(String webUrl, MediaPlayer.OnCompletionListener completionListener){
        if(TextUtils.isEmpty(webUrl)){
            return;
        }
        // Stopping here fires the previous caller's listener, because the new listener is assigned
        // only after this.
        if(getMediaPlayerInstance().isPlaying()){
            stop();
        }
        this.realUrl = webUrl;
        this.onCompletionListener = completionListener;

        try {
            setSpeaker();
            getMediaPlayerInstance().setDataSource(this.realUrl);
            getMediaPlayerInstance().prepare();
            // On a natural end, stop resets the player and notifies the caller, then both fields
            // are cleared so a later stop does not notify again.
            getMediaPlayerInstance().setOnCompletionListener(player -> {
                stop();
                this.realUrl = null;
                this.onCompletionListener = null;
            });
            getMediaPlayerInstance().start();

        } catch (IOException e) {
            e.printStackTrace();
            // Reset returns the player to idle so the next setDataSource is accepted; the listener
            // is then called so the caller can treat the failed play as finished.
            getMediaPlayerInstance().reset();
            if(onCompletionListener != null){
                onCompletionListener.onCompletion(getMediaPlayerInstance());
            }
            this.realUrl = null;
            this.onCompletionListener = null;
        }

    }

    /**
     * Resets after stopping so the shared player can take a new data source; the listener is not
     * cleared here, so each call notifies it.
     */
    public void stop(){
        getMediaPlayerInstance().stop();
        getMediaPlayerInstance().reset();
        if(onCompletionListener != null){// 外部设定的播放完成时的回调
            onCompletionListener.onCompletion(getMediaPlayerInstance());
        }
    }

    // 在扬声器和听筒之间切换
    private void setSpeaker() {
        // Each call flips the state it finds: speakerphone off becomes loudspeaker with the music
        // stream, on becomes earpiece with in-call mode and the voice-call stream.
        if (!getAudioManagerInstance(context).isSpeakerphoneOn()) {
            getAudioManagerInstance(context).setMode(AudioManager.MODE_NORMAL);
            getAudioManagerInstance(context).setSpeakerphoneOn(true);
            getMediaPlayerInstance().setAudioStreamType(AudioManager.STREAM_MUSIC); //外放
        } else {
            getAudioManagerInstance(context).setSpeakerphoneOn(false);
            getAudioManagerInstance(context).setMode(AudioManager.MODE_IN_CALL);
            getMediaPlayerInstance().setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
    }
}
