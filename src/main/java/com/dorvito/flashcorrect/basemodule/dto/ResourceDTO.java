/*
 * Carries one stored resource, an image or a voice clip per the type annotation, as a plain bean
 * with a getter and setter per field and a nested Builder. Callers set every value; nothing is
 * computed or validated. Image size and audio duration sit side by side, and nothing here ties
 * either of them to the type value.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "资源信息")
public class ResourceDTO {
    /**
     * Database primary key of the row. It is a separate Long from resourceId, which identifies the
     * resource itself, so the two may differ.
     */
    @ApiModelProperty(value = "数据库主键")
    private Long id;
    @ApiModelProperty(value = "资源id")
    private Long resourceId;
    @ApiModelProperty(value = "资源名称")
    private String name;
    @ApiModelProperty(value = "资源地址")
    private String url;
    /**
     * Address of the image after correction processing, held next to url, which keeps the original
     * address.
     */
    @ApiModelProperty(value = "矫正处理后图片地址")
    private String processedUrl;
    /**
     * Byte code per the annotation: 0 for image, 1 for voice. Because it is boxed, null means
     * unset, and no check keeps other values out.
     */
    @ApiModelProperty(value = "类型(0为图片，1为语音)")
    private Byte type;
    @ApiModelProperty(value = "图像宽度")
    private Integer imgWidth;
    @ApiModelProperty(value = "图像高度")
    private Integer imgHeight;
    /**
     * Length of the audio in whole seconds, as a Long.
     */
    @ApiModelProperty(value = "音频时长（单位：秒）")
    private Long audioDuration;
    @ApiModelProperty(value = "资源扩展类型")
    private String extension;
    @ApiModelProperty(value = "资源mime")
    private String mime;
    /**
     * Sort number used for ordering. The Builder has no method for it, nor for processedUrl or
     * scanStatus, so these are set with setters on the built object.
     */
    @ApiModelProperty(value = "排序号")
    private Integer serialNumber;
    /**
     * Content review state as a Byte: 0 pending, 1 safe, 2 violation, per the annotation.
     */
    @ApiModelProperty(value = "内容审核状态 [Enum|0:待审核, 1:安全, 2:违规]")
    private Byte scanStatus;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getResourceId() {
        return resourceId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProcessedUrl() {
        return processedUrl;
    }

    public void setProcessedUrl(String processedUrl) {
        this.processedUrl = processedUrl;
    }

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }

    public Integer getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(Integer imgWidth) {
        this.imgWidth = imgWidth;
    }

    public Integer getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(Integer imgHeight) {
        this.imgHeight = imgHeight;
    }

    public Long getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(Long audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public Integer getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(Integer serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Byte getScanStatus() {
        return scanStatus;
    }

    public void setScanStatus(Byte scanStatus) {
        this.scanStatus = scanStatus;
    }

    /**
     * The only way to get a Builder, because its constructor is private.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Fluent builder that writes each with-call straight into one ResourceDTO created up front.
     * Each call returns the builder so calls chain.
     */
    public static class Builder {

        private ResourceDTO instance;

        private Builder() {
            instance = new ResourceDTO();
        }

        public Builder withId(Long id) {
            instance.setId(id);
            return this;
        }

        public Builder withResourceId(Long resourceId) {
            instance.setResourceId(resourceId);
            return this;
        }

        public Builder withName(String name) {
            instance.setName(name);
            return this;
        }

        public Builder withUrl(String url) {
            instance.setUrl(url);
            return this;
        }

        public Builder withType(Byte type) {
            instance.setType(type);
            return this;
        }

        public Builder withImgWidth(Integer imgWidth) {
            instance.setImgWidth(imgWidth);
            return this;
        }

        public Builder withImgHeight(Integer imgHeight) {
            instance.setImgHeight(imgHeight);
            return this;
        }

        public Builder withAudioDuration(Long audioDuration) {
            instance.setAudioDuration(audioDuration);
            return this;
        }

        public Builder withExtension(String extension) {
            instance.setExtension(extension);
            return this;
        }

        public Builder withMime(String mime) {
            instance.setMime(mime);
            return this;
        }

        /**
         * Returns that same instance rather than a copy, so a second build() yields the same
         * object, and with-calls made after build() still change it.
         */
        public ResourceDTO build() {
            return instance;
        }
    }
}
