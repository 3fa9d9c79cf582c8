/*
 * Describes a template book as used by a work item, adding a text remark on the pages used and the
 * list of used template pages to the fields inherited from TemplateBookBaseDTO.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "作业使用的模板书信息")
public class WorkUseBookDTO extends TemplateBookBaseDTO {

    @ApiModelProperty(value = "作业项使用页文字描述")
    private String remark;



    @ApiModelProperty(value = "作业使用的模板信息")
    private List<WorkUseTemplatePageDTO> templatePages;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }



    public List<WorkUseTemplatePageDTO> getTemplatePages() {
        return templatePages;
    }

    public void setTemplatePages(List<WorkUseTemplatePageDTO> templatePages) {
        this.templatePages = templatePages;
    }
}
