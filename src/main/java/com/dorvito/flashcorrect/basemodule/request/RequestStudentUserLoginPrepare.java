/*
 * Carries the first step of a student login: one identifier string that holds either an account
 * name or a mobile number, and a flag telling which of the two it is. Bean Validation rejects a
 * null or empty identifier.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

@ApiModel(description = "学生预登录请求")
public class RequestStudentUserLoginPrepare{

    @ApiModelProperty(required = true, value = "账号或手机号")
    @NotEmpty(message = "账号或手机号不能为空")
    private String accountOrMobile;

    @ApiModelProperty(required = true, value = "是否使用手机号登陆")
    @NotNull(message = "是否使用手机号登陆不能为空")
    private boolean loginWithMobile;

    /**
     * The is-prefix getter makes the bean property name loginWithMobile, not isLoginWithMobile.
     */
    public boolean isLoginWithMobile() {
        return loginWithMobile;
    }

    public void setLoginWithMobile(boolean loginWithMobile) {
        this.loginWithMobile = loginWithMobile;
    }

    public String getAccountOrMobile() {
        return accountOrMobile;
    }

    public void setAccountOrMobile(String accountOrMobile) {
        this.accountOrMobile = accountOrMobile;
    }
}
