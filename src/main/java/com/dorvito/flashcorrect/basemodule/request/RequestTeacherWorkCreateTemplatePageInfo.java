/*
 * Request entry pointing a work item at one template page and giving that page's position in the
 * assignment.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

/**
 * @ClassName RequestTeacherWorkCreateTemplatePageInfo
 * @Description 教师布置作业时使用的模板信息
 */
@ApiModel(description = "教师布置作业时使用的模板信息")
public class RequestTeacherWorkCreateTemplatePageInfo {

    @ApiModelProperty(value = "模板页Id")
    @NotNull(message = "模板页Id不能为空")
    private Long templatePageId;

    @ApiModelProperty(value = "作业页在作业中的排序号")
    @NotNull(message = "作业页在作业中的排序号不能为空")
    private Integer serialNumber;

    public Long getTemplatePageId(){
        return templatePageId;
    }

    public void setTemplatePageId(Long templatePageId){
        this.templatePageId = templatePageId;
    }

    public Integer getSerialNumber(){
        return serialNumber;
    }

    public void setSerialNumber(Integer serialNumber){
        this.serialNumber = serialNumber;
    }
}
