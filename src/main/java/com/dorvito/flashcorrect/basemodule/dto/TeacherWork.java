/*
 * Builds the teacher-facing view of a work. The parent Work is filled from a WorkDTO, a flat list
 * of resources is split by type into voice and image lists, and the work items are attached
 * unchanged. Only the four-argument constructor does this split. The no-arg constructor leaves
 * every list null and the scan status at 1, with fields filled later through the setters. Type 1
 * resources fill both the voice remark field and the legacy voice message field.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * 老师作业信息，继承Work并附带附件及作业项信息
 */
@ApiModel(description = "作业详细信息(教师端用)")
public class TeacherWork extends Work {
    /**
     * Starts at 1, so an object made by the no-arg constructor reports that value; the
     * four-argument constructor replaces it with the given status.
     */
    @ApiModelProperty(value = "内容审核状态 [Enum|0:待审核, 1:安全, 2:违规]")
    private Byte txtScanStatus = 1;
    /**
     * 语音备注
     */
    @ApiModelProperty(value = "语音备注")
    private List<ResourceDTO> voiceRemarks;
    /**
     * 图片列表(旧版本客户端使用，新接口已弃用)
     */
    @ApiModelProperty(value = "图片列表(旧版本客户端使用，新接口已弃用)")
    private List<ResourceDTO> attachments;
    @ApiModelProperty(value = "语音布置作业(旧版本客户端使用，新接口已弃用)")
    private List<ResourceDTO> voiceMessages;
    /**
     * 作业项信息
     */
    @ApiModelProperty(value = "作业项")
    private List<TeacherWorkItemDTO> workItems;
    public TeacherWork() {
    }
    /**
     * contents must be non-null, and each resource needs a non-null type and id, because
     * groupingBy rejects a null key and the id comparator cannot compare a null id.
     */
    public TeacherWork(WorkDTO workInfo, List<ResourceDTO> contents, byte contentScanStatus
            , List<TeacherWorkItemDTO> workRecords) {
        super(workInfo);
        this.setTxtScanStatus(contentScanStatus);
        // 根据附件类型分类，同类型内按id去重排序
        final Map<Byte, List<ResourceDTO>> attachmentsMapByType =
                contents.stream().collect(Collectors.groupingBy(ResourceDTO::getType
                        , Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(
                                Comparator.comparing(ResourceDTO::getId))), ArrayList::new)));
        // 设置分类附件：类型1为语音，类型0为图片
        this.setVoiceRemarks(attachmentsMapByType.get((byte) 1));
        // Map.get returns null, not an empty list, when no resource has that type. Because of the
        // TreeSet, type 0 resources with ids 5, 2, 5 become the list [2, 5], and the second
        // resource with id 5 is dropped.
        this.setAttachments(attachmentsMapByType.get((byte) 0));
        // This is the same list object as the voice remarks, so the legacy field and the newer
        // field always hold identical contents.
        this.setVoiceMessages(attachmentsMapByType.get((byte) 1));
        this.setWorkItems(workRecords);
    }

    public Byte getTxtScanStatus() {
        return txtScanStatus;
    }

    public void setTxtScanStatus(Byte txtScanStatus) {
        this.txtScanStatus = txtScanStatus;
    }

    public List<ResourceDTO> getVoiceRemarks() {
        return voiceRemarks;
    }

    public void setVoiceRemarks(List<ResourceDTO> voiceRemarks) {
        this.voiceRemarks = voiceRemarks;
    }

    public List<ResourceDTO> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<ResourceDTO> attachments) {
        this.attachments = attachments;
    }

    public List<ResourceDTO> getVoiceMessages() {
        return voiceMessages;
    }

    public void setVoiceMessages(List<ResourceDTO> voiceMessages) {
        this.voiceMessages = voiceMessages;
    }

    public List<TeacherWorkItemDTO> getWorkItems() {
        return workItems;
    }

    public void setWorkItems(List<TeacherWorkItemDTO> workItems) {
        this.workItems = workItems;
    }
}
