/*
 * Request body carrying the new avatar URL for a teacher.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Size;

/**
 * @ClassName RequestTeacherUserResetAvatarUrl
 * @Description 头像修改参数
 */
@ApiModel(description = "修改头像参数")
public class RequestTeacherUserResetAvatarUrl {
    @ApiModelProperty(value = "头像URL")
    @NotEmpty(message = "头像URL不能为空")
    @Size(max = 200, message = "头像URL最大长度为200")
    private String avatarUrl;

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
