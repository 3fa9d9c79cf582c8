/*
 * Describes one point by its id, its original left and top coordinates, and its corrected
 * coordinates. The Builder fills the fields, and transform copies them from a
 * WorkCoachingPagePointDTO.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.StringJoiner;

import javax.validation.constraints.NotNull;

@ApiModel(description = "转换点")
public class Point {
    @ApiModelProperty("点Id")
    @NotNull(message = "点Id不能为空")
    private Long id;

    @ApiModelProperty("原左坐标点")
    @NotNull(message = "原左坐标点不能为空")
    private Integer leftPoint;

    @ApiModelProperty("原顶部坐标点")
    @NotNull(message = "原顶部坐标点不能为空")
    private Integer topPoint;

    @ApiModelProperty("矫正后左坐标点")
    private Integer processedLeftPoint;

    @ApiModelProperty("矫正后顶部坐标点")
    private Integer processedTopPoint;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getLeftPoint() {
        return leftPoint;
    }

    public void setLeftPoint(Integer leftPoint) {
        this.leftPoint = leftPoint;
    }

    public Integer getTopPoint() {
        return topPoint;
    }

    public void setTopPoint(Integer topPoint) {
        this.topPoint = topPoint;
    }

    public Integer getProcessedLeftPoint() {
        return processedLeftPoint;
    }

    public void setProcessedLeftPoint(Integer processedLeftPoint) {
        this.processedLeftPoint = processedLeftPoint;
    }

    public Integer getProcessedTopPoint() {
        return processedTopPoint;
    }

    public void setProcessedTopPoint(Integer processedTopPoint) {
        this.processedTopPoint = processedTopPoint;
    }

    /**
     * Produces a form such as Point[id=1, leftPoint=10, topPoint=20, processedLeftPoint=null,
     * processedTopPoint=null], with null fields printed as "null".
     */
    @Override
    public String toString() {
        return new StringJoiner(", ", Point.class.getSimpleName() + "[", "]")
                .add("id=" + id)
                .add("leftPoint=" + leftPoint)
                .add("topPoint=" + topPoint)
                .add("processedLeftPoint=" + processedLeftPoint)
                .add("processedTopPoint=" + processedTopPoint)
                .toString();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Every with* call writes to the single instance the builder made, and build returns that
     * instance. Calls to with* made after build therefore still change the object already
     * returned.
     */
    public static class Builder {
        private Point instance;

        private Builder() {
            this.instance = new Point();
        }

        public Builder withId(Long id) {
            instance.setId(id);
            return this;
        }

        public Builder withLeftPoint(Integer leftPoint) {
            instance.setLeftPoint(leftPoint);
            return this;
        }

        public Builder withTopPoint(Integer topPoint) {
            instance.setTopPoint(topPoint);
            return this;
        }

        public Builder withProcessedLeftPoint(Integer processedLeftPoint) {
            instance.setProcessedLeftPoint(processedLeftPoint);
            return this;
        }

        public Builder withProcessedTopPoint(Integer processedTopPoint) {
            instance.setProcessedTopPoint(processedTopPoint);
            return this;
        }

        public Point build() {
            return instance;
        }
    }

    /**
     * Copies all five fields one-to-one, including null corrected coordinates.
     */
    public static Point transform(WorkCoachingPagePointDTO workCoachingPagePointDTO) {
        return Point.newBuilder()
                .withId(workCoachingPagePointDTO.getId())
                .withLeftPoint(workCoachingPagePointDTO.getLeftPoint())
                .withTopPoint(workCoachingPagePointDTO.getTopPoint())
                .withProcessedLeftPoint(workCoachingPagePointDTO.getProcessedLeftPoint())
                .withProcessedTopPoint(workCoachingPagePointDTO.getProcessedTopPoint())
                .build();
    }
}
