/*
 * Records the points one student earns on one homework: their place in submission order, the
 * points for submitting, a score on a 100-point scale, the points from that score, and whether the
 * student has looked at the score points. Values come in through setters or the nested Builder,
 * whose build returns the single instance it has been filling. These values are only stored; no
 * points are computed here. seeStatus is a primitive boolean that defaults to false, and every
 * other field is null until set.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "作业积分表")
public class WorkIntegralDTO{

    @ApiModelProperty("id")
    private Long id;
    @ApiModelProperty("学生id")
    private Long studentId;
    @ApiModelProperty("作业id")
    private Long workId;
    /**
     * An Integer with no range check. It is only stored here and is not derived from any other
     * field.
     */
    @ApiModelProperty("提交排位号")
    private Integer commitNo;
    @ApiModelProperty("作业提交所得积分")
    private Integer commitIntegral;
    /**
     * Per the annotation this is on a 100-point scale, but the setter stores any value, so 105 or
     * -3 is kept as given.
     */
    @ApiModelProperty("作业得分（百分制）")
    private Integer workScore;
    @ApiModelProperty("作业得分所得积分")
    private Integer scoreIntegral;
    /**
     * A primitive, so a record whose flag was never set reads as not yet viewed (false).
     */
    @ApiModelProperty("是否查看作业得分所得积分")
    private boolean seeStatus;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public Long getWorkId() {
        return workId;
    }

    public void setWorkId(Long workId) {
        this.workId = workId;
    }

    public Integer getCommitNo() {
        return commitNo;
    }

    public void setCommitNo(Integer commitNo) {
        this.commitNo = commitNo;
    }

    public Integer getCommitIntegral() {
        return commitIntegral;
    }

    public void setCommitIntegral(Integer commitIntegral) {
        this.commitIntegral = commitIntegral;
    }

    public Integer getWorkScore() {
        return workScore;
    }

    public void setWorkScore(Integer workScore) {
        this.workScore = workScore;
    }

    public Integer getScoreIntegral() {
        return scoreIntegral;
    }

    public void setScoreIntegral(Integer scoreIntegral) {
        this.scoreIntegral = scoreIntegral;
    }

    /**
     * The is-prefix on a primitive boolean getter exposes this as the JavaBeans property
     * seeStatus.
     */
    public boolean isSeeStatus() {
        return seeStatus;
    }

    public void setSeeStatus(boolean seeStatus) {
        this.seeStatus = seeStatus;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * One Builder fills one instance. With-calls made after build keep changing the object already
     * returned.
     */
    public static class Builder {
        private WorkIntegralDTO instance;

        private Builder() {
            instance = new WorkIntegralDTO();
        }

        /**
         * Takes a Long wrapper, so null is allowed here. WorkCoachingPageDTO's builder, by
         * contrast, takes a primitive long id.
         */
        public Builder withId(Long id) {
            instance.setId(id);
            return this;
        }

        public Builder withStudentId(Long studentId) {
            instance.setStudentId(studentId);
            return this;
        }

        public Builder withWorkId(Long workId) {
            instance.setWorkId(workId);
            return this;
        }

        public Builder withCommitNo(Integer commitNo) {
            instance.setCommitNo(commitNo);
            return this;
        }

        public Builder withCommitIntegral(Integer commitIntegral) {
            instance.setCommitIntegral(commitIntegral);
            return this;
        }

        public Builder withWorkScore(Integer workScore) {
            instance.setWorkScore(workScore);
            return this;
        }

        public Builder withScoreIntegral(Integer scoreIntegral) {
            instance.setScoreIntegral(scoreIntegral);
            return this;
        }

        public Builder withSeeStatus(boolean seeStatus) {
            instance.setSeeStatus(seeStatus);
            return this;
        }

        public WorkIntegralDTO build() {
            return instance;
        }

    }

}
