/*
 * Carries one template page of a template book between layers. It holds the template image and the
 * student's corrected image, their size, position numbers and status flags. It also holds the
 * recognition marker area and the question signs, each kept both as an object and as a JSON
 * string. Values come in through plain setters or through the nested Builder, whose with-methods
 * call those same setters on one instance and return the builder so calls can chain. build hands
 * back that instance, and no method checks, converts or links any two fields.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import com.dorvito.flashcorrect.basemodule.global.Rectangle;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "模板页信息")
public class TemplatePageDTO {

    @ApiModelProperty("模板页id")
    private Long id;

    @ApiModelProperty("模板书Id")
    private Long templateBookId;

    @ApiModelProperty("模板图片地址")
    private String url;

    @ApiModelProperty("学生矫正后图片地址")
    private String studentUrl;

    /**
     * Width and height are boxed, so each stays null until set, and nothing here ties them to the
     * image behind url or studentUrl.
     */
    @ApiModelProperty("图片宽度")
    private Integer width;

    @ApiModelProperty("图片高度")
    private Integer height;

    @ApiModelProperty("页码")
    private Integer pageNo;

    /**
     * Per its description, this is the page's position inside a work, stored apart from pageNo;
     * the two are never compared or derived from each other here.
     */
    @ApiModelProperty("在作业中的排序号")
    private Integer serialNumber;

    @ApiModelProperty("分栏数")
    private Integer columnNumber;

    @ApiModelProperty("导入状态（是否从资源库中导入的）")
    private Boolean importStatus;

    @ApiModelProperty("发布状态")
    private Boolean releaseStatus;

    /**
     * Per the description, the codes are 0 normal, 1 disabled and 2 deleted. The field is a
     * nullable Byte and the setter accepts any byte value, since nothing checks the range.
     */
    @ApiModelProperty("状态(0:正常 1:禁用 2:删除)")
    private Byte status;

    /**
     * markerArea and markerAreaJson are separate fields: setting the Rectangle does not rewrite
     * the JSON, nor the reverse, so a caller that changes one must keep the other in step itself.
     */
    @ApiModelProperty("图片识别标记区")
    private Rectangle markerArea;

    @ApiModelProperty("图片识别标记区JSON")
    private String markerAreaJson;

    /**
     * Same split as the marker area: questionSigns and questionSignJson are stored independently
     * and never converted into each other here.
     */
    @ApiModelProperty("题目标记列表")
    private List<QuestionSignDTO> questionSigns;

    @ApiModelProperty("批改笔迹")
    private String handwriting;

    @ApiModelProperty("题目标记列表的JSON形式")
    private String questionSignJson;

    /**
     * Per the description, 0 means customer service and 1 means a teacher; as with status, nothing
     * restricts the value.
     */
    @ApiModelProperty("来源状态(0: 客服 1: 教师)")
    private Byte fromStatus;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStudentUrl() {
        return studentUrl;
    }

    public void setStudentUrl(String studentUrl) {
        this.studentUrl = studentUrl;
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

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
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

    public Boolean getImportStatus() {
        return importStatus;
    }

    public void setImportStatus(Boolean importStatus) {
        this.importStatus = importStatus;
    }

    public Boolean getReleaseStatus() {
        return releaseStatus;
    }

    public void setReleaseStatus(Boolean releaseStatus) {
        this.releaseStatus = releaseStatus;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public Rectangle getMarkerArea() {
        return markerArea;
    }

    public void setMarkerArea(Rectangle markerArea) {
        this.markerArea = markerArea;
    }

    public String getMarkerAreaJson() {
        return markerAreaJson;
    }

    public void setMarkerAreaJson(String markerAreaJson) {
        this.markerAreaJson = markerAreaJson;
    }

    /**
     * Returns the held list itself rather than a copy, so adding to or removing from the result
     * changes this DTO.
     */
    public List<QuestionSignDTO> getQuestionSigns() {
        return questionSigns;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through getQuestionSigns.
     */
    public void setQuestionSigns(List<QuestionSignDTO> questionSigns) {
        this.questionSigns = questionSigns;
    }

    public String getHandwriting() {
        return handwriting;
    }

    public void setHandwriting(String handwriting) {
        this.handwriting = handwriting;
    }

    public String getQuestionSignJson() {
        return questionSignJson;
    }

    public void setQuestionSignJson(String questionSignJson) {
        this.questionSignJson = questionSignJson;
    }

    public Byte getFromStatus() {
        return fromStatus;
    }

    public void setFromStatus(Byte fromStatus) {
        this.fromStatus = fromStatus;
    }

    /**
     * Each call creates a fresh Builder and, with it, a fresh TemplatePageDTO whose fields are all
     * null.
     */
    public static Builder newBuilder(){
        return new Builder();
    }

    /**
     * Fills one TemplatePageDTO through its public setters. A with-method called twice for the
     * same field keeps the last value, and fields never set stay null.
     */
    public static class Builder{
        private TemplatePageDTO instance;

        /**
         * Private, so newBuilder is the only way to get a builder from outside the class.
         */
        private Builder(){
            instance = new TemplatePageDTO();
        }

        public Builder withId(Long id){
            instance.setId(id);
            return this;
        }

        public Builder withTemplateBookId(Long templateBookId){
            instance.setTemplateBookId(templateBookId);
            return this;
        }

        public Builder withUrl(String url){
            instance.setUrl(url);
            return this;
        }

        public Builder withStudentUrl(String studentUrl){
            instance.setStudentUrl(studentUrl);
            return this;
        }

        public Builder withWidth(Integer width){
            instance.setWidth(width);
            return this;
        }

        public Builder withHeight(Integer height){
            instance.setHeight(height);
            return this;
        }

        public Builder withPageNo(Integer pageNo){
            instance.setPageNo(pageNo);
            return this;
        }

        public Builder withSerialNumber(Integer serialNumber){
            instance.setSerialNumber(serialNumber);
            return this;
        }

        public Builder withColumnNumber(Integer columnNumber){
            instance.setColumnNumber(columnNumber);
            return this;
        }

        public Builder withImportStatus(Boolean importStatus){
            instance.setImportStatus(importStatus);
            return this;
        }

        public Builder withReleaseStatus(Boolean releaseStatus){
            instance.setReleaseStatus(releaseStatus);
            return this;
        }

        public Builder withStatus(Byte status){
            instance.setStatus(status);
            return this;
        }

        public Builder withMarkerArea(Rectangle markerArea){
            instance.setMarkerArea(markerArea);
            return this;
        }

        public Builder withMarkerAreaJson(String markerAreaJson){
            instance.setMarkerAreaJson(markerAreaJson);
            return this;
        }

        public Builder withQuestionSigns(List<QuestionSignDTO> questionSigns){
            instance.setQuestionSigns(questionSigns);
            return this;
        }

        public Builder withHandwriting(String handwriting){
            instance.setHandwriting(handwriting);
            return this;
        }

        public Builder withQuestionSignJson(String questionSignJson){
            instance.setQuestionSignJson(questionSignJson);
            return this;
        }

        public Builder withFromStatus(Byte fromStatus){
            instance.setFromStatus(fromStatus);
            return this;
        }

        /**
         * Returns the same instance the builder has been filling, not a copy. Calling build twice
         * yields one object, and a with-call after build still changes the page already handed
         * out.
         */
        public TemplatePageDTO build(){
            return instance;
        }
    }
}
