/*
 * Carries one template image with its id, address, position in a work and its recognised marker
 * area. The marker area is held in two fields, a JSON string and a Rectangle, and this class does
 * not convert between them. The javax.validation annotations reject a null id, a null serial
 * number, and a null or empty url when the object is validated. toString prints only the id, url
 * and serial number, and leaves out both marker fields.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import com.dorvito.flashcorrect.basemodule.global.Rectangle;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.StringJoiner;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * 模板图片DTO，具有识别标记区域信息
 */
@ApiModel(description = "模板图片")
public class TemplateInfoDTO implements Serializable {

    @NotNull(message = "模板图片id不能为空")
    @ApiModelProperty(value = "模板图片id")
    private Long id;

    @NotEmpty(message = "模板图片地址不能为空")
    @ApiModelProperty(value = "模板图片地址")
    private String url;

    @NotNull(message = "模板图片在作业中的位置不能为空")
    @ApiModelProperty(value = "模板图片在作业中的位置")
    private Integer serialNumber;

    /**
     * 标记区域json字符串信息
     */
    @ApiModelProperty(value = "图片识别标记区域JSON")
    private String markerAreaJson;

    /**
     * 图片识别标记区域对象
     */
    @ApiModelProperty(value = "图片识别标记区域")
    private Rectangle markerArea;

    /**
     * Leaves every field null until the setters run, so the validation constraints only pass once
     * they are filled.
     */
    public TemplateInfoDTO() {
    }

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

    public Integer getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(Integer serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getMarkerAreaJson() {
        return markerAreaJson;
    }

    public void setMarkerAreaJson(String markerAreaJson) {
        this.markerAreaJson = markerAreaJson;
    }

    public Rectangle getMarkerArea() {
        return markerArea;
    }

    public void setMarkerArea(Rectangle markerArea) {
        this.markerArea = markerArea;
    }

    @Override
    public String toString() {
        // StringJoiner wraps the parts with the class name, so id 5, url a and serial number 2
        // print as TemplateInfoDTO[id=5, url='a', serialNumber=2].
        return new StringJoiner(", ", TemplateInfoDTO.class.getSimpleName() + "[", "]")
                .add("id=" + id)
                .add("url='" + url + "'")
                .add("serialNumber=" + serialNumber)
                .toString();
    }
}
