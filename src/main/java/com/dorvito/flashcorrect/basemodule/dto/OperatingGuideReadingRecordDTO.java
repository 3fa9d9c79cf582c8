/*
 * Records whether a user has read a given type of operating guide, and when. All fields are plain
 * values with getters and setters.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * 操作指引阅读记录
 */
@ApiModel(description = "操作指引阅读记录")
public class OperatingGuideReadingRecordDTO  {
    /**
     * 阅读时间
     */
    @ApiModelProperty("阅读时间")
    private Date readingTime;

    /**
     * 用户Id
     */
    @ApiModelProperty("用户Id")
    private Long userId;

    /**
     * 指引类型(1-批改作业操作指引)，后续待补充
     */
    @ApiModelProperty("指引类型(1-批改作业操作指引)，后续待补充")
    private Byte type;

    /**
     * 是否阅读
     */
    @ApiModelProperty("是否阅读")
    private Boolean readingStatus;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }

    public OperatingGuideReadingRecordDTO() {
    }

    public Boolean getReadingStatus() {
        return readingStatus;
    }

    /**
     * Sets the user, guide type and read flag. readingTime stays null until setReadingTime is
     * called.
     */
    public OperatingGuideReadingRecordDTO(Long userId, Byte type, Boolean readingStatus) {
        this.userId = userId;
        this.type = type;
        this.readingStatus = readingStatus;
    }

    public void setReadingStatus(Boolean readingStatus) {
        this.readingStatus = readingStatus;
    }

    public Date getReadingTime() {
        return readingTime;
    }

    public void setReadingTime(Date readingTime) {
        this.readingTime = readingTime;
    }
}
