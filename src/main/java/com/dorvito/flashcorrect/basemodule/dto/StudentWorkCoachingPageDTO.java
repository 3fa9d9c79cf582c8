/*
 * Describes one coaching page shown to a student: its resource and template ids, order number,
 * original and processed image addresses, update time, coaching points and question boxes. Two
 * factories fill it through the builder, one from a template page used by the work and one from a
 * work resource. Both cast the supplied points to the student-side point type and leave
 * questionSigns unset, so that list stays null unless set afterwards.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 作业辅导页对象(学生端用)
 */
@ApiModel(description = "作业辅导页对象(学生端用)")
public class StudentWorkCoachingPageDTO implements Serializable {

    @ApiModelProperty("辅导资源页Id")
    private Long coachingResourceId;

    @ApiModelProperty("模板Id")
    private Long templatePageId;

    @ApiModelProperty("排序号")
    private Integer serialNumber;

    @ApiModelProperty("地址")
    private String url;

    /**
     * fromTemplatePage copies the template's plain url into this field, so for template pages it
     * equals url.
     */
    @ApiModelProperty("矫正处理后图片地址")
    private String processedUrl;

    @ApiModelProperty("辅导更新时间")
    private Date updateTime;

    /**
     * When a factory receives a null point list this holds an unmodifiable empty list, so callers
     * that want to add points must set a new list.
     */
    @ApiModelProperty("辅导点列表")
    private List<StudentWorkCoachingPagePointDTO> points;

    @ApiModelProperty("题目框信息")
    private List<QuestionSignDTO> questionSigns;

    public Long getCoachingResourceId() {
        return coachingResourceId;
    }

    public void setCoachingResourceId(Long coachingResourceId) {
        this.coachingResourceId = coachingResourceId;
    }

    public Long getTemplatePageId() {
        return templatePageId;
    }

    public void setTemplatePageId(Long templatePageId) {
        this.templatePageId = templatePageId;
    }

    public Integer getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(Integer serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProcessedUrl() {
        return processedUrl;
    }

    public void setProcessedUrl(String processedUrl) {
        this.processedUrl = processedUrl;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public List<StudentWorkCoachingPagePointDTO> getPoints() {
        return points;
    }

    public void setPoints(List<StudentWorkCoachingPagePointDTO> points) {
        this.points = points;
    }

    public List<QuestionSignDTO> getQuestionSigns() {
        return questionSigns;
    }

    public void setQuestionSigns(List<QuestionSignDTO> questionSigns) {
        this.questionSigns = questionSigns;
    }

    /****************** builder ***************************/

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Every with call writes into the single instance created in the private constructor; build()
     * returns that same object, so a builder serves for one page only.
     */
    public static class Builder {
        private StudentWorkCoachingPageDTO instance;

        private Builder() {
            instance = new StudentWorkCoachingPageDTO();
        }

        public Builder withCoachingResourceId(Long coachingResourceId) {
            this.instance.setCoachingResourceId(coachingResourceId);
            return this;
        }

        public Builder withTemplatePageId(Long templatePageId) {
            this.instance.setTemplatePageId(templatePageId);
            return this;
        }

        public Builder withSerialNumber(Integer serialNumber) {
            this.instance.setSerialNumber(serialNumber);
            return this;
        }

        public Builder withUrl(String url) {
            this.instance.setUrl(url);
            return this;
        }

        public Builder withProcessedUrl(String processedUrl) {
            this.instance.setProcessedUrl(processedUrl);
            return this;
        }

        public Builder withUpdateTime(Date updateTime) {
            this.instance.setUpdateTime(updateTime);
            return this;
        }

        public Builder withPoints(List<StudentWorkCoachingPagePointDTO> points) {
            this.instance.setPoints(points);
            return this;
        }

        public Builder withQuestionSigns(List<QuestionSignDTO> questionSigns) {
            this.instance.setQuestionSigns(questionSigns);
            return this;
        }

        public StudentWorkCoachingPageDTO build() {
            return this.instance;
        }

    }

    /**
     * 模板页转换
     *
     * @param templatePageDTO
     * @param points
     * @return
     */
    public static StudentWorkCoachingPageDTO fromTemplatePage(WorkUseTemplatePageDTO templatePageDTO, List<? extends WorkCoachingPagePointDTO> points) {
        // processedUrl receives the template's url, the same value as url. Each point is cast, not
        // converted: an element that is only a WorkCoachingPagePointDTO throws ClassCastException
        // when the list is collected. A null list yields Collections.emptyList(), which cannot be
        // modified, while a non-null list yields a new list.
        return StudentWorkCoachingPageDTO.newBuilder()
                .withCoachingResourceId(templatePageDTO.getCoachingResourceId())
                .withTemplatePageId(templatePageDTO.getId())
                .withSerialNumber(templatePageDTO.getSerialNumber())
                .withUrl(templatePageDTO.getUrl())
                .withProcessedUrl(templatePageDTO.getUrl())
                .withUpdateTime(templatePageDTO.getUpdateTime())
                .withPoints(
                        points == null ? Collections.emptyList() :
                                points.stream()
                                        .map(gp -> ((StudentWorkCoachingPagePointDTO) gp))
                                        .collect(Collectors.toList())
                ).build();
    }

    /**
     * 从资源转换
     *
     * @param res
     * @param points
     * @return
     */
    public static StudentWorkCoachingPageDTO fromResource(WorkResourceDTO res, List<? extends WorkCoachingPagePointDTO> points) {
        // A null serial number becomes Integer.MAX_VALUE, larger than any other int, so such a
        // page sorts after every numbered page in ascending order. Unlike fromTemplatePage, url
        // and processedUrl come from separate getters and the template page id comes from the
        // resource. Points are handled the same way: null gives an unmodifiable empty list, and
        // every element must really be a StudentWorkCoachingPagePointDTO or the cast fails.
        return StudentWorkCoachingPageDTO.newBuilder()
                .withCoachingResourceId(res.getCoachingResourceId())
                .withTemplatePageId(res.getTemplatePageId())
                .withSerialNumber(Optional.ofNullable(res.getSerialNumber()).orElse(Integer.MAX_VALUE))
                .withUrl(res.getUrl())
                .withProcessedUrl(res.getProcessedUrl())
                .withUpdateTime(res.getUpdateTime())
                .withPoints(
                        points == null ? Collections.emptyList() :
                                points.stream()
                                        .map(gp -> ((StudentWorkCoachingPagePointDTO) gp))
                                        .collect(Collectors.toList())
                ).build();
    }

}
