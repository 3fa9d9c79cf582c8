/*
 * Carries a teacher's request to join a class, found by its class code, with the list of subjects
 * the teacher will teach; both must be non-null.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

@ApiModel(description = "教师申请加入班级参数")
public class RequestTeacherClassJoin{

    @ApiModelProperty("班级码")
    @NotNull(message = "班级码不能为空")
    private Long classCode;

    /**
     * An empty list is non-null, so it passes.
     */
    @ApiModelProperty("任教学科")
    @NotNull(message = "任教学科不能为空")
    private List<String> subjects;

    public Long getClassCode() {
        return classCode;
    }

    public void setClassCode(Long classCode) {
        this.classCode = classCode;
    }

    public List<String> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<String> subjects) {
        this.subjects = subjects;
    }
}
