/*
 * Holds one template image with its book, work, order, size, source and status, built through the
 * setters or the nested builder. The static fromResource turns uploaded resources into
 * teacher-sourced images of one book, numbering them in input order. The builder hands back its
 * single wrapped instance, so each builder should produce exactly one image.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * 图片信息实体
 */
@ApiModel(description = "图片信息")
public class TemplateImageDTO {
    @ApiModelProperty(value = "图片id")
    private Long id;
    @ApiModelProperty(value = "模板资源(书)id")
    private Long templateBookId;
    @ApiModelProperty(value = "作业id")
    private Long workId;
    @ApiModelProperty(value = "在作业中的排序号")
    private Integer serialNumber;
    @ApiModelProperty(value = "模板图片地址")
    private String url;
    @ApiModelProperty(value = "图片宽度")
    private Integer width;
    @ApiModelProperty(value = "图片高度")
    private Integer height;
    @ApiModelProperty(value = "来源状态(0: 客服 1: 教师)")
    private Byte fromStatus;
    @ApiModelProperty(value = "状态(0:正常 1:禁用 2:删除)")
    private Byte status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTemplateBookId() {
        return templateBookId;
    }

    public void setTemplateBookId(Long templateBookId) {
        this.templateBookId = templateBookId;
    }

    public Long getWorkId() {
        return workId;
    }

    public void setWorkId(Long workId) {
        this.workId = workId;
    }

    public Integer getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(Integer serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Byte getFromStatus() {
        return fromStatus;
    }

    public void setFromStatus(Byte fromStatus) {
        this.fromStatus = fromStatus;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private TemplateImageDTO instance;

        private Builder() {
            instance = new TemplateImageDTO();
        }

        public Builder withId(Long id) {
            instance.setId(id);
            return this;
        }

        public Builder withTemplateBookId(Long templateBookId) {
            instance.setTemplateBookId(templateBookId);
            return this;
        }

        public Builder withWorkId(Long workId) {
            instance.setWorkId(workId);
            return this;
        }

        public Builder withSerialNumber(Integer serialNumber) {
            instance.setSerialNumber(serialNumber);
            return this;
        }

        public Builder withUrl(String url) {
            instance.setUrl(url);
            return this;
        }

        public Builder withWidth(Integer width) {
            instance.setWidth(width);
            return this;
        }

        public Builder withHeight(Integer height) {
            instance.setHeight(height);
            return this;
        }

        public Builder withFromStatus(Byte fromStatus) {
            instance.setFromStatus(fromStatus);
            return this;
        }

        public Builder withStatus(Byte status) {
            instance.setStatus(status);
            return this;
        }

        public TemplateImageDTO build() {
            return instance;
        }
    }

    /**
     * 将资源转换为教师来源的图片信息，排序号从1开始递增
     */
    public static List<TemplateImageDTO> fromResource(long templateBookId, List<ResourceDTO> resourceBeans) {
        // Both null and empty input return the immutable shared empty list, which rejects
        // additions. Callers that modify the result must handle this case.
        if(resourceBeans==null||resourceBeans.isEmpty())
            return Collections.emptyList();
        // The counter starts at 1, and getAndIncrement hands out the current value before
        // incrementing, so three resources get 1, 2 and 3 in stream order. AtomicInteger is used
        // because a lambda cannot reassign a local int.
        AtomicInteger seqNo = new AtomicInteger(1);
        // Each image keeps the resource id as its own id, takes its width and height from the
        // resource's image dimensions, and is marked fromStatus 1. Work id and status stay null.
        return resourceBeans.stream()
                .map(i->TemplateImageDTO.newBuilder()
                        .withId(i.getId())
                        .withTemplateBookId(templateBookId)
                        .withFromStatus((byte)1)
                        .withWidth(i.getImgWidth())
                        .withHeight(i.getImgHeight())
                        .withSerialNumber(seqNo.getAndIncrement())
                        .withUrl(i.getUrl())
                        .build())
                .collect(Collectors.toList());
    }

}
