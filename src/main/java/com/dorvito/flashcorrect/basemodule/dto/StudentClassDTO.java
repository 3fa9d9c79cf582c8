/*
 * Adds the date a student joined to the class data of ClassDTO. Its Builder extends the ClassDTO
 * builder so that build() returns a StudentClassDTO.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

@ApiModel(description = "学生班级")
public class StudentClassDTO extends ClassDTO {

    @ApiModelProperty(value = "加入时间")
    private Date joinDate;

    public Date getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(Date joinDate) {
        this.joinDate = joinDate;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder extends ClassDTO.Builder {

        /**
         * The builder's own StudentClassDTO. withJoinDate writes to it, and the overridden build()
         * returns it.
         */
        private StudentClassDTO instance;

        public Builder() {
            instance = new StudentClassDTO();
        }

        public Builder withJoinDate(Date joinDate) {
            instance.setJoinDate(joinDate);
            return this;
        }

        @Override
        public StudentClassDTO build() {
            return instance;
        }
    }
}
