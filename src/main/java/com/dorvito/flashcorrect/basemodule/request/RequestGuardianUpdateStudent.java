/*
 * Holds a student id and a new name for a rename request; Bean Validation enforces the rules, the
 * setters do not.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

/**
 * The name must be 2 to 30 CJK characters, 4 to 20 Latin letters, or 3 to 20 of both mixed, and
 * digits or symbols never pass. The lookahead also rejects one CJK character followed by one
 * letter, and "Tom" fails while "Anna" passes.
 */
@ApiModel(description = "更新学生姓名")
public class RequestGuardianUpdateStudent {
    /**
     * 姓名
     */
    @ApiModelProperty(value = "姓名", required = true)
    @NotEmpty(message = "姓名不能为空")
    @Pattern(message = "姓名格式错误：2-20位中英文(全英文至少4位)，不支持符号",
            regexp = "^(?!(\\d+|[a-zA-Z]{1,3}|[\\u4e00-\\u9fa5][a-zA-Z]?)$)([\\u4e00-\\u9fa5a-zA-Z]{3,20}|[\\u4e00-\\u9fa5]{2,30}|[a-zA-Z]{4,20})$")
    private String name;
    /**
     * 学生Id
     */
    @ApiModelProperty(value = "学生id", required = true)
    @NotNull(message = "学生id不能为空")
    private Long studentId;

    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
