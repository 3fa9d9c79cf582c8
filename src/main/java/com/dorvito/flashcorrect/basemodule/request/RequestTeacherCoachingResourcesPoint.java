/*
 * Describes one coaching point placed on a page by left and top coordinates, with the media
 * resources attached to it. The builder fills one instance through the setters. The static
 * transform copies a point into the update form and leaves the id empty.
 * RequestTeacherCoachingResourcesPointUpdate.transform converts in the other direction, so the two
 * types convert to each other on coordinates and resources only.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

@ApiModel(description = "辅导资源点参数")
public class RequestTeacherCoachingResourcesPoint {

    @NotNull(message = "左坐标不能为空")
    @ApiModelProperty("左坐标")
    private Integer leftPoint;

    @NotNull(message = "顶部坐标不能为空")
    @ApiModelProperty("顶部坐标")
    private Integer topPoint;

    @Valid
    @NotNull(message = "资源列表不能为空")
    @ApiModelProperty("资源列表")
    private List<RequestTeacherCoachingResourcesPointResource> resources;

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

    public List<RequestTeacherCoachingResourcesPointResource> getResources() {
        return resources;
    }

    public void setResources(List<RequestTeacherCoachingResourcesPointResource> resources) {
        this.resources = resources;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Static so it can serve as a method reference in a stream map. The resources list is passed
     * by reference, so the point and the result share one list object. The id stays null, which
     * the update type's description treats as a new point.
     */
    public static RequestTeacherCoachingResourcesPointUpdate transform(RequestTeacherCoachingResourcesPoint point) {
        return RequestTeacherCoachingResourcesPointUpdate.newBuilder()
                .withLeftPoint(point.getLeftPoint())
                .withTopPoint(point.getTopPoint())
                .withResources(point.getResources())
                .build();
    }

    /**
     * Each builder owns one instance created up front. Each with* call mutates it, and build
     * returns that same object, so calling build twice gives one shared instance and later with*
     * calls still change it.
     */
    public static class Builder {
        private RequestTeacherCoachingResourcesPoint instance;

        private Builder() {
            instance = new RequestTeacherCoachingResourcesPoint();
        }

        public Builder withLeftPoint(Integer leftPoint) {
            instance.setLeftPoint(leftPoint);
            return this;
        }

        public Builder withTopPoint(Integer topPoint) {
            instance.setTopPoint(topPoint);
            return this;
        }

        public Builder withResources(List<RequestTeacherCoachingResourcesPointResource> resources) {
            instance.setResources(resources);
            return this;
        }

        public RequestTeacherCoachingResourcesPoint build() {
            return instance;
        }
    }
}
