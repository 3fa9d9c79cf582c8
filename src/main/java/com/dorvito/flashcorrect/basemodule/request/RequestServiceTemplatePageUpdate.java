/*
 * Carries the edits to an existing template page, found by its id: an optional new image url, the
 * column count, an optional marker area and the required question regions.
 */
package com.dorvito.flashcorrect.basemodule.request;

import com.dorvito.flashcorrect.basemodule.global.Rectangle;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

@ApiModel(description = "更新模板页信息")
public class RequestServiceTemplatePageUpdate {

    /**
     * The field is named Id but the accessors are getId and setId, so binding that goes through
     * the accessors sees the property as id.
     */
    @ApiModelProperty(value = "模板页Id")
    @NotNull(message = "模板页Id不能为空")
    private Long Id;

    @ApiModelProperty(value = "图片地址")
    private String url;

    @ApiModelProperty(value = "分栏数")
    @Min(value = 1, message = "分栏数最小值为1")
    @NotNull(message = "分栏数不能为空")
    private Integer columnNumber;

    @ApiModelProperty(value = "图片识别标记区")
    private Rectangle markerArea;

    @ApiModelProperty(value = "题目标记信息")
    @Valid
    @NotNull(message = "题目标记信息不能为空")
    private List<RequestServiceQuestionSign> questionSigns;

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

}
