/*
 * Submits a student's answers to an assignment as ids of image files, together with the student id
 * and the work id, and all three are required. The type is marked @Deprecated;
 * RequestStudentWorkCommitV2 carries the same work and file ids without a student id.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

@ApiModel(description = "学生提交作业请求")
@Deprecated
public class RequestStudentWorkCommit{
    @ApiModelProperty(required = true, value = "学生id")
    @NotNull(message = "学生id不能为空")
    private Long studentId;

    @ApiModelProperty(required = true, value = "作业id")
    @NotNull(message = "作业id不能为空")
    private Long workId;

    @ApiModelProperty(required = true, value = "学生答题图片文件Id列表")
    @NotEmpty(message = "学生答题图片文件Id列表不能为空")
    private List<Long> answerFileIds;

    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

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
