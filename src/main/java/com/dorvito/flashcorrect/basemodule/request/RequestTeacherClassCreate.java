/*
 * Collects the input for creating a class: the school, the subjects, a class type, and either a
 * grade with class number or a free name. Only the school id and the subjects must be non-null;
 * the other fields are checked for range or length only when given. The class has no @ApiModel
 * annotation.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public class RequestTeacherClassCreate {
    @ApiModelProperty("班级名称")
    @Size(max = 20, message = "班级名限长20个字符")
    private String name;

    @ApiModelProperty("年级Id")
    @Max(value = 12L, message = "年级Id值最大为12")
    @Min(value = 1L, message = "年级Id值最小为1")
    private Long gradeId;

    /**
     * Must be 1 to 30 when present; null passes.
     */
    @ApiModelProperty("班级序号（用于生成行政班的班级名称，若为空时，将采用name值做为此班的班级名称，若此参数不为空，name参数将无效）")
    @Max(value = 30L, message = "班级序号最大为30")
    @Min(value = 1L, message = "班级序号最小为1")
    private Integer classNo;

    @ApiModelProperty("学科")
    @NotNull(message = "学科不能为空")
    private List<String> subjects;

    @ApiModelProperty("学校Id")
    @NotNull(message = "学校Id不能为空")
    private Long schoolId;

    @ApiModelProperty("班级类型(0:行政班 1:教学班)")
    @Max(value = 1L, message = "班级类型值为0或1")
    @Min(value = 0L, message = "班级类型值为0或1")
    private Byte type;

    public Long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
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

    public List<String> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<String> subjects) {
        this.subjects = subjects;
    }

    public Long getGradeId() {
        return gradeId;
    }

    public void setGradeId(Long gradeId) {
        this.gradeId = gradeId;
    }
}
