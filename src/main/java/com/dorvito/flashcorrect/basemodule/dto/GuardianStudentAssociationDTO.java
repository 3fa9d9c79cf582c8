/*
 * Represents one guardian-to-student link: ids for the link, the guardian and the student, the
 * guardian's contact details, the stated relationship, a primary flag and a binding-approval code.
 * It is a plain holder with no validation or behaviour.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "家长与学生的关联")
public class GuardianStudentAssociationDTO {
    @ApiModelProperty(value = "关联id")
    private Long id;
    @ApiModelProperty(value = "家长id")
    private Long guardianId;
    @ApiModelProperty(value = "学生id")
    private Long studentId;
    @ApiModelProperty(value = "家长姓名")
    private String guardianName;
    @ApiModelProperty(value = "家长手机号")
    private String guardianMobile;
    @ApiModelProperty(value = "与学生的关系")
    private String relationship;
    /**
     * A primitive boolean, unlike the other fields, so it cannot be null and defaults to false.
     * Its getter is isPrimaryStatus under the JavaBeans naming rule for primitive booleans.
     */
    @ApiModelProperty(value = "是否主家长")
    private boolean primaryStatus;
    /**
     * The annotation gives 0, 1 and 2 as codes, which match the status values in
     * RequestGuardianBindingChildOptional. The field is nullable and unchecked.
     */
    @ApiModelProperty(value = "绑定状态(0待审核，1同意，2拒绝)")
    private Byte boundStatus;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGuardianId() {
        return guardianId;
    }

    public void setGuardianId(Long guardianId) {
        this.guardianId = guardianId;
    }

    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public String getGuardianName() {
        return guardianName;
    }

    public void setGuardianName(String guardianName) {
        this.guardianName = guardianName;
    }

    public String getGuardianMobile() {
        return guardianMobile;
    }

    public void setGuardianMobile(String guardianMobile) {
        this.guardianMobile = guardianMobile;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public boolean isPrimaryStatus() {
        return primaryStatus;
    }

    public void setPrimaryStatus(boolean primaryStatus) {
        this.primaryStatus = primaryStatus;
    }

    public Byte getBoundStatus() {
        return boundStatus;
    }

    public void setBoundStatus(Byte boundStatus) {
        this.boundStatus = boundStatus;
    }
}
