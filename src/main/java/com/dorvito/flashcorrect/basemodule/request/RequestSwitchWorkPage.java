/*
 * Names one page of a student's submitted work and a flag that chooses the student's original
 * image over the corrected one for that page. Both fields are boxed types, so @NotNull can reject
 * an omitted value; the class also implements Serializable.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

@ApiModel("客服切换作业学生原图与矫正图参数")
public class RequestSwitchWorkPage implements Serializable{
    @ApiModelProperty("学生作业图片Id")
    @NotNull(message = "学生作业图片Id不能为空")
    private Long pageId;

    @ApiModelProperty("是否使用学生原图")
    @NotNull(message = "是否使用学生原图不能为空")
    private Boolean useStudentPage;

    public Long getPageId() {
        return pageId;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public Boolean getUseStudentPage() {
        return useStudentPage;
    }

    public void setUseStudentPage(Boolean useStudentPage) {
        this.useStudentPage = useStudentPage;
    }
}
