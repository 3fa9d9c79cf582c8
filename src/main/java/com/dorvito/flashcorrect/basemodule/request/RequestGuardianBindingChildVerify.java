/*
 * Carries a student account name and password so a guardian can prove access to that account
 * before binding.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "家长绑定孩子账号校验参数")
public class RequestGuardianBindingChildVerify {
    /**
     * Both values are kept as plain Strings, and no validation or hashing happens in this class.
     */
    @ApiModelProperty(value = "学生账号")
    private String account;
    @ApiModelProperty(value = "学生密码")
    private String password;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
