/*
 * Keeps a FrameLayout's own padding and adds the system window insets to its top, right and
 * bottom, while the left stays at its original value. setup records the original padding only
 * once, so each later update rebuilds the padding from that base rather than adding to what is
 * already set. Insets arrive through fitSystemWindows or onApplyWindowInsets, and both lead to
 * updatePadding. On screens whose smallest width is at most 600dp, a configuration change resets
 * the padding to the original.
 */
package com.teltator.guardian.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class FitsSystemWindowFramelayout extends FrameLayout {

    /**
     * Captured on the first setup call and never replaced afterwards.
     */
    private Rect originalPadding;

    public FitsSystemWindowFramelayout(Context context) {
        super(context);
        setup();
    }

    public FitsSystemWindowFramelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public FitsSystemWindowFramelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    @TargetApi(21)
    public FitsSystemWindowFramelayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (navBarCanMove()){
            setup();
        }

    }

    @Override
    protected boolean fitSystemWindows(@NonNull Rect insets) {
        updatePadding(insets);
        // Returning false leaves the insets unconsumed.
        return false;
    }

    @TargetApi(20)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets){
        // Passes the four system window insets on as a Rect and returns the insets unchanged.
        fitSystemWindows(new Rect(insets.getSystemWindowInsetLeft(),insets.getSystemWindowInsetTop(),insets.getSystemWindowInsetRight(),insets.getSystemWindowInsetBottom()));
        return insets;
    }

    private void setup() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            setFitsSystemWindows(true);
        }

        if (originalPadding==null) {
            originalPadding = new Rect(getPaddingLeft(),getPaddingTop(),getPaddingRight(),getPaddingBottom());
        }

        // Empty insets restore the original padding until new insets arrive.
        updatePadding(new Rect());
    }

    private void updatePadding(Rect insets) {
        // Example: original padding 16 on every side with insets top 24 and bottom 48 gives 16,
        // 40, 16, 64.
        int right = originalPadding.right+insets.right;
        int bottom = originalPadding.bottom+insets.bottom;
        int top = originalPadding.top + insets.top;

        setPadding(originalPadding.left,top,right,bottom);
    }

    private boolean navBarCanMove() {
        return getResources().getConfiguration().smallestScreenWidthDp <=600;
    }
}
