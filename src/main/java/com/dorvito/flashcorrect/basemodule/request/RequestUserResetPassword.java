/*
 * Password change body holding the old and new passwords, with a static builder for creating it in
 * code.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Pattern;

@ApiModel(description = "用户修改密码参数")
public class RequestUserResetPassword {

    @ApiModelProperty("原密码")
    @NotEmpty(message = "原密码不能为空")
    private String oldPassword;

    @ApiModelProperty("新密码")
    @NotEmpty(message = "新密码不能为空")
    @Pattern(message = "新密码不符合规范", regexp = "^.{6,20}$")
    private String newPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    /**
     * The only way to get a builder, since the Builder constructor is private.
     */
    public static Builder newBuilder(){
        return new Builder();
    }
    public static final class Builder{
        /**
         * Each builder wraps one instance, and its with-methods change that instance in place.
         */
        private RequestUserResetPassword requestUserResetPassword = new RequestUserResetPassword();

        private Builder() {
        }

        public Builder withOldPassword(String oldPassword){
            requestUserResetPassword.setOldPassword(oldPassword);
            return this;
        }
        public Builder withNewPassword(String newPassword){
            requestUserResetPassword.setNewPassword(newPassword);
            return this;
        }
        /**
         * Returns the same wrapped instance on every call and runs no validation, so calling a
         * with-method after build still changes the object that was already returned.
         */
        public RequestUserResetPassword build(){
            return requestUserResetPassword;
        }
    }
}
