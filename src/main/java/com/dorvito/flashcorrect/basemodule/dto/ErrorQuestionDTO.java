/*
 * Describes a wrong question for clients in the older, deprecated shape: the work, page and
 * question number it comes from, the image holding the answer, its source and its sign data as
 * JSON. Instances come either from the fluent Builder, which fills fields through the setters, or
 * from transform, which converts an ExampleQuestionDTO field by field.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "错题信息")
@Deprecated
public class ErrorQuestionDTO {
    /**
     * 错题id
     */
    @ApiModelProperty(value = "错题id")
    private Long id;

    /**
     * 作业id
     */
    @ApiModelProperty(value = "作业id")
    private Long workId;

    /**
     * 页号
     */
    @ApiModelProperty(value = "页号")
    private Integer pageNo;

    /**
     * 错题号
     */
    @ApiModelProperty(value = "错题号")
    private Long questionNo;

    /**
     * 错题所在的图片的地址
     */
    @ApiModelProperty(value = "错题所在的图片的地址")
    private String answerUrl;

    /**
     * 错题来源
     */
    @ApiModelProperty(value = "错题来源")
    private String fromSource;

    /**
     * 错题题目标记信息
     */
    @ApiModelProperty(value = "错题题目标记信息")
    private String errorQuestionSignJson;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getWorkId() {
        return workId;
    }

    public void setWorkId(Long workId) {
        this.workId = workId;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * Held as a Long here, while ExampleQuestionDTO keeps the number as an Integer; transform
     * widens it.
     */
    public Long getQuestionNo() {
        return questionNo;
    }

    public void setQuestionNo(Long questionNo) {
        this.questionNo = questionNo;
    }

    public String getAnswerUrl() {
        return answerUrl;
    }

    public void setAnswerUrl(String answerUrl) {
        this.answerUrl = answerUrl;
    }

    public String getFromSource() {
        return fromSource;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public String getErrorQuestionSignJson() {
        return errorQuestionSignJson;
    }

    public void setErrorQuestionSignJson(String errorQuestionSignJson) {
        this.errorQuestionSignJson = errorQuestionSignJson;
    }

    /**
     * Each call returns a fresh builder around a new, empty instance.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Wraps one ErrorQuestionDTO made in the private constructor; build returns that same object
     * rather than a copy, so with calls made after build alter the instance already handed out.
     */
    public static class Builder {

        private ErrorQuestionDTO instance;

        private Builder() {
            this.instance = new ErrorQuestionDTO();
        }

        public Builder withId(Long id) {
            instance.setId(id);
            return this;
        }

        public Builder withWorkId(Long workId) {
            instance.setWorkId(workId);
            return this;
        }

        public Builder withPageNo(Integer pageNo) {
            instance.setPageNo(pageNo);
            return this;
        }

        public Builder withQuestionNo(Long questionNo) {
            instance.setQuestionNo(questionNo);
            return this;
        }

        public Builder withAnswerUrl(String answerUrl) {
            instance.setAnswerUrl(answerUrl);
            return this;
        }

        public Builder withFromSource(String fromSource) {
            instance.setFromSource(fromSource);
            return this;
        }

        public Builder withErrorQuestionSignJson(String errorQuestionSignJson) {
            instance.setErrorQuestionSignJson(errorQuestionSignJson);
            return this;
        }

        public ErrorQuestionDTO build() {
            return this.instance;
        }
    }


    /**
     * Copies id, workId, pageNo, answerUrl and fromSource directly, maps questionSignJson to
     * errorQuestionSignJson, and widens questionNo to long, so 5 becomes 5L. The (long) cast
     * unboxes the Integer, so a null questionNo throws NullPointerException. The type,
     * collectedTime, student, coaching, handwriting and column fields are not carried over.
     */
    public static ErrorQuestionDTO transform(ExampleQuestionDTO questionDTO) {
        return ErrorQuestionDTO.newBuilder()
                .withId(questionDTO.getId())
                .withWorkId(questionDTO.getWorkId())
                .withPageNo(questionDTO.getPageNo())
                .withQuestionNo((long) questionDTO.getQuestionNo())
                .withAnswerUrl(questionDTO.getAnswerUrl())
                .withFromSource(questionDTO.getFromSource())
                .withErrorQuestionSignJson(questionDTO.getQuestionSignJson())
                .build();
    }
}
