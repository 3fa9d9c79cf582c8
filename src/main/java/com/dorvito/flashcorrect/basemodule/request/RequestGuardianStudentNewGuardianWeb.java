/*
 * Carries the fields for binding a guardian to a student from the web: phone number, relationship
 * label, SMS code and an optional password. Bean Validation checks them; the setters do not.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import com.dorvito.flashcorrect.basemodule.global.RegExps;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Pattern;

import org.hibernate.validator.constraints.Length;

@ApiModel(description = "绑定家长（web）")
public class RequestGuardianStudentNewGuardianWeb {
    /**
     * 家长手机号
     */
    @ApiModelProperty(value = "家长手机号")
    @NotEmpty(message = "家长手机号不能为空")
    @Pattern(regexp = RegExps.PHONE_NUMBER, message = "请输入正确的手机号")
    private String mobile;
    /**
     * 与孩子的关系
     */
    @ApiModelProperty(value = "与孩子的关系")
    @NotEmpty(message = "与孩子的关系不能为空")
    @Length(max = 10, message = "与孩子的关系限长10个字符")
    private String relationship;
    /**
     * 验证码
     */
    @ApiModelProperty(value = "验证码")
    @NotEmpty(message = "验证码不能为空")
    @Pattern(regexp = "^\\d{4}$", message = "请输入符合规范的短信验证码")
    private String code;
    /**
     * 密码
     */
    @ApiModelProperty(value = "密码")
    @Pattern(regexp = "^.{6,20}$|\\s{0}", message = "密码不符合规范")
    private String password;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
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
}
