/*
 * Groups a list of image descriptions for one upload, tied by id to either a template book or a
 * work item. The nested Builder fills a single instance through the setters and hands that same
 * instance back from build.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

public class RequestServiceTemplateFileUpload {
    /**
     * The rule that templateBookId and workId exclude each other is stated only in the API
     * description. No annotation in this class checks it, so a request with both set or neither
     * set still passes validation here.
     */
    @ApiModelProperty(value = "模板书Id（可为空），与workId互斥，不能同时为空，也不能同时不为空")
    private Long templateBookId;

    @ApiModelProperty(value = "作业Id（可为空），与templateBookId互斥，不能同时为空，也不能同时不为空")
    private Long workId;

    @ApiModelProperty(value = "图片信息")
    @Valid
    @NotNull(message = "图片信息不能为空")
    private List<RequestServiceTemplateFile> templateFiles;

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

    public List<RequestServiceTemplateFile> getTemplateFiles() {
        return templateFiles;
    }

    public void setTemplateFiles(List<RequestServiceTemplateFile> templateFiles) {
        this.templateFiles = templateFiles;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private RequestServiceTemplateFileUpload instance;

        private Builder() {
            this.instance = new RequestServiceTemplateFileUpload();
        }

        public Builder withTemplateBookId(Long templateBookId) {
            this.instance.setTemplateBookId(templateBookId);
            return this;
        }

        public Builder withWorkId(Long workId) {
            this.instance.setWorkId(workId);
            return this;
        }

        public Builder withTemplateFiles(List<RequestServiceTemplateFile> templateFiles) {
            this.instance.setTemplateFiles(templateFiles);
            return this;
        }

        public RequestServiceTemplateFileUpload build() {
            return instance;
        }

    }
}
