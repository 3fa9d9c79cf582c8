/*
 * Adds two day-level flags to a CalendarDTO day for the teacher calendar: whether there is
 * homework and whether there is homework coaching. transform takes a plain calendar day and an
 * optional source of flags. It builds a new object through the nested Builder, which copies the
 * day fields and then sets the flags.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "教师端日历筛选对象")
public class TeacherCoachingCalendarDTO extends CalendarDTO {
    @ApiModelProperty(value = "是否有作业")
    private Boolean hasWork;

    @ApiModelProperty(value = "是否有作业辅导")
    private Boolean hasWorkCoaching;

    public Boolean getHasWork() {
        return hasWork;
    }

    public void setHasWork(Boolean hasWork) {
        this.hasWork = hasWork;
    }

    public Boolean getHasWorkCoaching() {
        return hasWorkCoaching;
    }

    public void setHasWorkCoaching(Boolean hasWorkCoaching) {
        this.hasWorkCoaching = hasWorkCoaching;
    }

    public static Builder newBuilder(CalendarDTO mainEntity) {
        return new Builder(mainEntity);
    }

    /**
     * A null subEntity gives both flags Boolean.FALSE. A present subEntity has its flags copied as
     * they are, so a null flag there stays null.
     */
    public static TeacherCoachingCalendarDTO transform(CalendarDTO calendar, TeacherCoachingCalendarDTO subEntity) {
        boolean noSubEntity = subEntity == null;
        return newBuilder(calendar)
                .withHasWork(noSubEntity ? Boolean.FALSE : subEntity.getHasWork())
                .withHasWorkCoaching(noSubEntity ? Boolean.FALSE : subEntity.getHasWorkCoaching())
                .build();
    }

    public static class Builder {
        private TeacherCoachingCalendarDTO instance;

        /**
         * Only day and dayOfWeek are copied from the given CalendarDTO into a fresh instance; the
         * source object is neither kept nor changed.
         */
        private Builder(CalendarDTO instance) {
            this.instance = new TeacherCoachingCalendarDTO();
            this.instance.setDay(instance.getDay());
            this.instance.setDayOfWeek(instance.getDayOfWeek());
        }

        public Builder withHasWork(Boolean hasWork) {
            instance.setHasWork(hasWork);
            return this;
        }

        public Builder withHasWorkCoaching(Boolean hasWorkCoaching) {
            instance.setHasWorkCoaching(hasWorkCoaching);
            return this;
        }

        /**
         * Returns the same instance the builder holds, so calling the with-methods after build
         * changes the object already returned.
         */
        public TeacherCoachingCalendarDTO build() {
            return instance;
        }
    }
}
