/*
 * One corrected student work page: the page id is required, while the handwriting, the flag for
 * using the student's own image and the question results are optional.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

public class RequestTeacherWorkStudentPage {
    @ApiModelProperty("学生作业图片Id")
    @NotNull(message = "学生作业图片Id不能为空")
    private Long studentWorkPageId;

    @ApiModelProperty("批改笔迹")
    private String handwriting;

    /**
     * Primitive boolean, so an omitted value reads as false rather than null.
     */
    @ApiModelProperty("是否使用学生原图进行批改")
    private boolean useStudentPage;

    @ApiModelProperty("题目修改结果列表")
    @Valid
    private List<RequestTeacherWorkStudentCorrectQuestion> questions;

    public Long getStudentWorkPageId() {
        return studentWorkPageId;
    }

    public String getHandwriting() {
        return handwriting;
    }

    public void setHandwriting(String handwriting) {
        this.handwriting = handwriting;
    }

    public void setStudentWorkPageId(Long studentWorkPageId) {
        this.studentWorkPageId = studentWorkPageId;
    }

    public boolean getUseStudentPage() {
        return useStudentPage;
    }

    public void setUseStudentPage(boolean useStudentPage) {
        this.useStudentPage = useStudentPage;
    }

    public List<RequestTeacherWorkStudentCorrectQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<RequestTeacherWorkStudentCorrectQuestion> questions) {
        this.questions = questions;
    }
}
