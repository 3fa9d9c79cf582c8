/*
 * Data carrier for a reference answer: it pairs the same work, page and question locators as
 * RequestWorkReferenceAnswer with the student whose page serves as the answer, that student's name
 * and the URL of the page.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "参考答案")
public class WorkReferenceAnswerDTO {

    @ApiModelProperty("作业Id")
    private Long workId;

    @ApiModelProperty("作业页排序号")
    private Integer pageSerialNumber;

    @ApiModelProperty("题目排序号")
    private Integer questionSerialNumber;

    /**
     * Long here, while RequestTeacherWorkReferenceAnswer takes the student id as an Integer, so a
     * value moving between the two needs converting.
     */
    @ApiModelProperty("来源学生Id")
    private Long studentId;

    @ApiModelProperty("来源学生姓名")
    private String studentName;

    /**
     * No field in this class carries a constraint, so any of them, this URL included, may be null.
     */
    @ApiModelProperty("来源学生作业页Url")
    private String answerUrl;

    public Long getWorkId() {
        return workId;
    }

    public void setWorkId(Long workId) {
        this.workId = workId;
    }

    public Integer getPageSerialNumber() {
        return pageSerialNumber;
    }

    public void setPageSerialNumber(Integer pageSerialNumber) {
        this.pageSerialNumber = pageSerialNumber;
    }

    public Integer getQuestionSerialNumber() {
        return questionSerialNumber;
    }

    public void setQuestionSerialNumber(Integer questionSerialNumber) {
        this.questionSerialNumber = questionSerialNumber;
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

    public String getAnswerUrl() {
        return answerUrl;
    }

    public void setAnswerUrl(String answerUrl) {
        this.answerUrl = answerUrl;
    }
}
