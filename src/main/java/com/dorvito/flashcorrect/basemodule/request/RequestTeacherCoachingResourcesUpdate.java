/*
 * Carries an edit to one coaching resource page: its id, an optional shared homework id and the
 * list of point changes. Each entry in points is a RequestTeacherCoachingResourcesPointUpdate,
 * whose id and resources decide whether it adds, changes or removes a point. Besides client
 * requests, RequestTeacherCoachingResourcesCreate.transform builds instances through the builder.
 * It fills coachingResourceId, togetherId and the converted points.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

@ApiModel(description = "修改辅导资源页参数")
public class RequestTeacherCoachingResourcesUpdate {

    @ApiModelProperty("辅导资源Id")
    @NotNull(message = "辅导资源Id不能为空")
    private Long coachingResourceId;

    @ApiModelProperty("作业共同Id")
    private Long togetherId;

    @Valid
    @NotNull(message = "辅导点资源不能为空")
    @ApiModelProperty("辅导点资源")
    private List<RequestTeacherCoachingResourcesPointUpdate> points;

    public Long getCoachingResourceId() {
        return coachingResourceId;
    }

    public void setCoachingResourceId(Long coachingResourceId) {
        this.coachingResourceId = coachingResourceId;
    }

    public Long getTogetherId() {
        return togetherId;
    }

    public void setTogetherId(Long togetherId) {
        this.togetherId = togetherId;
    }

    public List<RequestTeacherCoachingResourcesPointUpdate> getPoints() {
        return points;
    }

    public void setPoints(List<RequestTeacherCoachingResourcesPointUpdate> points) {
        this.points = points;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Mutates one pre-made instance, and build returns that instance directly, so each new request
     * needs a fresh newBuilder call.
     */
    public static class Builder {
        private RequestTeacherCoachingResourcesUpdate instance;

        private Builder() {
            instance = new RequestTeacherCoachingResourcesUpdate();
        }

        public Builder withCoachingResourceId(Long coachingResourceId) {
            instance.setCoachingResourceId(coachingResourceId);
            return this;
        }

        public Builder withTogetherId(Long togetherId) {
            instance.setTogetherId(togetherId);
            return this;
        }

        public Builder withPoints(List<RequestTeacherCoachingResourcesPointUpdate> points) {
            instance.setPoints(points);
            return this;
        }

        public RequestTeacherCoachingResourcesUpdate build() {
            return instance;
        }
    }
}
