package com.dalterio.framework.webview;

/**
 * 支付页面JS接口（桥名 RaStarPay）
 */
public interface PayWebInterface {

    void payClose();

    void paySuccess();

    void payFail();

    void payWeixin(String json);

    void payUpomp(String json);

    void openTemplate(String tid);
}
