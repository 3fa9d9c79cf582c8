package com.teltator.guardian.eventbus;

/**
 * @Desc: 关闭当前页面并打开指定页面
 */
public class FinishAndStartActivityEvent {
    /**
     * Simple class name of the page to open.
     */
    private String className;

    public FinishAndStartActivityEvent(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
