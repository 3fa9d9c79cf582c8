/*
 * Holds one calendar entry, a day string and its day-of-week number, and offers a fluent builder
 * that fills the fields through the ordinary setters.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(description = "日历对象")
public class CalendarDTO implements Serializable {

    /**
     * 日期
     */
    @ApiModelProperty(value = "日期")
    private String day;

    /**
     * 星期几
     */
    @ApiModelProperty(value = "星期几")
    private Integer dayOfWeek;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Integer getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(Integer dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each builder owns a single CalendarDTO created in its private constructor; build hands out
     * that same object, so with calls made after build still change it and repeated build calls
     * return the identical instance.
     */
    public static class Builder {

        private CalendarDTO instance;

        private Builder() {
            this.instance = new CalendarDTO();
        }

        public Builder withDay(String day) {
            this.instance.setDay(day);
            return this;
        }

        public Builder withDayOfWeek(Integer dayOfWeek) {
            this.instance.setDayOfWeek(dayOfWeek);
            return this;
        }

        public CalendarDTO build() {
            return this.instance;
        }
    }

}
