/*
 * Extends a calendar day with homework figures for one student: whether work exists, whether all
 * of it has been submitted, how many items are finished and how many reach the average score.
 * transform derives all four from the day's StudentWorkDTO list and copies the day and weekday
 * from the CalendarDTO through the builder, whose constructor must receive that CalendarDTO first.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * 日历对象
 */
@ApiModel(description = "作业日历对象")
public class StudentWorkCalendarDTO extends CalendarDTO {

    @ApiModelProperty("当天是否有作业")
    private Boolean hasWork;

    @ApiModelProperty("是否已经提交全部作业")
    private Boolean submitAllWork;

    @ApiModelProperty("当天作业数")
    private Integer finishWorkNum;

    @ApiModelProperty("达到平均分作业数")
    private Integer achieveAvgWorkNum;

    public Boolean getHasWork() {
        return hasWork;
    }

    public void setHasWork(Boolean hasWork) {
        this.hasWork = hasWork;
    }

    public Boolean getSubmitAllWork() {
        return submitAllWork;
    }

    public void setSubmitAllWork(Boolean submitAllWork) {
        this.submitAllWork = submitAllWork;
    }

    public Integer getFinishWorkNum() {
        return finishWorkNum;
    }

    public void setFinishWorkNum(Integer finishWorkNum) {
        this.finishWorkNum = finishWorkNum;
    }

    public Integer getAchieveAvgWorkNum() {
        return achieveAvgWorkNum;
    }

    public void setAchieveAvgWorkNum(Integer achieveAvgWorkNum) {
        this.achieveAvgWorkNum = achieveAvgWorkNum;
    }

    public static Builder newBuilder(CalendarDTO c) {
        return new Builder(c);
    }

    /**
     * 转换拓展对象
     * @param calendarDTO
     * @param studentWorks
     * @return
     */
    public static StudentWorkCalendarDTO transform(CalendarDTO calendarDTO, List<StudentWorkDTO> studentWorks) {
        // A null list and an empty list are treated alike: hasWork false, submitAllWork true and
        // both counters 0.
        final boolean cannotFindWork = studentWorks == null ||
                studentWorks.isEmpty();
        // submitAllWork is true only when every item has a correctStatus other than 0;
        // finishWorkNum counts items whose workStatus is 3; achieveAvgWorkNum counts those same
        // items whose workScore is non-null and at least studentAvgScore, a missing average
        // counting as 0. For correctStatus 1,0,2 and workStatus 3,3,1, with scores 80 and 60
        // against averages 70 and null on the first two, the results are false, 2 and 2. Each
        // element's correctStatus and workStatus are unboxed here, so both must be set.
        return newBuilder(calendarDTO)
                .withHasWork(!cannotFindWork)
                .withSubmitAllWork(
                        (cannotFindWork ? Boolean.TRUE :
                                (studentWorks.size() == studentWorks.stream().filter(sw -> sw.getCorrectStatus() != 0).count()))
                )
                .withFinishWorkNum(
                        cannotFindWork ? 0  :
                                (int)  studentWorks.stream().filter(sw -> sw.getWorkStatus() == (byte) 3).count()
                )
                .withAchieveAvgWorkNum(
                        cannotFindWork ? 0
                                : (int) studentWorks.stream()
                                .filter(sw -> sw.getWorkStatus() == (byte) 3 && Objects.nonNull(sw.getWorkScore()) &&
                                                        sw.getWorkScore() >= Optional.ofNullable(sw.getStudentAvgScore()).orElse(0)).count()
                )
                .build();
    }

    /**
     * Builder.
     */
    public static class Builder {
        private StudentWorkCalendarDTO instance;
        /**
         * Starts from a fresh instance and copies only day and dayOfWeek from the given calendar
         * entry, which therefore must not be null.
         */
        private Builder(CalendarDTO calendarDTO) {
            instance = new StudentWorkCalendarDTO();
            instance.setDay(calendarDTO.getDay());
            instance.setDayOfWeek(calendarDTO.getDayOfWeek());
        }

        public Builder withHasWork(Boolean hasWork) {
            instance.setHasWork(hasWork);
            return this;
        }

        public Builder withSubmitAllWork(Boolean submitAllWork) {
            instance.setSubmitAllWork(submitAllWork);
            return this;
        }

        public Builder withFinishWorkNum(Integer finishWorkNum) {
            instance.setFinishWorkNum(finishWorkNum);
            return this;
        }

        public Builder withAchieveAvgWorkNum(Integer achieveAvgWorkNum) {
            instance.setAchieveAvgWorkNum(achieveAvgWorkNum);
            return this;
        }

        public StudentWorkCalendarDTO build() {
            return this.instance;
        }
    }

}
