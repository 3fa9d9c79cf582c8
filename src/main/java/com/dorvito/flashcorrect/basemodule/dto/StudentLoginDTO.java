/*
 * Pairs the token issued at login with the student's basic information so both travel back in one
 * response object.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import com.dorvito.flashcorrect.basemodule.global.TokenInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "学生登录基本信息（包涵token信息）")
public class StudentLoginDTO {
    /**
     * token信息
     */
    @ApiModelProperty("token信息")
    private TokenInfo token;
    /**
     * 学生基本信息
     */
    @ApiModelProperty("学生基本信息")
    private StudentDTO studentDTO;

    /**
     * The only constructor needs both parts; each is stored as passed, null included, and can be
     * replaced afterwards through the setters.
     */
    public StudentLoginDTO(TokenInfo token, StudentDTO studentDTO) {
        this.token = token;
        this.studentDTO = studentDTO;
    }

    public TokenInfo getToken() {
        return token;
    }

    public void setToken(TokenInfo token) {
        this.token = token;
    }

    public StudentDTO getStudentDTO() {
        return studentDTO;
    }

    public void setStudentDTO(StudentDTO studentDTO) {
        this.studentDTO = studentDTO;
    }
}
