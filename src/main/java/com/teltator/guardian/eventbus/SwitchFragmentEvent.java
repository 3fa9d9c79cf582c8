/*
 * Mutable holder for a request to show or hide one fragment, plus an optional calendar date. The
 * request is addressed by simple class name to a receiving fragment. CalendarFragment compares
 * classNameTarget with its own simple name, then uses className and show to choose which child to
 * add or remove. It reads calendar only when showing the work list.
 */
package com.teltator.guardian.eventbus;

import com.teltator.gcalendar.view.Calendar;

/**
 * @Desc: 切换fragment
 */
public class SwitchFragmentEvent {
    private String classNameTarget;//消息目标fragment
    private String className;//要切换的fragment
    /**
     * Must not be null when the event reaches CalendarFragment, because that class unboxes it in
     * an if.
     */
    private Boolean show;//是否显示
    private Calendar calendar;

    public SwitchFragmentEvent(String classNameTarget, String className, Boolean show, Calendar calendar) {
        this.classNameTarget = classNameTarget;
        this.className = className;
        this.show = show;
        this.calendar = calendar;
    }

    public Boolean getShow() {
        return show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassNameTarget() {
        return classNameTarget;
    }

    public void setClassNameTarget(String classNameTarget) {
        this.classNameTarget = classNameTarget;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }
}
