/*
 * Carries a request to hand one class over to another user, naming the class and the receiving
 * user by id. Bean Validation requires both ids to be non-null, and the class holds no other
 * logic.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

@ApiModel(description = "教师转让班级参数")
public class RequestTeacherClassTransfer {

    @ApiModelProperty("被转让班级Id")
    @NotNull(message = "被转让班级Id不能为空")
    private Long classId;

    @ApiModelProperty("接收人用户Id")
    @NotNull(message = "接收人用户Id不能为空")
    private Long receiveUserId;

    public Long getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(Long receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }
}
