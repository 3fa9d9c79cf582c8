/*
 * Sets whether a class can be joined freely, naming the class by id and giving the new status as a
 * byte. Both values are required.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

@ApiModel(description = "设置班级自由加入状态参数")
public class RequestTeacherClassFreeStatusSet{

    @ApiModelProperty("班级Id")
    @NotNull(message = "班级Id不能为空")
    private Long classId;

    @ApiModelProperty("班级允许自由加入(0:不允许 1:允许)")
    @Max(value = 1L, message = "freeStatus的值为0或1")
    @Min(value = 0L, message = "freeStatus的值为0或1")
    @NotNull(message = "班级自由加入状态不能为空")
    private Byte freeStatus;

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public Byte getFreeStatus() {
        return freeStatus;
    }

    public void setFreeStatus(Byte freeStatus) {
        this.freeStatus = freeStatus;
    }
}
