/*
 * Submits a student's answers to one assignment as a list of image file ids. Unlike the deprecated
 * RequestStudentWorkCommit, it has no student id field, so the body names only the work and the
 * files.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

@ApiModel(description = "学生提交作业请求(第二版本)")
public class RequestStudentWorkCommitV2{
    @ApiModelProperty(required = true, value = "作业id")
    @NotNull(message = "作业id不能为空")
    private Long workId;

    /**
     * A null or empty list fails validation; the ids inside the list are not checked.
     */
    @ApiModelProperty(required = true, value = "学生答题图片文件Id列表")
    @NotEmpty(message = "学生答题图片文件Id列表不能为空")
    private List<Long> answerFileIds;

    public Long getWorkId() {
        return workId;
    }

    public void setWorkId(Long workId) {
        this.workId = workId;
    }

    public List<Long> getAnswerFileIds() {
        return answerFileIds;
    }

    public void setAnswerFileIds(List<Long> answerFileIds) {
        this.answerFileIds = answerFileIds;
    }
}
