// Stand-in for PhotoView (com.github.chrisbanes.photoview), which no registry here serves: an ImageView
// that fits its picture and reports taps: on the view, and on the picture as fractions of its size. No
// caller needs zoom, so it has none.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private OnViewTapListener viewTapListener;
    private OnPhotoTapListener photoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
        setClickable(listener != null);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
        setClickable(listener != null || viewTapListener != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // A tap reaches the click listener first, then the picture and the view listeners.
            if (hasOnClickListeners()) {
                performClick();
            }
            if (photoTapListener != null && getDrawable() != null) {
                Drawable drawable = getDrawable();
                float[] point = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
                Matrix inverse = new Matrix();
                getImageMatrix().invert(inverse);
                inverse.mapPoints(point);
                float x = point[0] / drawable.getIntrinsicWidth();
                float y = point[1] / drawable.getIntrinsicHeight();
                if (x >= 0 && x <= 1 && y >= 0 && y <= 1) {
                    photoTapListener.onPhotoTap(this, x, y);
                }
            }
            if (viewTapListener != null) {
                viewTapListener.onViewTap(this, event.getX(), event.getY());
            }
            if (hasOnClickListeners()) {
                setPressed(false);
                cancelLongPress();
                return true;
            }
        }
        return super.onTouchEvent(event) || viewTapListener != null || photoTapListener != null;
    }
}
