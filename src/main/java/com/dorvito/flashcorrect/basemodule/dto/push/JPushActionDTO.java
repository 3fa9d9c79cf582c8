/*
 * Builds the extras payload for a push message about a student's work: an action code, the student
 * id and name, and a formatted assign time. The static function method returns a mapper that turns
 * one JPushInfoDTO into such a payload, using the nested Builder to fill a fresh instance for each
 * call.
 */
package com.dorvito.flashcorrect.basemodule.dto.push;

import com.dorvito.flashcorrect.basemodule.util.DateUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Optional;
import java.util.function.Function;

@ApiModel(description = "极光推送动作对象")
public class JPushActionDTO implements PushExtras {


    @ApiModelProperty("消息类型")
    private Integer action;

    @ApiModelProperty("学生ID，作业相关")
    private Long userId;

    @ApiModelProperty("学生名称，作业相关")
    private String userName;

    /**
     * Kept as already formatted text, not as a Date.
     */
    @ApiModelProperty("作业布置时间")
    private String workAssignTime;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWorkAssignTime() {
        return workAssignTime;
    }

    public void setWorkAssignTime(String workAssignTime) {
        this.workAssignTime = workAssignTime;
    }


    public static Builder newBuilder(){
        return new Builder();
    }


    /**
     * The action code is fixed when the mapper is made and repeated for every dto it maps. A null
     * assign time is replaced by the moment of mapping, and the pattern given to DateUtils.format
     * separates milliseconds from seconds with a colon, not a dot.
     */
    public static Function<JPushInfoDTO, PushExtras> function(final int action){
        return dto -> newBuilder()
                .withAction(action)
                .withUserId(dto.getStudentId())
                .withUserName(dto.getStudentName())
                .withWorkAssignTime(DateUtils.format(Optional.ofNullable(dto.getAssignTime()).orElseGet(Date::new), "yyyy-MM-dd'T'HH:mm:ss:SSS"))
                .build();
    }


    public static class Builder{

        private JPushActionDTO instance;

        private Builder(){
            instance = new JPushActionDTO();
        }

        public Builder withAction(Integer action) {
            instance.setAction(action);
            return this;
        }

        public Builder withUserId(Long userId) {
            instance.setUserId(userId);
            return this;
        }

        public Builder withUserName(String userName) {
            instance.setUserName(userName);
            return this;
        }

        public Builder withWorkAssignTime(String workAssignTime) {
            instance.setWorkAssignTime(workAssignTime);
            return this;
        }

        public JPushActionDTO build(){
            return instance;
        }

    }



}
