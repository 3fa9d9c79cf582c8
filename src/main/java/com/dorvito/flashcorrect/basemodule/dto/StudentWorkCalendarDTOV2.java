/*
 * Marks a calendar day as having homework or not, reusing a per-day record prepared elsewhere when
 * one is passed in.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * 日历对象
 */
@ApiModel(description = "作业日历对象")
public class StudentWorkCalendarDTOV2 extends CalendarDTO {

    @ApiModelProperty("当天是否有作业")
    private Boolean hasWork;

    @ApiModelProperty("是否已经提交全部作业")
    private Boolean submitAllWork;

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

    /**
     * 转换拓展对象
     * @param calendarDTO
     * @return
     */
    public static StudentWorkCalendarDTOV2 transform(CalendarDTO calendarDTO, StudentWorkCalendarDTOV2 xc) {
        // With no record for the day, a new one is made with that day, no work and submitAllWork
        // true; an existing record is mutated in place, gets hasWork true and keeps its own day
        // and submitAllWork.
        if (Objects.isNull(xc)) {
            xc = new StudentWorkCalendarDTOV2();
            xc.setDay(calendarDTO.getDay());
            xc.setHasWork(Boolean.FALSE);
            xc.setSubmitAllWork(Boolean.TRUE);
        } else {
            xc.setHasWork(Boolean.TRUE);
        }

        // Both branches take the weekday from calendarDTO.
        xc.setDayOfWeek(calendarDTO.getDayOfWeek());
        return xc;
    }
}
