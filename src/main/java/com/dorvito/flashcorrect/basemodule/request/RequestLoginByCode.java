/*
 * Carries the account, code and machine code of a code-based login. Each is only required to be
 * non-empty, with no format check, so even a string of spaces passes.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotEmpty;

/**
 * The code here is not limited to digits or to a length, unlike the four-digit rule in the
 * password reset request.
 */
@ApiModel(description = "验证码登录请求")
public class RequestLoginByCode {
    /**
     * 账号
     */
    @ApiModelProperty(value = "账号", required = true)
    @NotEmpty(message = "账号不能为空")
    private String account;
    /**
     * 验证码
     */
    @ApiModelProperty(value = "验证码", required = true)
    @NotEmpty(message = "验证码不能为空")
    private String code;
    /**
     * 机器唯一码
     */
    @ApiModelProperty(value = "机器唯一码（使用MD5加密）")
    @NotEmpty(message = "机器唯一码不能为空")
    private String machineCode;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }
}
