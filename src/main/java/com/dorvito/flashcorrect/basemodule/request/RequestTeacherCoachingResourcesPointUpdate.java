/*
 * Describes one coaching point inside an update request, where the same shape stands for adding,
 * changing or removing a point. Per the field descriptions, a null id means a new point, which
 * then needs coordinates and resources, and an empty resources list removes the point. None of
 * these rules carry annotations, so the code that handles the update has to apply them. The
 * builder and transform convert this type to and from RequestTeacherCoachingResourcesPoint.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;

@ApiModel(description = "辅导资源点参数")
public class RequestTeacherCoachingResourcesPointUpdate {

    /**
     * Null on every point built by RequestTeacherCoachingResourcesPoint.transform, since that
     * method never sets it.
     */
    @ApiModelProperty("辅导资源点id, 为空时为新增点")
    private Long id;

    @ApiModelProperty("左坐标, 新增点时不能为空")
    private Integer leftPoint;

    @ApiModelProperty("顶部坐标, 新增点时不能为空")
    private Integer topPoint;

    @Valid
    @ApiModelProperty("资源列表, 资源列表为空时为删除此辅导点, 新增点时不能为空")
    private List<RequestTeacherCoachingResourcesPointResource> resources;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
     * Drops the id, so converting an existing point and back yields a point that reads as new.
     * Coordinates and the resources list reference are copied as they are, nulls included.
     */
    public RequestTeacherCoachingResourcesPoint transform() {
        return RequestTeacherCoachingResourcesPoint.newBuilder()
                .withLeftPoint(getLeftPoint())
                .withTopPoint(getTopPoint())
                .withResources(getResources())
                .build();
    }

    /**
     * build returns the one instance made in the constructor, so each builder should produce a
     * single object. Reusing it mutates the object already returned.
     */
    public static class Builder {

        private RequestTeacherCoachingResourcesPointUpdate instance;

        private Builder() {
            instance = new RequestTeacherCoachingResourcesPointUpdate();
        }

        public Builder withId(Long id) {
            instance.setId(id);
            return this;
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

        public RequestTeacherCoachingResourcesPointUpdate build() {
            return instance;
        }
    }
}
