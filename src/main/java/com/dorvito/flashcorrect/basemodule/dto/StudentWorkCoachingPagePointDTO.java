/*
 * Extends a coaching point with a read flag for the student side; the factories of
 * StudentWorkCoachingPageDTO cast every supplied point to this type.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 作业辅导点对象(学生端用)
 */
@ApiModel(description = "作业辅导点对象(学生端用)")
public class StudentWorkCoachingPagePointDTO extends WorkCoachingPagePointDTO {
    @ApiModelProperty("阅读状态")
    private Boolean readStatus;

    public Boolean getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(Boolean readStatus) {
        this.readStatus = readStatus;
    }
}
