/*
 * Request body that adds a required student id to the work, page and question locators it inherits
 * from RequestWorkReferenceAnswer, so validation fails when any of the four is missing.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

@ApiModel(description = "教师设置为参考答案参数")
public class RequestTeacherWorkReferenceAnswer extends RequestWorkReferenceAnswer{

    @NotNull(message = "当前作业学生Id不能为空")
    @ApiModelProperty("当前作业学生Id")
    private Integer studentId;

    public Integer getStudentId() {
        return studentId;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
    }
}
