/*
 * Carries a guardian's request to bind a student, given by student id, with the stated
 * relationship as free text.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "家长绑定孩子参数")
public class RequestGuardianBindingChild {
    @ApiModelProperty(value = "学生id")
    private Long studentId;
    /**
     * A free-form string, not a code, so any text, including null, is accepted here.
     */
    @ApiModelProperty(value = "与孩子的关系")
    private String relationship;

    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
