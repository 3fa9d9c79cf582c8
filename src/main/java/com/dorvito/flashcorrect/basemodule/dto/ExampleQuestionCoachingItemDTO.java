/*
 * Describes one coaching resource for a question: its media URL, the publishing teacher's name,
 * school and avatar, the publish time and the media length. It is a plain holder with getters and
 * setters and no checks.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Date;

@ApiModel(description = "题目辅导资源")
public class ExampleQuestionCoachingItemDTO {
    @ApiModelProperty(value = "资源地址")
    private String url;
    @ApiModelProperty(value = "教师姓名")
    private String teacherName;
    @ApiModelProperty(value = "学校名称")
    private String schoolName;
    @ApiModelProperty(value = "教师头像")
    private String avatarUrl;
    /**
     * A java.util.Date, which is mutable. The setter stores the reference it is given, so changing
     * that Date later changes this DTO.
     */
    @ApiModelProperty(value = "发布时间")
    private Date publishTime;
    /**
     * Length in seconds according to the annotation, for example 90 for a minute and a half. It is
     * an Integer, so an unknown length can stay null.
     */
    @ApiModelProperty(value = "媒体时长(秒)")
    private Integer mediaDuration;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public Date getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Date publishTime) {
        this.publishTime = publishTime;
    }

    public Integer getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(Integer mediaDuration) {
        this.mediaDuration = mediaDuration;
    }
}
