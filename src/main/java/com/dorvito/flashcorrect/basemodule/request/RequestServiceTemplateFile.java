/*
 * Describes one image in an upload: its address, its pixel size, and an optional attachment id and
 * sort number. Instances can be filled through the setters or through the nested Builder, which
 * wraps one instance and sets fields on it directly.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

public class RequestServiceTemplateFile {
    @ApiModelProperty(value = "图片地址")
    @NotEmpty(message = "图片地址不能为空")
    private String url;

    @ApiModelProperty(value = "图片宽度")
    @NotNull(message = "图片宽度不能为空")
    private Integer width;

    @ApiModelProperty(value = "图片高度")
    @NotNull(message = "图片高度不能为空")
    private Integer height;

    @ApiModelProperty(value = "作业附件Id")
    private Long attachmentResourceId;

    @ApiModelProperty(value = "排序号")
    private Integer serialNumber;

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

    public Long getAttachmentResourceId() {
        return attachmentResourceId;
    }

    public void setAttachmentResourceId(Long attachmentResourceId) {
        this.attachmentResourceId = attachmentResourceId;
    }

    public Integer getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(Integer serialNumber) {
        this.serialNumber = serialNumber;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each with* call writes straight into the wrapped instance and returns this. Calls therefore
     * chain in any order, and a later call on the same field overwrites an earlier one.
     */
    public static class Builder {

        private RequestServiceTemplateFile instance;

        private Builder() {
            this.instance = new RequestServiceTemplateFile();
        }

        public Builder withUrl(String imageUrl) {
            this.instance.setUrl(imageUrl);
            return this;
        }

        public Builder withWidth(Integer width) {
            this.instance.setWidth(width);
            return this;
        }

        public Builder withHeight(Integer height) {
            this.instance.setHeight(height);
            return this;
        }

        public Builder withAttachmentResourceId(Long attachmentResourceId) {
            this.instance.setAttachmentResourceId(attachmentResourceId);
            return this;
        }

        public Builder withSerialNumber(Integer serialNumber) {
            this.instance.setSerialNumber(serialNumber);
            return this;
        }

        /**
         * Returns the same object the Builder has been filling, not a copy. Calling build twice
         * gives one shared instance, and with* calls made after build still change it.
         */
        public RequestServiceTemplateFile build() {
            return instance;
        }

    }
}
