/*
 * Holds what a student submits to register and join a class, with each field bound to a Bean
 * Validation rule that checks its format. Name, account and SMS code are checked by inline regular
 * expressions, and the mobile number by a shared pattern constant.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import com.dorvito.flashcorrect.basemodule.global.RegExps;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Pattern;

import org.hibernate.validator.constraints.Length;

@ApiModel(description = "学生注册请求")
public class RequestStudentUserRegister{

    @ApiModelProperty(required = true, value = "班级码")
    private Long classCode;

    @ApiModelProperty(required = true, value = "学生姓名")
    @Pattern(message = "姓名格式错误：2-20位中英文(全英文至少4位)，不支持符号", 
        regexp = "^(?!(\\d+|[a-zA-Z]{1,3}|[\\u4e00-\\u9fa5][a-zA-Z]?)$)([\\u4e00-\\u9fa5a-zA-Z]{3,20}|[\\u4e00-\\u9fa5]{2,30}|[a-zA-Z]{4,20})$"
    )
    private String name;

    /**
     * Accepts 1 to 20 letters and digits but not digits alone: "12345" fails and "a1" passes.
     */
    @ApiModelProperty(required = true, value = "学生账号")
    @Pattern(message = "账号格式错误：4-20位英文数字，不能全部是数字，不支持符号", 
        regexp = "^(?!\\d+$)[0-9a-zA-Z]{1,20}$")
    private String account;

    @ApiModelProperty(required = true, value = "与孩子的关系")
    @Length(max = 10, message = "与孩子的关系限长10个字符")
    private String relationship;

    @ApiModelProperty("机器唯一码（使用MD5加密）")
    @NotEmpty(message = "机器唯一码不能为空")
    private String machineCode;

    @ApiModelProperty(required = true, value = "手机号码")
    @NotEmpty(message = "手机号码不能为空")
    @Pattern(message = "请输入正确的手机号",
        regexp = RegExps.PHONE_NUMBER
    )
    private String mobile;

    /**
     * Exactly four digits: "0472" passes and "472" fails.
     */
    @ApiModelProperty(required = true, value = "验证码")
    @NotEmpty(message = "验证码不能为空")
    @Pattern(message = "请输入符合规范的短信验证码",
        regexp = "^\\d{4}$"
    )
    private String verificationCode;

    public Long getClassCode() {
        return classCode;
    }

    public void setClassCode(Long classCode) {
        this.classCode = classCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }
}
