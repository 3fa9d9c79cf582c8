/*
 * Extends ResourceDTO with the data needed when a custom resource is used in homework: its
 * template page id, a flag for publishing from the newer client, an ordering number, the linked
 * coaching resource page id, a release flag, the coaching update time and a coaching status. It is
 * a plain bean; every added field is a wrapper that stays null until set.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * 自定义作业资源信息
 *
 */

@ApiModel(description = "自定义作业资源信息")
public class WorkResourceDTO extends ResourceDTO {

    @ApiModelProperty("模板Id")
    private Long templatePageId;
    @ApiModelProperty("是否使用最新客户端发布作业")
    private Boolean newWork;
    @ApiModelProperty("排序号")
    private Integer serialNumber;
    /**
     * Labelled as the id of a coaching resource page, which makes it this resource's link to a
     * coaching page record.
     */
    @ApiModelProperty("辅导资源页Id")
    private Long coachingResourceId;
    @ApiModelProperty("发布状态")
    private Boolean releaseStatus;
    @ApiModelProperty("辅导更新时间")
    private Date updateTime;
    @ApiModelProperty("辅导状态")
    private Boolean coachingStatus;

    public Long getCoachingResourceId() {
        return coachingResourceId;
    }

    public void setCoachingResourceId(Long coachingResourceId) {
        this.coachingResourceId = coachingResourceId;
    }

    public Boolean getCoachingStatus() {
        return coachingStatus;
    }

    public void setCoachingStatus(Boolean coachingStatus) {
        this.coachingStatus = coachingStatus;
    }

    public Boolean getReleaseStatus() {
        return releaseStatus;
    }

    public void setReleaseStatus(Boolean releaseStatus) {
        this.releaseStatus = releaseStatus;
    }

    public Boolean getNewWork() {
        return newWork;
    }

    public void setNewWork(Boolean newWork) {
        this.newWork = newWork;
    }

    /**
     * serialNumber lives in this class's own private field. Because of dynamic dispatch, any call
     * on an instance, even through a ResourceDTO reference, reads and writes that field through
     * these overrides.
     */
    @Override
    public Integer getSerialNumber() {
        return serialNumber;
    }

    /**
     * Writes only this class's serialNumber field and never calls the ResourceDTO implementation
     * it overrides.
     */
    @Override
    public void setSerialNumber(Integer serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Long getTemplatePageId() {
        return templatePageId;
    }

    public void setTemplatePageId(Long templatePageId) {
        this.templatePageId = templatePageId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
