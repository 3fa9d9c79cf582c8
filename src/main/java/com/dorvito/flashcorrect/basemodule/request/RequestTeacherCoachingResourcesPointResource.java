/*
 * Describes one media item attached to a coaching point: its kind, its address and an optional
 * length in seconds. Bean Validation limits type to 0 through 2 and requires a non-empty url.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

@ApiModel(description = "辅导资源点参数")
public class RequestTeacherCoachingResourcesPointResource {

    @Max(message = "资源类型取值 0 - 2", value = 2)
    @Min(message = "资源类型取值 0 - 2", value = 0)
    @NotNull(message = "资源类型不能为空")
    @ApiModelProperty("资源类型(0: 图片, 1: 语音, 2: 视频)")
    private Byte type;

    @NotEmpty(message = "资源地址不能为空")
    @ApiModelProperty("资源地址")
    private String url;

    /**
     * Has no constraint, so it may be null for any type, images included.
     */
    @ApiModelProperty("资源时长（单位：秒）")
    private Integer duration;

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

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }
}
