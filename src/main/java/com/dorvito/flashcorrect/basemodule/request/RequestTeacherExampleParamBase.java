/*
 * Holds the three values that locate one question in a homework: the work id, the page number and
 * the question number on that page. Bean Validation requires each one. RequestTeacherExampleParam
 * extends this class and reads these getters in its transform.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

@ApiModel(description = "学生习题集收藏习题请求参数")
public class RequestTeacherExampleParamBase {

    @NotNull(message = "作业Id不能为空")
    @ApiModelProperty("作业Id")
    private Long workId;

    /**
     * Only null is rejected; zero or negative numbers pass validation because no range constraint
     * applies.
     */
    @NotNull(message = "页号不能为空")
    @ApiModelProperty("页号")
    private Integer pageSerialNumber;

    @NotNull(message = "题号不能为空")
    @ApiModelProperty("题号")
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
