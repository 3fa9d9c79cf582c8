/*
 * Bundles the token information and the guardian's basic details returned after a guardian logs
 * in. Both fields can be filled by the two-argument constructor or set one by one after the
 * no-argument constructor.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import com.dorvito.flashcorrect.basemodule.global.TokenInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 家长登录信息
 */
@ApiModel(description = "家长登录基本信息（包涵token信息）")
public class GuardianLoginDTO {
    /***
     * token信息
     */
    @ApiModelProperty("token信息")
    private TokenInfo token;

    /**
     * 家长基本信息
     */
    @ApiModelProperty("家长基本信息")
    private GuardianDTO guardianDTO;

    public GuardianLoginDTO() {

    }

    /**
     * Stores the given references as they are. Either argument may be null, since no check is
     * made.
     */
    public GuardianLoginDTO(TokenInfo token, GuardianDTO guardianDTO) {
        this.token = token;
        this.guardianDTO = guardianDTO;
    }

    public TokenInfo getToken() {
        return token;
    }

    public void setToken(TokenInfo token) {
        this.token = token;
    }

    public GuardianDTO getGuardianDTO() {
        return guardianDTO;
    }

    public void setGuardianDTO(GuardianDTO guardianDTO) {
        this.guardianDTO = guardianDTO;
    }
}
