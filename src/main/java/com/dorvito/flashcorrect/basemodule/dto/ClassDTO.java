/*
 * Holds a school class's id, class code, name, owning school, type code and subject names,
 * described for Swagger. Every field is a nullable wrapper or reference with a plain getter and
 * setter. A nested builder hands out an empty starting instance.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Collection;

@ApiModel(description = "班级信息")
public class ClassDTO {
    @ApiModelProperty(value = "班级id")
    private Long id;
    @ApiModelProperty(value = "班级码")
    private Long classCode;
    @ApiModelProperty(value = "班级名称")
    private String name;
    @ApiModelProperty(value = "学校id")
    private Long schoolId;
    @ApiModelProperty(value = "学校名称")
    private String schoolName;
    @ApiModelProperty(value = "班级类型(0行政班级，1教学班级)")
    private Byte type;
    @ApiModelProperty(value = "学科")
    private Collection<String> subjects;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getClassCode() {
        return classCode;
    }

    public void setClassCode(Long classCode) {
        this.classCode = classCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }

    public Collection<String> getSubjects() {
        return subjects;
    }

    public void setSubjects(Collection<String> subjects) {
        this.subjects = subjects;
    }

    /**
     * Creates its ClassDTO once and has no with-methods, so build returns an all-null object. Each
     * call to build returns that same instance.
     */
    public static class Builder {
        private ClassDTO instance;

        public Builder() {
            instance = new ClassDTO();
        }

        public ClassDTO build() {
            return instance;
        }
    }

}
