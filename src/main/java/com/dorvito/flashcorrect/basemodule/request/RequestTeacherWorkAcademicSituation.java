/*
 * Request body holding a single year-month string.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Pattern;

public class RequestTeacherWorkAcademicSituation {
    @ApiModelProperty("年月份（格式yyyy-MM）")
    @NotEmpty(message = "年月份不能为空")
    @Pattern(message = "年月份格式不正确", regexp = "^\\d{4}-\\d{2}$")
    private String month;

    public String getMonth() {
        return this.month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
