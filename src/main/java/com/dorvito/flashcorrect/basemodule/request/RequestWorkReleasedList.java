/*
 * Listing query for the works released to one student; it inherits list fields from
 * RequestListBase and refuses a missing student id.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

@ApiModel(description = "查询已发布作业列表参数")
public class RequestWorkReleasedList extends RequestListBase {
    @NotNull(message = "学生id不能为空")
    @ApiModelProperty("学生id")
    private Long studentId;

    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }
}
