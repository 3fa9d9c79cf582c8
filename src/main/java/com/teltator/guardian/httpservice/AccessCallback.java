package com.teltator.guardian.httpservice;

/**
 * 项目在线接口回调。
 *
 */
public interface AccessCallback<T> {

    /**
     * 接口访问成功回调。
     * @param serialNumber 接口中的状态码。
     * @param message     接口中的消息字段。
     * @param result      接口返回的数据。
     */
    public void accessSuccess(int serialNumber, String message, T result);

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
