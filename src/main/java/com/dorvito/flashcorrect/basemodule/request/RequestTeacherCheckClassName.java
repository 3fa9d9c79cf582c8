/*
 * Carries a school id plus either a grade with class number or a free class name, for checking
 * whether such a class already exists. Only the school id is required; the other fields are
 * checked for range or length only when present.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@ApiModel(description = "班级是否被创建检查参数")
public class RequestTeacherCheckClassName{

    @ApiModelProperty("学校Id")
    @NotNull(message = "学校Id不能为空")
    private Long schoolId;

    @ApiModelProperty("年级Id")
    @Max(value = 12L, message = "年级Id值最大为12")
    @Min(value = 1L, message = "年级Id值最小为1")
    private Long gradeId;

    @ApiModelProperty("班级序号（用于生成行政班的班级名称，若为空时，将采用name值做为此班的班级名称，若此参数不为空，name参数将无效）")
    @Max(value = 30L, message = "班级序号最大为30")
    @Min(value = 1L, message = "班级序号最小为1")
    private Integer classNo;
    
    @Size(max = 20, message = "班级名限长20个字符")
    private String name;

    public Long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public Long getGradeId() {
        return gradeId;
    }

    public void setGradeId(Long gradeId) {
        this.gradeId = gradeId;
    }

    public Integer getClassNo() {
        return classNo;
    }

    public void setClassNo(Integer classNo) {
        this.classNo = classNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
