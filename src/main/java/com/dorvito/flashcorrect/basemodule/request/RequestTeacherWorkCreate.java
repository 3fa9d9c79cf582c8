/*
 * Flat request body for publishing an assignment to a set of classes, which
 * RequestTeacherWorkCreateBase.transform and its V2 override build from the newer request shape.
 * Only classId, endTime and subject are required; resources, text and item JSON are optional.
 */
package com.dorvito.flashcorrect.basemodule.request;

import com.dorvito.flashcorrect.basemodule.dto.ResourceDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

@ApiModel(description = "发布作业参数")
public class RequestTeacherWorkCreate {

    @ApiModelProperty(value = "班级Id列表")
    @NotNull(message = "班级Id列表不能为空")
    private Set<Long> classId;
    @ApiModelProperty(value = "截止时间")
    @NotNull(message = "截止时间不能为空")
    private Date endTime;
    @ApiModelProperty(value = "科目")
    @NotEmpty(message = "科目不能为空")
    private String subject;
    @ApiModelProperty(value = "资源列表")
    @Valid
    private List<ResourceDTO> resource;
    @ApiModelProperty(value = "布置作业文字信息")
    private String content;
    /**
     * Free-form string; no JSON syntax check happens here.
     */
    @ApiModelProperty(value = "作业项Json")
    private String itemJson;
    //是否允许补交作业
    @ApiModelProperty(value = "是否允许补交作业")
    private boolean isSadlAllowed;

    public Set<Long> getClassId() {
        return this.classId;
    }

    public void setClassId(Set<Long> classId) {
        this.classId = classId;
    }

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

    public List<ResourceDTO> getResource() {
        return this.resource;
    }

    public void setResource(List<ResourceDTO> resource) {
        this.resource = resource;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getItemJson() {
        return this.itemJson;
    }

    public void setItemJson(String itemJson) {
        this.itemJson = itemJson;
    }

    /**
     * Primitive boolean, so an absent value reads as false; the get/set prefix pair makes the bean
     * property name isSadlAllowed.
     */
    public boolean getIsSadlAllowed() {
        return this.isSadlAllowed;
    }

    public void setIsSadlAllowed(boolean isSadlAllowed) {
        this.isSadlAllowed = isSadlAllowed;
    }
}
