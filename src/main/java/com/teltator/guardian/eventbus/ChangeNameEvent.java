/*
 * Immutable event that carries a child's new nickname together with the student id it belongs to.
 */
package com.teltator.guardian.eventbus;

/**
 * @Desc: 孩子昵称已修改
 */
public class ChangeNameEvent {
    private Long studentId;
    private String name;

    public ChangeNameEvent(Long studentId, String name) {
        this.studentId = studentId;
        this.name = name;
    }

    public Long getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }
}
