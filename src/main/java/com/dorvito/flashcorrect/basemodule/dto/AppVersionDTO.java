/*
 * Carries one release record for a client app as a plain bean: which app kind it belongs to, its
 * numeric and display version, update message, download address, size in bytes, release time,
 * whether the upgrade is forced, and the lowest version still supported. Every field is a boxed
 * number, a String or a Date, so each starts as null and stays so until its setter runs. The
 * getters and setters only read and write the fields, with no checks or conversions, and the
 * Swagger annotations describe each field for the API docs.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * APP版本信息实体类
 *
 */
@ApiModel(description = "APP版本信息")
public class AppVersionDTO {

    /**
     * app类型(0: 家长端(手机) 1: 学生平板端 2: 学生手机端 3:教师端 4:教师平板端)
     */
    @ApiModelProperty(value = "app类型(0: 家长端(手机) 1: 学生平板端 2: 学生手机端 3:教师端 4:教师平板端)")
    private Byte appType;

    /**
     * 版本号
     */
    @ApiModelProperty(value = "版本号")
    private Integer versionCode;

    /**
     * 版本
     */
    @ApiModelProperty(value = "版本")
    private String versionString;

    /**
     * 更新消息
     */
    @ApiModelProperty(value = "更新消息")
    private String message;

    /**
     * 下载地址
     */
    @ApiModelProperty(value = "下载地址")
    private String url;

    /**
     * 文件大小(单位字节)
     */
    @ApiModelProperty(value = "文件大小(单位字节)")
    private Long size;

    /**
     * 发布时间
     */
    @ApiModelProperty(value = "发布时间")
    private Date releaseTime;

    /**
     * 强制升级状态（0--否，1--是，默认否）
     */
    @ApiModelProperty(value = "强制升级状态（0--否，1--是，默认否）")
    private Byte forcedUpgradeStatus;

    /**
     * 最低支持版本号
     */
    @ApiModelProperty(value = "最低支持版本号")
    private Integer minimumVersionCode;

    /**
     * 最低支持版本
     */
    @ApiModelProperty(value = "最低支持版本")
    private String minimumVersionString;

    /**
     * Returns the app kind code, one of 0 to 4 per the field's description, or null if it was
     * never set; the setter enforces no range.
     */
    public Byte getAppType() {
        return appType;
    }

    public void setAppType(Byte appType) {
        this.appType = appType;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionString() {
        return versionString;
    }

    public void setVersionString(String versionString) {
        this.versionString = versionString;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    /**
     * Returns the stored Date object itself, not a copy, so changing it through the result changes
     * this record too; the setter likewise keeps the caller's reference.
     */
    public Date getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(Date releaseTime) {
        this.releaseTime = releaseTime;
    }

    /**
     * Returns null, not 0, until setForcedUpgradeStatus is called, because the field has no
     * initializer; per the field's description 1 means forced and 0 means not forced.
     */
    public Byte getForcedUpgradeStatus() {
        return forcedUpgradeStatus;
    }

    public void setForcedUpgradeStatus(Byte forcedUpgradeStatus) {
        this.forcedUpgradeStatus = forcedUpgradeStatus;
    }

    public Integer getMinimumVersionCode() {
        return minimumVersionCode;
    }

    public void setMinimumVersionCode(Integer minimumVersionCode) {
        this.minimumVersionCode = minimumVersionCode;
    }

    public String getMinimumVersionString() {
        return minimumVersionString;
    }

    public void setMinimumVersionString(String minimumVersionString) {
        this.minimumVersionString = minimumVersionString;
    }
}
