/*
 * Holds one assigned work: its id and together id, name and subject, the assigning teacher, and
 * the assign, return and end times. It also holds status codes, class and school, item JSON, a
 * text message, a service id and a late-submission flag. A Work can be created empty or copied
 * field by field from a WorkDTO. The static mergeWork folds a list of WorkDTO objects into the
 * first one, joining the class and school names of all of them.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

@ApiModel(description = "作业信息")
public class Work {

    @ApiModelProperty("作业id")
    private Long id;

    @ApiModelProperty("作业共同Id")
    private Long togetherId;

    @ApiModelProperty("作业名称")
    private String name;

    @ApiModelProperty("科目")
    private String subject;

    @ApiModelProperty("布置教师Id")
    private Long assignTeacherId;

    @ApiModelProperty("布置教师")
    private String assignTeacherName;

    @ApiModelProperty("布置时间")
    private Date assignTime;

    @ApiModelProperty("发回时间")
    private Date returnTime;

    @ApiModelProperty("截止时间")
    private Date endTime;

    /**
     * Per the description, the codes are 0 published and waiting for a template, 1 template in
     * progress, 2 template matched and 3 corrected. The value is a nullable Byte and is not
     * range-checked.
     */
    @ApiModelProperty("作业发布状态(0:已发布(等待模板) 1:模板制作中 2: 已匹配模板 3:已批改)")
    private Byte workStatus;

    @ApiModelProperty("班级id")
    private Long classId;

    @ApiModelProperty("班级名称")
    private String className;

    @ApiModelProperty("学校id")
    private Long schoolId;

    @ApiModelProperty("学校名称")
    private String schoolName;

    @ApiModelProperty("作业项json")
    private String itemJson;

    @ApiModelProperty("文字布置作业")
    private String txtMessage;

    @ApiModelProperty("客服Id")
    private Long serviceId;

    /**
     * The description says this flag allows late submission. The copy constructor fills it from
     * WorkDTO.getSadlStatus, the only setter there whose getter has a different name.
     */
    @ApiModelProperty("是否允许补交作业")
    private Boolean sadlAllowed;

    /**
     * Per the description, the content review codes are 0 pending, 1 passed and 2 violating.
     */
    @ApiModelProperty("内容审核状态 [Enum|0:待审核, 1:安全, 2:违规]")
    private Byte scanStatus;

    /**
     * Leaves every field null so values can be filled through setters.
     */
    public Work(){

    }

    /**
     * Sets all nineteen fields from the matching getters of the given WorkDTO. A null argument
     * throws NullPointerException at the first getter, before anything is set.
     */
    public Work(WorkDTO workDTO) {
        this.setId(workDTO.getId());
        this.setTogetherId(workDTO.getTogetherId());
        this.setName(workDTO.getName());
        this.setSubject(workDTO.getSubject());
        this.setAssignTeacherId(workDTO.getAssignTeacherId());
        this.setAssignTeacherName(workDTO.getAssignTeacherName());
        this.setAssignTime(workDTO.getAssignTime());
        this.setReturnTime(workDTO.getReturnTime());
        this.setEndTime(workDTO.getEndTime());
        this.setWorkStatus(workDTO.getWorkStatus());
        this.setTxtMessage(workDTO.getTxtMessage());
        this.setClassId(workDTO.getClassId());
        this.setClassName(workDTO.getClassName());
        this.setSchoolId(workDTO.getSchoolId());
        this.setSchoolName(workDTO.getSchoolName());
        this.setItemJson(workDTO.getItemJson());
        this.setServiceId(workDTO.getServiceId());
        this.setSadlAllowed(workDTO.getSadlStatus());
        this.setScanStatus(workDTO.getScanStatus());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTogetherId() {
        return togetherId;
    }

    public void setTogetherId(Long togetherId) {
        this.togetherId = togetherId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Long getAssignTeacherId() {
        return assignTeacherId;
    }

    public void setAssignTeacherId(Long assignTeacherId) {
        this.assignTeacherId = assignTeacherId;
    }

    public String getAssignTeacherName() {
        return assignTeacherName;
    }

    public void setAssignTeacherName(String assignTeacherName) {
        this.assignTeacherName = assignTeacherName;
    }

    public Date getAssignTime() {
        return assignTime;
    }

    public void setAssignTime(Date assignTime) {
        this.assignTime = assignTime;
    }

    public Date getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(Date returnTime) {
        this.returnTime = returnTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Byte getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(Byte workStatus) {
        this.workStatus = workStatus;
    }

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getItemJson() {
        return itemJson;
    }

    public void setItemJson(String itemJson) {
        this.itemJson = itemJson;
    }

    public String getTxtMessage() {
        return txtMessage;
    }

    public void setTxtMessage(String txtMessage) {
        this.txtMessage = txtMessage;
    }

    public Long getServiceId() {
        return serviceId;
    }

    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }

    public Boolean getSadlAllowed() {
        return sadlAllowed;
    }

    public void setSadlAllowed(Boolean sadlAllowed) {
        this.sadlAllowed = sadlAllowed;
    }

    public Byte getScanStatus() {
        return scanStatus;
    }

    public void setScanStatus(Byte scanStatus) {
        this.scanStatus = scanStatus;
    }

    /**
     * Reduces a list to its first WorkDTO, rewritten in place. className and schoolName become the
     * distinct names of all elements, in list order, joined with "、"; every other field keeps the
     * first element's value. For example, class names ["A", "B", "A"] give "A、B". The returned
     * object is the list's first element itself, so the caller's list sees the change.
     */
    public static WorkDTO mergeWork(List<WorkDTO> workDTOList) {
        // Null or empty input has no first element to merge into, so it fails fast with
        // IllegalArgumentException rather than reaching get(0).
        if (workDTOList == null || workDTOList.isEmpty())
            throw new IllegalArgumentException("参数错误");

        WorkDTO workDTO = workDTOList.get(0);
        // distinct compares with equals, so names that differ only in spacing or case are kept as
        // separate entries. The schoolName stream on the next line reads only school names, so
        // changing className first does not affect it.
        workDTO.setClassName(workDTOList.stream().map(WorkDTO::getClassName).distinct().collect(Collectors.joining("、")));
        workDTO.setSchoolName(workDTOList.stream().map(WorkDTO::getSchoolName).distinct().collect(Collectors.joining("、")));
        return workDTO;
    }
}
