/*
 * Adds the uploaded images and the saved template pages to the base template book fields.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 书模板信息实体
 */
@ApiModel(description = "模板书信息")
public class TemplateBookDTO extends TemplateBookBaseDTO {
    @ApiModelProperty(value = "已上传的图片")
    private List<TemplateImageDTO> templateImages;
    /**
     * The wildcard type accepts a list of any TemplatePageDTO subtype. Callers can read the pages
     * as TemplatePageDTO but cannot add to the list through this type.
     */
    @ApiModelProperty(value = "已保存的模板页")
    private List<? extends TemplatePageDTO> templatePages;

    public List<? extends TemplatePageDTO> getTemplatePages() {
        return templatePages;
    }

    public void setTemplatePages(List<? extends TemplatePageDTO> templatePages) {
        this.templatePages = templatePages;
    }

    public List<TemplateImageDTO> getTemplateImages() {
        return templateImages;
    }

    public void setTemplateImages(List<TemplateImageDTO> templateImages) {
        this.templateImages = templateImages;
    }
}
