/*
 * Carries a review item id and the new result for it, with the result limited to 1 or 2 by Bean
 * Validation.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

@ApiModel(description = "客服 - 修改审核内容结果")
public class RequestServiceChangeScanItemResult {
    /**
     * 审核项Id
     */
    @ApiModelProperty(value = "审核项Id")
    @NotNull(message = "审核项Id不能为空")
    private Long itemId;
    /**
     * 结果
     */
    @ApiModelProperty(value = "结果[Enum|1:通过, 2:违规]")
    @NotNull(message = "结果不能为空")
    @Max(message = "结果为1或2", value = 2)
    @Min(message = "结果为1或2", value = 1)
    private Byte result;

    /**
     * Null when never set; the getter then returns 0.
     */
    public long getItemId() {
        return itemId == null ? 0L : itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public Byte getResult() {
        return result;
    }

    public void setResult(Byte result) {
        this.result = result;
    }
}
