/*
 * Describes one item of a published homework, which the type code marks as either imported from a
 * workbook or custom. It carries the source workbook id, an ordering number, a text remark and
 * three lists: template pages, custom pages and uploaded template images. Values come in through
 * setters or the nested Builder, which fills one instance and returns it from build. The static
 * transform method turns a WorkUseBookDTO into an imported item and leaves the ordering number and
 * all three lists unset.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Optional;

/**
 * 作业项对象(v1.2)
 *
 */

@ApiModel(description = "发布作业项(v1.2)")
public class WorkItemDTO {

    /**
     * Per the annotation, 1 is an imported item and 2 is a custom item. transform always sets 1.
     */
    @ApiModelProperty("作业项类型（1：导入作业项 2：自定义作业项）")
    private Byte type;
    @ApiModelProperty("作业项来源练习册Id")
    private Long bookId;
    /**
     * transform never sets this, so items it creates carry a null serialNumber until a caller
     * assigns one.
     */
    @ApiModelProperty("作业项排序号")
    private Integer serialNumber;
    @ApiModelProperty("作业项文字描述")
    private String remark;
    @ApiModelProperty("作业使用的模板信息")
    private List<TemplatePageDTO> templatePages;
    @ApiModelProperty("自定义作业")
    private List<ResourceDTO> customPages;
    @ApiModelProperty("已上传的图片")
    private List<TemplateImageDTO> templateImages;

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }

    public Long getBookId() {
        return bookId;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public Integer getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(Integer serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<TemplatePageDTO> getTemplatePages() {
        return templatePages;
    }

    public void setTemplatePages(List<TemplatePageDTO> templatePages) {
        this.templatePages = templatePages;
    }

    public List<ResourceDTO> getCustomPages() {
        return customPages;
    }

    public void setCustomPages(List<ResourceDTO> customPages) {
        this.customPages = customPages;
    }

    public List<TemplateImageDTO> getTemplateImages() {
        return templateImages;
    }

    public void setTemplateImages(List<TemplateImageDTO> templateImages) {
        this.templateImages = templateImages;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private WorkItemDTO instance;

        private Builder() {
            instance = new WorkItemDTO();
        }

        public Builder withType(Byte type) {
            instance.setType(type);
            return this;
        }

        public Builder withBookId(Long bookId) {
            instance.setBookId(bookId);
            return this;
        }

        public Builder withSerialNumber(Integer serialNumber) {
            instance.setSerialNumber(serialNumber);
            return this;
        }

        public Builder withRemark(String remark) {
            instance.setRemark(remark);
            return this;
        }

        public Builder withTemplatePages(List<TemplatePageDTO> templatePages) {
            instance.setTemplatePages(templatePages);
            return this;
        }

        /**
         * The parameter is named images, but it fills the templateImages field.
         */
        public Builder withTemplateImages(List<TemplateImageDTO> images) {
            instance.setTemplateImages(images);
            return this;
        }

        public Builder withCustomPages(List<ResourceDTO> customPages) {
            instance.setCustomPages(customPages);
            return this;
        }

        public WorkItemDTO build() {
            return instance;
        }
    }


    /**
     * Builds an imported item (type 1) from a workbook. The item's bookId comes from the book's
     * id, and its remark is the book's remark, or the book's name when that remark is null. For
     * example, a book with id 42, a null remark and the name "Unit 3" gives type 1, bookId 42 and
     * remark "Unit 3". A non-null remark wins even if it is an empty string. A null argument
     * throws a NullPointerException at the first getter call.
     */
    public static WorkItemDTO transform(WorkUseBookDTO workUseBookDTO) {
        // Because orElse takes an already computed value, getName() is called every time, even
        // when the remark is present and used.
        return WorkItemDTO.newBuilder()
                .withType((byte) 1)
                .withBookId(workUseBookDTO.getId())
                .withRemark(Optional.ofNullable(workUseBookDTO.getRemark()).orElse(workUseBookDTO.getName()))
                .build();
    }
}
