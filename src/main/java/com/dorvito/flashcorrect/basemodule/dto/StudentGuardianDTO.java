/*
 * Groups a student's guardian associations into two lists, one for bound guardians and one for
 * guardians not yet bound, both holding GuardianStudentAssociationDTO entries. The lists are
 * filled either through the setters or through the nested builder, which writes into a single
 * instance and hands that same instance back from build().
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 学生绑定的家长
 */
@ApiModel(description = "学生绑定的家长")
public class StudentGuardianDTO {
    /**
     * 已通过家长列表
     */
    @ApiModelProperty("已通过家长列表")
    private List<GuardianStudentAssociationDTO> boundGuardians;

    /**
     * 未通过家长列表
     */
    @ApiModelProperty("未通过家长列表")
    private List<GuardianStudentAssociationDTO> unBoundGuardians;

    public List<GuardianStudentAssociationDTO> getBoundGuardians() {
        return boundGuardians;
    }

    /**
     * Stores the caller's list reference as given; nothing here copies it or replaces null with an
     * empty list.
     */
    public void setBoundGuardians(List<GuardianStudentAssociationDTO> boundGuardians) {
        this.boundGuardians = boundGuardians;
    }

    public List<GuardianStudentAssociationDTO> getUnBoundGuardians() {
        return unBoundGuardians;
    }

    public void setUnBoundGuardians(List<GuardianStudentAssociationDTO> unBoundGuardians) {
        this.unBoundGuardians = unBoundGuardians;
    }

    /****************** builder ***************************/

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each with call mutates the one instance created in the private constructor, so calling
     * build() twice yields the same object and later with calls change a DTO already returned.
     */
    public static class Builder {
        private StudentGuardianDTO instance;
        private Builder() {
            instance = new StudentGuardianDTO();
        }

        public Builder withBoundGuardians(List<GuardianStudentAssociationDTO> boundGuardians) {
            this.instance.setBoundGuardians(boundGuardians);
            return this;
        }

        public Builder withUnBoundGuardians(List<GuardianStudentAssociationDTO> unBoundGuardians) {
            this.instance.setUnBoundGuardians(unBoundGuardians);
            return this;
        }

        public StudentGuardianDTO build() {
            return this.instance;
        }
    }
}
