/*
 * Parent container that swaps two children in R.id.llContainer: the month calendar
 * (CalendarDetailsFragment) and one day's work list (WorkListFragment). It starts on today's date
 * and acts on SwitchFragmentEvents addressed to itself, showing or removing either child. After
 * each show it posts an UpdateDataEvent naming that child so the child reloads. Each child is
 * created once and then reused.
 */
package com.teltator.guardian.fragment;

import android.view.View;

import com.teltator.gcalendar.view.Calendar;
import com.teltator.guardian.BindEventBus;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.eventbus.SwitchFragmentEvent;
import com.teltator.guardian.eventbus.UpdateCalendarStatus;
import com.teltator.guardian.eventbus.UpdateDataEvent;
import com.teltator.guardian.util.FragmentUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public class CalendarFragment extends BaseFragment {
    private CalendarDetailsFragment calendarDetailsFragment;
    private WorkListFragment workListFragment;
    private Calendar calendar, calendarWorkList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initEvents(View view) {

    }

    @Override
    protected void initDatas(View view) {
        // java.util.Calendar counts months from 0, hence the +1, so January becomes 1. This date
        // is read only when the details fragment is first created.
        calendar = new Calendar();
        java.util.Calendar calendar1 = java.util.Calendar.getInstance();
        calendar.setYear(calendar1.get(java.util.Calendar.YEAR));
        calendar.setMonth(calendar1.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(calendar1.get(java.util.Calendar.DAY_OF_MONTH));

        updateCalendarDetails();
    }

    @Override
    protected void updateUi(UpdateDataEvent eventBean) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCalendarStatus(UpdateCalendarStatus calendarStatus) {
        // With no selected student, CalendarDetailsFragment's following requests use student id 0.
        Global.currentStudentDTO = null;
        updateCalendarDetails();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchFragmentEvent(SwitchFragmentEvent eventBean) {
        // Events aimed at other fragments are ignored. className picks the child and show picks
        // between showing and removing it.
        if (eventBean.getClassNameTarget().equals(this.getClass().getSimpleName())) {
            if (eventBean.getClassName().equals(CalendarDetailsFragment.class.getSimpleName())) {
                if (eventBean.getShow()) {
                    updateCalendarDetails();
                } else {
                    hideCalendarDetails();
                }
            } else if (eventBean.getClassName().equals(WorkListFragment.class.getSimpleName())) {
                if (eventBean.getShow()) {
                    // Kept so updateWorkList can pass the tapped date to the work list.
                    calendarWorkList = eventBean.getCalendar();
                    updateWorkList();
                } else {
                    hideWorkList();
                }
            }
        }
    }

    private void updateCalendarDetails() {
        // The date is set only at creation. Later shows reuse the instance with its own stored
        // year and month, so returning from the work list shows the month last viewed there.
        if (calendarDetailsFragment == null) {
            calendarDetailsFragment = new CalendarDetailsFragment();
            calendarDetailsFragment.setDate(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        }

        FragmentUtils.replaceFragment(this, R.id.llContainer, calendarDetailsFragment);
        // Posted after the replace. BaseFragment delivers the update only to classes named in this
        // list, so only the details fragment reloads.
        EventBus.getDefault().post(new UpdateDataEvent(Arrays.asList(CalendarDetailsFragment.class.getSimpleName())));
    }

    private void hideCalendarDetails() {
        if (calendarDetailsFragment != null) {
            FragmentUtils.removeFragment(this, calendarDetailsFragment);
        }
    }

    private void updateWorkList() {
        if (workListFragment == null) {
            workListFragment = new WorkListFragment();
        }
        // Unlike the details fragment, the work list receives the stored date every time it is
        // shown.
        workListFragment.setDate(calendarWorkList.getYear(), calendarWorkList.getMonth(), calendarWorkList.getDay());

        FragmentUtils.replaceFragment(this, R.id.llContainer, workListFragment);
        EventBus.getDefault().post(new UpdateDataEvent(Arrays.asList(WorkListFragment.class.getSimpleName())));
    }

    private void hideWorkList() {
        if (workListFragment != null) {
            FragmentUtils.removeFragment(this, workListFragment);
        }
    }
}
