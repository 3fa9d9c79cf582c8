/*
 * Extends Work with the voice remarks and work items that a teacher-side view of a work needs. It
 * is built either empty or from a WorkDTO plus the two lists.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "作业详细信息(教师端用)")
public class ServiceWork extends Work {

    @ApiModelProperty(value = "语音备注")
    private List<ResourceDTO> voiceRemarks;
    @ApiModelProperty(value = "作业项")
    private List<WorkItemDTO> workItems;

    public ServiceWork() {
    }

    /**
     * Hands workDTO to the Work constructor, then keeps the two list references as passed, so
     * later changes to those lists show through this object.
     */
    public ServiceWork(WorkDTO workDTO, List<ResourceDTO> voiceRemarks, List<WorkItemDTO> workItems) {
        super(workDTO);
        this.voiceRemarks = voiceRemarks;
        this.workItems = workItems;
    }

    public List<ResourceDTO> getVoiceRemarks() {
        return voiceRemarks;
    }

    public void setVoiceRemarks(List<ResourceDTO> voiceRemarks) {
        this.voiceRemarks = voiceRemarks;
    }

    public List<WorkItemDTO> getWorkItems() {
        return workItems;
    }

    public void setWorkItems(List<WorkItemDTO> workItems) {
        this.workItems = workItems;
    }
}
