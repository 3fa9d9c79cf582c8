/*
 * Holds one ranking row: a class id and name, a date, a subject, and a student's id, name and
 * score. All fields are nullable and set only through plain setters.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Date;

@ApiModel(description = "排行查询结果")
public class RankingQueryListDTO {
    /**
     * Per its annotation, this id names the class, not the row or the student. The student is
     * identified separately by studentId.
     */
    @ApiModelProperty(value = "班级id")
    private Long id;
    @ApiModelProperty(value = "班级名称")
    private String name;
    /**
     * A mutable Date stored by reference, so a caller that reuses one Date across rows makes every
     * row share it.
     */
    @ApiModelProperty(value = "日期")
    private Date date;
    @ApiModelProperty(value = "学科")
    private String subject;
    @ApiModelProperty(value = "学生id")
    private Long studentId;
    @ApiModelProperty(value = "学生姓名")
    private String studentName;
    /**
     * An Integer points value, nullable. Nothing here orders rows by score.
     */
    @ApiModelProperty(value = "积分")
    private Integer score;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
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

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
