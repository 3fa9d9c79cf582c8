/*
 * Pairs scanned QR code content with the device's machine code, and Bean Validation rejects either
 * one when it is null or empty. Unlike the other request classes, it has no @ApiModel annotation,
 * only per-field property descriptions.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotEmpty;

public class RequestStudentVerifyQrCode{
    @ApiModelProperty("二维码信息")
    @NotEmpty(message = "二维码信息不能为空")
    private String qrCodeInfo;

    @ApiModelProperty("机器唯一码")
    @NotEmpty(message = "机器唯一码不能为空")
    private String machineCode;

    public String getQrCodeInfo() {
        return qrCodeInfo;
    }

    public void setQrCodeInfo(String qrCodeInfo) {
        this.qrCodeInfo = qrCodeInfo;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }
}
