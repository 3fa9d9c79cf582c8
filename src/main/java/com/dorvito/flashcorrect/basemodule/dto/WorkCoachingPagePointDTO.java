/*
 * Holds one coaching point on a page: its own id, the coaching resource and custom resource it
 * links to, two coordinate pairs, a release flag and three media lists. There is no builder;
 * values go in through setters, and every field is a wrapper that starts as null. Each of the
 * images, voices and videos lists holds WorkCoachingPagePointResourceDTO elements, which carry
 * their own type code. This class does not check that the elements of a list match that list's
 * category.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 作业辅导点对象
 *
 */

@ApiModel(description = "作业辅导点对象")
public class WorkCoachingPagePointDTO {
    @ApiModelProperty("id")
    private Long id;
    /**
     * Carries the same "coaching resource Id" description as the id field of WorkCoachingPageDTO.
     */
    @ApiModelProperty("辅导资源Id")
    private Long coachingResourcesId;
    @ApiModelProperty("自定义资源Id")
    private Long resourceId;
    /**
     * The original pair (leftPoint, topPoint) and the corrected pair (processedLeftPoint,
     * processedTopPoint) are stored separately. Setting one pair never recomputes the other, so
     * callers must keep both pairs in step themselves.
     */
    @ApiModelProperty("原左坐标点")
    private Integer leftPoint;
    @ApiModelProperty("原顶部坐标点")
    private Integer topPoint;
    @ApiModelProperty("矫正后左坐标点")
    private Integer processedLeftPoint;
    @ApiModelProperty("矫正后顶部坐标点")
    private Integer processedTopPoint;
    /**
     * A Boolean, unlike the primitive release flag on WorkCoachingPageDTO, so here an unset point
     * reads as null rather than false.
     */
    @ApiModelProperty("发布状态")
    private Boolean releaseStatus;
    @ApiModelProperty("辅导点图片资源列表")
    private List<WorkCoachingPagePointResourceDTO> images;
    @ApiModelProperty("辅导点语音资源列表")
    private List<WorkCoachingPagePointResourceDTO> voices;
    @ApiModelProperty("辅导点视频资源列表")
    private List<WorkCoachingPagePointResourceDTO> videos;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCoachingResourcesId() {
        return coachingResourcesId;
    }

    public void setCoachingResourcesId(Long coachingResourcesId) {
        this.coachingResourcesId = coachingResourcesId;
    }

    public Long getResourceId() {
        return resourceId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public Integer getLeftPoint() {
        return leftPoint;
    }

    public void setLeftPoint(Integer leftPoint) {
        this.leftPoint = leftPoint;
    }

    public Integer getTopPoint() {
        return topPoint;
    }

    public void setTopPoint(Integer topPoint) {
        this.topPoint = topPoint;
    }

    public Integer getProcessedLeftPoint() {
        return processedLeftPoint;
    }

    public void setProcessedLeftPoint(Integer processedLeftPoint) {
        this.processedLeftPoint = processedLeftPoint;
    }

    public Integer getProcessedTopPoint() {
        return processedTopPoint;
    }

    public void setProcessedTopPoint(Integer processedTopPoint) {
        this.processedTopPoint = processedTopPoint;
    }

    public Boolean getReleaseStatus() {
        return releaseStatus;
    }

    public void setReleaseStatus(Boolean releaseStatus) {
        this.releaseStatus = releaseStatus;
    }

    /**
     * Returns the stored list itself, so items a caller adds or removes show up in this point.
     */
    public List<WorkCoachingPagePointResourceDTO> getImages() {
        return images;
    }

    public void setImages(List<WorkCoachingPagePointResourceDTO> images) {
        this.images = images;
    }

    public List<WorkCoachingPagePointResourceDTO> getVoices() {
        return voices;
    }

    public void setVoices(List<WorkCoachingPagePointResourceDTO> voices) {
        this.voices = voices;
    }

    public List<WorkCoachingPagePointResourceDTO> getVideos() {
        return videos;
    }

    public void setVideos(List<WorkCoachingPagePointResourceDTO> videos) {
        this.videos = videos;
    }

}
