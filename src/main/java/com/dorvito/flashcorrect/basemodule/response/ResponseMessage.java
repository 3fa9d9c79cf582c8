package com.dorvito.flashcorrect.basemodule.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The envelope of every answer: code 0 is success, any other code is the server's error code.
 */
@ApiModel(description = "响应消息")
public class ResponseMessage<T> {
    @ApiModelProperty(value = "返回码(0为成功)")
    private int code;
    @ApiModelProperty(value = "返回信息")
    private String message;
    @ApiModelProperty(value = "返回数据")
    private T data;

    public ResponseMessage() {
    }

    public ResponseMessage(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
