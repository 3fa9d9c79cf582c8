/*
 * Describes one answer page of a student's submission. It records which assignment, student and
 * student-assignment record the page belongs to, which template page it was matched to, several
 * image addresses for the page at different stages, the teacher's correction state and the
 * question marks placed on it. StudentWorkForStudent holds a list of these in its pages field. The
 * class is a plain holder with getters and setters and no logic, and every field, including the
 * Boolean and Byte flags, stays null unless set.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

public class StudentWorkPageDTO {
    @ApiModelProperty(value = "学生作业图片Id")
    private Long id;

    @ApiModelProperty(value = "作业Id")
    private Long workId;

    @ApiModelProperty(value = "学生Id")
    private Long studentId;

    @ApiModelProperty(value = "学生姓名")
    private String studentName;

    /**
     * Refers to the per-student assignment record, while workId and studentId identify the
     * assignment and the student directly.
     */
    @ApiModelProperty(value = "学生作业Id")
    private Long workStudentId;

    @ApiModelProperty("模板页id")
    private Long templatePageId;

    /**
     * pageNo is the page number within the matched template and serialNumber is this image's
     * position within the submission. They are stored separately, and nothing here ties one to the
     * other.
     */
    @ApiModelProperty(value = "模板页码")
    private Integer pageNo;

    @ApiModelProperty(value = "答题图片在作业中的排序号")
    private Integer serialNumber;

    @ApiModelProperty(value = "模板分栏数")
    private Integer columnNumber;

    /**
     * Four addresses can describe the same page: url is the answer image as uploaded, processedUrl
     * is the rectified version, templatePageUrl is the template page, and correctedUrl is the
     * image of the teacher's correction notes.
     */
    @ApiModelProperty(value = "答题图片地址")
    private String url;

    @ApiModelProperty(value = "矫正处理后的答题图片地址")
    private String processedUrl;

    @ApiModelProperty(value = "模板页地址")
    private String templatePageUrl;

    @ApiModelProperty("教师批改笔记图片地址")
    private String correctedUrl;

    /**
     * Byte code where 0 means not yet corrected and 1 means corrected; no other value is given a
     * meaning here.
     */
    @ApiModelProperty(value = "当前页批改状态(0: 未批改, 1: 已批改)")
    private Byte correctedStatus;

    /**
     * The same mark information can appear as this parsed list or as the raw string in
     * questionSignJson. This class does not convert between the two, so they match only if the
     * caller sets both.
     */
    @ApiModelProperty("题目标记信息列表")
    private List<QuestionSignDTO> questionSigns;

    /**
     * Nullable, so besides true and false a page can carry no choice at all, and readers must
     * decide how to treat null.
     */
    @ApiModelProperty(value = "是否使用学生原图进行批改")
    private Boolean useStudentPage;

    @ApiModelProperty(value = "是否存在错题")
    private Boolean existsErrorQuestion;

    /**
     * Correction handwriting is kept as a plain string; this class does not define or check its
     * format.
     */
    @ApiModelProperty(value = "批改笔迹")
    private String handwriting;

    @ApiModelProperty(value = "题目标记信息JSON")
    private String questionSignJson;

    /**
     * correctedTime records when the page was corrected and updateTime records when the data last
     * changed; the two are set independently.
     */
    @ApiModelProperty(value = "批改时间")
    private Date correctedTime;

    @ApiModelProperty(value = "数据更新时间")
    private Date updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getWorkId() {
        return workId;
    }

    public void setWorkId(Long workId) {
        this.workId = workId;
    }

    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public Long getWorkStudentId() {
        return workStudentId;
    }

    public void setWorkStudentId(Long workStudentId) {
        this.workStudentId = workStudentId;
    }

    public Long getTemplatePageId() {
        return templatePageId;
    }

    public void setTemplatePageId(Long templatePageId) {
        this.templatePageId = templatePageId;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(Integer serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Integer getColumnNumber() {
        return columnNumber;
    }

    public void setColumnNumber(Integer columnNumber) {
        this.columnNumber = columnNumber;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProcessedUrl() {
        return processedUrl;
    }

    public void setProcessedUrl(String processedUrl) {
        this.processedUrl = processedUrl;
    }

    public String getTemplatePageUrl() {
        return templatePageUrl;
    }

    public void setTemplatePageUrl(String templatePageUrl) {
        this.templatePageUrl = templatePageUrl;
    }

    public String getCorrectedUrl() {
        return correctedUrl;
    }

    public void setCorrectedUrl(String correctedUrl) {
        this.correctedUrl = correctedUrl;
    }

    public Byte getCorrectedStatus() {
        return correctedStatus;
    }

    public void setCorrectedStatus(Byte correctedStatus) {
        this.correctedStatus = correctedStatus;
    }

    public List<QuestionSignDTO> getQuestionSigns() {
        return questionSigns;
    }

    public void setQuestionSigns(List<QuestionSignDTO> questionSigns) {
        this.questionSigns = questionSigns;
    }

    public Boolean getUseStudentPage() {
        return useStudentPage;
    }

    public void setUseStudentPage(Boolean useStudentPage) {
        this.useStudentPage = useStudentPage;
    }

    public String getHandwriting() {
        return handwriting;
    }

    public void setHandwriting(String handwriting) {
        this.handwriting = handwriting;
    }

    public String getQuestionSignJson() {
        return questionSignJson;
    }

    public void setQuestionSignJson(String questionSignJson) {
        this.questionSignJson = questionSignJson;
    }

    public Date getCorrectedTime() {
        return correctedTime;
    }

    public void setCorrectedTime(Date correctedTime) {
        this.correctedTime = correctedTime;
    }

    public Boolean getExistsErrorQuestion() {
        return existsErrorQuestion;
    }

    public void setExistsErrorQuestion(Boolean existsErrorQuestion) {
        this.existsErrorQuestion = existsErrorQuestion;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
