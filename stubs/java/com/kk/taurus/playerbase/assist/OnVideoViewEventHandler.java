// Stand-in for PlayerBase (com.kk.taurus.playerbase), which no registry here serves: handles the events that covers
// send to the video view; the base handles the play requests, the app the rest.
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

import com.kk.taurus.playerbase.widget.BaseVideoView;

public class OnVideoViewEventHandler {
    public static final int REQUEST_PAUSE = -66001;
    public static final int REQUEST_RESUME = -66003;
    public static final int REQUEST_STOP = -66005;
    public static final int REQUEST_REPLAY = -66009;
    public static final int REQUEST_RETRY = -66007;

    public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
        switch (eventCode) {
            case REQUEST_PAUSE:
                assist.pause();
                break;
            case REQUEST_RESUME:
                assist.resume();
                break;
            case REQUEST_STOP:
                assist.stop();
                break;
            case REQUEST_REPLAY:
                assist.rePlay(0);
                break;
            case REQUEST_RETRY:
                requestRetry(assist, bundle);
                break;
            default:
                break;
        }
    }

    /** Plays the source again from where it was, after an error. */
    public void requestRetry(BaseVideoView assist, Bundle bundle) {
        assist.rePlay(assist.getCurrentPosition());
    }
}
