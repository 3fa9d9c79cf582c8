/*
 * Inflates the subclass's layout, wraps it in one PopupWindow and then calls initView, initEvent
 * and initData, in that order, all from this constructor. Because of that, the hooks run before
 * any subclass field initialisers or constructor body, so those fields are still unset inside
 * them. Showing, querying and hiding all go to the same popup, and its dismiss listener forwards
 * to popWinDismiss.
 */
package com.teltator.guardian.popwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup over the layout that getLayoutById names: made, its views found (initView), its events
 * set (initEvent) and its data shown (initData) when it is constructed.
 */
public abstract class BasePopWindow {
    protected Activity mContext;
    protected View mAnchor;
    protected View mPopView;
    private final PopupWindow popupWindow;

    public BasePopWindow(Activity context, View anchor) {
        mContext = context;
        mAnchor = anchor;
        // The layout is inflated with no parent, so its root's layout_ sizes are dropped; the
        // popup's full width and wrap-content height decide its size instead.
        mPopView = LayoutInflater.from(context).inflate(getLayoutById(), null, false);
        popupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The listener is set once here, so a close by hidePopWin or by the popup itself reaches
        // popWinDismiss.
        popupWindow.setOnDismissListener(this::popWinDismiss);
        initView();
        initEvent();
        initData();
    }

    public abstract int getLayoutById();

    public abstract void initView();

    public abstract void initEvent();

    public abstract void initData();

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        // A null parent falls back to the anchor given at construction.
        popupWindow.showAtLocation(parent != null ? parent : mAnchor, gravity, x, y);
    }

    public void showAsDropDown(View anchor, int x, int y) {
        popupWindow.showAsDropDown(anchor, x, y);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void hidePopWin() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Called when the popup closes.
     */
    public void popWinDismiss() {
    }
}
