/*
 * Carries a QR code's content, its creation time and its validity period in seconds. It is a plain
 * holder with getters and setters and no logic.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * 二维码信息
 */
@ApiModel(description = "二维码信息")
public class QrCodeDTO {

    /**
     * 二维码生成时间
     */
    @ApiModelProperty("二维码生成时间")
    private Date createTime;

    /**
     * 有效时长(秒数)，-1为永久有效
     */
    @ApiModelProperty("有效时长(秒数)，-1为永久有效")
    private Long expires;

    /**
     * 二维码信息
     */
    @ApiModelProperty("二维码信息")
    private String info;

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Long getExpires() {
        return expires;
    }

    /**
     * Apart from the -1 case noted on the field, no range check is made here, so zero, other
     * negative numbers or null are stored as given.
     */
    public void setExpires(Long expires) {
        this.expires = expires;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
