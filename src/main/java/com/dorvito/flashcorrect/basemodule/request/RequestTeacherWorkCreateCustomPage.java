/*
 * Custom page entry: a RequestTeacherWorkCreateCustomInfo plus its position in the assignment,
 * with the inherited resourceId and duplicateStatus constraints still applied.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

/**
 * @ClassName RequestTeacherWorkCreateCustomPage
 * @Description 教师布置作业使用的自定义作业信息
 */
@ApiModel(description = "教师布置作业时自定义作业信息")
public class RequestTeacherWorkCreateCustomPage extends RequestTeacherWorkCreateCustomInfo {

    //作业页在作业中的排序号：必选
    @ApiModelProperty("作业页在作业中的排序号")
    @NotNull(message = "作业页在作业中的排序号不能为空")
    private Integer serialNumber;

    public Integer getSerialNumber(){
        return serialNumber;
    }

    public void setSerialNumber(Integer serialNumber){
        this.serialNumber = serialNumber;
    }
}
