package com.teltator.guardian.eventbus;

/**
 * @Desc: 更新日历作业状态
 */
public class UpdateCalendarStatus {
}
