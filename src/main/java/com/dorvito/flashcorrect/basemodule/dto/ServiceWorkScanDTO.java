/*
 * Holds one row of the customer-service list of work content reviews. It covers the review task,
 * the work with its publishing teacher and school, the review result, whether the work is
 * released, whether staff have looked at it, and who issued it. Every field is a boxed type set by
 * a setter with no checks. ServiceWorkScanDetailDTO reuses all of these fields by extending this
 * class.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

@ApiModel(description = "客服作业审核列表信息")
public class ServiceWorkScanDTO {
    /**
     * Review task id, also used as the review serial number.
     */
    @ApiModelProperty(value = "审核任务Id|审核流水号")
    private Long id;
    @ApiModelProperty(value = "作业Id")
    private Long workId;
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
     * Review outcome: 1 compliant or 2 violation. Unlike the coaching list, no code 0 is listed
     * here.
     */
    @ApiModelProperty(value = "审核结果（1:合格, 2:违规）")
    private Byte result;
    /**
     * Release flag of the work. Null means unset.
     */
    @ApiModelProperty(value = "作业发布状态")
    private Boolean workReleaseStatus;
    /**
     * 0 not yet viewed by staff, 1 viewed.
     */
    @ApiModelProperty(value = "人工查看状态 [Enum|0:未查看, 1:已查看]")
    private Byte checkStatus;
    /**
     * Name of the customer-service operator who issued the work.
     */
    @ApiModelProperty(value = "下发作业客服")
    private String operatorName;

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

    public Boolean getWorkReleaseStatus() {
        return workReleaseStatus;
    }

    public void setWorkReleaseStatus(Boolean workReleaseStatus) {
        this.workReleaseStatus = workReleaseStatus;
    }

    public Byte getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(Byte checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }
}
