/*
 * A paged response envelope: one page of items with the total count, the page number, the page
 * size and the page count derived from them. Only the full constructor derives pageCount. The
 * no-argument constructor leaves every number at 0 and data null, and there are no setters.
 */
package com.dorvito.flashcorrect.basemodule.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * The envelope of a paged answer: one page of data with the paging figures.
 */
@ApiModel(description = "分页响应消息")
public class ResponsePageMessage<T> {
    @ApiModelProperty(value = "返回码(0为成功)")
    private int code;
    @ApiModelProperty(value = "返回信息")
    private String message;
    @ApiModelProperty(value = "当前页数据")
    private List<T> data;
    @ApiModelProperty(value = "总条数")
    private int total;
    @ApiModelProperty(value = "页码(从1开始)")
    private int page;
    @ApiModelProperty(value = "每页条数")
    private int pageSize;
    @ApiModelProperty(value = "总页数")
    private int pageCount;

    public ResponsePageMessage() {
    }

    /**
     * The caller supplies page and data as they are; nothing here checks that page lies within
     * pageCount or that data holds at most pageSize items.
     */
    public ResponsePageMessage(int code, String message, List<T> data, int total, int page, int pageSize) {
        this.code = code;
        this.message = message;
        this.data = data;
        this.total = total;
        this.page = page;
        this.pageSize = pageSize;
        // Ceiling division without floating point: total 23 with pageSize 10 gives (23 + 9) / 10 =
        // 3, total 0 gives 0, and a pageSize of 0 or less gives 0 instead of dividing by zero.
        this.pageCount = pageSize <= 0 ? 0 : (total + pageSize - 1) / pageSize;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }
}
