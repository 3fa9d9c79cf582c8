// Stand-in for EasyPopup (com.zyyoona7.popup), which no registry here serves: a PopupWindow over a
// content layout, placed beside an anchor view, optionally dimming a view behind it. Written from the
// app's calls. Vertical gravity: 0 centre, 1 above, 2 below, 3 align tops, 4 align bottoms; horizontal
// gravity: 0 centre, 1 left of, 2 right of, 3 align lefts, 4 align rights.
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Keeps each setting in a field until apply() hands them to the PopupWindow; showAtAnchorView
 * calls apply() itself while the popup has no content yet. Offsets come from the anchor's size and
 * the set or measured popup size.
 */
public class EasyPopup {
    private final PopupWindow popupWindow = new PopupWindow();
    private View contentView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusAndOutside;
    private boolean dimEnabled;
    private float dimValue = 0.7f;
    private int dimColor = 0xff000000;
    private View dimView;
    private boolean dimmed;
    private PopupWindow.OnDismissListener dismissListener;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        focusAndOutside = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        dimEnabled = enable;
        return this;
    }

    public EasyPopup setDimValue(float value) {
        dimValue = value;
        return this;
    }

    public EasyPopup setDimColor(int color) {
        dimColor = color;
        return this;
    }

    public EasyPopup setDimView(View view) {
        dimView = view;
        return this;
    }

    public EasyPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    public EasyPopup setHeight(int height) {
        this.height = height;
        return this;
    }

    public EasyPopup apply() {
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setFocusable(focusAndOutside);
        popupWindow.setOutsideTouchable(focusAndOutside);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(() -> {
            clearDim();
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
        return this;
    }

    public EasyPopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity) {
        showAtAnchorView(anchor, vertGravity, horizGravity, 0, 0);
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        if (contentView.getParent() == null && popupWindow.getContentView() == null) {
            apply();
        }
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = width > 0 ? width : contentView.getMeasuredWidth();
        int h = height > 0 ? height : contentView.getMeasuredHeight();
        int dx;
        switch (horizGravity) {
            case 1: dx = -w; break;
            case 2: dx = anchor.getWidth(); break;
            case 3: dx = 0; break;
            case 4: dx = anchor.getWidth() - w; break;
            default: dx = (anchor.getWidth() - w) / 2; break;
        }
        int dy;
        switch (vertGravity) {
            case 1: dy = -(anchor.getHeight() + h); break;
            case 2: dy = 0; break;
            case 3: dy = -anchor.getHeight(); break;
            case 4: dy = -h; break;
            default: dy = -(anchor.getHeight() + h) / 2; break;
        }
        applyDim();
        popupWindow.showAsDropDown(anchor, dx + x, dy + y);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void applyDim() {
        // With dimming on but no dim view set, nothing is dimmed here; the library then dims the
        // window of the activity the content view was inflated for.
        if (!dimEnabled || dimView == null || !(dimView.getRootView() instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) dimView.getRootView();
        ColorDrawable dim = new ColorDrawable(dimColor);
        dim.setAlpha((int) (dimValue * 255));
        dim.setBounds(0, 0, root.getWidth(), root.getHeight());
        root.getOverlay().add(dim);
        dimmed = true;
    }

    private void clearDim() {
        if (dimmed && dimView.getRootView() instanceof ViewGroup) {
            ((ViewGroup) dimView.getRootView()).getOverlay().clear();
            dimmed = false;
        }
    }
}
