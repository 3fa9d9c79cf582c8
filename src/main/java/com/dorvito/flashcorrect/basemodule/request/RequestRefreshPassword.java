/*
 * Carries a user id, new password and SMS code for a password reset, and offers a fluent Builder
 * that fills the same fields through the setters. Built objects are not validated; the constraints
 * apply only when Bean Validation runs on them.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

/**
 * The password must be 6 to 20 characters of any kind and the code exactly four digits, so "1234"
 * passes and "123" fails.
 */
@ApiModel(description = "教师重新设置密码参数")
public class RequestRefreshPassword {
    /**
     * 用户Id
     */
    @ApiModelProperty(value = "用户Id")
    @NotNull(message = "用户Id不能为空")
    private Long userId;
    /**
     * 密码
     */
    @ApiModelProperty(value = "密码")
    @NotEmpty(message = "密码不能为空")
    @Pattern(regexp = "^.{6,20}$", message = "密码不符合规范")
    private String password;
    /**
     * 验证码
     */
    @ApiModelProperty(value = "验证码")
    @NotEmpty(message = "验证码不能为空")
    @Pattern(regexp = "^\\d{4}$", message = "请输入符合规范的短信验证码")
    private String code;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Wraps one instance created in its constructor, and each with method writes into it. build
     * returns that same object, so calling build twice yields one shared object, and later with
     * calls change an object already returned.
     */
    public static final class Builder {
        private RequestRefreshPassword requestRefreshPassword;

        private Builder() {
            requestRefreshPassword = new RequestRefreshPassword();
        }

        public Builder withUserId(Long userId) {
            requestRefreshPassword.setUserId(userId);
            return this;
        }

        public Builder withPassword(String password) {
            requestRefreshPassword.setPassword(password);
            return this;
        }

        public Builder withCode(String code) {
            requestRefreshPassword.setCode(code);
            return this;
        }

        public RequestRefreshPassword build() {
            return requestRefreshPassword;
        }
    }
}
