/*
 * Lists, as a set of ids, the coaching resources to publish in one request. Because the field is a
 * Set, repeated ids collapse into one entry.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

import javax.validation.constraints.NotNull;

@ApiModel(description = "发布辅导资源页参数")
public class RequestTeacherCoachingResourcesRelease {

    @ApiModelProperty("辅导资源Id")
    @NotNull(message = "辅导资源Id不能为空")
    private Set<Long> coachingResourceIds;

    public Set<Long> getCoachingResourceIds() {
        return coachingResourceIds;
    }

    public void setCoachingResourceIds(Set<Long> coachingResourceIds) {
        this.coachingResourceIds = coachingResourceIds;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * build hands back the instance holding the caller's set reference, so later changes to that
     * set show in the request.
     */
    public static class Builder {
        private RequestTeacherCoachingResourcesRelease instance;

        private Builder() {
            instance = new RequestTeacherCoachingResourcesRelease();
        }

        public Builder withCoachingResourceIds(Set<Long> coachingResourceIds) {
            instance.setCoachingResourceIds(coachingResourceIds);
            return this;
        }

        public RequestTeacherCoachingResourcesRelease build() {
            return instance;
        }
    }
}
