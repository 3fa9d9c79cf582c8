package com.teltator.guardian.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The app bar's behaviour: while dependsOut is set (the month view is collapsed), scrolling and
 * dragging leave the app bar where it is; it then opens only from code.
 */
public class MyAppBarLayoutBehavior extends AppBarLayout.Behavior {
    private boolean dependsOut;

    public MyAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDragCallback(new DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return !dependsOut;
            }
        });
    }

    public void setDependsOut(boolean dependsOut) {
        this.dependsOut = dependsOut;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View directTargetChild,
                                       @NonNull View target, int nestedScrollAxes, int type) {
        return !dependsOut && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }
}
