// Stand-in for PlayerBase (com.kk.taurus.playerbase), which no registry here serves: a view layered over the video
// that hears the player's events and sends its own to the video view's event handler.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;

public abstract class BaseCover {
    /** Takes an event that a cover sends: the video view hands it to its event handler. */
    public interface OnReceiverEventListener {
        void onReceiverEvent(int eventCode, Bundle bundle);
    }

    private final Context context;
    private View view;
    private GroupValue groupValue;
    private OnReceiverEventListener receiverEventListener;

    public BaseCover(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public View getView() {
        if (view == null) {
            view = onCreateCoverView(context);
        }
        return view;
    }

    public abstract View onCreateCoverView(Context context);

    /** Covers of a higher level lie above those of a lower one. */
    public int getCoverLevel() {
        return levelLow(0);
    }

    protected int levelLow(int priority) {
        return priority;
    }

    protected int levelMedium(int priority) {
        return (1 << 5) + priority;
    }

    protected int levelHigh(int priority) {
        return (1 << 6) + priority;
    }

    void setGroupValue(GroupValue groupValue) {
        this.groupValue = groupValue;
    }

    public GroupValue getGroupValue() {
        return groupValue;
    }

    public void bindReceiverEventListener(OnReceiverEventListener listener) {
        receiverEventListener = listener;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) getView().findViewById(id);
    }

    public void setCoverVisibility(int visibility) {
        getView().setVisibility(visibility);
    }

    public void onReceiverBind() {
    }

    public void onReceiverUnBind() {
    }

    protected void onCoverAttachedToWindow() {
    }

    protected void onCoverDetachedToWindow() {
    }

    /** Called by the video view when the cover's view is attached or detached. */
    public final void dispatchAttached(boolean attached) {
        if (attached) {
            onCoverAttachedToWindow();
        } else {
            onCoverDetachedToWindow();
        }
    }

    public abstract void onPlayerEvent(int eventCode, Bundle bundle);

    public abstract void onErrorEvent(int eventCode, Bundle bundle);

    public abstract void onReceiverEvent(int eventCode, Bundle bundle);

    protected void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (receiverEventListener != null) {
            receiverEventListener.onReceiverEvent(eventCode, bundle);
        }
    }

    protected void requestPause(Bundle bundle) {
        notifyReceiverEvent(OnVideoViewEventHandler.REQUEST_PAUSE, bundle);
    }

    protected void requestResume(Bundle bundle) {
        notifyReceiverEvent(OnVideoViewEventHandler.REQUEST_RESUME, bundle);
    }

    protected void requestStop(Bundle bundle) {
        notifyReceiverEvent(OnVideoViewEventHandler.REQUEST_STOP, bundle);
    }

    protected void requestReplay(Bundle bundle) {
        notifyReceiverEvent(OnVideoViewEventHandler.REQUEST_REPLAY, bundle);
    }
}
