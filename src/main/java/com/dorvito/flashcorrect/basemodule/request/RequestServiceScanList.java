/*
 * Adds review-result and viewed-status filters to the scan list request fields inherited from
 * RequestServiceScanListBase.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Neither field has a constraint, so null or any byte value, not only the documented 1/2 and 0/1,
 * reaches the getters.
 */
@ApiModel(description = "客服作业审查列表请求参数")
public class RequestServiceScanList extends RequestServiceScanListBase {
    /**
     * 审核结果（1:合格, 2:违规）
     */
    @ApiModelProperty(value = "审核结果（1:合格, 2:违规）")
    private Byte result;
    /**
     * 人工查看状态
     */
    @ApiModelProperty(value = "人工查看状态 [Enum|0:未查看, 1:已查看]")
    private Byte checkStatus;

    public Byte getResult() {
        return result;
    }

    public void setResult(Byte result) {
        this.result = result;
    }

    public Byte getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(Byte checkStatus) {
        this.checkStatus = checkStatus;
    }
}
