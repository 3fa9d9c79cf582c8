/*
 * A request body that pairs a student id with a guardian id to unbind. Both are boxed Longs, so a
 * field never set is null rather than zero, and the setters do no checks.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "解绑家长参数")
public class RequestStudentUnbindGuardianV2 {
    @ApiModelProperty(value = "学生id")
    private Long studentId;
    @ApiModelProperty(value = "家长id")
    private Long guardianId;

    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public Long getGuardianId() {
        return guardianId;
    }

    public void setGuardianId(Long guardianId) {
        this.guardianId = guardianId;
    }
}
