package com.dalterio.module.trackcore;

/**
 * HttpRequester also reports missing URL or parameters through onFail, with code 0.
 */
public interface RastarTrackHttpCallback {

    /**
     * 成功回调
     * @param response
     */
    void onSuccess(String response);

    /**
     * 失败回调
     * @param code 错误状态码
     * @param msg  错误信息
     */
    void onFail(int code, String msg);
}
