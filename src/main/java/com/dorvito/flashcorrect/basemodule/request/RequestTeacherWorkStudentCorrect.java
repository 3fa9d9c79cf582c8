/*
 * Request body carrying a teacher's correction results as a list of pages; validation refuses a
 * null list and cascades into each page and its questions.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

@ApiModel(description = "批改作业参数")
public class RequestTeacherWorkStudentCorrect {

    @Valid
    @ApiModelProperty("学生作业页批改结果列表")
    @NotNull(message = "学生作业页批改结果列表不能为空")
    private List<RequestTeacherWorkStudentPage> pages;

    public List<RequestTeacherWorkStudentPage> getPages() {
        return pages;
    }

    public void setPages(List<RequestTeacherWorkStudentPage> pages) {
        this.pages = pages;
    }
}
