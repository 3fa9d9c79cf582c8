/*
 * Carries a replacement image for an existing template image: its id, its pixel size and the image
 * content as a base64 string, all four required.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

@ApiModel(description = "更新模板图片")
public class RequestServiceTemplateImageUpdate {

    @ApiModelProperty(value = "模板图片Id")
    @NotNull(message = "模板图片Id不能为空")
    private Long templateImageId;

    @ApiModelProperty(value = "图片宽度")
    @NotNull(message = "图片宽度不能为空")
    private Integer width;

    @ApiModelProperty(value = "图片高度")
    @NotNull(message = "图片高度不能为空")
    private Integer height;

    @ApiModelProperty(value = "base64串")
    @NotEmpty(message = "base64串不能为空")
    private String base64String;

    public Long getTemplateImageId() {
        return templateImageId;
    }

    public void setTemplateImageId(Long templateImageId) {
        this.templateImageId = templateImageId;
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

    public String getBase64String() {
        return base64String;
    }

    public void setBase64String(String base64String) {
        this.base64String = base64String;
    }
}
