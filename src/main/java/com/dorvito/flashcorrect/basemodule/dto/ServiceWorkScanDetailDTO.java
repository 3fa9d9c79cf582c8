/*
 * Extends the review list row with the content that was reviewed, split by medium into three lists
 * of ServiceContentScanItem: pictures, voice and text. Each list is stored and returned as the
 * same reference, with no copying and no conversion of null to an empty list.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "客服 -- 作业审核详情")
public class ServiceWorkScanDetailDTO extends ServiceWorkScanDTO {

    @ApiModelProperty(value = "图片审核项")
    private List<ServiceContentScanItem> pictureItems;

    @ApiModelProperty(value = "语音审核项")
    private List<ServiceContentScanItem> voiceItems;

    @ApiModelProperty(value = "文字审核项")
    private List<ServiceContentScanItem> textItems;

    public List<ServiceContentScanItem> getPictureItems() {
        return pictureItems;
    }

    public void setPictureItems(List<ServiceContentScanItem> pictureItems) {
        this.pictureItems = pictureItems;
    }

    public List<ServiceContentScanItem> getVoiceItems() {
        return voiceItems;
    }

    public void setVoiceItems(List<ServiceContentScanItem> voiceItems) {
        this.voiceItems = voiceItems;
    }

    public List<ServiceContentScanItem> getTextItems() {
        return textItems;
    }

    public void setTextItems(List<ServiceContentScanItem> textItems) {
        this.textItems = textItems;
    }
}
