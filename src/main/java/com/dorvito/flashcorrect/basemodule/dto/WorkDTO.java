/*
 * Describes a piece of homework as it is passed around. It covers assignment facts (teacher,
 * times, class, school), content (raw item JSON, text, attachments, voice messages, work items),
 * moderation codes, and per-student fields such as submission state, rejection, coaching flags and
 * submitted pages. The same type therefore holds both the work itself and one student's view of
 * it. All fields are nullable wrappers or references with plain accessors and no logic.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Date;
import java.util.List;

@ApiModel(description = "作业信息")
public class WorkDTO {
    @ApiModelProperty(value = "作业id")
    private Long id;
    /**
     * A separate id from id, used per its annotation to group works issued in the same batch.
     * Several WorkDTO objects can share one togetherId while each keeps its own id.
     */
    @ApiModelProperty(value = "同批作业id")
    private Long togetherId;
    @ApiModelProperty(value = "作业名称")
    private String name;
    @ApiModelProperty(value = "学科")
    private String subject;
    @ApiModelProperty(value = "布置教师id")
    private Long assignTeacherId;
    @ApiModelProperty(value = "布置教师姓名")
    private String assignTeacherName;
    /**
     * The three Dates (assign, return, end) are stored by reference and never compared here.
     * Nothing enforces an order such as assignTime before endTime.
     */
    @ApiModelProperty(value = "布置时间")
    private Date assignTime;
    @ApiModelProperty(value = "返回时间")
    private Date returnTime;
    @ApiModelProperty(value = "截止时间")
    private Date endTime;
    /**
     * The work's own lifecycle code. The annotation runs from 0 to 3, and the Byte is not
     * range-checked.
     */
    @ApiModelProperty(value = "作业状态(0已发布…3已批改)")
    private Byte workStatus;
    /**
     * Separate from workStatus: the annotation uses 0 and 2 for a normal or deleted record. A
     * deleted work can still carry any workStatus value.
     */
    @ApiModelProperty(value = "状态(0正常，2已删除)")
    private Byte status;
    @ApiModelProperty(value = "班级id")
    private Long classId;
    @ApiModelProperty(value = "班级名称")
    private String className;
    @ApiModelProperty(value = "学校id")
    private Long schoolId;
    @ApiModelProperty(value = "学校名称")
    private String schoolName;
    /**
     * The work content is kept as an unparsed JSON string. workItems holds a structured list, and
     * nothing here keeps the two in step.
     */
    @ApiModelProperty(value = "作业内容")
    private String itemJson;
    @ApiModelProperty(value = "文字说明")
    private String txtMessage;
    @ApiModelProperty(value = "服务id")
    private Long serviceId;
    /**
     * scanStatus and reviewStatus are two independent nullable Byte codes whose values are not
     * listed in the annotations.
     */
    @ApiModelProperty(value = "内容审核状态")
    private Byte scanStatus;
    @ApiModelProperty(value = "审核状态")
    private Byte reviewStatus;
    /**
     * The attachments and voiceMessages lists share the ResourceDTO element type and are stored by
     * reference. A null list and an empty list are distinct states, and callers need to handle
     * both.
     */
    @ApiModelProperty(value = "附件")
    private List<ResourceDTO> attachments;
    @ApiModelProperty(value = "语音留言")
    private List<ResourceDTO> voiceMessages;
    @ApiModelProperty(value = "作业项")
    private List<WorkItemDTO> workItems;
    /**
     * One student's progress on this work, with codes 0 to 5 listed in the annotation. It is
     * independent of workStatus, which describes the work as a whole.
     */
    @ApiModelProperty(value = "学生作业状态(0未提交，1已提交，2已匹配，3已批改，4未完成，5无需批改)")
    private Byte studentWorkStatus;
    @ApiModelProperty(value = "提交时间")
    private Date commitTime;
    /**
     * A Boolean wrapper that may be null. rejectedReason is meaningful only alongside it, but
     * nothing clears the reason when the flag is false.
     */
    @ApiModelProperty(value = "是否被打回")
    private Boolean rejectedStatus;
    @ApiModelProperty(value = "打回原因")
    private String rejectedReason;
    /**
     * A Boolean read through getSadlStatus, because JavaBeans uses the get prefix for wrapper
     * Booleans. A null value is neither true nor false.
     */
    @ApiModelProperty(value = "是否允许补交")
    private Boolean sadlStatus;
    /**
     * coachingStatus and coachingUpdateStatus are independent nullable flags. Nothing stops the
     * update flag from being true while coachingStatus is false or null.
     */
    @ApiModelProperty(value = "是否有辅导")
    private Boolean coachingStatus;
    @ApiModelProperty(value = "辅导是否有更新")
    private Boolean coachingUpdateStatus;
    /**
     * studentPages holds submitted files as FileDTO id/URL pairs, while studentAnswers uses a
     * different element type. Each list is stored as given.
     */
    @ApiModelProperty(value = "已提交的页面")
    private List<FileDTO> studentPages;
    @ApiModelProperty(value = "学生答案页")
    private List<StudentWorkPageDTO> studentAnswers;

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

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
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

    public Byte getScanStatus() {
        return scanStatus;
    }

    public void setScanStatus(Byte scanStatus) {
        this.scanStatus = scanStatus;
    }

    public Byte getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(Byte reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public List<ResourceDTO> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<ResourceDTO> attachments) {
        this.attachments = attachments;
    }

    public List<ResourceDTO> getVoiceMessages() {
        return voiceMessages;
    }

    public void setVoiceMessages(List<ResourceDTO> voiceMessages) {
        this.voiceMessages = voiceMessages;
    }

    public List<WorkItemDTO> getWorkItems() {
        return workItems;
    }

    public void setWorkItems(List<WorkItemDTO> workItems) {
        this.workItems = workItems;
    }

    public Byte getStudentWorkStatus() {
        return studentWorkStatus;
    }

    public void setStudentWorkStatus(Byte studentWorkStatus) {
        this.studentWorkStatus = studentWorkStatus;
    }

    public Date getCommitTime() {
        return commitTime;
    }

    public void setCommitTime(Date commitTime) {
        this.commitTime = commitTime;
    }

    public Boolean getRejectedStatus() {
        return rejectedStatus;
    }

    public void setRejectedStatus(Boolean rejectedStatus) {
        this.rejectedStatus = rejectedStatus;
    }

    public String getRejectedReason() {
        return rejectedReason;
    }

    public void setRejectedReason(String rejectedReason) {
        this.rejectedReason = rejectedReason;
    }

    public Boolean getSadlStatus() {
        return sadlStatus;
    }

    public void setSadlStatus(Boolean sadlStatus) {
        this.sadlStatus = sadlStatus;
    }

    public Boolean getCoachingStatus() {
        return coachingStatus;
    }

    public void setCoachingStatus(Boolean coachingStatus) {
        this.coachingStatus = coachingStatus;
    }

    public Boolean getCoachingUpdateStatus() {
        return coachingUpdateStatus;
    }

    public void setCoachingUpdateStatus(Boolean coachingUpdateStatus) {
        this.coachingUpdateStatus = coachingUpdateStatus;
    }

    public List<FileDTO> getStudentPages() {
        return studentPages;
    }

    public void setStudentPages(List<FileDTO> studentPages) {
        this.studentPages = studentPages;
    }

    public List<StudentWorkPageDTO> getStudentAnswers() {
        return studentAnswers;
    }

    public void setStudentAnswers(List<StudentWorkPageDTO> studentAnswers) {
        this.studentAnswers = studentAnswers;
    }
}
