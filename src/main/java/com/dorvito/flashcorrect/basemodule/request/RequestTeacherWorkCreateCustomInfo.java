/*
 * Request entry naming one resource by id, with optional detail rows and a duplicate flag; it
 * serves as a voice remark and, through RequestTeacherWorkCreateCustomPage, as a custom page.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * @ClassName RequestTeacherWorkCreateCustomInfo
 * @Description 教师布置作业时自定义作业信息
 */
@ApiModel(description = "教师布置作业时自定义作业信息")
public class RequestTeacherWorkCreateCustomInfo {
    @ApiModelProperty(value = "资源id(作业转发时使用)")
    @NotNull(message = "资源id不能为空")
    private Long resourceId;
    @ApiModelProperty(value = "资源明细(新增资源时使用，复制资源可忽略)")
    private List<RequestTeacherWorkCreateCustomInfoDetail> details;
    @ApiModelProperty(value = "是否复制状态")
    @NotNull(message = "是否复制状态不能为空")
    private Boolean duplicateStatus;

    public Long getResourceId() {
        return this.resourceId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public Boolean getDuplicateStatus() {
        return this.duplicateStatus;
    }

    public void setDuplicateStatus(Boolean duplicateStatus) {
        this.duplicateStatus = duplicateStatus;
    }

    public List<RequestTeacherWorkCreateCustomInfoDetail> getDetails() {
        return this.details;
    }

    public void setDetails(List<RequestTeacherWorkCreateCustomInfoDetail> details) {
        this.details = details;
    }
}
