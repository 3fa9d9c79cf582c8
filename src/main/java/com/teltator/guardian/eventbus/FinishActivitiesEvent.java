package com.teltator.guardian.eventbus;

import java.util.List;

/**
 * @Desc: 关闭名单中的页面
 */
public class FinishActivitiesEvent {
    /**
     * Simple class names of the receivers.
     */
    private List<String> classNames;

    public FinishActivitiesEvent(List<String> classNames) {
        this.classNames = classNames;
    }

    public List<String> getClassNames() {
        return classNames;
    }
}
