/*
 * Describes one media item attached to a coaching point: its id, the id of its owning point, a
 * type code, an address and a duration in seconds. It is a plain bean with no logic.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 辅导点资源对象
 *
 */

@ApiModel(description = "作业辅导点资源对象")
public class WorkCoachingPagePointResourceDTO {

    @ApiModelProperty("id")
    private Long id;
    @ApiModelProperty("辅导标记点Id")
    private Long coachingResourcesPointId;
    /**
     * Per the annotation, 0 is image, 1 is voice and 2 is video. The setter still accepts any byte
     * value or null.
     */
    @ApiModelProperty("资源类型(0: 图片, 1: 语音, 2: 视频)")
    private Byte type;
    @ApiModelProperty("资源地址")
    private String url;
    /**
     * Whole seconds as an Integer. There is no range check, and the value stays null until set.
     */
    @ApiModelProperty("媒体时长（秒数）")
    private Integer mediaDuration;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCoachingResourcesPointId() {
        return coachingResourcesPointId;
    }

    public void setCoachingResourcesPointId(Long coachingResourcesPointId) {
        this.coachingResourcesPointId = coachingResourcesPointId;
    }

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(Integer mediaDuration) {
        this.mediaDuration = mediaDuration;
    }
}
