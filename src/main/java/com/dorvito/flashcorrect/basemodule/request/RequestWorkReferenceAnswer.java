/*
 * Locator for one question's reference answer within a work, made of the work id, the page order
 * number and the question order number, each required by validation;
 * RequestTeacherWorkReferenceAnswer extends it with a student id.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

@ApiModel(description = "查询参考答案参数")
public class RequestWorkReferenceAnswer {


    @NotNull(message = "作业Id不能为空")
    @ApiModelProperty("作业Id")
    private Long workId;

    /**
     * Page and question values are order numbers, not ids; no range constraint applies, so zero or
     * negative numbers pass validation.
     */
    @NotNull(message = "作业页排序号不能为空")
    @ApiModelProperty("作业页排序号")
    private Integer pageSerialNumber;

    @NotNull(message = "题目排序号不能为空")
    @ApiModelProperty("题目排序号")
    private Integer questionSerialNumber;

    public Long getWorkId() {
        return workId;
    }

    public void setWorkId(Long workId) {
        this.workId = workId;
    }

    public Integer getPageSerialNumber() {
        return pageSerialNumber;
    }

    public void setPageSerialNumber(Integer pageSerialNumber) {
        this.pageSerialNumber = pageSerialNumber;
    }

    public Integer getQuestionSerialNumber() {
        return questionSerialNumber;
    }

    public void setQuestionSerialNumber(Integer questionSerialNumber) {
        this.questionSerialNumber = questionSerialNumber;
    }
}
