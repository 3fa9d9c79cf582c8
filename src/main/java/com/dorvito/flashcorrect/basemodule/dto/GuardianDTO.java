/*
 * Guardian view of a user that adds binding state, relationship and linked students to the
 * inherited user fields. transform builds one from a guardian–student association record, fills
 * the user fields from the guardian's name and mobile, and leaves the binding-related fields
 * unset.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import com.dorvito.flashcorrect.basemodule.global.Constants;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "家长信息")
public class GuardianDTO extends UserDTO {

    @ApiModelProperty("绑定状态")
    private Byte boundStatus;
    @ApiModelProperty("是否有绑定学生申请")
    private Boolean hasBindingStudentApplication;
    /**
     * Primitive boolean, so it reads false until set, unlike the Byte and Boolean wrappers above,
     * which stay null.
     */
    @ApiModelProperty("是否是主关联家长")
    private boolean primaryStatus;

    @ApiModelProperty("与孩子的关系")
    private String relationship;

    @ApiModelProperty("家长关联的学生信息列表")
    private List<StudentDTO> students;

    public List<StudentDTO> getStudents() {
        return students;
    }

    public void setStudents(List<StudentDTO> students) {
        this.students = students;
    }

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

    public Byte getBoundStatus() {
        return boundStatus;
    }

    public void setBoundStatus(Byte boundStatus) {
        this.boundStatus = boundStatus;
    }

    public Boolean getHasBindingStudentApplication() {
        return hasBindingStudentApplication;
    }

    public void setHasBindingStudentApplication(Boolean hasBindingStudentApplication) {
        this.hasBindingStudentApplication = hasBindingStudentApplication;
    }

    /**
     * The guardian name fills both name and nickName, user type is fixed at 1 and status at the
     * global normal constant. boundStatus, hasBindingStudentApplication and students stay null,
     * and a null argument throws NullPointerException.
     */
    public static GuardianDTO transform(final GuardianStudentAssociationDTO guardianStudentAssociationDTO) {
        GuardianDTO entity = new GuardianDTO();
        entity.setId(guardianStudentAssociationDTO.getId());
        entity.setName(guardianStudentAssociationDTO.getGuardianName());
        entity.setNickName(guardianStudentAssociationDTO.getGuardianName());
        entity.setMobile(guardianStudentAssociationDTO.getGuardianMobile());
        entity.setUserType((byte) 1);
        entity.setPrimaryStatus(guardianStudentAssociationDTO.isPrimaryStatus());
        entity.setRelationship(guardianStudentAssociationDTO.getRelationship());
        entity.setStatus(Constants.GLOBAL_STATUS_NORMAL);
        return entity;
    }
}
