package com.teltator.gchart.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.teltator.gchart.util.DensityUtil;

/**
 * Base of the charts: draws the frame (drawDefult) and then the chart (drawChart), runs the entry
 * animation the chart makes in initAnim on its first draw after new data, and scrolls the chart
 * sideways on drag and fling while touchEnable is set.
 */
public abstract class BaseChart extends View {
    protected String TAG = getClass().getSimpleName();

    public enum TOUCH_EVENT_TYPE {
        EVENT_NULL, EVENT_X, EVENT_Y
    }

    protected Paint paint;
    protected Paint paintLabel;
    protected float lineWidth;
    protected int defColor = Color.parseColor("#E5E5E5");
    /** The drawing area: the view less its padding. */
    protected RectF rectChart = new RectF();
    /** The sideways scroll offset: 0 at the start, negative when scrolled towards the end. */
    protected float mMoveLen;
    protected boolean drawLine = true;
    protected boolean drawBottomLine = true;
    protected boolean touchEnable;
    /** False until the entry animation of the current data has been started. */
    protected boolean startDraw;
    protected int total;
    protected TOUCH_EVENT_TYPE touchEventType = TOUCH_EVENT_TYPE.EVENT_NULL;
    protected ValueAnimator touchAnim;
    protected long animDurationDefault = 1000;
    private long animDuration = animDurationDefault;
    private ValueAnimator dataAnim;
    private VelocityTracker velocityTracker;
    private float lastTouchX;

    public BaseChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLabel = new Paint(Paint.ANTI_ALIAS_FLAG);
        lineWidth = DensityUtil.dip2px(context, 1);
        init(context, attrs, defStyle);
    }

    public abstract void init(Context context, AttributeSet attrs, int defStyle);

    public abstract void drawDefult(Canvas canvas);

    public abstract void drawChart(Canvas canvas);

    /** The entry animation over 0 to 1, or null when there is nothing to animate. */
    protected abstract ValueAnimator initAnim();

    protected abstract void evaluatorData(ValueAnimator anim);

    /** Moves the chart sideways by fling pixels (positive: the finger moved right). */
    protected abstract void evaluatorFling(float fling);

    public void setAnimDuration(long duration) {
        animDuration = duration;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        rectChart.set(getPaddingLeft(), getPaddingTop(),
                MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight(),
                MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!startDraw) {
            startDraw = true;
            startAnim();
        }
        drawDefult(canvas);
        drawChart(canvas);
    }

    private void startAnim() {
        if (dataAnim != null) {
            dataAnim.cancel();
        }
        dataAnim = initAnim();
        if (dataAnim == null) {
            return;
        }
        dataAnim.setDuration(animDuration);
        dataAnim.addUpdateListener(animation -> {
            evaluatorData(animation);
            invalidate();
        });
        dataAnim.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || touchEventType != TOUCH_EVENT_TYPE.EVENT_X) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (touchAnim != null && touchAnim.isRunning()) {
                    touchAnim.cancel();
                }
                lastTouchX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                evaluatorFling(event.getX() - lastTouchX);
                lastTouchX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                fling(velocityTracker.getXVelocity());
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    /** Keeps moving after the finger lifts, slowing down over half a second. */
    private void fling(float velocity) {
        if (Math.abs(velocity) < 50) {
            return;
        }
        touchAnim = ValueAnimator.ofFloat(velocity / 4, 0);
        touchAnim.setDuration(500);
        touchAnim.setInterpolator(new DecelerateInterpolator());
        final float[] last = {0};
        touchAnim.addUpdateListener(animation -> {
            float travelled = velocity / 4 * animation.getAnimatedFraction() * (2 - animation.getAnimatedFraction()) / 2;
            evaluatorFling(travelled - last[0]);
            last[0] = travelled;
            invalidate();
        });
        touchAnim.start();
    }
}
