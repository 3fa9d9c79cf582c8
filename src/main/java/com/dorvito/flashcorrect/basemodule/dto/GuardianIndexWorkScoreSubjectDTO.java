/*
 * Turns one subject's homework records into a deviation rate that compares the student's total
 * score with the summed class average scores. Only works with status 3 count. Each total is
 * collected through getTotal, which runs a per-work calculation before it reads the value. The
 * rate is clamped to [-1, 1] and built through the Builder.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import com.dorvito.flashcorrect.basemodule.util.MathUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

/**
 * 家长首页，作业评分，分数细节
 */
@ApiModel(description = "家长首页作业积分对象")
public class GuardianIndexWorkScoreSubjectDTO implements Serializable {
    /**
     * 科目
     */
    @ApiModelProperty("科目")
    private String subject;
    /**
     * 偏差率
     */
    @ApiModelProperty("偏差率")
    private float deviationRate;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public float getDeviationRate() {
        return deviationRate;
    }

    public void setDeviationRate(float deviationRate) {
        this.deviationRate = deviationRate;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Returns null when none of the subject's works has status 3. GuardianIndexWorkScoreDTO
     * filters out these nulls.
     */
    public static GuardianIndexWorkScoreSubjectDTO transform(Map.Entry<String, List<StudentWorkDTO>> studentWorkDTOSubjectList) {
        // 状态3表示作业已提交
        if (studentWorkDTOSubjectList.getValue().stream()
                .noneMatch(e -> 3 == e.getWorkStatus().byteValue())) {
            return null;
        }
        List<StudentWorkDTO> list = studentWorkDTOSubjectList.getValue();
        // The average total counts only works that also have a non-null total score and a submit
        // count above zero. A missing student average adds 0.
        int avgTotal = getTotal(list,
                e -> e.getWorkStatus().byteValue() == 3 && Objects.nonNull(e.getWorkTotalScore()) && e.getSubmitNum().intValue() > 0,
                StudentWorkDTO::calcAvgScore, e -> Optional.ofNullable(e.getStudentAvgScore()).orElse(0));
        // The score total counts every status-3 work. A null work score adds 0, and fractions are
        // dropped by intValue, so 87.9 adds 87.
        int scoreTotal = getTotal(list, e -> e.getWorkStatus().byteValue() == 3,
                StudentWorkDTO::calcStudentWorkScore, e -> Optional.ofNullable(e.getWorkScore()).orElse(0f).intValue());
        return newBuilder()
                .withSubject(studentWorkDTOSubjectList.getKey())
                .withDeviationRate(getDeviationRate(scoreTotal, avgTotal))
                .build();
    }

    /**
     * Each matching work is passed to forEach (through peek) immediately before calcFunc reads it.
     * Any value the consumer sets on the work is therefore what gets summed. An empty or fully
     * filtered list sums to 0.
     */
    private static int getTotal(List<StudentWorkDTO> list,
                                Predicate<StudentWorkDTO> matchCond,
                                Consumer<StudentWorkDTO> forEach,
                                ToIntFunction<StudentWorkDTO> calcFunc) {
        return list.stream()
                .filter(matchCond)
                .peek(forEach)
                .mapToInt(calcFunc)
                .sum();
    }

    /**
     * A zero average total returns 0, which avoids dividing by zero.
     */
    private static float getDeviationRate(int scoreTotal, int avgTotal) {
        if (avgTotal == 0) {
            return 0;
        }
        // The difference is cast to float before dividing, so the division is not integer
        // division. For example, a score of 90 against an average of 75 gives 15/75 = 0.2, and 200
        // against 80 gives 1.5, which is clamped to 1.
        float rate = (float) (scoreTotal - avgTotal) / avgTotal;
        // 偏差率限制在[-1, 1]之间
        return (float) (rate < 0 ? MathUtils.formatDouble(Math.max(rate, -1.0F))
                : MathUtils.formatDouble(Math.min(rate, 1.0F)));
    }

    public static class Builder {
        private GuardianIndexWorkScoreSubjectDTO instance;

        private Builder() {
            this.instance = new GuardianIndexWorkScoreSubjectDTO();
        }

        public Builder withSubject(String subject) {
            instance.setSubject(subject);
            return this;
        }

        public Builder withDeviationRate(float deviationRate) {
            instance.setDeviationRate(deviationRate);
            return this;
        }

        public GuardianIndexWorkScoreSubjectDTO build() {
            return instance;
        }
    }
}
