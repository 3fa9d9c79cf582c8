/*
 * Listing query for template books that extends RequestListBase with filters by name, subject,
 * grade, creator and publishing status; none of these fields carries a constraint, so any of them
 * may be null.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "获取模板资源列表请求")
public class RequestTemplateList extends RequestListBase{

    @ApiModelProperty("模板资源名称")
    private String templateBookName;

    @ApiModelProperty("学科")
    private String subject;

    @ApiModelProperty("年级Id")
    private Long gradeId;

    @ApiModelProperty("创建者Id")
    private Long creatorId;

    /**
     * The property text gives 0 as draft, 1 as published and 2 as withdrawn; the field is a
     * nullable Byte and nothing here limits it to these three values.
     */
    @ApiModelProperty("模板书状态(0: 草稿 1: 已发布 2: 已下架)")
    private Byte bookStatus;

    public String getTemplateBookName() {
        return templateBookName;
    }

    public void setTemplateBookName(String templateBookName) {
        this.templateBookName = templateBookName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Long getGradeId() {
        return gradeId;
    }

    public void setGradeId(Long gradeId) {
        this.gradeId = gradeId;
    }

    public Long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    public Byte getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(Byte bookStatus) {
        this.bookStatus = bookStatus;
    }
}
