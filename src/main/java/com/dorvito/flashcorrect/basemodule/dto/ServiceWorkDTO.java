/*
 * Wraps a WorkDTO as a Work for customer-service use. It adds the review status copied from the
 * WorkDTO, a count of students who have not submitted, and the students' work pages. An instance
 * can only be made from a WorkDTO, either directly or through newBuilder(workDTO), whose Builder
 * fills the two extra fields.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 作业信息-客服用
 *
 */
@ApiModel(description = "作业信息-客服用")
public class ServiceWorkDTO extends Work {

    @ApiModelProperty(value = "未提交的学生人数")
    private Integer unSubmitNum;
    /**
     * Review state of the work's pictures: 0 to review, 1 in review, 2 reviewed.
     */
    @ApiModelProperty(value = "作业图片检阅状态[Enum|0:待检阅, 1:检阅中, 2:已检阅]")
    private Byte reviewStatus;
    @ApiModelProperty(value = "学生作业页")
    private List<StudentWorkPageDTO> studentWorkPages;

    /**
     * Needs a non-null workDTO, because its review status is read right after the superclass
     * constructor runs. There is no no-argument constructor.
     */
    public ServiceWorkDTO(WorkDTO workDTO) {
        super(workDTO);
        this.reviewStatus = workDTO.getReviewStatus();
    }

    public Byte getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(Byte reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public Integer getUnSubmitNum() {
        return unSubmitNum;
    }

    public void setUnSubmitNum(Integer unSubmitNum) {
        this.unSubmitNum = unSubmitNum;
    }

    public List<StudentWorkPageDTO> getStudentWorkPages() {
        return studentWorkPages;
    }

    public void setStudentWorkPages(List<StudentWorkPageDTO> studentWorkPages) {
        this.studentWorkPages = studentWorkPages;
    }

    public static Builder newBuilder(WorkDTO workDTO) {
        return new Builder(workDTO);
    }

    public static class Builder {

        private ServiceWorkDTO instance;

        private Builder(WorkDTO workDTO) {
            instance = new ServiceWorkDTO(workDTO);
        }

        public Builder withUnSubmitNum(Integer unSubmitNum) {
            instance.setUnSubmitNum(unSubmitNum);
            return this;
        }

        public Builder withStudentWorkPages(List<StudentWorkPageDTO> studentWorkPages) {
            instance.setStudentWorkPages(studentWorkPages);
            return this;
        }

        /**
         * Returns the one instance the builder created, not a copy.
         */
        public ServiceWorkDTO build() {
            return instance;
        }

    }
}
