/*
 * Robolectric tests that drive CalendarView and ScrollLimitViewPager with synthesized touch events
 * inside a live activity window. calendar() builds a view in month or week mode at a fixed 700px
 * width and records every select and out-of-range callback into the lists, which the tests read by
 * position; tap and swipe send down, move and up events, and cell computes where a grid cell's
 * centre lies. JUnit makes a new instance per test, so each test starts with empty lists.
 */
package com.teltator.gcalendar.view;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calendar's month grid, range and paging, and the pager's swipe limits, through the views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarViewsTest {
    private Activity activity;
    private final List<String> selections = new ArrayList<>();
    private final List<String> outOfRange = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views can be attached to
        // a live window.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    private CalendarView calendar(int mode) {
        // The mode goes in as the calendarMode XML attribute, as a layout would set it; any mode
        // other than week becomes month.
        CalendarView view = new CalendarView(activity, Robolectric.buildAttributeSet()
                .addAttribute(com.teltator.gcalendar.R.attr.calendarMode, mode == CalendarView.MODE_WEEK ? "week" : "month")
                .build());
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(700, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        // Measuring and laying out by hand at 700px fixes the cell coordinates before any touch;
        // the height is left unspecified and follows the grid.
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, 700, view.getMeasuredHeight());
        view.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
                outOfRange.add(calendar.getKey());
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                selections.add(calendar.getKey() + (isClick ? " tap" : " set"));
            }
        });
        return view;
    }

    private static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void swipe(View view, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Five even moves, 10ms apart, then up at toX 60ms after down: a quick horizontal fling at
        // mid-height; a finger moving to higher x pages back.
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** The centre of a cell of the grid, below the row of weekday names. */
    private static float[] cell(View view, int row, int column) {
        // x: seven 100px columns plus 50 to the middle; y: a 28dp weekday row, 52dp per grid row
        // and 20dp into the row. Row 0, column 2 gives x 250 and y 48dp.
        float density = view.getResources().getDisplayMetrics().density;
        return new float[]{700 / 7f * column + 50, 28 * density + 52 * density * row + 20 * density};
    }

    @Test
    public void monthGridStartsOnSundayAndSelectsOnlyItsOwnDaysInRange() {
        CalendarView month = calendar(CalendarView.MODE_MONTH);
        month.setRange(2026, 11, 15, 2026, 12, 17);
        month.scrollToCalendar(2026, 12, 10);
        // scrollToCalendar selects the day itself, reported as not a click.
        assertEquals("2026-12-10 set", selections.get(0));

        // 2026-12-01 is a Tuesday: the first row runs from Sunday 11-29.
        float[] first = cell(month, 0, 2);
        tap(month, first[0], first[1]);
        assertEquals("2026-12-01 tap", selections.get(1));

        // Row 0 column 1 is the 30th of the previous month and row 3 column 0 is the 20th, past
        // the range end on the 17th; neither tap adds a selection.
        float[] november = cell(month, 0, 1);
        tap(month, november[0], november[1]);
        float[] afterRange = cell(month, 3, 0);
        tap(month, afterRange[0], afterRange[1]);
        assertEquals(2, selections.size());

        // Scrolling past the range end reports out of range and selects nothing.
        month.scrollToCalendar(2027, 1, 1);
        assertEquals("2027-01-01", outOfRange.get(0));
        assertEquals(2, selections.size());
    }

    @Test
    public void pagingSelectsTheFirstDayInRangeAndStopsAtTheRange() {
        CalendarView month = calendar(CalendarView.MODE_MONTH);
        month.setRange(2026, 11, 15, 2026, 12, 17);
        month.scrollToCalendar(2026, 12, 10);

        // Paging back to November, where the range starts on the 15th, selects that day instead of
        // the 1st.
        swipe(month, 100, 600);
        assertEquals("2026-11-15 set", selections.get(1));
        // One more page back would leave the range, so nothing changes.
        swipe(month, 100, 600);
        assertEquals(2, selections.size());
        // Paging forward selects December's 1st, not the 10th selected before.
        swipe(month, 600, 100);
        assertEquals("2026-12-01 set", selections.get(2));

        month.setMonthViewScrollable(false);
        swipe(month, 600, 100);
        assertEquals(3, selections.size());

        CalendarView week = calendar(CalendarView.MODE_WEEK);
        week.setRange(2026, 11, 15, 2026, 12, 17);
        week.scrollToCalendar(2026, 12, 10);
        // Week paging keeps the weekday: a week on from the 10th is the 17th, the range end, so a
        // further forward swipe adds nothing and a backward one returns to the 10th.
        swipe(week, 600, 100);
        assertEquals("2026-12-17 set", selections.get(selections.size() - 1));
        int count = selections.size();
        swipe(week, 600, 100);
        assertEquals(count, selections.size());
        swipe(week, 100, 600);
        assertEquals("2026-12-10 set", selections.get(selections.size() - 1));
    }

    @Test
    public void pagerPagesOnlyTheAllowedWays() {
        ScrollLimitViewPager pager = new ScrollLimitViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        activity.setContentView(pager, new ViewGroup.LayoutParams(700, 700));
        pager.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 700, 700);
        // Page 1 of three, so either direction has a page to move to.
        pager.setCurrentItem(1, false);

        // With left allowed, only moves to the page on the left go through: the finger moving left
        // stays on page 1, the one moving right reaches page 0.
        pager.setAllowedSwipeDirection(ScrollLimitViewPager.SwipeDirection.left);
        swipe(pager, 600, 50);
        // Idling the main looper lets the settle scroll finish before the current item is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        swipe(pager, 50, 600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());

        pager.setAllowedSwipeDirection(ScrollLimitViewPager.SwipeDirection.none);
        swipe(pager, 600, 50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(pager.getDirection() == ScrollLimitViewPager.SwipeDirection.all);

        // Right lets the leftward finger move forward from page 0.
        pager.setAllowedSwipeDirection(ScrollLimitViewPager.SwipeDirection.right);
        swipe(pager, 600, 50);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pager.getCurrentItem() > 0);
    }
}
