package com.teltator.guardian.player.play;

import android.content.Context;

import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.teltator.guardian.player.cover.CompleteDetailsCover;
import com.teltator.guardian.player.cover.ControllerCover;

/**
 * The covers of the app's players: the controller alone for a whole work's coaching video, the
 * controller and the completion cover for a question's coaching videos.
 */
public class ReceiverGroupManager {
    public static final String KEY_CONTROLLER_COVER = "controller_cover";
    public static final String KEY_COMPLETE_COVER = "complete_cover";
    private static final ReceiverGroupManager INSTANCE = new ReceiverGroupManager();

    public static ReceiverGroupManager get() {
        return INSTANCE;
    }

    public ReceiverGroup getReceiverGroup(Context context) {
        ReceiverGroup group = new ReceiverGroup();
        group.addReceiver(KEY_CONTROLLER_COVER, new ControllerCover(context));
        return group;
    }

    public ReceiverGroup getReceiverGroupDetails(Context context) {
        ReceiverGroup group = getReceiverGroup(context);
        group.addReceiver(KEY_COMPLETE_COVER, new CompleteDetailsCover(context));
        return group;
    }
}
