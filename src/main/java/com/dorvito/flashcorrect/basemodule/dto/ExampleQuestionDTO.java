/*
 * Describes a question saved for a student or teacher: its kind code, the work, page and question
 * number it came from, its answer image, source, time of collection, sign data, handwriting,
 * column count and the student it came from. It also carries a coaching status, an answer-viewed
 * status and three per-medium coaching flags for video, image and audio.
 * ErrorQuestionDTO.transform reads most of these fields to build the older wrong-question shape.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

@ApiModel(description = "习题信息")
public class ExampleQuestionDTO {
    /**
     * 习题id
     */
    @ApiModelProperty(value = "习题id")
    private Long id;

    /**
     * 类型(0:错题，1:收藏题，2:教师收藏， 3:推荐重点)
     */
    @ApiModelProperty(value = "类型(0:错题，1:收藏题，2:教师收藏， 3:推荐重点)")
    private byte type;

    /**
     * 作业id
     */
    @ApiModelProperty(value = "作业id")
    private Long workId;

    /**
     * 页号
     */
    @ApiModelProperty(value = "页号")
    private Integer pageNo;

    /**
     * 习题号
     */
    @ApiModelProperty(value = "习题号")
    private Integer questionNo;

    /**
     * 习题所在的图片的地址
     */
    @ApiModelProperty(value = "习题所在的图片的地址")
    private String answerUrl;

    /**
     * 习题来源
     */
    @ApiModelProperty(value = "习题来源")
    private String fromSource;

    /**
     * 收藏时间
     */
    @ApiModelProperty(value = "收藏时间")
    private Date collectedTime;

    /**
     * 习题题目标记信息
     */
    @ApiModelProperty(value = "习题题目标记信息")
    private String questionSignJson;

    /**
     * 来源学生Id
     */
    @ApiModelProperty(value = "来源学生Id")
    private Long fromStudentId;

    /**
     * 来源学生姓名
     */
    @ApiModelProperty(value = "来源学生姓名")
    private String fromStudentName;

    /**
     * 辅导状态
     */
    @ApiModelProperty(value = "辅导状态")
    private Boolean coachingStatus;

    /**
     * 查看答案状态
     */
    @ApiModelProperty(value = "查看答案状态")
    private Boolean seeAnswerStatus;

    /**
     * 笔迹信息
     */
    @ApiModelProperty(value = "笔迹信息")
    private String handwriting;

    /**
     * 分栏数
     */
    @ApiModelProperty(value = "分栏数")
    private Integer columnNumber;

    /**
     * 视频辅导状态
     */
    @ApiModelProperty(value = "视频辅导状态")
    private Boolean videoStatus = false;

    /**
     * 图片辅导状态
     */
    @ApiModelProperty(value = "图片辅导状态")
    private Boolean imageStatus = false;

    /**
     * 音频辅导状态
     */
    @ApiModelProperty(value = "视频辅导状态")
    private Boolean voiceStatus = false;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * type is a primitive byte, so an object never given a type reads 0, which the field's
     * description lists as a wrong question; codes 0 to 3 are described but not checked.
     */
    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public Long getWorkId() {
        return workId;
    }

    public void setWorkId(Long workId) {
        this.workId = workId;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * Boxed Integer that is null until set; ErrorQuestionDTO.transform casts it to long and so
     * fails on null.
     */
    public Integer getQuestionNo() {
        return questionNo;
    }

    public void setQuestionNo(Integer questionNo) {
        this.questionNo = questionNo;
    }

    public String getAnswerUrl() {
        return answerUrl;
    }

    public void setAnswerUrl(String answerUrl) {
        this.answerUrl = answerUrl;
    }

    public String getFromSource() {
        return fromSource;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    /**
     * Returns the stored Date itself rather than a copy; the setter also keeps the caller's
     * reference.
     */
    public Date getCollectedTime() {
        return collectedTime;
    }

    public void setCollectedTime(Date collectedTime) {
        this.collectedTime = collectedTime;
    }

    public String getQuestionSignJson() {
        return questionSignJson;
    }

    public void setQuestionSignJson(String questionSignJson) {
        this.questionSignJson = questionSignJson;
    }

    /**
     * fromStudentId and fromStudentName are set independently, and nothing here keeps the two
     * consistent with each other.
     */
    public Long getFromStudentId() {
        return fromStudentId;
    }

    public void setFromStudentId(Long fromStudentId) {
        this.fromStudentId = fromStudentId;
    }

    public String getFromStudentName() {
        return fromStudentName;
    }

    public void setFromStudentName(String fromStudentName) {
        this.fromStudentName = fromStudentName;
    }

    /**
     * coachingStatus and seeAnswerStatus have no initializer and read null until set, unlike the
     * three per-medium flags, which start as false.
     */
    public Boolean getCoachingStatus() {
        return coachingStatus;
    }

    public void setCoachingStatus(Boolean coachingStatus) {
        this.coachingStatus = coachingStatus;
    }

    public Boolean getSeeAnswerStatus() {
        return seeAnswerStatus;
    }

    public void setSeeAnswerStatus(Boolean seeAnswerStatus) {
        this.seeAnswerStatus = seeAnswerStatus;
    }

    /**
     * videoStatus, imageStatus and voiceStatus begin as false, but their setters accept null, so a
     * caller can still make these getters return null.
     */
    public Boolean getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(Boolean videoStatus) {
        this.videoStatus = videoStatus;
    }

    public Boolean getImageStatus() {
        return imageStatus;
    }

    public void setImageStatus(Boolean imageStatus) {
        this.imageStatus = imageStatus;
    }

    public Boolean getVoiceStatus() {
        return voiceStatus;
    }

    public void setVoiceStatus(Boolean voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    public String getHandwriting() {
        return handwriting;
    }

    public void setHandwriting(String handwriting) {
        this.handwriting = handwriting;
    }

    /**
     * Column count, boxed and null until set; no range is checked.
     */
    public Integer getColumnNumber() {
        return columnNumber;
    }

    public void setColumnNumber(Integer columnNumber) {
        this.columnNumber = columnNumber;
    }
}
