/*
 * Wraps OpenHttpUtils POST and GET calls for callers that use RSHttpCallback. Each method first
 * rejects an empty URL or a null parameter map by failing the callback at once with code 0.
 * Otherwise it logs the outgoing request and hands it to an anonymous OpenCallBack, which logs the
 * outcome and passes it on to the caller's callback. Logging depends on one static debug flag,
 * which setDebug changes for every request. When the flag is off, the log strings are still built
 * but never reach LogUtil2.
 */
package com.dalterio.framework.http;

import android.text.TextUtils;

import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.framework.log.LogUtil2;
import com.dalterio.open.main.OpenHttpUtils;

import java.util.HashMap;

/**
 * Http请求
 */
public class HttpHelper {
    private static final String EMPTY_PARAM_MESSAGE = "请求参数不能为空";
    /**
     * Static and false by default, so nothing is logged until setDebug(true) is called, and each
     * later request from any caller sees the new value.
     */
    private static boolean debugEnabled;

    public static void post2(String url, HashMap<String, String> paramsMap, final RSHttpCallback callback) {
        // The check returns before any network call, so in this case the callback's onFail runs
        // synchronously on the caller's thread.
        if (TextUtils.isEmpty(url) || paramsMap == null) {
            callback.onFail(0, EMPTY_PARAM_MESSAGE);
            return;
        }
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(">>>>>>>>>>[POST]{Request}: > ").append(url).append("\n").append(paramsMap.toString());
        log(logBuilder.toString());

        OpenHttpUtils.getInstance().post(url,paramsMap,new OpenHttpUtils.OpenCallBack(){

            @Override
            public void onSuccess(String response) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("<<<<<<<<<<[POST]{Success}: > ").append(url).append("\n").append(response);
                log(logBuilder.toString());

                callback.onSuccess(response);
            }

            @Override
            public void onFail(int code, String error) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("<<<<<<<<<<[POST]{Fail}: > ").append(url).append("\n").append(error);
                log(logBuilder.toString());
                // Failures keep the transport's code, but the error text gets a prefix, so callers
                // never receive the raw message alone.
                callback.onFail(code, "网络请求失败:" + error);
            }
        });
    }

    public static void get2(String url, HashMap<String, String> paramsMap, final RSHttpCallback callback) {
        if (TextUtils.isEmpty(url) || paramsMap == null) {
            callback.onFail(0, EMPTY_PARAM_MESSAGE);
            return;
        }
        // The encoded URL is built only for the log line; the request below still receives the
        // plain url and map.
        String requestUrl = RequestParams.buildEncodedUrl(url, paramsMap);
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(">>>>>>>>>>[GET]{Request}: > ").append(requestUrl);
        log(logBuilder.toString());

        OpenHttpUtils.getInstance().get(url,paramsMap,new OpenHttpUtils.OpenCallBack(){

            @Override
            public void onSuccess(String response) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("<<<<<<<<<<[GET]{Success}: > ").append(url).append("\n").append(response);
                log(logBuilder.toString());
                callback.onSuccess(response);
            }

            @Override
            public void onFail(int code, String error) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("<<<<<<<<<<[GET]{Fail}: > ").append(url).append("\n").append(error);
                log(logBuilder.toString());
                callback.onFail(code, "网络请求失败:" + error);
            }
        });
    }

    public static void setDebug(boolean debug) {
        debugEnabled = debug;
    }

    private static void log(String msg) {
        if (!debugEnabled) {
            return;
        }
        LogUtil2.infoTagged("Http", msg);
    }
}
