/*
 * Carries a class code and a student name for the step before full registration; a null code, or a
 * null or empty name, fails validation. Unlike the full registration request, the name here has no
 * format rule, so any non-empty text is accepted.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

@ApiModel(description = "学生注册预请求")
public class RequestStudentUserRegisterPrepare{
    @ApiModelProperty(required = true, value = "班级码")
    @NotNull(message = "班级码不能为空")
    private Long classCode;

    @ApiModelProperty(required = true, value = "学生姓名")
    @NotEmpty(message = "学生姓名不能为空")
    private String name;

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
}
