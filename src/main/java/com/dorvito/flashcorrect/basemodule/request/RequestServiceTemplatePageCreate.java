/*
 * Carries the data to create one template page from a template image: the owning book or work id,
 * the image id, an optional replacement url and size, the page's sort position, its column layout,
 * a marker area and the question regions. Bean Validation checks the constraints when a validator
 * runs, and @Valid carries the checks into each question sign. The nested Builder fills one
 * instance through the setters, and build returns that same instance.
 */
package com.dorvito.flashcorrect.basemodule.request;

import com.dorvito.flashcorrect.basemodule.global.Rectangle;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

public class RequestServiceTemplatePageCreate {
    /**
     * Only the API description says that exactly one of templateBookId and workId must be set. No
     * annotation here checks it, so validation alone does not catch a request with both set or
     * neither set.
     */
    @ApiModelProperty(value = "模板书Id（可为空），与workId互斥，不能同时为空，也不能同时不为空")
    private Long templateBookId;

    @ApiModelProperty(value = "作业Id（可为空），与templateBookId互斥，不能同时为空，也不能同时不为空")
    private Long workId;

    @ApiModelProperty(value = "模板图片Id")
    @NotNull(message = "模板图片Id不能为空")
    private Long templateImageId;

    /**
     * url, width and height carry no constraints, so each may be null on its own; nothing here
     * requires a size when a url is given.
     */
    @ApiModelProperty(value = "替换url")
    private String url;

    @ApiModelProperty(value = "图片宽度")
    private Integer width;

    @ApiModelProperty(value = "图片高度")
    private Integer height;

    @ApiModelProperty(value = "模板排序号")
    @Min(value = 1, message = "模板排序号最小值为1")
    @NotNull(message = "模板排序号不能为空")
    private Integer serialNumber;

    @ApiModelProperty(value = "题目布局")
    @Max(value = 2, message = "题目布局取值为1或2")
    @Min(value = 1, message = "题目布局取值为1或2")
    @NotNull(message = "请选择题目布局")
    private Integer columnNumber;

    @ApiModelProperty(value = "图片识别标记区")
    private Rectangle markerArea;

    @ApiModelProperty(value = "题区信息不能为空")
    @Valid
    @NotNull(message = "题区信息不能为空不能为空")
    private List<RequestServiceQuestionSign> questionSigns;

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

    public Long getTemplateImageId() {
        return templateImageId;
    }

    public void setTemplateImageId(Long templateImageId) {
        this.templateImageId = templateImageId;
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

    public Integer getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(Integer serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Integer getColumnNumber() {
        return columnNumber;
    }

    public void setColumnNumber(Integer columnNumber) {
        this.columnNumber = columnNumber;
    }

    public Rectangle getMarkerArea() {
        return markerArea;
    }

    public void setMarkerArea(Rectangle markerArea) {
        this.markerArea = markerArea;
    }

    public List<RequestServiceQuestionSign> getQuestionSigns() {
        return questionSigns;
    }

    public void setQuestionSigns(List<RequestServiceQuestionSign> questionSigns) {
        this.questionSigns = questionSigns;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private RequestServiceTemplatePageCreate instance;

        private Builder() {
            this.instance = new RequestServiceTemplatePageCreate();
        }

        public Builder withTemplateBookId(Long templateBookId) {
            this.instance.setTemplateBookId(templateBookId);
            return this;
        }

        public Builder withWorkId(Long workId) {
            this.instance.setWorkId(workId);
            return this;
        }

        public Builder withTemplateImageId(Long templateImageId) {
            this.instance.setTemplateImageId(templateImageId);
            return this;
        }

        public Builder withUrl(String url) {
            this.instance.setUrl(url);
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

        public Builder withSerialNumber(Integer serialNumber) {
            this.instance.setSerialNumber(serialNumber);
            return this;
        }

        public Builder withColumnNumber(Integer columnNumber) {
            this.instance.setColumnNumber(columnNumber);
            return this;
        }

        public Builder withMarkerArea(Rectangle rectangle) {
            this.instance.setMarkerArea(rectangle);
            return this;
        }

        public Builder withQuestionSigns(List<RequestServiceQuestionSign> questionSigns) {
            this.instance.setQuestionSigns(questionSigns);
            return this;
        }

        /**
         * Returns the wrapped instance itself, not a copy, so reusing the Builder for a second
         * page would also change the first page's object.
         */
        public RequestServiceTemplatePageCreate build() {
            return instance;
        }

    }
}
