/*
 * Summarizes a workbook: its id and name, its grade id and name, its subject, a cover URL and a
 * status byte. It is a plain nullable holder without behaviour.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "练习册基本信息")
public class TemplateBookBaseDTO {
    @ApiModelProperty(value = "练习册id")
    private Long id;
    @ApiModelProperty(value = "练习册名称")
    private String name;
    /**
     * The grade is held both as an id and as a display name. Nothing keeps the two consistent, so
     * whoever fills the object sets both.
     */
    @ApiModelProperty(value = "年级id")
    private Long gradeId;
    @ApiModelProperty(value = "年级名称")
    private String gradeName;
    @ApiModelProperty(value = "学科")
    private String subject;
    @ApiModelProperty(value = "封面地址")
    private String coverUrl;
    /**
     * A nullable Byte whose code values are not listed in the annotation. The setter accepts any
     * byte.
     */
    @ApiModelProperty(value = "练习册状态")
    private Byte bookStatus;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getGradeId() {
        return gradeId;
    }

    public void setGradeId(Long gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public Byte getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(Byte bookStatus) {
        this.bookStatus = bookStatus;
    }
}
