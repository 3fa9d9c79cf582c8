package com.teltator.guardian.eventbus;

import java.util.List;

/**
 * @Desc: 更新数据：通知名单中的页面刷新
 */
public class UpdateDataEvent {
    /**
     * Simple class names of the receivers.
     */
    private List<String> classNames;

    public UpdateDataEvent(List<String> classNames) {
        this.classNames = classNames;
    }

    public List<String> getClassNames() {
        return classNames;
    }
}
