/*
 * Carries the mobile number, SMS code, password and machine code of a guardian sign-up request.
 * The constraints run only when the object goes through Bean Validation; the setters store values
 * unchecked.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Pattern;

@ApiModel(description = "验证码登录请求")
public class RequestGuardianRegister {
    /**
     * 手机号
     */
    @ApiModelProperty(value = "手机号", required = true)
    @NotEmpty(message = "手机号不能为空")
    private String mobile;
    /**
     * 验证码
     */
    @ApiModelProperty(value = "验证码", required = true)
    @NotEmpty(message = "验证码不能为空")
    private String code;
    /**
     * 密码
     */
    @ApiModelProperty(value = "密码")
    @NotEmpty(message = "密码不能为空")
    @Pattern(regexp = "^.{6,20}$", message = "密码不符合规范")
    private String password;
    /**
     * 机器唯一码
     */
    @ApiModelProperty(value = "机器唯一码（使用MD5加密）")
    @NotEmpty(message = "机器唯一码不能为空")
    private String machineCode;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }
}
