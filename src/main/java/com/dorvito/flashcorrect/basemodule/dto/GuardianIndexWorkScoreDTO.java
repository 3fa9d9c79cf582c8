/*
 * Holds one day's homework summary for the guardian home page: a colour type, a remark, and one
 * deviation entry per subject. transform groups student works by the calendar day of their end
 * time and builds one instance per day. buildSubjects turns each day's works into per-subject
 * entries. Builder.build then derives the colour type and remark from those entries.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import com.dorvito.flashcorrect.basemodule.global.Constants;
import com.dorvito.flashcorrect.basemodule.util.DateUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * 家长首页，作业评分
 */
@ApiModel(description = "家长首页作业积分对象")
public class GuardianIndexWorkScoreDTO implements Serializable {
    /**
     * 颜色类型(1:正常 2:警告)
     * @see com.dorvito.flashcorrect.basemodule.global.Constants#GUARDIAN_INDEX_COLOR_TYPE_WARNING
     */
    @ApiModelProperty("颜色类型(1:正常 2:警告)")
    private Byte colorType;

    /**
     * 文字备注
     */
    @ApiModelProperty("文字备注")
    private String remark;

    /**
     * 科目得分情况
     */
    @ApiModelProperty("科目得分情况")
    private List<GuardianIndexWorkScoreSubjectDTO> subjects;

    public Byte getColorType() {
        return colorType;
    }

    public void setColorType(Byte colorType) {
        this.colorType = colorType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<GuardianIndexWorkScoreSubjectDTO> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<GuardianIndexWorkScoreSubjectDTO> subjects) {
        this.subjects = subjects;
    }

    /**
     * Each key is the end time formatted as yyyy-MM-dd, so works ending at different times on the
     * same day share one entry. groupingBy makes no promise about key order, so callers must not
     * rely on the map being sorted by date.
     */
    public static Map<String, GuardianIndexWorkScoreDTO> transform(List<StudentWorkDTO> studentWorkDTORangeList) {
        return studentWorkDTORangeList.stream()
                .collect(Collectors.groupingBy(e -> DateUtils.format(e.getEndTime(), "yyyy-MM-dd"),
                        Collectors.collectingAndThen(Collectors.toList(),
                                list -> newBuilder()
                                .withSubjects(buildSubjects(list))
                                .build())));
    }

    /**
     * Groups the day's works by subject and turns each group into one subject entry. A group with
     * no submitted work yields null from GuardianIndexWorkScoreSubjectDTO.transform and is
     * dropped, so the list can be shorter than the number of subjects, or empty.
     */
    private static List<GuardianIndexWorkScoreSubjectDTO> buildSubjects(List<StudentWorkDTO> list) {
        return list.stream()
                .collect(Collectors.groupingBy(StudentWorkDTO::getSubject))
                .entrySet()
                .stream()
                .map(GuardianIndexWorkScoreSubjectDTO::transform)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private GuardianIndexWorkScoreDTO instance;

        private Builder() {
            this.instance = new GuardianIndexWorkScoreDTO();
        }

        public Builder withColorType(Byte colorType) {
            instance.setColorType(colorType);
            return this;
        }

        public Builder withRemark(String remark) {
            instance.setRemark(remark);
            return this;
        }

        public Builder withSubjects(List<GuardianIndexWorkScoreSubjectDTO> subjects) {
            instance.setSubjects(subjects);
            return this;
        }

        /**
         * With a null or empty subject list, colorType and remark are not set here and stay at
         * whatever earlier with* calls left, which is null when built through transform. Each
         * with* call changes the same instance, so build returns that shared object rather than a
         * copy.
         */
        public GuardianIndexWorkScoreDTO build() {
            if (Objects.nonNull(instance.getSubjects()) && !instance.getSubjects().isEmpty()) {
                // Only subjects with a negative deviation rate, meaning below the class average,
                // are joined, separated by "、". For example, rates of -0.2 for one subject and 0.1
                // for another name only the first subject.
                String subjectNames = instance.getSubjects().stream()
                        .filter(e -> e.getDeviationRate() < 0)
                        .map(GuardianIndexWorkScoreSubjectDTO::getSubject)
                        .collect(Collectors.joining("、"));
                // An empty join means no subject is below average, so the normal colour and an
                // encouraging remark are used.
                if ("".equals(subjectNames)) {
                    withColorType(Constants.GUARDIAN_INDEX_COLOR_TYPE_NORMAL)
                            .withRemark("作业表现不错，继续努力！");
                } else {
                    // The remark starts with the joined subject names, so every below-average
                    // subject appears in one sentence.
                    withColorType(Constants.GUARDIAN_INDEX_COLOR_TYPE_WARNING)
                            .withRemark(subjectNames + "低于班级平均分，请加强复习！");
                }
            }
            return instance;
        }
    }
}
