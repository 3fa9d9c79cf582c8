/*
 * Builds the extras payload pushed when coaching resources are released or updated, holding an
 * action code, the student id and name, and the work id. The static function method returns a
 * mapper from JPushInfoDTO that derives the action from the work's status and deadline.
 */
package com.dorvito.flashcorrect.basemodule.dto.push;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.function.Function;

@ApiModel(description = "辅导资源发布或更新推送对象")
public class JPushCoachingResourcesUpdateDTO implements PushExtras {

    @ApiModelProperty("消息类型")
    private Integer action;

    @ApiModelProperty("学生ID")
    private Long userId;

    @ApiModelProperty("学生名称")
    private String userName;


    @ApiModelProperty("作业ID")
    private Long workId;

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getWorkId() {
        return workId;
    }

    public void setWorkId(Long workId) {
        this.workId = workId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public static Builder newBuilder() {
        return new Builder();
    }



    /**
     * The action is 1 when workStatus is 3; otherwise it is 0 only when the end time has passed
     * and studentWorkStatus is 0, else 1. For example, workStatus 2, an end time an hour ago and
     * studentWorkStatus 0 give 0, while studentWorkStatus 1 gives 1. workStatus is unboxed first,
     * so it must not be null; endTime and studentWorkStatus are read only when it is not 3.
     */
    public static Function<JPushInfoDTO, PushExtras> function(final long workId){
        return dto -> newBuilder()
                .withWorkId(workId)
                .withAction(3 != dto.getWorkStatus() ? (dto.getEndTime().getTime() < System.currentTimeMillis() && dto.getStudentWorkStatus() == 0 ? 0 : 1) : 1)
                .withUserId(dto.getStudentId())
                .withUserName(dto.getStudentName())
                .build();
    }



    public static class Builder {

        private JPushCoachingResourcesUpdateDTO instance;

        private Builder() {
            instance = new JPushCoachingResourcesUpdateDTO();
        }

        public Builder withAction(Integer action) {
            instance.setAction(action);
            return this;
        }

        public Builder withUserId(Long userId) {
            instance.setUserId(userId);
            return this;
        }

        public Builder withWorkId(Long workId) {
            instance.setWorkId(workId);
            return this;
        }

        public Builder withUserName(String userName) {
            instance.setUserName(userName);
            return this;
        }


        public JPushCoachingResourcesUpdateDTO build() {
            return instance;
        }

    }

}
