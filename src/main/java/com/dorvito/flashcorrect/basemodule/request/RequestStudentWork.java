/*
 * Identifies one student's copy of one assignment for a lookup, by student id and work id. Both
 * ids carry @NotNull, so a request missing either one fails Bean Validation.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

@ApiModel(description = "查询学生作业")
public class RequestStudentWork {
    @ApiModelProperty(required = true, value = "学生id")
    @NotNull(message = "学生id不能为空")
    private Long studentId;

    @ApiModelProperty("作业id")
    @NotNull(message = "作业id不能为空")
    private Long workId;

    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public Long getWorkId() {
        return workId;
    }

    public void setWorkId(Long workId) {
        this.workId = workId;
    }
}
