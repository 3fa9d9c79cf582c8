/*
 * Gathers the coaching material for a question into three lists of ExampleQuestionCoachingItemDTO,
 * split by medium: audio in voices, video in video and images in images.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class ExampleQuestionCoachingListDTO {

    /**
     * 语音列表
     */
    @ApiModelProperty(value = "音频列表")
    private List<ExampleQuestionCoachingItemDTO> voices;

    /**
     * 视频列表
     */
    @ApiModelProperty(value = "视频列表")
    private List<ExampleQuestionCoachingItemDTO> video;

    /**
     * 图片列表
     */
    @ApiModelProperty(value = "图片列表")
    private List<ExampleQuestionCoachingItemDTO> images;

    /**
     * Each getter returns its list as stored, or null until the matching setter runs; the setters
     * keep the caller's list without copying it.
     */
    public List<ExampleQuestionCoachingItemDTO> getImages() {
        return images;
    }

    public void setImages(List<ExampleQuestionCoachingItemDTO> images) {
        this.images = images;
    }

    public List<ExampleQuestionCoachingItemDTO> getVideo() {
        return video;
    }

    public void setVideo(List<ExampleQuestionCoachingItemDTO> video) {
        this.video = video;
    }

    public List<ExampleQuestionCoachingItemDTO> getVoices() {
        return voices;
    }

    public void setVoices(List<ExampleQuestionCoachingItemDTO> voices) {
        this.voices = voices;
    }
}
