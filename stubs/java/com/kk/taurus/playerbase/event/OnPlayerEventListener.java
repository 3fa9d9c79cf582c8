// Stand-in for PlayerBase (com.kk.taurus.playerbase), which no registry here serves: the player's events.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnPlayerEventListener {
    int PLAYER_EVENT_ON_DATA_SOURCE_SET = -99001;
    int PLAYER_EVENT_ON_START = -99004;
    int PLAYER_EVENT_ON_PAUSE = -99005;
    int PLAYER_EVENT_ON_RESUME = -99006;
    int PLAYER_EVENT_ON_STOP = -99007;
    int PLAYER_EVENT_ON_VIDEO_RENDER_START = -99015;
    int PLAYER_EVENT_ON_PLAY_COMPLETE = -99016;
    int PLAYER_EVENT_ON_ERROR = -88011;
    /** Key of the DataSource in the bundle of PLAYER_EVENT_ON_DATA_SOURCE_SET. */
    String KEY_DATA_SOURCE = "serializable_data";

    void onPlayerEvent(int eventCode, Bundle bundle);
}
