/*
 * Pairs a template page id with the number of questions counted on that page. It is a plain holder
 * with no logic.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 题目统计对象
 */
@ApiModel(description = "题目统计信息")
public class QuestionSignCountDTO {

    /**
     * 模板页问题数量
     */
    @ApiModelProperty("模板页问题数量")
    private Integer questionCount;

    /**
     * 模板页Id
     */
    @ApiModelProperty("模板页Id")
    private Long templatePageId;

    public Long getTemplatePageId() {
        return templatePageId;
    }

    public void setTemplatePageId(Long templatePageId) {
        this.templatePageId = templatePageId;
    }

    public Integer getQuestionCount() {
        return questionCount;
    }

    /**
     * The count is a nullable Integer and is stored without checking, so null or a negative value
     * passes through unchanged.
     */
    public void setQuestionCount(Integer questionCount) {
        this.questionCount = questionCount;
    }
}
