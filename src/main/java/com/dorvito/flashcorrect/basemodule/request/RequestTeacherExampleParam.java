/*
 * Carries a teacher's request to add or remove an exercise collection entry. It extends the work,
 * page and question fields of RequestTeacherExampleParamBase with a source student and a
 * collection type. transform maps it to the student-side request.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

@ApiModel(description = "教师习题集收藏\\取消收藏请求参数")
public class RequestTeacherExampleParam extends RequestTeacherExampleParamBase {

    @NotNull(message = "来源学生Id不能为空")
    @ApiModelProperty("来源学生Id")
    private Long fromStudentId;

    @Max(message = "收藏类型错误", value = 3)
    @Min(message = "收藏类型错误", value = 2)
    @NotNull(message = "收藏类型不能为空")
    @ApiModelProperty("收藏类型（2:我的收藏， 3:推荐重点）")
    private Byte type;

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }

    public Long getFromStudentId() {
        return fromStudentId;
    }

    public void setFromStudentId(Long fromStudentId) {
        this.fromStudentId = fromStudentId;
    }

    /**
     * Copies only three values: workId, pageSerialNumber as the page number and
     * questionSerialNumber as the question number. fromStudentId and type are not passed on.
     */
    public RequestStudentExampleParam transform() {
        return RequestStudentExampleParam.newBuilder()
                .withWorkId(getWorkId())
                .withPageNo(getPageSerialNumber())
                .withQuestionNo(getQuestionSerialNumber())
                .build();
    }
}
