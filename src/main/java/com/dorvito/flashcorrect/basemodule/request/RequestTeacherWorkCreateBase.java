/*
 * Newer assignment request shape holding items, voice remarks, text and deadline, shared by
 * versioned subclasses; transform converts it into the flat RequestTeacherWorkCreate. The version
 * here always throws, so only overriding subclasses such as RequestTeacherWorkCreateV2 are
 * convertible.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.Length;

/**
 * @ClassName RequestTeacherWorkCreateBase
 * @Description 布置作业基类，提供向RequestTeacherWorkCreate的转换
 */
public class RequestTeacherWorkCreateBase {

    @ApiModelProperty(value = "语音备注名称(带后缀名)列表")
    @Valid
    @Size(max = 5, message = "最多添加5条语音")
    private List<RequestTeacherWorkCreateCustomInfo> voiceRemark;
    @ApiModelProperty(value = "截止时间")
    @NotNull(message = "截止时间不能为空")
    private Date endTime;
    @ApiModelProperty(value = "科目")
    @NotEmpty(message = "科目不能为空")
    private String subject;
    @ApiModelProperty(value = "备注信息")
    @Length(max = 500, message = "备注信息限长500个字符")
    private String content;
    /**
     * Primitive boolean, defaulting to false when the request omits it.
     */
    @ApiModelProperty(value = "是否允许补交作业")
    private boolean isSadlAllowed;
    @ApiModelProperty(value = "作业项")
    @Valid
    @NotNull(message = "作业项不能为空")
    private List<RequestTeacherWorkItem> items;

    public Date getEndTime() {
        return this.endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<RequestTeacherWorkCreateCustomInfo> getVoiceRemark() {
        return this.voiceRemark;
    }

    public void setVoiceRemark(List<RequestTeacherWorkCreateCustomInfo> voiceRemark) {
        this.voiceRemark = voiceRemark;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<RequestTeacherWorkItem> getItems() {
        return this.items;
    }

    public void setItems(List<RequestTeacherWorkItem> items) {
        this.items = items;
    }

    public boolean getIsSadlAllowed() {
        return this.isSadlAllowed;
    }

    public void setIsSadlAllowed(boolean isSadlAllowed) {
        this.isSadlAllowed = isSadlAllowed;
    }

    public RequestTeacherWorkCreate transform(){
        throw new IllegalArgumentException("transform fail");
    }
}
