/*
 * Adds a status filter and a single-day or single-month date filter to the list request fields
 * inherited from RequestListBase.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Pattern;

/**
 * The date and month patterns check only the digit layout, so a month part of 99 still passes.
 * Their \s{0} branch accepts the empty string and null is not checked, so either filter may be
 * left out. correctStatus carries no constraint at all.
 */
@ApiModel(description = "学生作业列表请求参数(V1.2)")
public class RequestGuardianStudentWorkList extends RequestListBase {
    /**
     * 批改状态
     */
    @ApiModelProperty(value = "学生作业状态(0:未提交)")
    private Byte correctStatus;
    /**
     * 作业日期
     */
    @ApiModelProperty(value = "作业日期(格式：yyyy-MM-dd)，查询单日作业使用")
    @Pattern(message = "作业日期格式不正确", regexp = "^\\d{4}-\\d{2}-\\d{2}$|\\s{0}")
    private String workDate;
    /**
     * 作业月份
     */
    @ApiModelProperty(value = "作业月份(格式：yyyy-MM)，查询单月作业使用")
    @Pattern(message = "作业月份格式不正确", regexp = "^\\d{4}-\\d{2}$|\\s{0}")
    private String workMonth;

    public Byte getCorrectStatus() {
        return correctStatus;
    }

    public void setCorrectStatus(Byte correctStatus) {
        this.correctStatus = correctStatus;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public String getWorkMonth() {
        return workMonth;
    }

    public void setWorkMonth(String workMonth) {
        this.workMonth = workMonth;
    }
}
