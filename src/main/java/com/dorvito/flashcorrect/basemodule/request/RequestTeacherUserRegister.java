/*
 * Request body for teacher registration in which every field is required: @NotEmpty rejects null
 * and empty strings, which @Pattern alone would let pass for null.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import com.dorvito.flashcorrect.basemodule.global.RegExps;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Pattern;

@ApiModel(description = "教师注册参数")
public class RequestTeacherUserRegister {

    @ApiModelProperty("手机号")
    @NotEmpty(message = "手机号不能为空")
    @Pattern(message = "请输入正确的手机号", regexp = RegExps.PHONE_NUMBER)
    private String mobile;
    /**
     * Exactly four digits: "0123" passes, while "123" or "12345" fails.
     */
    @ApiModelProperty("验证码")
    @NotEmpty(message = "验证码不能为空")
    @Pattern(message = "请输入符合规范的短信验证码", regexp = "^\\d{4}$")
    private String code;
    /**
     * Accepts Chinese-only text of 2 to 30 characters, Latin-only of 4 to 20, or a mix of 3 to 20,
     * after the lookahead excludes digits-only input, one to three Latin letters, and one Chinese
     * character with an optional letter.
     */
    @ApiModelProperty("姓名")
    @NotEmpty(message = "姓名不能为空")
    @Pattern(message = "姓名格式错误：2-20位中英文(全英文至少4位)，不支持符号", regexp = "^(?!(\\d+|[a-zA-Z]{1,3}|[\\u4e00-\\u9fa5][a-zA-Z]?)$)([\\u4e00-\\u9fa5a-zA-Z]{3,20}|[\\u4e00-\\u9fa5]{2,30}|[a-zA-Z]{4,20})$")
    private String name;
    /**
     * Any 6 to 20 characters other than line terminators; the limit counts characters.
     */
    @ApiModelProperty("密码")
    @NotEmpty(message = "密码不能为空")
    @Pattern(message = "密码不符合规范", regexp = "^.{6,20}$")
    private String password;
    /**
     * Only checked for being non-empty; no length or format rule applies.
     */
    @ApiModelProperty("机器唯一码（使用MD5加密）")
    @NotEmpty(message = "机器唯一码不能为空")
    private String machineCode;

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMachineCode() {
        return this.machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }
}
