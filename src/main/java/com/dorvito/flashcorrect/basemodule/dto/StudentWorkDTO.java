/*
 * Holds one student's record for one piece of homework: ids, subject, teacher, times, two status
 * codes, scores, submission and rejection details and the matched and unmatched page images.
 * Besides plain accessors it has two methods that rescale scores in place. calcAvgScore turns the
 * summed student score into an average percentage of the work's total, and calcStudentWorkScore
 * turns this student's score into a percentage of the same total. After both have run, workScore
 * and studentAvgScore share that percentage scale, which is the pair
 * StudentWorkCalendarDTO.transform compares.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * 学生作业对象
 */
public class StudentWorkDTO implements Serializable {

    /**
     * 学生作业Id
     */
    @ApiModelProperty("学生作业Id")
    private Long id;

    /**
     * 作业Id
     */
    @ApiModelProperty("作业Id")
    private Long workId;

    /**
     * 科目
     */
    @ApiModelProperty("科目")
    private String subject;

    /**
     * 学生Id
     */
    @ApiModelProperty("学生Id")
    private Long studentId;

    /**
     * 学生姓名
     */
    @ApiModelProperty("学生姓名")
    private String studentName;

    /**
     * 布置教师Id
     */
    @ApiModelProperty("布置教师Id")
    private Long assignTeacherId;

    /**
     * 布置时间
     */
    @ApiModelProperty("布置时间")
    private Date assignTime;

    /**
     * 截止时间
     */
    @ApiModelProperty("截止时间")
    private Date endTime;

    /**
     * 学生作业状态(0:未提交 1:提交 2:已匹配模板 3:已批改)
     */
    @ApiModelProperty("学生作业状态(0:未提交 1:提交 2:已匹配模板 3:已批改)")
    private Byte correctStatus;

    /**
     * 作业发布状态(0:已发布(等待模板) 1:模板制作中 2: 已匹配模板 3:已批改)
     */
    @ApiModelProperty("作业发布状态(0:已发布(等待模板) 1:模板制作中 2: 已匹配模板 3:已批改)")
    private Byte workStatus;

    /**
     * 已提交作业人数
     */
    @ApiModelProperty("已提交作业人数")
    private Integer submitNum;

    /**
     * 作业总分
     */
    @ApiModelProperty("作业总分")
    private Float workTotalScore;

    /**
     * 学生总得分
     */
    @ApiModelProperty("学生总得分")
    private Float studentTotalScore;

    /**
     * 学生平均得分（根据作业总分转换成百分制）
     */
    @ApiModelProperty("学生平均得分（根据作业总分转换成百分制）")
    private Integer studentAvgScore;

    /**
     * 学生作业得分
     */
    @ApiModelProperty("学生作业得分")
    private Float workScore;

    /**
     * 作业提交时间，未提交为null
     */
    @ApiModelProperty("作业提交时间，未提交为null")
    private Date commitTime;

    /**
     * 是否退回重交
     */
    @ApiModelProperty("是否退回重交")
    private Boolean rejectedStatus;

    /**
     * 退回重做原因
     */
    @ApiModelProperty("退回重做原因")
    private String rejectedReason;

    /**
     * 学生作业匹配成功图片列表
     */
    @ApiModelProperty("学生作业匹配成功图片列表")
    private List<StudentWorkPageDTO> pages;

    /**
     * 学生作业未匹配成功图片列表
     */
    @ApiModelProperty("学生作业未匹配成功图片列表")
    private List<StudentWorkPageDTO> unmatchedPages;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getWorkId() {
        return workId;
    }

    public void setWorkId(Long workId) {
        this.workId = workId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public Long getAssignTeacherId() {
        return assignTeacherId;
    }

    public void setAssignTeacherId(Long assignTeacherId) {
        this.assignTeacherId = assignTeacherId;
    }

    public Date getAssignTime() {
        return assignTime;
    }

    public void setAssignTime(Date assignTime) {
        this.assignTime = assignTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    /**
     * calcAvgScore and StudentWorkCalendarDTO.transform compare this boxed value with 3 by
     * unboxing it, so it must be set before either runs.
     */
    public Byte getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(Byte workStatus) {
        this.workStatus = workStatus;
    }

    /**
     * Read by calcAvgScore as the divisor for the average; it is unboxed there, so it must not be
     * null whenever the work status is 3 and a total score exists.
     */
    public Integer getSubmitNum() {
        return submitNum;
    }

    public void setSubmitNum(Integer submitNum) {
        this.submitNum = submitNum;
    }

    public Byte getCorrectStatus() {
        return correctStatus;
    }

    public void setCorrectStatus(Byte correctStatus) {
        this.correctStatus = correctStatus;
    }

    public Float getWorkTotalScore() {
        return workTotalScore;
    }

    public void setWorkTotalScore(Float workTotalScore) {
        this.workTotalScore = workTotalScore;
    }

    public Float getStudentTotalScore() {
        return studentTotalScore;
    }

    public void setStudentTotalScore(Float studentTotalScore) {
        this.studentTotalScore = studentTotalScore;
    }

    public Integer getStudentAvgScore() {
        return studentAvgScore;
    }

    public void setStudentAvgScore(Integer studentAvgScore) {
        this.studentAvgScore = studentAvgScore;
    }

    public Date getCommitTime() {
        return commitTime;
    }

    public void setCommitTime(Date commitTime) {
        this.commitTime = commitTime;
    }

    public Float getWorkScore() {
        return workScore;
    }

    public void setWorkScore(Float workScore) {
        this.workScore = workScore;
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

    public List<StudentWorkPageDTO> getPages() {
        return pages;
    }

    public void setPages(List<StudentWorkPageDTO> pages) {
        this.pages = pages;
    }

    public List<StudentWorkPageDTO> getUnmatchedPages() {
        return unmatchedPages;
    }

    public void setUnmatchedPages(List<StudentWorkPageDTO> unmatchedPages) {
        this.unmatchedPages = unmatchedPages;
    }


    /**
     * 计算平均分
     */
    public void calcAvgScore() {
        // Leaves studentAvgScore unchanged unless the work status is 3, a work total is present
        // and at least one submission exists; the last test keeps the division below from running
        // with a zero or negative count.
        if (getWorkStatus() != (byte) 3 || Objects.isNull(this.getWorkTotalScore()) || this.getSubmitNum() <= 0) {
            return;
        }

        // Divides the summed student score by the number of submissions, then by the work total,
        // and scales to a percentage rounded to the nearest int; a missing summed score counts as
        // 0. Example: 450 over 5 submissions with a work total of 120 gives 90 / 120 * 100 = 75.
        this.setStudentAvgScore(
                Math.round(
                        Optional.ofNullable(this.getStudentTotalScore()).orElse(0F) / this.getSubmitNum() /
                                this.getWorkTotalScore() * 100
                )
        );
    }

    /**
     * 重算学生作业成绩
     */
    public void calcStudentWorkScore() {
        // Rescales in place only when both the score and the total are present; otherwise
        // workScore keeps its raw value.
        if (Objects.nonNull(getWorkScore()) && Objects.nonNull(getWorkTotalScore())) {
            // The result is rounded to a whole number but stored as a float: 36 out of 40 becomes
            // 90.0. Running this twice rescales the already scaled value again (90 / 40 * 100 =
            // 225), so it must run once per raw score.
            this.setWorkScore((float) Math.round(getWorkScore() / getWorkTotalScore() * 100));
        }
    }
}
