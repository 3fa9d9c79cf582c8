/*
 * Identifies one coaching resource to look up, with an optional homework id alongside; Bean
 * Validation requires only coachingResourceId. The builder constructs a query directly in code. In
 * that case the annotations run only if validation is invoked explicitly.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

@ApiModel(description = "修改辅导资源页参数")
public class RequestTeacherCoachingResourcesQuery {

    @ApiModelProperty("辅导资源Id")
    @NotNull(message = "辅导资源Id不能为空")
    private Long coachingResourceId;

    /**
     * Has no constraint, so it may be null.
     */
    @ApiModelProperty("作业d")
    private Long workId;

    public Long getCoachingResourceId() {
        return coachingResourceId;
    }

    public void setCoachingResourceId(Long coachingResourceId) {
        this.coachingResourceId = coachingResourceId;
    }

    public Long getWorkId() {
        return workId;
    }

    public void setWorkId(Long workId) {
        this.workId = workId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Wraps a single instance created in the constructor. build returns it without copying, so the
     * builder should not be reused after build.
     */
    public static class Builder {
        private RequestTeacherCoachingResourcesQuery instance;

        private Builder() {
            instance = new RequestTeacherCoachingResourcesQuery();
        }

        public Builder withCoachingResourceId(Long coachingResourceId) {
            instance.setCoachingResourceId(coachingResourceId);
            return this;
        }

        public Builder withWorkId(Long workId) {
            instance.setWorkId(workId);
            return this;
        }

        public RequestTeacherCoachingResourcesQuery build() {
            return instance;
        }
    }
}
