/*
 * Summarises class progress on one work: the work's id, name, assign and end times, how many have
 * submitted out of how many in total, and the average correct rate. Values arrive only through
 * setters, and nothing here computes the rate or checks that submitNum stays within totalNum.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

@ApiModel(description = "作业学情")
public class WorkAcademicSituationDTO {

    @ApiModelProperty("作业Id")
    private Long id;

    @ApiModelProperty("作业名称")
    private String name;

    @ApiModelProperty("布置时间")
    private Date assignTime;

    @ApiModelProperty("截止时间")
    private Date endTime;

    @ApiModelProperty("已交人数")
    private Integer submitNum;

    @ApiModelProperty("总人数")
    private Integer totalNum;

    /**
     * A boxed Float that stays null until set; its scale, whether fraction or percentage, is
     * decided by whoever fills it, not here.
     */
    @ApiModelProperty("平均正确率")
    private Float averageCorrectRate;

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

    public Integer getSubmitNum() {
        return submitNum;
    }

    public void setSubmitNum(Integer submitNum) {
        this.submitNum = submitNum;
    }

    public Integer getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    public Float getAverageCorrectRate() {
        return averageCorrectRate;
    }

    public void setAverageCorrectRate(Float averageCorrectRate) {
        this.averageCorrectRate = averageCorrectRate;
    }
}
