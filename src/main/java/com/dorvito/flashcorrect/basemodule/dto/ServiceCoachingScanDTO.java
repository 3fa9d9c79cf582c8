/*
 * Describes one row of the customer-service review list for coaching work: a review item with its
 * template book, the work and teacher it came from, and both the automatic and manual review
 * outcomes. It is a plain bean whose fields are all boxed types set through setters, so any of
 * them may be null. Nothing here derives one field from another. The status codes named in the
 * annotations are stored as raw Byte values with no range check.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

@ApiModel(description = "客服作业审核列表信息")
public class ServiceCoachingScanDTO {
    /**
     * Identifier of the review item, which the annotation also treats as the review serial number.
     */
    @ApiModelProperty(value = "审核项Id|审核流水号")
    private Long id;
    @ApiModelProperty(value = "模板书名称")
    private String bookName;
    /**
     * Sort position of the template within its book.
     */
    @ApiModelProperty(value = "模板排序号")
    private Integer serialNumber;
    @ApiModelProperty(value = "作业Id")
    private Long workId;
    /**
     * When the work was published. It is a Date kept separate from releaseTime below.
     */
    @ApiModelProperty(value = "作业发布时间")
    private Date workCreateTime;
    @ApiModelProperty(value = "作业名称")
    private String workName;
    @ApiModelProperty(value = "教师姓名")
    private String teacherName;
    @ApiModelProperty(value = "教师手机")
    private String teacherMobile;
    @ApiModelProperty(value = "学校")
    private String schoolName;
    /**
     * Outcome of automatic review: 0 not reviewed, 1 passed, 2 violation.
     */
    @ApiModelProperty(value = "自动审核结果 [Enum|0:未审核, 1:通过, 2:违规]")
    private Byte result;
    /**
     * Outcome of manual review, using the same three codes as result. Whether manual review
     * applies at all is held in reviewStatus.
     */
    @ApiModelProperty(value = "人工审核结果 [Enum|0:未审核, 1:通过, 2:违规]")
    private Byte reviewResult;
    /**
     * Manual review state: 0 not needed, 1 pending, 2 reviewed.
     */
    @ApiModelProperty(value = "人工审核状态 [Enum|0:不需要, 1:待审核, 2:已审核]")
    private Byte reviewStatus;
    /**
     * Release flag as a Boolean, so it has three states: true, false, or null when unset.
     */
    @ApiModelProperty(value = "发布状态")
    private Boolean releaseStatus;
    @ApiModelProperty(value = "发布时间")
    private Date releaseTime;
    /**
     * Whether staff have opened the item: 0 not viewed, 1 viewed.
     */
    @ApiModelProperty(value = "人工查看状态 [Enum|0:未查看, 1:已查看]")
    private Byte checkStatus;
    @ApiModelProperty(value = "资源Url")
    private String url;
    @ApiModelProperty(value = "来源")
    private String fromSource;
    /**
     * Page of the source that the resource comes from, kept as a String.
     */
    @ApiModelProperty(value = "资源所有页")
    private String fromPage;
    /**
     * Resource kind: 0 image, 1 voice, 2 video. This annotation lists one code more than the type
     * annotation in ResourceDTO.
     */
    @ApiModelProperty(value = "资源类型(0: 图片, 1: 语音, 2: 视频)")
    private Byte type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public Integer getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(Integer serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Long getWorkId() {
        return workId;
    }

    public void setWorkId(Long workId) {
        this.workId = workId;
    }

    public Date getWorkCreateTime() {
        return workCreateTime;
    }

    public void setWorkCreateTime(Date workCreateTime) {
        this.workCreateTime = workCreateTime;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherMobile() {
        return teacherMobile;
    }

    public void setTeacherMobile(String teacherMobile) {
        this.teacherMobile = teacherMobile;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public Byte getResult() {
        return result;
    }

    public void setResult(Byte result) {
        this.result = result;
    }

    public Byte getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(Byte reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public Byte getReviewResult() {
        return reviewResult;
    }

    public void setReviewResult(Byte reviewResult) {
        this.reviewResult = reviewResult;
    }

    public Boolean getReleaseStatus() {
        return releaseStatus;
    }

    public void setReleaseStatus(Boolean releaseStatus) {
        this.releaseStatus = releaseStatus;
    }

    public Date getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(Date releaseTime) {
        this.releaseTime = releaseTime;
    }

    public Byte getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(Byte checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFromSource() {
        return fromSource;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }
}
