package com.teltator.guardian.eventbus;

/**
 * @Desc: 刷新学生数据
 */
public class RefreshStudentsInfoEvent {
}
