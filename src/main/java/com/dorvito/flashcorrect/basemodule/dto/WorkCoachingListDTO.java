/*
 * Carries one row of a homework coaching list as a serializable bean that Swagger can describe. It
 * only stores values: each field is a nullable wrapper with its own getter and setter, and nothing
 * is validated or derived. The id fields come in three separate forms: single ids (togetherId,
 * classId), string forms (classIdStr, workIdStr) and an array (workIds). Setting one form never
 * updates the others. No serialVersionUID is declared, so Java derives one from the class
 * structure, and adding or renaming a field changes it.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

@ApiModel("作业辅导列表对象")
public class WorkCoachingListDTO implements Serializable {

    @ApiModelProperty("辅导状态")
    private Boolean coachingStatus;

    @ApiModelProperty("使用班级名称")
    private String className;

    /**
     * submitNum and totalNum are set independently. Nothing here ties them together or checks that
     * submitNum stays at or below totalNum.
     */
    @ApiModelProperty("已提交作业人数")
    private Integer submitNum;

    @ApiModelProperty("收到作业人数")
    private Integer totalNum;

    /**
     * The annotation lists status codes 0 to 3, but the Byte setter accepts any byte value or
     * null.
     */
    @ApiModelProperty("作业发布状态(0:已发布(等待模板) 1:模板制作中 2: 已匹配模板 3:已批改)")
    private Byte workStatus;

    @ApiModelProperty("作业名称")
    private String name;

    @ApiModelProperty("布置时间")
    private Date assignTime;

    @ApiModelProperty("作业共同Id")
    private Long togetherId;

    @ApiModelProperty("班级Id字符窜")
    private String classIdStr;
    @ApiModelProperty("作业Id字符窜")
    private String workIdStr;
    @ApiModelProperty("作业Id")
    private Long[] workIds;
    @ApiModelProperty("班级Id")
    private Long classId;

    /**
     * A Boolean, so it stays null until set. Callers that unbox it directly, for example in an if
     * test, throw a NullPointerException when it is null.
     */
    @ApiModelProperty("是否有内容未发布状态")
    private Boolean unReleaseStatus;

    public Long getTogetherId() {
        return togetherId;
    }

    public void setTogetherId(Long togetherId) {
        this.togetherId = togetherId;
    }

    public String getClassIdStr() {
        return classIdStr;
    }

    public void setClassIdStr(String classIdStr) {
        this.classIdStr = classIdStr;
    }

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public String getWorkIdStr() {
        return workIdStr;
    }

    public void setWorkIdStr(String workIdStr) {
        this.workIdStr = workIdStr;
    }

    /**
     * Returns the stored array reference itself, so an element changed by the caller also changes
     * this object's workIds.
     */
    public Long[] getWorkIds() {
        return workIds;
    }

    public void setWorkIds(Long[] workIds) {
        this.workIds = workIds;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getAssignTime() {
        return assignTime;
    }

    public void setAssignTime(Date assignTime) {
        this.assignTime = assignTime;
    }

    public Byte getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(Byte workStatus) {
        this.workStatus = workStatus;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Integer getSubmitNum() {
        return submitNum;
    }

    public void setSubmitNum(Integer submitNum) {
        this.submitNum = submitNum;
    }

    public Integer getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    public Boolean getCoachingStatus() {
        return coachingStatus;
    }

    public void setCoachingStatus(Boolean coachingStatus) {
        this.coachingStatus = coachingStatus;
    }

    /**
     * The getter name keeps the field's spelling, so the bean property is called unReleaseStatus.
     */
    public Boolean getUnReleaseStatus() {
        return unReleaseStatus;
    }

    public void setUnReleaseStatus(Boolean unReleaseStatus) {
        this.unReleaseStatus = unReleaseStatus;
    }
}
