/*
 * Carries a guardian's login by mobile number and password, plus a device code.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "家长密码登录参数")
public class RequestGuardianLoginByPassword {
    @ApiModelProperty(value = "手机号")
    private String mobile;
    /**
     * Held as a plain String with no length or format checks in this class.
     */
    @ApiModelProperty(value = "密码")
    private String password;
    @ApiModelProperty(value = "设备码")
    private String machineCode;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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
