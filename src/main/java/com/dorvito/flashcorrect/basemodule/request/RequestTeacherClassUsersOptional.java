/*
 * Carries a decision on one user's pending request, naming the user and whether to approve or
 * reject. Bean Validation checks both fields before the values are used.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

@ApiModel(description = "处理加班申请参数")
public class RequestTeacherClassUsersOptional {

    @Max(message = "操作状态的值为1或2", value = 2L)
    @Min(message = "操作状态的值为1或2", value = 1L)
    @NotNull(message = "操作状态不能为空")
    @ApiModelProperty("操作状态（1-通过， 2-拒绝）")
    private Byte status;

    @ApiModelProperty("用户Id")
    @NotNull(message = "用户ID不能为空")
    private Long userId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }
}
