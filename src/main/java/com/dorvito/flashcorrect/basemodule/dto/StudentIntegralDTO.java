/*
 * Carries a student's id, name, points and rank position. A nested builder fills the first three
 * fields through chained calls.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "学生积分")
public class StudentIntegralDTO {
    @ApiModelProperty(value = "学生id")
    private Long studentId;
    @ApiModelProperty(value = "学生姓名")
    private String studentName;
    @ApiModelProperty(value = "积分")
    private Integer score;
    /**
     * Rank position, nullable. The builder has no method for it, so an object built with the
     * builder keeps ranking null until setRanking is called.
     */
    @ApiModelProperty(value = "排名")
    private Integer ranking;

    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getRanking() {
        return ranking;
    }

    public void setRanking(Integer ranking) {
        this.ranking = ranking;
    }

    /**
     * The only way to obtain a Builder, because the Builder constructor is private.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each with-method sets one field on the single held instance and returns this for chaining.
     * For example, newBuilder().withStudentId(5L).withScore(30).build() yields studentId 5, score
     * 30, and studentName and ranking null.
     */
    public static final class Builder {
        private StudentIntegralDTO instance;

        private Builder() {
            instance = new StudentIntegralDTO();
        }

        public Builder withStudentId(Long studentId) {
            instance.setStudentId(studentId);
            return this;
        }

        public Builder withStudentName(String studentName) {
            instance.setStudentName(studentName);
            return this;
        }

        public Builder withScore(Integer score) {
            instance.setScore(score);
            return this;
        }

        /**
         * Returns the held instance rather than a copy. Calling build again, or calling more
         * with-methods afterwards, changes the object already returned.
         */
        public StudentIntegralDTO build() {
            return instance;
        }
    }
}
