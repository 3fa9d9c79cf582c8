/*
 * Per-question correction entry nested in a page's question list, holding the question number, a
 * score ratio and an optional voice review with its length in seconds.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;

public class RequestTeacherWorkStudentCorrectQuestion {

    @ApiModelProperty("题号")
    @NotNull(message = "题号不能为空")
    private Integer questionNo;

    @ApiModelProperty("单题得分比率")
    @Max(value = 10, message = "单题得分比率取值为0到10")
    @Min(value = 0, message = "单题得分比率取值为0到10")
    @NotNull(message = "单题得分比率不能为空")
    private Float scoreRatio;

    /**
     * Optional: null passes, and a non-null value may hold at most 200 characters.
     */
    @ApiModelProperty("单题语音点评音频地址")
    @Length(max = 200, message = "单题语音点评音频地址限长200个字符")
    private String voiceReview;

    /**
     * Carries no constraint, so it may be null, zero or negative.
     */
    @ApiModelProperty("语音点评时长（秒数）")
    private Integer voiceReviewDuration;

    public Integer getQuestionNo() {
        return questionNo;
    }

    public void setQuestionNo(Integer questionNo) {
        this.questionNo = questionNo;
    }

    public Float getScoreRatio() {
        return scoreRatio;
    }

    public void setScoreRatio(Float scoreRatio) {
        this.scoreRatio = scoreRatio;
    }

    public String getVoiceReview() {
        return voiceReview;
    }

    public void setVoiceReview(String voiceReview) {
        this.voiceReview = voiceReview;
    }

    public Integer getVoiceReviewDuration() {
        return voiceReviewDuration;
    }

    public void setVoiceReviewDuration(Integer voiceReviewDuration) {
        this.voiceReviewDuration = voiceReviewDuration;
    }
}
