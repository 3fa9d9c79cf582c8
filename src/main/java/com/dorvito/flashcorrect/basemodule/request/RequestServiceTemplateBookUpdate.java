/*
 * Carries the fields for updating a template book, which is identified by bookId. Unlike the
 * create request, name and cover may be null because only @Size applies to them, while subject and
 * grade stay required.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@ApiModel(description = "更新模板书参数")
public class RequestServiceTemplateBookUpdate {

    @ApiModelProperty(value = "模板书Id")
    @NotNull(message = "模板书Id不能为空")
    private Long bookId;

    @ApiModelProperty(value = "资源名称")
    @Size(max = 20, message = "资源名称限长20个字符")
    private String name;

    /**
     * Same rule as name: the cover is optional and may be at most 180 characters when present.
     */
    @ApiModelProperty(value = "资源封面")
    @Size(max = 180, message = "资源封面限长180个字符")
    private String coverUrl;

    @ApiModelProperty(value = "学科")
    @NotEmpty(message = "学科不能为空")
    private String subject;

    /**
     * Required, and limited to 1 to 12 inclusive, the same bounds as on creation.
     */
    @ApiModelProperty(value = "年级Id")
    @NotNull(message = "年级Id不能为空")
    @Max(value = 12, message = "年级Id值最大为12")
    @Min(value = 1, message = "年级Id值最小为1")
    private Long gradeId;

    public Long getBookId() {
        return bookId;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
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

}
