/*
 * Request body carrying a teacher's new name, validated by the same pattern used at registration.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Pattern;

/**
 * @ClassName RequestTeacherUserResetName
 * @Description 修改姓名参数
 */
@ApiModel(description = "修改姓名参数")
public class RequestTeacherUserResetName {

    /**
     * Examples: "李" fails as one character, "李a" fails through the lookahead, "李四" passes, "Anna"
     * passes and "Ann" fails.
     */
    @ApiModelProperty("姓名")
    @NotEmpty(message = "姓名不能为空")
    @Pattern(message = "姓名格式错误：2-20位中英文(全英文至少4位)，不支持符号", regexp = "^(?!(\\d+|[a-zA-Z]{1,3}|[\\u4e00-\\u9fa5][a-zA-Z]?)$)([\\u4e00-\\u9fa5a-zA-Z]{3,20}|[\\u4e00-\\u9fa5]{2,30}|[a-zA-Z]{4,20})$")
    private String name;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
