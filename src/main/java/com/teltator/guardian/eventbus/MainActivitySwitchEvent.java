/*
 * Immutable event that JPushReceiver builds from a tapped notification: the push's action, the
 * child's id and name, and the day the work was assigned. Its fields are set once in the
 * constructor and only read through the getters.
 */
package com.teltator.guardian.eventbus;

/**
 * @Desc: 推送跳转：切换到作业页的指定日期，必要时先切换孩子
 */
public class MainActivitySwitchEvent {
    /**
     * 0 refreshes the pending works, 1 all works.
     */
    private int action;
    private Long userId;
    private String userName;
    private int year;
    /**
     * The month runs from 1 to 12, because the sender adds 1 to Calendar's zero-based month; for
     * example, March arrives as 3.
     */
    private int month;
    private int day;

    public MainActivitySwitchEvent(int action, Long userId, String userName, int year, int month, int day) {
        this.action = action;
        this.userId = userId;
        this.userName = userName;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getAction() {
        return action;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
