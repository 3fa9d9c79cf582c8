/*
 * Extends the template page with teacher-side coaching data: a coaching status flag and two
 * coaching resource id fields, each with its own getter and setter. There is no builder for this
 * subtype, since TemplatePageDTO.newBuilder always produces the base class, so instances are made
 * with new and filled through setters.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "模板页信息")
public class TemplatePageTeacherDTO extends TemplatePageDTO {

    @ApiModelProperty("辅导状态")
    private Boolean coachingStatus;

    @ApiModelProperty("辅导资源Id")
    private Long coachingResourceId;

    @ApiModelProperty("辅导资源Id")
    private Long coachingResourcesId;

    public Boolean getCoachingStatus() {
        return coachingStatus;
    }

    public void setCoachingStatus(Boolean coachingStatus) {
        this.coachingStatus = coachingStatus;
    }

    public Long getCoachingResourceId() {
        return coachingResourceId;
    }

    public void setCoachingResourceId(Long coachingResourceId) {
        this.coachingResourceId = coachingResourceId;
    }

    public Long getCoachingResourcesId() {
        return coachingResourcesId;
    }

    public void setCoachingResourcesId(Long coachingResourcesId) {
        this.coachingResourcesId = coachingResourcesId;
    }
}
