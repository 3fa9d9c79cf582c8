/*
 * Describes one item of a teacher's work: either imported from a practice book (type 1) or made of
 * custom resources (type 2). A nested builder fills a fresh instance through the setters, and two
 * static factories use it to produce each kind of item. Neither factory sets the serial number or
 * the template pages, so callers must assign them afterwards.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Optional;

/**
 * 老师作业项信息
 */
public class TeacherWorkItemDTO {
    @ApiModelProperty(value = "作业项类型（1：导入作业项 2：自定义作业项）")
    private Byte type;
    @ApiModelProperty(value = "作业项来源练习册Id")
    private Long bookId;
    @ApiModelProperty(value = "作业项排序号")
    private Integer serialNumber;
    @ApiModelProperty(value = "作业项文字描述")
    private String remark;
    @ApiModelProperty(value = "作业使用的练习册模板信息")
    private List<WorkUseTemplatePageDTO> templatePages;
    @ApiModelProperty(value = "自定义作业")
    private List<WorkResourceDTO> customPages;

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

    public List<WorkUseTemplatePageDTO> getTemplatePages() {
        return templatePages;
    }

    public void setTemplatePages(List<WorkUseTemplatePageDTO> templatePages) {
        this.templatePages = templatePages;
    }

    public List<WorkResourceDTO> getCustomPages() {
        return customPages;
    }

    public void setCustomPages(List<WorkResourceDTO> customPages) {
        this.customPages = customPages;
    }

    public static Builder newBuilder() {
        return new Builder();
    }
    /**
     * Each builder wraps exactly one instance, and build returns that same object. Calls made
     * after build still change the built item, so use one builder per item.
     */
    public static class Builder {
        private TeacherWorkItemDTO instance;

        /**
         * Private, so the only way to get a builder is through newBuilder.
         */
        private Builder() {
            instance = new TeacherWorkItemDTO();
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

        public Builder withTemplatePages(List<WorkUseTemplatePageDTO> templatePages) {
            instance.setTemplatePages(templatePages);
            return this;
        }

        public Builder withCustomPages(List<WorkResourceDTO> customPages) {
            instance.setCustomPages(customPages);
            return this;
        }

        public TeacherWorkItemDTO build() {
            return instance;
        }
    }

    /**
     * 由导入的练习册构建作业项（类型1），无备注时使用练习册名称
     */
    public static TeacherWorkItemDTO transform(WorkUseBookDTO useBookDTO) {
        // The book id becomes the item's book id. The remark falls back to the book name only when
        // the book's remark is null, so an empty remark is kept. A book named Algebra with a null
        // remark gives the remark Algebra.
        return TeacherWorkItemDTO.newBuilder()
                .withType((byte) 1)
                .withBookId(useBookDTO.getId())
                .withRemark(Optional.ofNullable(useBookDTO.getRemark()).orElse(useBookDTO.getName()))
                .build();
    }

    /**
     * 构建自定义作业项（类型2）
     */
    public static TeacherWorkItemDTO buildCustomWorkItem(List<WorkResourceDTO> customPages) {
        // Uses a fixed remark text and leaves the book id null. customPages is stored as given,
        // including null.
        return TeacherWorkItemDTO.newBuilder()
                .withType((byte) 2)
                .withRemark("如下拍摄作业")
                .withCustomPages(customPages)
                .build();
    }


}
