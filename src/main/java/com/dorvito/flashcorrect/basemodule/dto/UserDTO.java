/*
 * Holds a user's profile: id, real name and nickname, mobile, account, avatar URL, registration
 * time, a user-type code and a status byte. Every field is a nullable wrapper or reference with a
 * plain getter and setter.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Date;

@ApiModel(description = "用户信息")
public class UserDTO {
    @ApiModelProperty(value = "用户id")
    private Long id;
    /**
     * Both name and nickName exist as separate fields, and nothing copies one into the other when
     * one is empty.
     */
    @ApiModelProperty(value = "姓名")
    private String name;
    @ApiModelProperty(value = "昵称")
    private String nickName;
    @ApiModelProperty(value = "手机号")
    private String mobile;
    @ApiModelProperty(value = "账号")
    private String account;
    @ApiModelProperty(value = "头像地址")
    private String avatarUrl;
    /**
     * A mutable Date stored by reference, without a defensive copy.
     */
    @ApiModelProperty(value = "注册时间")
    private Date registerTime;
    /**
     * The annotation lists 0, 1 and 2 as codes. This Byte is unchecked and may be null or hold any
     * other byte.
     */
    @ApiModelProperty(value = "用户类型(0学生，1家长，2教师)")
    private Byte userType;
    /**
     * A second, separate status code whose values are not listed here. Do not confuse it with
     * userType.
     */
    @ApiModelProperty(value = "状态")
    private Byte status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public Date getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(Date registerTime) {
        this.registerTime = registerTime;
    }

    public Byte getUserType() {
        return userType;
    }

    public void setUserType(Byte userType) {
        this.userType = userType;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }
}
