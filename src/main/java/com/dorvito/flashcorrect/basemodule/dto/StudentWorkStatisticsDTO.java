/*
 * Holds one row of a per-student summary for an assignment. The row gives the student, whether and
 * when they submitted, how many questions they got right, a score and the detailed status code. It
 * also records whether the work was a late submission or was sent back for redoing, with the
 * reason. It is a plain getter and setter holder with no logic.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

public class StudentWorkStatisticsDTO {
    /**
     * Holds the student's id, not the id of the student's assignment record; workId identifies the
     * assignment.
     */
    @ApiModelProperty(value = "学生ID")
    private Long id;

    @ApiModelProperty(value = "学生姓名")
    private String name;

    @ApiModelProperty("作业Id")
    private Long workId;

    /**
     * A simple submitted-or-not flag kept beside the finer studentWorkStatus code below; nothing
     * in this class keeps the two consistent.
     */
    @ApiModelProperty(value = "提交情况")
    private Boolean submitStatus;

    @ApiModelProperty("提交时间")
    private Date commitTime;

    @ApiModelProperty(value = "答对题目数")
    private Integer correctQuestionCount;

    /**
     * Score is a Float while correctQuestionCount is a whole count; no relation between them is
     * computed here.
     */
    @ApiModelProperty(value = "得分")
    private Float score;

    @ApiModelProperty(value = "学生作业状态(0:未提交 1:提交 2:已匹配模板 3:已批改 4:未改完 5:未批改)")
    private Byte studentWorkStatus;

    @ApiModelProperty(value = "是否补交")
    private Boolean sadlStatus;

    /**
     * rejectedReason accompanies this flag but is a separate field, and it is neither checked nor
     * cleared when the flag changes.
     */
    @ApiModelProperty(value = "是否退回重交")
    private Boolean rejectedStatus;

    @ApiModelProperty(value = "退回重做原因")
    private String rejectedReason;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getWorkId() {
        return workId;
    }

    public void setWorkId(Long workId) {
        this.workId = workId;
    }

    public Boolean getSubmitStatus() {
        return submitStatus;
    }

    public void setSubmitStatus(Boolean submitStatus) {
        this.submitStatus = submitStatus;
    }

    public Date getCommitTime() {
        return commitTime;
    }

    public void setCommitTime(Date commitTime) {
        this.commitTime = commitTime;
    }

    public Integer getCorrectQuestionCount() {
        return correctQuestionCount;
    }

    public void setCorrectQuestionCount(Integer correctQuestionCount) {
        this.correctQuestionCount = correctQuestionCount;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public Byte getStudentWorkStatus() {
        return studentWorkStatus;
    }

    public void setStudentWorkStatus(Byte studentWorkStatus) {
        this.studentWorkStatus = studentWorkStatus;
    }

    public Boolean getSadlStatus() {
        return sadlStatus;
    }

    public void setSadlStatus(Boolean sadlStatus) {
        this.sadlStatus = sadlStatus;
    }

    public Boolean getRejectedStatus() {
        return rejectedStatus;
    }

    public void setRejectedStatus(Boolean rejectedStatus) {
        this.rejectedStatus = rejectedStatus;
    }

    public String getRejectedReason() {
        return rejectedReason;
    }

    public void setRejectedReason(String rejectedReason) {
        this.rejectedReason = rejectedReason;
    }
}
