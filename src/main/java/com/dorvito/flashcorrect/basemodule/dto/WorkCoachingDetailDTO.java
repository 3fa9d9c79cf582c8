/*
 * Bundles the template pages used by a work with its coaching resources. It can be filled through
 * setters or through the nested Builder, whose with-methods set fields on one instance and return
 * the builder for chaining.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object succeeds only if both list objects and their elements are
 * serializable too, since the lists are ordinary instance fields.
 */
@ApiModel("作业辅导明细对象")
public class WorkCoachingDetailDTO implements Serializable {

    private List<WorkUseTemplatePageDTO> templatePages;

    private List<WorkResourceDTO> resources;

    public List<WorkUseTemplatePageDTO> getTemplatePages() {
        return templatePages;
    }

    public void setTemplatePages(List<WorkUseTemplatePageDTO> templatePages) {
        this.templatePages = templatePages;
    }

    public List<WorkResourceDTO> getResources() {
        return resources;
    }

    public void setResources(List<WorkResourceDTO> resources) {
        this.resources = resources;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private WorkCoachingDetailDTO instance;

        private Builder() {
            this.instance = new WorkCoachingDetailDTO();
        }

        public Builder withTemplatePages(List<WorkUseTemplatePageDTO> templatePages) {
            instance.setTemplatePages(templatePages);
            return this;
        }

        public Builder withResources(List<WorkResourceDTO> resources) {
            instance.setResources(resources);
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so one builder cannot produce two
         * separate objects.
         */
        public WorkCoachingDetailDTO build() {
            return instance;
        }
    }
}
