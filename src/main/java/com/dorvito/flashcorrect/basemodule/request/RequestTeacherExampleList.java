/*
 * Query parameters for listing exercise collections; adds a required collection type to whatever
 * RequestListBase provides.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

@ApiModel(description = "获取习题集请求参数")
public class RequestTeacherExampleList extends RequestListBase {

    @NotNull(message = "收藏类型不能为空")
    @ApiModelProperty("收藏类型（2:我的收藏， 3:推荐重点）")
    private Byte type;

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }
}
