/*
 * Pairs a file id with its URL, both nullable, as a small Swagger-described holder.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "文件信息")
public class FileDTO {
    @ApiModelProperty(value = "文件id")
    private Long id;
    @ApiModelProperty(value = "文件地址")
    private String url;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
