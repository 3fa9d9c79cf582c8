/*
 * Per-day submission summary for one student on the guardian home page. transform groups every
 * student's submit stats by day and ranks the given student's commit time within that day. From
 * the rank it picks a color type and a remark, and it attaches hourly and daily bucket lists that
 * GuardianIndexDaySubmitDetailDTO builds from the same day's stats. Only days present in the input
 * appear in the returned map.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import com.dorvito.flashcorrect.basemodule.global.Constants;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 家长首页单日作业提交情况对象
 */
@ApiModel(description = "家长首页单日作业提交情况对象")
public class GuardianIndexDaySubmitDTO implements Serializable {

    @ApiModelProperty("提交时间分阶段情况(按天)")
    private List<GuardianIndexDaySubmitDetailDTO> byDays;
    @ApiModelProperty("提交时间分阶段情况(按小时)")
    private List<GuardianIndexDaySubmitDetailDTO> byHours;

    @ApiModelProperty("颜色类型(1:正常 2:警告)")
    private Byte colorType;

    @ApiModelProperty("文字备注")
    private String remark;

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

    public List<GuardianIndexDaySubmitDetailDTO> getByHours() {
        return byHours;
    }

    public void setByHours(List<GuardianIndexDaySubmitDetailDTO> byHours) {
        this.byHours = byHours;
    }

    public List<GuardianIndexDaySubmitDetailDTO> getByDays() {
        return byDays;
    }

    public void setByDays(List<GuardianIndexDaySubmitDetailDTO> byDays) {
        this.byDays = byDays;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * A day whose stats have no row for studentId with all works submitted gets the warning color
     * and the not-fully-submitted remark; otherwise the first such row is ranked. A null studentId
     * on a compared row throws NullPointerException.
     */
    public static Map<String/*day*/, GuardianIndexDaySubmitDTO> transform(long studentId, List<StudentWorkSubmitStatQueryDTO> submitStats) {
        return submitStats.stream()
                .collect(
                        Collectors.groupingBy(
                                StudentWorkSubmitStatQueryDTO::getDay,
                                Collectors.collectingAndThen(
                                        Collectors.toList(),
                                        statsWithinDay -> {
                                            // Warning is the default and is overwritten only when
                                            // the student falls in the earlier half.
                                            byte colorType = Constants.GUARDIAN_INDEX_COLOR_TYPE_WARNING;

                                            Optional<StudentWorkSubmitStatQueryDTO> optional = statsWithinDay.stream()
                                                    .filter(dto -> dto.getStudentId().longValue() == studentId && dto.getSubmittedAllWorks())
                                                    .findFirst();

                                            String remark;
                                            if (optional.isPresent()) {
                                                int sortNum = getSortNum(optional.get(), statsWithinDay);
                                                // Math.round rounds the half up: with 5 stats
                                                // round(2.5f) is 3, so zero-based ranks 0, 1 and 2
                                                // count as early and rank 2 is shown as place 3;
                                                // with 4 stats only ranks 0 and 1 qualify.
                                                if (sortNum < Math.round(statsWithinDay.size() / 2.0f)) {
                                                    colorType = Constants.GUARDIAN_INDEX_COLOR_TYPE_NORMAL;
                                                    remark = "第" + String.valueOf(sortNum + 1) + "名完成提交，比多数学生早，值得表扬！";
                                                } else {
                                                    remark = "比一半的学生晚，还需加快速度！";
                                                }
                                            } else {
                                                remark = "当天作业未全部提交，请加强监督！";
                                            }

                                            // Both lists receive every student's stats for the
                                            // day, not only this student's, because counts cover
                                            // the whole group while hasOwner marks the student's
                                            // own bucket.
                                            return newBuilder()
                                                    .withColorType(colorType)
                                                    .withRemark(remark)
                                                    .withByHours(GuardianIndexDaySubmitDetailDTO.buildByHours(studentId, statsWithinDay))
                                                    .withByDays(GuardianIndexDaySubmitDetailDTO.buildByDays(studentId, statsWithinDay))
                                                    .build();
                                        }
                                )
                        )
                );
    }

    /**
     * Rank is the count of stats with a strictly earlier commit time, ignoring null times, so tied
     * times share a rank. The target's own commit time must be non-null, or getTime throws.
     */
    private static int getSortNum(StudentWorkSubmitStatQueryDTO target, List<StudentWorkSubmitStatQueryDTO> sourceList) {
        return (int) sourceList.stream()
                .filter(dto -> dto.getCommitTime() != null && dto.getCommitTime().getTime() < target.getCommitTime().getTime())
                .count();
    }

    public static class Builder {
        private GuardianIndexDaySubmitDTO instance;

        private Builder() {
            instance = new GuardianIndexDaySubmitDTO();
        }

        public Builder withColorType(Byte colorType) {
            instance.setColorType(colorType);
            return this;
        }

        public Builder withRemark(String remark) {
            instance.setRemark(remark);
            return this;
        }

        public Builder withByHours(List<GuardianIndexDaySubmitDetailDTO> byHours) {
            instance.setByHours(byHours);
            return this;
        }

        public Builder withByDays(List<GuardianIndexDaySubmitDetailDTO> byDays) {
            instance.setByDays(byDays);
            return this;
        }

        public GuardianIndexDaySubmitDTO build() {
            return instance;
        }
    }
}
