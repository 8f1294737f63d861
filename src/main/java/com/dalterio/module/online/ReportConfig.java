package com.dalterio.module.online;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalterio.framework.log.LogUtil2;
import com.dalterio.framework.utils.AppUtils2;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * 一条 WebSocket 长连接（OkHttp newWebSocket）：连接、发送、关闭，断开后按需重连。
 * 状态：1 已连接，0 连接中，2 重连中，-1 已断开。回调都转到主线程交给 VipSocketListener。
 */
public class ReportConfig {

    private static final String LOG_TAG = "OnLine";

    public static final int STATE_CONNECTED = 1;
    public static final int STATE_CONNECTING = 0;
    public static final int STATE_RECONNECT = 2;
    public static final int STATE_DISCONNECTED = -1;

    /** 正常关闭码 */
    private static final int CLOSE_NORMAL = 1000;
    /** 重连间隔：每次递增，最长一分钟 */
    private static final long RECONNECT_INTERVAL = 5_000L;
    private static final long RECONNECT_MAX_INTERVAL = 60_000L;

    private final Context mContext;
    private final OkHttpClient mClient;
    private final String mUrl;
    private final boolean mReconnect;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WebSocket mWebSocket;
    private VipSocketListener mListener;
    private volatile int mState = STATE_DISCONNECTED;
    /** 主动关闭后不再重连 */
    private boolean mManualClose;
    private int mReconnectCount;

    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onReconnect();
            }
            openSocket();
        }
    };

    private ReportConfig(Builder builder) {
        mContext = builder.context;
        mClient = builder.client != null ? builder.client : new OkHttpClient();
        mUrl = builder.url;
        mReconnect = builder.reconnect;
    }

    public void setListener(VipSocketListener listener) {
        mListener = listener;
    }

    public int getState() {
        return mState;
    }

    public synchronized void connect() {
        mManualClose = false;
        mHandler.removeCallbacks(reconnectRunnable);
        if (mState == STATE_CONNECTED || mState == STATE_CONNECTING) {
            return;
        }
        mReconnectCount = 0;
        openSocket();
    }

    private synchronized void openSocket() {
        if (mManualClose) {
            return;
        }
        if (!AppUtils2.isNetworkAvailable(mContext)) {
            mState = STATE_DISCONNECTED;
            scheduleReconnect();
            return;
        }
        mState = STATE_CONNECTING;
        if (mWebSocket != null) {
            mWebSocket.cancel();
        }
        Request request = new Request.Builder().url(mUrl).build();
        mWebSocket = mClient.newWebSocket(request, new SocketListener());
    }

    /** 主动关闭，不再重连 */
    public synchronized void close() {
        mManualClose = true;
        mHandler.removeCallbacks(reconnectRunnable);
        mState = STATE_DISCONNECTED;
        if (mWebSocket != null) {
            WebSocket socket = mWebSocket;
            mWebSocket = null;
            if (!socket.close(CLOSE_NORMAL, "normal close")) {
                socket.cancel();
            }
        }
    }

    /**
     * 丢弃当前连接（如心跳发送失败）；开启了重连时随后重连。
     *
     * @param code 断开原因码，记入日志
     */
    public synchronized void disconnect(int code) {
        LogUtil2.infoTagged(LOG_TAG, "disconnect --> code --> " + code);
        mState = STATE_DISCONNECTED;
        if (mWebSocket != null) {
            WebSocket socket = mWebSocket;
            mWebSocket = null;
            socket.cancel();
        }
        scheduleReconnect();
    }

    public boolean send(String message) {
        WebSocket socket = mWebSocket;
        if (socket == null || mState != STATE_CONNECTED || message == null) {
            return false;
        }
        return socket.send(message);
    }

    private synchronized void scheduleReconnect() {
        if (!mReconnect || mManualClose) {
            return;
        }
        mState = STATE_RECONNECT;
        mReconnectCount++;
        long delay = Math.min(RECONNECT_INTERVAL * mReconnectCount, RECONNECT_MAX_INTERVAL);
        mHandler.removeCallbacks(reconnectRunnable);
        mHandler.postDelayed(reconnectRunnable, delay);
    }

    /** 只处理当前这条连接的回调，旧连接迟到的回调丢弃 */
    private class SocketListener extends WebSocketListener {

        private boolean isCurrent(WebSocket webSocket) {
            return webSocket == mWebSocket;
        }

        @Override
        public void onOpen(final WebSocket webSocket, final Response response) {
            synchronized (ReportConfig.this) {
                if (!isCurrent(webSocket)) {
                    return;
                }
                mState = STATE_CONNECTED;
                mReconnectCount = 0;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null && isCurrent(webSocket)) {
                        mListener.onOpen(response);
                    }
                }
            });
        }

        @Override
        public void onMessage(final WebSocket webSocket, final String text) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null && isCurrent(webSocket)) {
                        mListener.onMessage(text);
                    }
                }
            });
        }

        @Override
        public void onMessage(final WebSocket webSocket, final ByteString bytes) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null && isCurrent(webSocket)) {
                        mListener.onMessage(bytes);
                    }
                }
            });
        }

        @Override
        public void onClosing(final WebSocket webSocket, final int code, final String reason) {
            webSocket.close(CLOSE_NORMAL, null);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null && isCurrent(webSocket)) {
                        mListener.onClosing(code, reason);
                    }
                }
            });
        }

        @Override
        public void onClosed(final WebSocket webSocket, final int code, final String reason) {
            synchronized (ReportConfig.this) {
                if (!isCurrent(webSocket)) {
                    return;
                }
                mState = STATE_DISCONNECTED;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onClose(code, reason);
                    }
                }
            });
        }

        @Override
        public void onFailure(final WebSocket webSocket, final Throwable t, final Response response) {
            synchronized (ReportConfig.this) {
                if (!isCurrent(webSocket)) {
                    return;
                }
                mWebSocket = null;
                mState = STATE_DISCONNECTED;
                scheduleReconnect();
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onFailure(t, response);
                    }
                }
            });
        }
    }

    public static class Builder {
        private final Context context;
        private OkHttpClient client;
        private String url;
        private boolean reconnect;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setReconnect(boolean reconnect) {
            this.reconnect = reconnect;
            return this;
        }

        public ReportConfig build() {
            return new ReportConfig(this);
        }
    }
}
