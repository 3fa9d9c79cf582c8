/*
 * Pairs the token information issued at login with the user's basic profile. Its only constructor
 * takes both values, setters can replace either afterwards, and nothing checks that the token
 * belongs to that user.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import com.dorvito.flashcorrect.basemodule.global.TokenInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "用户登录基本信息（包涵token信息）")
public class UserLoginDTO {

    @ApiModelProperty("token信息")
    private TokenInfo token;

    @ApiModelProperty("用户基本信息")
    private UserDTO userInfo;

    public TokenInfo getToken() {
        return token;
    }

    public void setToken(TokenInfo token) {
        this.token = token;
    }

    public UserDTO getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserDTO userInfo) {
        this.userInfo = userInfo;
    }

    public UserLoginDTO(TokenInfo token, UserDTO userInfo) {
        this.token = token;
        this.userInfo = userInfo;
    }
}
