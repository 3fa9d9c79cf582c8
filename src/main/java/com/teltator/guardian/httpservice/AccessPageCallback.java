package com.teltator.guardian.httpservice;

import java.util.List;

/**
 * 项目在线接口回调分页。
 *
 */
public interface AccessPageCallback<T> {

    /**
     * 接口访问成功回调。
     * @param serialNumber 接口中的状态码。
     * @param message     接口中的消息字段。
     * @param content 页内容
     * @param total 总数据条数
     * @param currentPageNumber 当前页码
     * @param numberPerPage 每页数据条数
     * @param totalPageNumber 总页数
     */
    public void accessSuccess(int serialNumber, String message, List<T> content,
                              int total, int currentPageNumber, int numberPerPage, int totalPageNumber);

    /**
     * 接口访问失败回调
     *
     * @param message 接口中的消息字段。
     */
    public void accessFailure(String message);

    /**
     * 接口访问结束后回调。
     */
    public void accessFinally();
}
