/*
 * A request body that names one question by work id, page number and question number, with no
 * checks of its own, so any field left unset stays null. It is filled either through the setters
 * or through the fluent Builder from newBuilder, which writes through those same setters.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "学生例题参数")
public class RequestStudentExampleParam {
    @ApiModelProperty(value = "作业id")
    private Long workId;
    @ApiModelProperty(value = "页码")
    private Integer pageNo;
    @ApiModelProperty(value = "题号")
    private Integer questionNo;

    public Long getWorkId() {
        return workId;
    }

    public void setWorkId(Long workId) {
        this.workId = workId;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getQuestionNo() {
        return questionNo;
    }

    public void setQuestionNo(Integer questionNo) {
        this.questionNo = questionNo;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * The builder makes one object up front and hands that same object back from build, so a
         * with call made after build still changes the object already returned.
         */
        private RequestStudentExampleParam instance;

        private Builder() {
            instance = new RequestStudentExampleParam();
        }

        public Builder withWorkId(Long workId) {
            instance.setWorkId(workId);
            return this;
        }

        public Builder withPageNo(Integer pageNo) {
            instance.setPageNo(pageNo);
            return this;
        }

        public Builder withQuestionNo(Integer questionNo) {
            instance.setQuestionNo(questionNo);
            return this;
        }

        /**
         * Calling build twice returns the same object both times, not two copies.
         */
        public RequestStudentExampleParam build() {
            return instance;
        }
    }
}
