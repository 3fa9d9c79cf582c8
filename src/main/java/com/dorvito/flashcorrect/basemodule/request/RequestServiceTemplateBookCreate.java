/*
 * Carries the fields for creating a template book, checked by Bean Validation annotations when a
 * validator runs on it, for example on a @Valid request parameter. Name, cover and subject must be
 * non-empty and the grade is required and bounded, while the view settings carry no constraints.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@ApiModel(description = "创建模板书参数")
public class RequestServiceTemplateBookCreate {

    @ApiModelProperty(value = "资源名称")
    @NotEmpty(message = "请输入练习册名称")
    @Size(max = 20, message = "资源名称限长20个字符")
    private String name;

    @ApiModelProperty(value = "资源封面")
    @NotEmpty(message = "请上传封面")
    @Size(max = 180, message = "资源封面限长180个字符")
    private String coverUrl;

    @ApiModelProperty(value = "学科")
    @NotEmpty(message = "请选择年级学科")
    private String subject;

    @ApiModelProperty(value = "年级Id")
    @NotNull(message = "请选择年级学科")
    @Max(value = 12, message = "年级Id值最大为12")
    @Min(value = 1, message = "年级Id值最小为1")
    private Long gradeId;

    /**
     * This is a primitive byte with no constraint, so when the field is absent from the request it
     * holds 0.
     */
    @ApiModelProperty(value = "查看权限 [1:所有人可见, 2:指定学校可见]")
    private byte viewAcl;

    @ApiModelProperty(value = "可以查看此练习册的学校 ID 集合")
    private List<Long> viewableSchoolIds;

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

    public byte getViewAcl() {
        return viewAcl;
    }

    public void setViewAcl(byte viewAcl) {
        this.viewAcl = viewAcl;
    }

    public List<Long> getViewableSchoolIds() {
        return viewableSchoolIds;
    }

    public void setViewableSchoolIds(List<Long> viewableSchoolIds) {
        this.viewableSchoolIds = viewableSchoolIds;
    }
}
