/*
 * Versioned assignment request that adds a required togetherId to the inherited fields and
 * supplies a working transform.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

/**
 * @ClassName RequestTeacherWorkCreateV2
 * @Description 布置作业参数V1.2
 */
@ApiModel(description = "发布作业参数(v1.2)")
public class RequestTeacherWorkCreateV2 extends RequestTeacherWorkCreateBase {

    @ApiModelProperty(value = "作业共同Id")
    @NotNull(message = "作业共同Id不能为空")
    private Long togetherId;

    public long getTogetherId(){
        return togetherId == null ? 0L : togetherId;
    }

    public void setTogetherId(long togetherId){
        this.togetherId = togetherId;
    }

    @Override
    public RequestTeacherWorkCreate transform(){
        // Builds a new RequestTeacherWorkCreate, copying only endTime, subject, content and
        // isSadlAllowed.
        RequestTeacherWorkCreate result = new RequestTeacherWorkCreate();
        result.setEndTime(getEndTime());
        result.setSubject(getSubject());
        result.setContent(getContent());
        result.setIsSadlAllowed(getIsSadlAllowed());
        return result;
    }
}
