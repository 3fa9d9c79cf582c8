/*
 * Keeps the corners in bitmap pixels. For drawing and hit-testing they are mapped through the
 * image matrix plus padding into view coordinates, and a dragged finger is mapped back through the
 * inverse. setImageToCrop sets the bitmap and corners together; until both exist, the view draws
 * and handles touch as a plain ImageView. canRightCrop only reports whether the frame is usable,
 * since a drag can still make the frame concave.
 */
package com.teltator.guardian.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a picture with a crop frame of four corners, top left, top right, bottom right, bottom
 * left, in the picture's pixels. A corner is dragged by touching near it; the frame must stay a
 * convex quadrilateral of some size for the crop to be right.
 */
public class CropImageView extends AppCompatImageView {
    public interface OnPointChangeListener {
        void onPointChange();
    }

    /**
     * The touch radius around a corner, in dp; it is turned into pixels by the screen density at
     * each hit test.
     */
    private static final float TOUCH_RADIUS_DP = 24;
    /**
     * Shortest side, in bitmap pixels, that canRightCrop accepts.
     */
    private static final int MIN_SIDE_PX = 20;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Point[] points;
    private boolean autoScanEnable = true;
    private OnPointChangeListener onPointChange;
    /**
     * Index of the corner being dragged, or -1 when no drag is in progress.
     */
    private int dragging = -1;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        linePaint.setColor(Color.parseColor("#0DB2EF"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        cornerPaint.setColor(Color.parseColor("#0DB2EF"));
    }

    /**
     * Whether the frame starts on the whole picture when no corners are given.
     */
    public void setAutoScanEnable(boolean enable) {
        autoScanEnable = enable;
    }

    public void setOnPointChange(OnPointChangeListener listener) {
        onPointChange = listener;
    }

    public void setImageToCrop(Bitmap bitmap, Point[] cropPoints) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        // Given corners are copied, so later drags leave the caller's array unchanged; any length
        // other than four counts as no corners.
        if (cropPoints != null && cropPoints.length == 4) {
            points = new Point[4];
            for (int i = 0; i < 4; i++) {
                points[i] = new Point(cropPoints[i]);
            }
        } else if (autoScanEnable && bitmap != null) {
            // E.g. a 400x300 bitmap gives (0,0), (400,0), (400,300), (0,300).
            points = fullImage(bitmap);
        } else {
            points = null;
        }
        invalidate();
    }

    private static Point[] fullImage(Bitmap bitmap) {
        return new Point[]{new Point(0, 0), new Point(bitmap.getWidth(), 0),
                new Point(bitmap.getWidth(), bitmap.getHeight()), new Point(0, bitmap.getHeight())};
    }

    public Point[] getCropPoints() {
        // Returns the live array, so the caller's changes move the frame, and later drags change
        // what the caller holds.
        return points;
    }

    /**
     * True when the four corners make a convex quadrilateral whose sides are long enough.
     */
    public boolean canRightCrop() {
        if (points == null || points.length != 4) {
            return false;
        }
        // Holds the turn direction of the first corner checked; every later corner must turn the
        // same way.
        int sign = 0;
        for (int i = 0; i < 4; i++) {
            Point a = points[i];
            Point b = points[(i + 1) % 4];
            Point c = points[(i + 2) % 4];
            if (Math.hypot(b.x - a.x, b.y - a.y) < MIN_SIDE_PX) {
                return false;
            }
            // The cross product of edge a→b and edge b→c; its sign says which way the frame turns
            // at b. Long arithmetic keeps large pixel products from overflowing. E.g. for the
            // 400x300 full frame at b=(400,0): 400*300 - 0*0 = 120000, positive, like the other
            // three corners.
            long cross = (long) (b.x - a.x) * (c.y - b.y) - (long) (b.y - a.y) * (c.x - b.x);
            int s = Long.signum(cross);
            // Zero means three corners lie in a line; a change of sign means the frame is concave
            // or crosses itself.
            if (s == 0 || (sign != 0 && s != sign)) {
                return false;
            }
            sign = s;
        }
        return true;
    }

    /** The matrix that maps the picture's pixels onto the view. */
    private Matrix toView() {
        // The image matrix is copied so that the translation below leaves the view's own matrix
        // unchanged.
        Matrix matrix = new Matrix(getImageMatrix());
        // The image matrix leaves out padding, so the padding offset is added here to match where
        // the picture is drawn.
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points == null || bitmap == null) {
            return;
        }
        float[] view = mapped();
        Path path = new Path();
        path.moveTo(view[0], view[1]);
        for (int i = 1; i < 4; i++) {
            path.lineTo(view[i * 2], view[i * 2 + 1]);
        }
        path.close();
        canvas.drawPath(path, linePaint);
        float radius = 8 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(view[i * 2], view[i * 2 + 1], radius, cornerPaint);
        }
    }

    private float[] mapped() {
        float[] view = new float[8];
        for (int i = 0; i < 4; i++) {
            view[i * 2] = points[i].x;
            view[i * 2 + 1] = points[i].y;
        }
        toView().mapPoints(view);
        return view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (points == null || bitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = nearestCorner(event.getX(), event.getY());
                // A touch away from every corner goes to the ImageView, and no drag starts.
                return dragging >= 0 || super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (dragging >= 0) {
                    moveCorner(dragging, event.getX(), event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging >= 0) {
                    // Clearing the index on up or cancel keeps a later move from dragging a stale
                    // corner.
                    dragging = -1;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private int nearestCorner(float x, float y) {
        float[] view = mapped();
        float limit = TOUCH_RADIUS_DP * getResources().getDisplayMetrics().density;
        int best = -1;
        // Starting at the limit means only a corner within the touch radius can win. Of two
        // corners in range the nearer wins, and on equal distance the later index wins, because
        // the test is <=.
        double bestDistance = limit;
        for (int i = 0; i < 4; i++) {
            double distance = Math.hypot(view[i * 2] - x, view[i * 2 + 1] - y);
            if (distance <= bestDistance) {
                best = i;
                bestDistance = distance;
            }
        }
        return best;
    }

    private void moveCorner(int corner, float x, float y) {
        Matrix inverse = new Matrix();
        // The inverse turns the finger's view position back into bitmap pixels.
        toView().invert(inverse);
        float[] picture = {x, y};
        inverse.mapPoints(picture);
        // Corners are clamped to the bitmap, from 0 to its width and height inclusive; e.g. a
        // finger left of the picture puts x at 0.
        points[corner].x = Math.max(0, Math.min(bitmap.getWidth(), Math.round(picture[0])));
        points[corner].y = Math.max(0, Math.min(bitmap.getHeight(), Math.round(picture[1])));
        invalidate();
        // The listener hears every move, not only the end of the drag.
        if (onPointChange != null) {
            onPointChange.onPointChange();
        }
    }
}
