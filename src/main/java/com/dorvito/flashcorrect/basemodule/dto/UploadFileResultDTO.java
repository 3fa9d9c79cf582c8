/*
 * Reports the outcome of a file upload: the stored record id, size in bytes, content type, media
 * duration in seconds, and either a single URL or a list of work-file entries. There is no
 * no-argument constructor, so every instance comes from one of the two constructors and may then
 * be adjusted through setters.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "上传文件结果信息")
public class UploadFileResultDTO {

    @ApiModelProperty("文件记录的ID")
    private Long id;

    /**
     * Size is an Integer, so it cannot represent a byte count above Integer.MAX_VALUE (about 2
     * GB).
     */
    @ApiModelProperty("文件的体积(字节)")
    private Integer size;

    @ApiModelProperty("文件的URL")
    private String url;

    @ApiModelProperty("文件类型")
    private String contentType;

    @ApiModelProperty("媒体时长（单位：秒）")
    private Long duration;

    @ApiModelProperty("访问址址列表（发布作业专用）")
    private List<UploadWorkFileDTO> urls;

    /**
     * Single-file form: sets url and leaves urls null.
     */
    public UploadFileResultDTO(Long id, Integer size, String url, String contentType, Long duration) {
        this.id = id;
        this.size = size;
        this.url = url;
        this.contentType = contentType;
        this.duration = duration;
    }

    /**
     * Multi-entry form: sets urls and leaves url null, so each constructor fills exactly one of
     * the two.
     */
    public UploadFileResultDTO(Long id, Integer size, String contentType, Long duration, List<UploadWorkFileDTO> urls) {
        this.id = id;
        this.size = size;
        this.contentType = contentType;
        this.duration = duration;
        this.urls = urls;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public List<UploadWorkFileDTO> getUrls() {
        return urls;
    }

    public void setUrls(List<UploadWorkFileDTO> urls) {
        this.urls = urls;
    }
}
