/*
 * Extends ClassDTO with what a teacher's class-management view needs: counts of pending student
 * and teacher join requests, this teacher's join status, whether the class allows free joining,
 * and whether the teacher created it. Fields are plain, with getters and setters.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "教师班级管理班级信息")
public class TeacherClassDTO extends ClassDTO{
    @ApiModelProperty(value = "申请加入该班级的学生数量")
    private Integer studentApplyNumber;
    @ApiModelProperty(value = "申请加入该班级的教师数量")
    private Integer teacherApplyNumber;
    /**
     * joinStatus and free are Byte codes rather than enums, so any byte value is accepted. Only 0
     * to 2 for joinStatus and 0 to 1 for free have defined meanings.
     */
    @ApiModelProperty(value = "加入状态(0:待审核 1:已加入 2:已拒绝)")
    private Byte joinStatus;
    @ApiModelProperty(value = "是否允许自由加入(0:不允许 1:允许)")
    private Byte free;
    @ApiModelProperty(value = "是否创建者状态")
    private Boolean creatorStatus;

    public Byte getFree() {
        return free;
    }

    public void setFree(Byte free) {
        this.free = free;
    }

    public Byte getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(Byte joinStatus) {
        this.joinStatus = joinStatus;
    }

    public Integer getStudentApplyNumber() {
        return studentApplyNumber;
    }

    public void setStudentApplyNumber(Integer studentApplyNumber) {
        this.studentApplyNumber = studentApplyNumber;
    }

    public Integer getTeacherApplyNumber() {
        return teacherApplyNumber;
    }

    public void setTeacherApplyNumber(Integer teacherApplyNumber) {
        this.teacherApplyNumber = teacherApplyNumber;
    }

    public Boolean getCreatorStatus() {
        return creatorStatus;
    }

    public void setCreatorStatus(Boolean creatorStatus) {
        this.creatorStatus = creatorStatus;
    }
}
