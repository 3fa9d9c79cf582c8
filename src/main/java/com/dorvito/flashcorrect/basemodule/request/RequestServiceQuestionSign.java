/*
 * Describes one question area on a template: its serial number, score, the position and size
 * values left, top, width and height, and a 0/1 flag. A fluent Builder fills the same fields. Bean
 * Validation checks presence and the few ranges; the Builder checks nothing.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 * Every field is required. serialNumber must be at least 1 and assembleStatus 0 or 1, but score
 * and the four position and size fields have no range, so a negative score or a zero width passes.
 */
@ApiModel(description = "模板题目参数")
public class RequestServiceQuestionSign {
    /**
     * 序号
     */
    @ApiModelProperty(value = "题目序号")
    @Min(message = "题目序号最小值为1", value = 1)
    @NotNull(message = "题目序号不能为空")
    private Integer serialNumber;
    /**
     * 分数
     */
    @ApiModelProperty(value = "分数")
    @NotNull(message = "分数不能为空")
    private Float score;
    /**
     * 左坐标点
     */
    @ApiModelProperty(value = "左坐标点")
    @NotNull(message = "左坐标点不能为空")
    private Integer left;
    /**
     * 顶部坐标点
     */
    @ApiModelProperty(value = "顶部坐标点")
    @NotNull(message = "顶部坐标点不能为空")
    private Integer top;
    /**
     * 区域宽度
     */
    @ApiModelProperty(value = "区域宽度")
    @NotNull(message = "区域宽度不能为空")
    private Integer width;
    /**
     * 区域高度
     */
    @ApiModelProperty(value = "区域高度")
    @NotNull(message = "区域高度不能为空")
    private Integer height;
    /**
     * 是否组合框标记（0: 否, 1: 是）
     */
    @ApiModelProperty(value = "是否组合框标记（0: 否, 1: 是）")
    @NotNull(message = "是否组合框标记不能为空")
    @Max(message = "是否组合框标记取值为0或1", value = 1)
    @Min(message = "是否组合框标记取值为0或1", value = 0)
    private Byte assembleStatus;

    public Integer getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(Integer serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    /**
     * left, top, width and height are plain integers with no bound enforced here, and nothing here
     * relates them to each other.
     */
    public Integer getLeft() {
        return left;
    }

    public void setLeft(Integer left) {
        this.left = left;
    }

    public Integer getTop() {
        return top;
    }

    public void setTop(Integer top) {
        this.top = top;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Byte getAssembleStatus() {
        return assembleStatus;
    }

    public void setAssembleStatus(Byte assembleStatus) {
        this.assembleStatus = assembleStatus;
    }

    /**
     * Each call returns a new Builder holding a fresh instance, so separate builds never share
     * state.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The constructor is private, so instances come only from newBuilder.
     */
    public static class Builder {
        private RequestServiceQuestionSign instance;

        private Builder() {
            instance = new RequestServiceQuestionSign();
        }

        public Builder withSerialNumber(Integer serialNumber) {
            instance.setSerialNumber(serialNumber);
            return this;
        }

        public Builder withScore(Float score) {
            instance.setScore(score);
            return this;
        }

        public Builder withLeft(Integer left) {
            instance.setLeft(left);
            return this;
        }

        public Builder withTop(Integer top) {
            instance.setTop(top);
            return this;
        }

        public Builder withWidth(Integer width) {
            instance.setWidth(width);
            return this;
        }

        public Builder withHeight(Integer height) {
            instance.setHeight(height);
            return this;
        }

        public Builder withAssembleStatus(Byte assembleStatus) {
            instance.setAssembleStatus(assembleStatus);
            return this;
        }

        public RequestServiceQuestionSign build() {
            return instance;
        }
    }
}
