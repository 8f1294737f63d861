package com.dalterio.module.online;

import okhttp3.Response;
import okio.ByteString;

/**
 * 长连接（ReportConfig）的状态与消息回调，均在主线程回调。
 */
public abstract class VipSocketListener {

    public void onOpen(Response response) {
    }

    public void onMessage(String text) {
    }

    public void onMessage(ByteString bytes) {
    }

    /** 连接断开后开始重连 */
    public void onReconnect() {
    }

    public void onClosing(int code, String reason) {
    }

    public void onClose(int code, String reason) {
    }

    public void onFailure(Throwable t, Response response) {
    }
}
