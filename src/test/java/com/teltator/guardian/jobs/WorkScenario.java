/*
 * Test helpers for the Work tab: start the app on its main screen, open the Work tab, find the
 * works list on the pager's current page, read its rows as text, and tap a day cell of a month
 * calendar at computed coordinates; subclasses call openWorkTab first and use the returned
 * activity for the rest.
 */
package com.teltator.guardian.jobs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltator.gcalendar.view.CalendarView;
import com.teltator.gcalendar.view.ScrollLimitViewPager;
import com.teltator.guardian.R;
import com.teltator.guardian.adapter.WorkListAdapter;
import com.teltator.guardian.host.AppScenario;

import java.util.Calendar;

/** Reaching a day's works on the Work tab, as the work jobs begin. */
abstract class WorkScenario extends AppScenario {

    protected Activity openWorkTab(String mobile) {
        return openWorkTab(mobile, "xm1001");
    }

    protected Activity openWorkTab(String mobile, String childAccount) {
        Activity main = startAppOnMain(mobile, childAccount);
        tap(main, R.id.flPageWork);
        host.settle(1_000);
        return main;
    }

    protected RecyclerView dayWorks(Activity main) {
        ScrollLimitViewPager pager = main.findViewById(R.id.slVp);
        View page = ((WorkListAdapter) pager.getAdapter()).getPrimaryItem();
        return page.findViewById(R.id.rvWork);
    }

    /** The rows of the day's works as "name status". */
    protected String rows(RecyclerView works) {
        StringBuilder rows = new StringBuilder();
        // Only the children attached to the RecyclerView are read, so rows scrolled out of view
        // are left out of the string.
        for (int i = 0; i < works.getChildCount(); i++) {
            rows.append(((TextView) works.getChildAt(i).findViewById(R.id.tvName)).getText()).append(' ')
                    .append(((TextView) works.getChildAt(i).findViewById(R.id.tvStatus)).getText()).append(';');
        }
        return rows.toString();
    }

    /** Taps the day in the month view, as a finger does. */
    protected void tapDay(CalendarView month, int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // This gives the cell index in a grid whose weeks start on Sunday; the 1st's weekday minus
        // 1 counts the leading blanks. For example, if the 1st is a Tuesday (3) and the day is the
        // 10th, then 2 + 9 = 11, which is row 1, column 4.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
        float density = month.getResources().getDisplayMetrics().density;
        float x = month.getWidth() / 7f * (cell % 7) + 10;
        // This assumes a 28dp header and 52dp week rows and taps 20dp into the row, while x lands
        // 10px into the column.
        float y = 28 * density + 52 * density * (cell / 7) + 20 * density;
        tapAt(month, x, y);
    }
}
