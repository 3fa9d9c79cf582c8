/*
 * Carries the account, name, password and relationship for a guardian registering a child account.
 * Bean Validation applies the patterns, and the setters store whatever they are given.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Pattern;

import org.hibernate.validator.constraints.Length;

/**
 * The account pattern accepts 1 to 20 letters or digits as long as they are not all digits, so "a"
 * and "a1" pass while "12345" fails. The name follows the same rule as the rename request: "Anna"
 * passes and "Tom" fails. Relationship must be 1 to 10 CJK characters, and the password 6 to 20
 * characters of any kind.
 */
@ApiModel(description = "注册孩子")
public class RequestGuardianUserRegisterStudent {
    /**
     * 孩子账号
     */
    @ApiModelProperty(value = "孩子账号", required = true)
    @NotEmpty(message = "孩子账号不能为空")
    @Pattern(regexp = "^(?!\\d+$)[0-9a-zA-Z]{1,20}$",
            message = "账号格式错误：4-20位英文数字，不能全部是数字，不支持符号")
    private String account;
    /**
     * 孩子姓名
     */
    @ApiModelProperty(value = "孩子姓名", required = true)
    @NotEmpty(message = "孩子姓名不能为空")
    @Pattern(message = "姓名格式错误：2-20位中英文(全英文至少4位)，不支持符号",
            regexp = "^(?!(\\d+|[a-zA-Z]{1,3}|[\\u4e00-\\u9fa5][a-zA-Z]?)$)([\\u4e00-\\u9fa5a-zA-Z]{3,20}|[\\u4e00-\\u9fa5]{2,30}|[a-zA-Z]{4,20})$")
    private String name;
    /**
     * 密码
     */
    @ApiModelProperty(value = "密码", required = true)
    @NotEmpty(message = "密码不能为空")
    @Pattern(regexp = "^.{6,20}$", message = "密码不符合规范")
    private String password;
    /**
     * 与孩子的关系
     */
    @ApiModelProperty(value = "与孩子的关系", required = true)
    @NotEmpty(message = "与孩子的关系不能为空")
    @Pattern(regexp = "^[\\u4e00-\\u9fa5]{1,10}$", message = "与孩子关系只能为汉字")
    @Length(max = 10, message = "与孩子的关系限长10个字符")
    private String relationship;

    /**
     * Returns the account exactly as received; validation neither trims it nor changes its case.
     */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
