/*
 * Wraps a single token string for transport.
 */
package com.dorvito.flashcorrect.basemodule.global;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "令牌信息")
public class TokenInfo {
    /**
     * Nullable. Nothing here checks its format or expiry.
     */
    @ApiModelProperty(value = "令牌")
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
