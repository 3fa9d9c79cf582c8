/*
 * Describes one coaching resource page: its id, the template page or custom resource it belongs
 * to, a release flag, the creator, the last update time and the coaching points placed on it.
 * Values can be set through plain setters or through the nested Builder. The Builder creates one
 * instance in its constructor, changes that instance with each with-call and hands the same object
 * back from build. id and releaseStatus are primitives, so they default to 0 and false when never
 * set. Every other field defaults to null.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

/**
 * 作业辅导资源页对象
 *
 */

@ApiModel(description = "作业辅导页对象")
public class WorkCoachingPageDTO {
    /**
     * A primitive long, unlike the Long ids elsewhere, so an unset page reads as id 0 rather than
     * null.
     */
    @ApiModelProperty("辅导资源Id")
    private long id;
    @ApiModelProperty("模板页Id")
    private Long templatePageId;
    @ApiModelProperty("自定义资源Id")
    private Long resourceId;
    @ApiModelProperty("发布状态(0:未发布，1:已发布)")
    private boolean releaseStatus;
    @ApiModelProperty("创建人Id")
    private Long creatorId;
    @ApiModelProperty("辅导更新时间")
    private Date updateTime;
    /**
     * The upper-bounded wildcard lets a list of any WorkCoachingPagePointDTO subclass be stored
     * here. Through this reference, elements can be read as WorkCoachingPagePointDTO, but nothing
     * except null can be added.
     */
    @ApiModelProperty("辅导点列表")
    private List<? extends WorkCoachingPagePointDTO> points;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getTemplatePageId() {
        return templatePageId;
    }

    public void setTemplatePageId(Long templatePageId) {
        this.templatePageId = templatePageId;
    }

    public Long getResourceId() {
        return resourceId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Returns a primitive, so there is no null case: an unset flag reads as false.
     */
    public boolean getReleaseStatus() {
        return releaseStatus;
    }

    public void setReleaseStatus(boolean releaseStatus) {
        this.releaseStatus = releaseStatus;
    }

    public Long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public List<? extends WorkCoachingPagePointDTO> getPoints() {
        return points;
    }

    public void setPoints(List<? extends WorkCoachingPagePointDTO> points) {
        this.points = points;
    }

    /**
     * The only way to get a Builder, because the Builder's constructor is private.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each Builder wraps exactly one instance. With-calls made after build still change the object
     * already returned, and calling build twice returns the same object.
     */
    public static class Builder {
        private WorkCoachingPageDTO instance;

        private Builder() {
            instance = new WorkCoachingPageDTO();
        }

        public Builder withId(long id) {
            instance.setId(id);
            return this;
        }

        public Builder withTemplatePageId(Long templatePageId) {
            instance.setTemplatePageId(templatePageId);
            return this;
        }

        public Builder withResourceId(Long resourceId) {
            instance.setResourceId(resourceId);
            return this;
        }

        public Builder withReleaseStatus(boolean releaseStatus) {
            instance.setReleaseStatus(releaseStatus);
            return this;
        }

        public Builder withCreatorId(Long creatorId) {
            instance.setCreatorId(creatorId);
            return this;
        }

        public Builder withUpdateTime(Date updateTime) {
            instance.setUpdateTime(updateTime);
            return this;
        }

        public Builder withPoints(List<? extends WorkCoachingPagePointDTO> points) {
            instance.setPoints(points);
            return this;
        }

        /**
         * Hands back the wrapped instance itself, not a copy. Fields that were never set keep
         * their defaults: 0, false or null.
         */
        public WorkCoachingPageDTO build() {
            return instance;
        }
    }
}
