/*
 * Carries one student's view of a single assignment: identifiers, assignment and submission
 * status, the student's own right-answer count, class-level figures, coaching flags, the uploaded
 * image addresses and per-page details as StudentWorkPageDTO entries. Fields are filled through
 * plain setters. calcAvgRightNum is then called to turn the class totals into an average, and it
 * can drop the totals so that only the average reaches the student.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Objects;

@ApiModel(description = "学生提交的作业详情 -- 学生端用")
public class StudentWorkForStudent implements Serializable {
    @ApiModelProperty(value = "学生作业Id")
    private Long id;

    @ApiModelProperty(value = "作业Id")
    private Long workId;

    @ApiModelProperty(value = "学生Id")
    private Long studentId;

    @ApiModelProperty(value = "布置时间")
    private Date assignTime;

    @ApiModelProperty(value = "布置教师Id")
    private Long assignTeacherId;

    @ApiModelProperty(value = "作业名称")
    private String name;

    /**
     * Status of the assignment as a whole, using codes 0 to 3; studentWorkStatus below belongs to
     * this student's own record and adds codes 4 and 5.
     */
    @ApiModelProperty(value = "作业状态(0:未提交 1:提交 2:已匹配模板 3:已批改)")
    private Byte workStatus;

    @ApiModelProperty(value = "学生作业状态(0:未提交 1:提交 2:已匹配模板 3:已批改 4:未改完 5:未批改)")
    private Byte studentWorkStatus;

    @ApiModelProperty(value = "作业提交时间")
    private Date commitTime;

    /**
     * Together with totalRightNum this is the class-wide input to calcAvgRightNum, and that method
     * may reset both to null.
     */
    @ApiModelProperty(value = "提交人数")
    private Integer commitNum;

    @ApiModelProperty(value = "答对题数")
    private Integer rightNum;

    @ApiModelProperty(value = "班级总答对题数")
    private Integer totalRightNum;

    /**
     * Derived rather than loaded: calcAvgRightNum writes it as totalRightNum divided by commitNum,
     * rounded to a whole number.
     */
    @ApiModelProperty(value = "班级平均答对题数")
    private Integer avgRightNum;

    @ApiModelProperty(value = "是否有辅导状态(1:是，0:否)")
    private Boolean coachingStatus;

    @ApiModelProperty(value = "是否有辅导更新状态(1:是，0:否)")
    private Boolean coachingUpdateStatus;

    /**
     * Raw image addresses as uploaded, kept apart from pages, which carry the per-page processing
     * and correction details.
     */
    @ApiModelProperty(value = "学生提交原始图片")
    private List<String> orignalUrl;

    @ApiModelProperty(value = "学生作业图片列表")
    private List<StudentWorkPageDTO> pages;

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

    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public Date getAssignTime() {
        return assignTime;
    }

    public void setAssignTime(Date assignTime) {
        this.assignTime = assignTime;
    }

    public Long getAssignTeacherId() {
        return assignTeacherId;
    }

    public void setAssignTeacherId(Long assignTeacherId) {
        this.assignTeacherId = assignTeacherId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Byte getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(Byte workStatus) {
        this.workStatus = workStatus;
    }

    public Byte getStudentWorkStatus() {
        return studentWorkStatus;
    }

    public void setStudentWorkStatus(Byte studentWorkStatus) {
        this.studentWorkStatus = studentWorkStatus;
    }

    public Date getCommitTime() {
        return commitTime;
    }

    public void setCommitTime(Date commitTime) {
        this.commitTime = commitTime;
    }

    public Integer getCommitNum() {
        return commitNum;
    }

    public void setCommitNum(Integer commitNum) {
        this.commitNum = commitNum;
    }

    public Integer getRightNum() {
        return rightNum;
    }

    public void setRightNum(Integer rightNum) {
        this.rightNum = rightNum;
    }

    public Integer getTotalRightNum() {
        return totalRightNum;
    }

    public void setTotalRightNum(Integer totalRightNum) {
        this.totalRightNum = totalRightNum;
    }

    public Integer getAvgRightNum() {
        return avgRightNum;
    }

    public void setAvgRightNum(Integer avgRightNum) {
        this.avgRightNum = avgRightNum;
    }

    public Boolean getCoachingStatus() {
        return coachingStatus;
    }

    public void setCoachingStatus(Boolean coachingStatus) {
        this.coachingStatus = coachingStatus;
    }

    public Boolean getCoachingUpdateStatus() {
        return coachingUpdateStatus;
    }

    public void setCoachingUpdateStatus(Boolean coachingUpdateStatus) {
        this.coachingUpdateStatus = coachingUpdateStatus;
    }

    public List<String> getOrignalUrl() {
        return orignalUrl;
    }

    public void setOrignalUrl(List<String> orignalUrl) {
        this.orignalUrl = orignalUrl;
    }

    public List<StudentWorkPageDTO> getPages() {
        return pages;
    }

    public void setPages(List<StudentWorkPageDTO> pages) {
        this.pages = pages;
    }

    /**
     * Call only after commitNum and totalRightNum are set. When commitNum is non-null and
     * non-zero, the average is computed in float and rounded with Math.round: 17 right answers
     * over 4 submissions gives 4.25, stored as 4, and 18 over 4 gives 4.5, stored as 5.
     * totalRightNum is unboxed here, so it must be non-null whenever commitNum is non-zero. When
     * commitNum is null or 0, avgRightNum keeps whatever value it already had.
     */
    public void calcAvgRightNum(boolean hideTotal) {
        if (Objects.nonNull(getCommitNum()) && getCommitNum() != 0)
            setAvgRightNum(Math.round(((float) getTotalRightNum()) / getCommitNum()));
        // The totals are cleared only after the average is computed. Clearing them first would
        // leave commitNum null and skip the calculation, so the student would get neither the
        // totals nor the average.
        if (hideTotal) {
            setCommitNum(null);
            setTotalRightNum(null);
        }
    }
}
