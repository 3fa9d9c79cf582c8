/*
 * Groups the student users and teacher users of a class into two lists for one response.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "班级用户")
public class ClassUsersDTO {

    @ApiModelProperty(value = "学生用户列表")
    private List<ClassUser> students;
    @ApiModelProperty(value = "教师用户列表")
    private List<ClassUser> teachers;

    /**
     * Stores both list references as passed, with no copy or null check; no other constructor is
     * declared, so both lists must be supplied up front.
     */
    public ClassUsersDTO(List<ClassUser> students, List<ClassUser> teachers) {
        this.students = students;
        this.teachers = teachers;
    }

    public List<ClassUser> getStudents() {
        return students;
    }

    public void setStudents(List<ClassUser> students) {
        this.students = students;
    }

    public List<ClassUser> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<ClassUser> teachers) {
        this.teachers = teachers;
    }
}
