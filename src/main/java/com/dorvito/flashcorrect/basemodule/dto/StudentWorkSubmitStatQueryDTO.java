/*
 * Records, for one student on one day, whether all work for that day was submitted and when it was
 * committed.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Date;

@ApiModel(description = "学生作业提交统计")
public class StudentWorkSubmitStatQueryDTO {
    /**
     * Kept as a String in the yyyy-MM-dd form named by the annotation, not as a Date, so it is
     * neither parsed nor checked here. In that form, text order matches date order, for example
     * "2021-03-09" sorts before "2021-03-10".
     */
    @ApiModelProperty(value = "日期(yyyy-MM-dd)")
    private String day;
    @ApiModelProperty(value = "学生id")
    private Long studentId;
    /**
     * A Boolean wrapper, so it can be null as well as true or false. A plain boolean test on the
     * getter's result throws NullPointerException when it is null.
     */
    @ApiModelProperty(value = "当天作业是否全部提交")
    private Boolean submittedAllWorks;
    @ApiModelProperty(value = "提交时间")
    private Date commitTime;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public Boolean getSubmittedAllWorks() {
        return submittedAllWorks;
    }

    public void setSubmittedAllWorks(Boolean submittedAllWorks) {
        this.submittedAllWorks = submittedAllWorks;
    }

    public Date getCommitTime() {
        return commitTime;
    }

    public void setCommitTime(Date commitTime) {
        this.commitTime = commitTime;
    }
}
