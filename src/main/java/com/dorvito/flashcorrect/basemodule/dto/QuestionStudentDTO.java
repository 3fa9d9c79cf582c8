/*
 * Holds one student's outcome on one question of a work: identifiers, the correction result and
 * score, several boolean marks and an optional voice comment with its length in seconds. The class
 * has no logic of its own; QuestionSignDTO.fillStudentQuestion shares one instance between a
 * combined question record and its children.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * Serializable so it can travel inside a QuestionSignDTO, which is Serializable too; every field
 * is a Long, String, Integer, Byte, Float or Boolean, all of which serialize.
 */
@ApiModel(description = "学生指定题目答题情况")
public class QuestionStudentDTO implements Serializable {

    @ApiModelProperty("学生Id")
    private Long studentId;

    @ApiModelProperty("作业Id")
    private Long workId;

    /**
     * Stored beside studentId and workId; nothing here checks that the three ids belong together,
     * so callers must keep them consistent.
     */
    @ApiModelProperty("学生作业Id")
    private Long workStudentId;

    @ApiModelProperty("学生姓名")
    private String studentName;

    /**
     * templatePageId and questionId repeat fields of QuestionSignDTO; attaching this record to a
     * sign through fillStudentQuestion neither compares nor copies them.
     */
    @ApiModelProperty("模板页Id")
    private Long templatePageId;

    @ApiModelProperty("题目Id")
    private Long questionId;

    @ApiModelProperty("题目排序号")
    private Integer questionNo;

    /**
     * This code can say "not corrected" on its own, alongside correctStatus; the two are set
     * independently and nothing here reconciles them.
     */
    @ApiModelProperty("结果(1: 正确 0: 错误 2: 未批改)")
    private Byte result;

    /**
     * scoreRatio and score are set independently; nothing here derives one from the other.
     */
    @ApiModelProperty("得分比率")
    private Float scoreRatio;

    @ApiModelProperty("得分")
    private Float score;

    /**
     * Every Boolean here defaults to null rather than false, so callers that unbox one must handle
     * an unset value or get a NullPointerException.
     */
    @ApiModelProperty("是否已经批改")
    private Boolean correctStatus;

    @ApiModelProperty("是否被设置为参考答案")
    private Boolean referenceAnswerStatus;

    @ApiModelProperty("查看答案状态")
    private Boolean seeAnswerStatus;

    @ApiModelProperty("是否收藏状态")
    private Boolean collectedStatus;

    @ApiModelProperty("是否标记为推荐重点状态")
    private Boolean importantStatus;

    @ApiModelProperty("是否语音点评状态")
    private Boolean voiceReviewStatus;

    /**
     * voiceReviewStatus, voiceReview and voiceReviewDuration are separate fields; setting one
     * neither sets nor clears the others.
     */
    @ApiModelProperty("单题语音点评音频地址")
    private String voiceReview;

    @ApiModelProperty("语音点评时长（秒数）")
    private Integer voiceReviewDuration;

    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public Long getWorkId() {
        return workId;
    }

    public void setWorkId(Long workId) {
        this.workId = workId;
    }

    public Long getWorkStudentId() {
        return workStudentId;
    }

    public void setWorkStudentId(Long workStudentId) {
        this.workStudentId = workStudentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public Long getTemplatePageId() {
        return templatePageId;
    }

    public void setTemplatePageId(Long templatePageId) {
        this.templatePageId = templatePageId;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public Integer getQuestionNo() {
        return questionNo;
    }

    public void setQuestionNo(Integer questionNo) {
        this.questionNo = questionNo;
    }

    public Byte getResult() {
        return result;
    }

    public void setResult(Byte result) {
        this.result = result;
    }

    public Float getScoreRatio() {
        return scoreRatio;
    }

    public void setScoreRatio(Float scoreRatio) {
        this.scoreRatio = scoreRatio;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public Boolean getCorrectStatus() {
        return correctStatus;
    }

    public void setCorrectStatus(Boolean correctStatus) {
        this.correctStatus = correctStatus;
    }

    public Boolean getReferenceAnswerStatus() {
        return referenceAnswerStatus;
    }

    public void setReferenceAnswerStatus(Boolean referenceAnswerStatus) {
        this.referenceAnswerStatus = referenceAnswerStatus;
    }

    public Boolean getSeeAnswerStatus() {
        return seeAnswerStatus;
    }

    public void setSeeAnswerStatus(Boolean seeAnswerStatus) {
        this.seeAnswerStatus = seeAnswerStatus;
    }

    public Boolean getCollectedStatus() {
        return collectedStatus;
    }

    public void setCollectedStatus(Boolean collectedStatus) {
        this.collectedStatus = collectedStatus;
    }

    public Boolean getImportantStatus() {
        return importantStatus;
    }

    public void setImportantStatus(Boolean importantStatus) {
        this.importantStatus = importantStatus;
    }

    public Boolean getVoiceReviewStatus() {
        return voiceReviewStatus;
    }

    public void setVoiceReviewStatus(Boolean voiceReviewStatus) {
        this.voiceReviewStatus = voiceReviewStatus;
    }

    public String getVoiceReview() {
        return voiceReview;
    }

    public void setVoiceReview(String voiceReview) {
        this.voiceReview = voiceReview;
    }

    public Integer getVoiceReviewDuration() {
        return voiceReviewDuration;
    }

    public void setVoiceReviewDuration(Integer voiceReviewDuration) {
        this.voiceReviewDuration = voiceReviewDuration;
    }
}
