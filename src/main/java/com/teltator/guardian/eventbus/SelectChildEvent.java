/*
 * Immutable event that names the child to select, by name rather than by id.
 */
package com.teltator.guardian.eventbus;

/**
 * @Desc: 选中指定名字的孩子
 */
public class SelectChildEvent {
    private String name;

    public SelectChildEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
