package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Carries a new password together with a verification code.
 */
@ApiModel(description = "设置密码参数")
public class RequestSetPassword {
    @ApiModelProperty(value = "密码")
    private String password;
    /**
     * A String, so leading zeros in a numeric code survive. No format check happens here.
     */
    @ApiModelProperty(value = "验证码")
    private String code;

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
}
