package com.teltator.gcalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that may be limited in the way it pages: left lets the user page back to the
 * previous page (the finger moves right), right lets the user page on to the next one (the finger
 * moves left), all allows both and none neither.
 */
public class ScrollLimitViewPager extends ViewPager {
    public enum SwipeDirection {
        all, left, right, none
    }

    private SwipeDirection direction = SwipeDirection.all;
    private float downX;

    public ScrollLimitViewPager(Context context) {
        super(context);
    }

    public ScrollLimitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        this.direction = direction;
    }

    public SwipeDirection getDirection() {
        return direction;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isAllowed(event) && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isAllowed(event) && super.onTouchEvent(event);
    }

    private boolean isAllowed(MotionEvent event) {
        if (direction == SwipeDirection.all) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE || event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (dx > 0) {
                return direction == SwipeDirection.left;
            }
            if (dx < 0) {
                return direction == SwipeDirection.right;
            }
        }
        return true;
    }
}
