/*
 * Carries a decision on a pending binding request, naming the applying guardian, the student and
 * the result code.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "家长审核绑定申请参数")
public class RequestGuardianBindingChildOptional {
    @ApiModelProperty(value = "申请家长id")
    private Long guardianId;
    @ApiModelProperty(value = "学生id")
    private Long studentId;
    /**
     * The annotation allows 1 and 2, which match the boundStatus codes in
     * GuardianStudentAssociationDTO. The Byte itself is unchecked and may be null.
     */
    @ApiModelProperty(value = "审核结果(1同意，2拒绝)")
    private Byte status;

    public Long getGuardianId() {
        return guardianId;
    }

    public void setGuardianId(Long guardianId) {
        this.guardianId = guardianId;
    }

    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }
}
