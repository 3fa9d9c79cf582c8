/*
 * Adds a collected flag to the template book data. The two-argument constructor copies an existing
 * TemplateBookDTO field by field and then sets the flag, while the no-arg constructor leaves
 * everything null for setter-based filling.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 练习册(模板书)收藏对象
 */
@ApiModel(description = "练习册(模板书)收藏对象")
public class TemplateBookCollectionDTO extends TemplateBookDTO {
    @ApiModelProperty(value = "是否收藏状态")
    private Boolean collectedStatus;

    public Boolean getCollectedStatus() {
        return collectedStatus;
    }

    public void setCollectedStatus(Boolean collectedStatus) {
        this.collectedStatus = collectedStatus;
    }

    public TemplateBookCollectionDTO() {
    }

    /**
     * templateBook must be non-null. Template images are not copied and stay null. The template
     * page list is shared with the source rather than copied, so changes to it show in both
     * objects.
     */
    public TemplateBookCollectionDTO(TemplateBookDTO templateBook, Boolean collectedStatus) {
        this.setId(templateBook.getId());
        this.setName(templateBook.getName());
        this.setGradeId(templateBook.getGradeId());
        this.setGradeId(templateBook.getGradeId());
        this.setGradeName(templateBook.getGradeName());
        this.setSubject(templateBook.getSubject());
        this.setCoverUrl(templateBook.getCoverUrl());
        this.setBookStatus(templateBook.getBookStatus());
        this.setTemplatePages(templateBook.getTemplatePages());
        this.collectedStatus = collectedStatus;
    }
}
