/*
 * Carries offset-style paging values: how many rows to skip and how many to return.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "分页参数")
public class RequestListBase {
    /**
     * Primitive ints default to 0 when not supplied. Skip 20 with limit 10 means rows 21 to 30,
     * and no range checks apply.
     */
    @ApiModelProperty(value = "跳过条数")
    private int skip;
    @ApiModelProperty(value = "每页条数")
    private int limit;

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
