/*
 * Every day is held as a whole count of days since 1970-01-01 in UTC, so moving by a day or a week
 * is plain addition and range checks are plain comparisons. select is the single place that
 * changes the selection, and it recomputes pageStart, pageYear and pageMonth from it. onDraw and
 * onTap both map a grid cell to pageStart plus seven times the row plus the column, so drawing and
 * tapping always agree. Taps and horizontal flings arrive through the GestureDetector as onTap and
 * page. Both, like scrollToCalendar, end with select, invalidate and report, in that order.
 */
package com.teltator.gcalendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.teltator.gcalendar.R;

import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The month view (a grid of six weeks, Sunday first) or the week strip (one week), by the
 * calendarMode attribute. A tap on a day in range selects it; a swipe pages to the previous or
 * next month or week (month paging only while the month view is scrollable). Every selection,
 * tapped, paged or set by scrollToCalendar, is reported to the listener, with isClick true only
 * for a tap. Each day is drawn with its marks from the day data, keyed yyyy-MM-dd: a dot for a day
 * with work, green when all was submitted and orange when not, and under it the count of
 * corrected works that reached the average over the count of corrected works.
 */
public class CalendarView extends View {
    /**
     * onCalendarOutOfRange is called only from scrollToCalendar; taps and pages outside the range
     * are dropped without any callback.
     */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public static final int MODE_MONTH = 0;
    public static final int MODE_WEEK = 1;
    /**
     * Sunday comes first to match weekStart, which starts every row on a Sunday.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_SELECTED = Color.parseColor("#0DB2EF");
    private static final int COLOR_ALL_SUBMITTED = Color.parseColor("#35C46B");
    private static final int COLOR_NOT_SUBMITTED = Color.parseColor("#FF9A2E");
    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_DISABLED = Color.parseColor("#C8C8C8");

    private final int mode;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private OnCalendarSelectListener listener;
    private boolean monthViewScrollable = true;
    /**
     * With these extremes every day counts as in range until setRange is called.
     */
    private long minDay = Long.MIN_VALUE;
    private long maxDay = Long.MAX_VALUE;
    /**
     * Holds yyyy-MM-dd keys that get an outline ring when drawn; this class only ever adds to the
     * set.
     */
    private final Set<String> schemes = new HashSet<>();
    /**
     * Null until data is set, which draws no marks. Both data setters replace this one map, so the
     * last call wins.
     */
    private Map<String, BeanData> dayData;
    /** The selected day, in days since the epoch. */
    private long selected;
    /** The first day (a Sunday) of the first row shown, in days since the epoch. */
    private long pageStart;
    /** The month shown by the month view, 1 to 12, and its year. */
    private int pageYear;
    private int pageMonth;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mode must be read before select is called below, because select uses it to choose the
        // week or month page.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        mode = array.getInt(R.styleable.CalendarView_calendarMode, MODE_MONTH);
        array.recycle();
        density = context.getResources().getDisplayMetrics().density;
        GregorianCalendar today = new GregorianCalendar();
        // java.util.Calendar months count from 0, so the +1 gives the 1 to 12 month that toDay
        // expects. Today's fields come from the default time zone.
        select(toDay(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH)));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event makes onTouchEvent claim the gesture, so the
                // view receives the moves and the up that produce taps and flings.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    // A negative velocityX means the finger moved left, which pages forwards (+1).
                    page(velocityX < 0 ? 1 : -1);
                    return true;
                }
                // A mostly vertical fling is left unhandled, so onTouchEvent falls through to
                // super.
                return false;
            }
        });
    }

    public int getMode() {
        return mode;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    public void setMonthViewScrollable(boolean scrollable) {
        monthViewScrollable = scrollable;
    }

    /**
     * Only the bounds change; a selection already outside the new range is not moved.
     */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        this.minDay = toDay(minYear, minMonth, minDay);
        this.maxDay = toDay(maxYear, maxMonth, maxDay);
        invalidate();
    }

    public void addSchemeDate(Calendar calendar) {
        schemes.add(calendar.getKey());
        invalidate();
    }

    public void setMonthData(Map<String, BeanData> data) {
        dayData = data;
        invalidate();
    }

    public void setWeekData(Map<String, BeanData> data) {
        dayData = data;
        invalidate();
    }

    /**
     * Delegates with smoothScroll false.
     */
    public void scrollToCalendar(int year, int month, int day) {
        scrollToCalendar(year, month, day, false);
    }

    /**
     * Shows and selects the day and reports it as not tapped; a day out of range is only reported
     * as such.
     */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        long target = toDay(year, month, day);
        // A day outside the range changes nothing and fires no onCalendarSelect.
        if (target < minDay || target > maxDay) {
            if (listener != null) {
                listener.onCalendarOutOfRange(toCalendar(target));
            }
            return;
        }
        select(target);
        invalidate();
        // The report comes after select, so a listener that calls getSelectedCalendar already sees
        // the new day.
        report(false);
    }

    public Calendar getSelectedCalendar() {
        return toCalendar(selected);
    }

    private void select(long day) {
        selected = day;
        Calendar calendar = toCalendar(day);
        pageYear = calendar.getYear();
        pageMonth = calendar.getMonth();
        // In week mode the page starts on the Sunday of the selected week. In month mode it starts
        // on the Sunday on or before the 1st: for 2024-05-15 the 1st is a Wednesday, so pageStart
        // is 2024-04-28 and the six rows run to 2024-06-08.
        pageStart = mode == MODE_WEEK ? weekStart(day) : weekStart(toDay(pageYear, pageMonth, 1));
    }

    private void report(boolean isClick) {
        if (listener != null) {
            listener.onCalendarSelect(toCalendar(selected), isClick);
        }
    }

    /**
     * Pages one month or week forwards (1) or backwards (-1): a month page selects its first day
     * in range, a week page the same weekday, both kept within the range.
     */
    private void page(int step) {
        long first;
        long last;
        if (mode == MODE_WEEK) {
            // The week page starts on the Sunday of the selected week, shifted seven days per
            // step.
            first = weekStart(selected) + 7L * step;
            last = first + 6;
        } else {
            // monthViewScrollable is ignored in week mode.
            if (!monthViewScrollable) {
                return;
            }
            int month = pageMonth + step;
            int year = pageYear;
            // The month wraps across years: December plus one gives January of the next year, and
            // January minus one gives December of the previous year.
            if (month < 1) {
                month = 12;
                year--;
            } else if (month > 12) {
                month = 1;
                year++;
            }
            first = toDay(year, month, 1);
            last = toDay(year, month, daysInMonth(year, month));
        }
        // The page is skipped only when it lies wholly outside the range; a partial overlap is
        // allowed and handled by the clamp below.
        if (last < minDay || first > maxDay) {
            return;
        }
        long target = mode == MODE_WEEK ? selected + 7L * step : first;
        // The clamp keeps the target in range. With maxDay on a Wednesday and a Friday selected,
        // paging forwards aims at the next Friday and selects that Wednesday instead. Paging back
        // into a month whose 1st is before minDay selects minDay.
        select(Math.max(minDay, Math.min(maxDay, target)));
        invalidate();
        report(false);
    }

    private void onTap(float x, float y) {
        float top = headerHeight();
        if (y < top) {
            return;
        }
        // Each column is a seventh of the width. At density 2 the header is 56 px and a row 104
        // px, so y = 300 gives row (300 - 56) / 104 = 2.
        int column = (int) (x / (getWidth() / 7f));
        int row = (int) ((y - top) / rowHeight());
        if (column < 0 || column > 6 || row < 0 || row >= rows()) {
            return;
        }
        // Uses the same cell-to-day mapping as onDraw.
        long day = pageStart + row * 7L + column;
        if (day < minDay || day > maxDay) {
            return;
        }
        // In month mode, days of the next or previous month are not drawn, so taps on their cells
        // are ignored.
        if (mode == MODE_MONTH) {
            Calendar calendar = toCalendar(day);
            if (calendar.getMonth() != pageMonth) {
                return;
            }
        }
        select(day);
        invalidate();
        report(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private int rows() {
        return mode == MODE_WEEK ? 1 : 6;
    }

    private float headerHeight() {
        return 28 * density;
    }

    private float rowHeight() {
        return 52 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores the height spec: the 28 dp header plus 52 dp per row, which is 340 dp
        // for the month view and 80 dp for the week strip.
        setMeasuredDimension(width, (int) (headerHeight() + rowHeight() * rows()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / 7f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(13 * density);
        // The header labels reuse the grey used for out-of-range days.
        paint.setColor(COLOR_DISABLED);
        for (int i = 0; i < 7; i++) {
            // The label baseline sits at 70% of the header height.
            canvas.drawText(WEEK_DAYS[i], cell * i + cell / 2, headerHeight() * 0.7f, paint);
        }
        for (int row = 0; row < rows(); row++) {
            for (int column = 0; column < 7; column++) {
                long day = pageStart + row * 7L + column;
                Calendar calendar = toCalendar(day);
                // Leaves the cell blank, matching the tap filter in onTap.
                if (mode == MODE_MONTH && calendar.getMonth() != pageMonth) {
                    continue;
                }
                drawDay(canvas, calendar, day, cell * column + cell / 2, headerHeight() + rowHeight() * row);
            }
        }
    }

    /**
     * The shared paint's style, colour and text size are set again before each use, because the
     * marks below leave a smaller text size and other colours behind. The selected fill takes
     * precedence over the scheme ring. Out-of-range days are still drawn with their marks, only
     * with grey numbers.
     */
    private void drawDay(Canvas canvas, Calendar calendar, long day, float centerX, float top) {
        float radius = 16 * density;
        // The circle is centred one radius plus 2 dp below the row top; the dot below it falls at
        // centerY + radius + 4 dp, inside the 52 dp row.
        float centerY = top + radius + 2 * density;
        boolean inRange = day >= minDay && day <= maxDay;
        if (day == selected) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLOR_SELECTED);
            canvas.drawCircle(centerX, centerY, radius, paint);
        } else if (schemes.contains(calendar.getKey())) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(COLOR_SELECTED);
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(15 * density);
        paint.setColor(day == selected ? Color.WHITE : inRange ? COLOR_TEXT : COLOR_DISABLED);
        canvas.drawText(String.valueOf(calendar.getDay()), centerX, centerY + 5 * density, paint);

        // The day is looked up by the same yyyy-MM-dd key that Calendar.getKey produces, so map
        // keys must use that zero-padded form.
        BeanData data = dayData == null ? null : dayData.get(calendar.getKey());
        if (data != null && data.isHasWork()) {
            paint.setColor(data.isSubmitAllWork() ? COLOR_ALL_SUBMITTED : COLOR_NOT_SUBMITTED);
            canvas.drawCircle(centerX, centerY + radius + 4 * density, 2.5f * density, paint);
            if (data.getFinishWorkNum() > 0) {
                paint.setTextSize(9 * density);
                // Drawn at the top right of the day's circle, for example "3/5" when 3 of 5
                // corrected works reached the average. It is skipped when nothing was corrected.
                canvas.drawText(data.getAchieveAvgWorkNum() + "/" + data.getFinishWorkNum(),
                        centerX + radius, centerY - radius + 8 * density, paint);
            }
        }
    }

    private static long toDay(int year, int month, int day) {
        // UTC has no daylight-saving shifts, so every day is exactly 86,400,000 ms and dividing
        // gives whole day numbers, for example toDay(1970, 1, 2) = 1.
        GregorianCalendar calendar = new GregorianCalendar(java.util.TimeZone.getTimeZone("UTC"));
        // clear() drops the current time fields, so the instant is midnight of that day and not
        // some moment partway through it.
        calendar.clear();
        calendar.set(year, month - 1, day);
        // floorDiv keeps days before 1970 correct: 1969-12-31 gives -1, not 0.
        return Math.floorDiv(calendar.getTimeInMillis(), 86400000L);
    }

    /**
     * The inverse of toDay; it builds a new Calendar each call and leaves scheme unset.
     */
    private static Calendar toCalendar(long day) {
        GregorianCalendar calendar = new GregorianCalendar(java.util.TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(day * 86400000L);
        Calendar result = new Calendar();
        result.setYear(calendar.get(java.util.Calendar.YEAR));
        result.setMonth(calendar.get(java.util.Calendar.MONTH) + 1);
        result.setDay(calendar.get(java.util.Calendar.DAY_OF_MONTH));
        return result;
    }

    /** The Sunday on or before the day; day 0 (1970-01-01) was a Thursday. */
    private static long weekStart(long day) {
        // Day 0 was four days after a Sunday, so floorMod(day + 4, 7) is the number of days since
        // Sunday. Day 0 gives 4, so the week starts on day -4; day -1 (a Wednesday) gives 3, which
        // also lands on day -4.
        return day - Math.floorMod(day + 4, 7);
    }

    private static int daysInMonth(int year, int month) {
        // Uses the default time zone, which does not change the day count; for example, 2024 and 2
        // give 29.
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }
}
