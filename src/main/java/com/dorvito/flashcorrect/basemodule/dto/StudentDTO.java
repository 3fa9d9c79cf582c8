/*
 * Extends the user data with what a parent's view of a child needs: whether this parent is the
 * primary linked one, a flag for a pending class-join review, the relationship to the child, and
 * the child's classes. The classes appear both grouped by class kind and as a flat list.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 学生信息
 *
 */
@ApiModel(description = "学生信息")
public class StudentDTO extends UserDTO {

    /**
     * Primitive boolean, so it defaults to false and can never be null, unlike the Boolean flag
     * below. Its getter uses the is-prefix form for primitives.
     */
    @ApiModelProperty(value = "是否是主关联家长")
    private boolean primaryStatus;
    @ApiModelProperty(value = "是否等待加入班级审核")
    private Boolean waitJoinClassRehear;
    @ApiModelProperty(value = "与孩子的关系")
    private String relationship;
    /**
     * Classes split into administrative and teaching classes, per the annotation. The classes
     * field below holds them as a single list of StudentClassDTO.
     */
    @ApiModelProperty(value = "学生关联的班级(分行政班和教学班)")
    private MyClassesDTO myClasses;
    @ApiModelProperty(value = "学生关联的班级")
    private List<StudentClassDTO> classes;

    public boolean isPrimaryStatus() {
        return primaryStatus;
    }

    public void setPrimaryStatus(boolean primaryStatus) {
        this.primaryStatus = primaryStatus;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public Boolean getWaitJoinClassRehear() {
        return waitJoinClassRehear;
    }

    public void setWaitJoinClassRehear(Boolean waitJoinClassRehear) {
        this.waitJoinClassRehear = waitJoinClassRehear;
    }

    public List<StudentClassDTO> getClasses() {
        return classes;
    }

    public void setClasses(List<StudentClassDTO> classes) {
        this.classes = classes;
    }

    public MyClassesDTO getMyClasses() {
        return myClasses;
    }

    public void setMyClasses(MyClassesDTO myClasses) {
        this.myClasses = myClasses;
    }

}
