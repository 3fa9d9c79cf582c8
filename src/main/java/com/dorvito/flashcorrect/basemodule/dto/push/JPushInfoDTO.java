/*
 * Holds one student's push target and work data: registration ids for the regular and pad devices,
 * name, message text, work and student work status, and assign and end times. The push payload
 * mappers in this package read it to fill their extras.
 */
package com.dorvito.flashcorrect.basemodule.dto.push;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

@ApiModel(description = "极光推送信息")
public class JPushInfoDTO {

    @ApiModelProperty("学生Id")
    private Long studentId;

    @ApiModelProperty("极光推送Id")
    private String registrationId;
    @ApiModelProperty("极光推送pad端Id")
    private String registrationIdPad;
    @ApiModelProperty("学生姓名")
    private String studentName;
    @ApiModelProperty("消息内容")
    private String message;

    /**
     * The coaching update mapper compares this with 3 after unboxing, so it must be set when that
     * mapper is used.
     */
    @ApiModelProperty("作业状态")
    private Byte workStatus;
    /**
     * Read by the coaching update mapper only when the work status is not 3 and the end time has
     * passed; a value of 0 then gives action 0.
     */
    @ApiModelProperty("学生作业状态")
    private Byte studentWorkStatus;

    /**
     * May be null: the action mapper then uses the current time instead.
     */
    @ApiModelProperty("作业布置时间")
    private Date assignTime;
    /**
     * Must be set whenever the work status is not 3, because the coaching update mapper calls
     * getTime on it.
     */
    @ApiModelProperty("作业截止时间")
    private Date endTime;


    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getRegistrationIdPad() {
        return registrationIdPad;
    }

    public void setRegistrationIdPad(String registrationIdPad) {
        this.registrationIdPad = registrationIdPad;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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


}
