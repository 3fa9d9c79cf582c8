/*
 * Carries a request to hand the primary-guardian role for one student to another guardian.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "转让主家长参数")
public class RequestGuardianPrimaryTransfer {
    @ApiModelProperty(value = "学生id")
    private Long studentId;
    /**
     * The guardian id that receives the role. Nothing here checks that it differs from the current
     * primary guardian.
     */
    @ApiModelProperty(value = "接收家长id")
    private Long receiveUserId;

    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public Long getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(Long receiveUserId) {
        this.receiveUserId = receiveUserId;
    }
}
