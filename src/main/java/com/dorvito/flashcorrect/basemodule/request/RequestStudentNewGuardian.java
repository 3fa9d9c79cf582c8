/*
 * A request body that adds a guardian to a student, carried as the student id, the guardian's
 * mobile number and the stated relationship. The setters store each value as given, with no format
 * check on the mobile number, and any field never set stays null.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "添加家长参数")
public class RequestStudentNewGuardian {
    @ApiModelProperty(value = "学生id")
    private Long studentId;
    @ApiModelProperty(value = "家长手机号")
    private String mobile;
    @ApiModelProperty(value = "与孩子的关系")
    private String relationship;

    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
