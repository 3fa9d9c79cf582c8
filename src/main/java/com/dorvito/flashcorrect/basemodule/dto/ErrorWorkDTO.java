/*
 * Summarizes one work for a wrong-question notebook list: its id, name, subject, assign and return
 * times, and how many wrong questions it holds.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

@ApiModel(description = "错题本作业列表（V1.2）")
public class ErrorWorkDTO {

    /**
     * 作业ID
     */
    @ApiModelProperty("作业id")
    private Long workId;
    /**
     * 作业名称
     */
    @ApiModelProperty("作业名称")
    private String workName;
    /**
     * 学科
     */
    @ApiModelProperty("科目")
    private String subject;
    /**
     * 布置时间
     */
    @ApiModelProperty("布置时间")
    private Date assignTime;
    /**
     * 发回时间
     */
    @ApiModelProperty("发回时间")
    private Date returnTime;
    /**
     * 错题数
     */
    @ApiModelProperty("错题数")
    private Integer num;

    public Long getWorkId() {
        return workId;
    }

    public void setWorkId(Long workId) {
        this.workId = workId;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Both Date getters return the stored object itself, and both setters keep the caller's
     * reference, so later changes to that Date show up here.
     */
    public Date getAssignTime() {
        return assignTime;
    }

    public void setAssignTime(Date assignTime) {
        this.assignTime = assignTime;
    }

    public Date getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(Date returnTime) {
        this.returnTime = returnTime;
    }

    /**
     * Returns the wrong-question count as a boxed Integer, which is null rather than 0 when it was
     * never set.
     */
    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }
}
