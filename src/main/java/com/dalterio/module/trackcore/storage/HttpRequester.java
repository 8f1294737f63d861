/*
 * Wraps OpenHttpUtils GET requests for the tracker, logging each response at debug level and
 * forwarding it to a RastarTrackHttpCallback. Failure messages get a fixed prefix before they
 * reach the caller.
 */
package com.dalterio.module.trackcore.storage;

import android.text.TextUtils;

import com.dalterio.module.trackcore.RastarTrackHttpCallback;
import com.dalterio.module.trackcore.utils.TrackLog;
import com.dalterio.open.main.OpenHttpUtils;

import java.util.HashMap;

public class HttpRequester {

    private static final String EMPTY_PARAM_MSG = "请求参数不能为空";

    public static void get(String url, HashMap<String, String> paramsMap, HashMap<String, String> headers, final RastarTrackHttpCallback callback) {

        // Needs a non-empty url and a non-null params map; otherwise onFail runs at once with code
        // 0 and EMPTY_PARAM_MSG, and no request is made.
        if (!TextUtils.isEmpty(url) && paramsMap != null) {
            // A null headers map selects the OpenHttpUtils overload without headers; both branches
            // log and forward in the same way.
            if (headers == null) {
                OpenHttpUtils.getInstance().get(url, paramsMap, new OpenHttpUtils.OpenCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        TrackLog.debug("<<<<<<<<<<[GET]{Success}: > \n" + response);
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFail(int errCode, String reason) {
                        TrackLog.debug("<<<<<<<<<<[GET]{Fail}: > \n" + reason);
                        callback.onFail(errCode, "网络请求失败:" + reason);
                    }
                });
            }else {
                OpenHttpUtils.getInstance().get(url, paramsMap, headers,new OpenHttpUtils.OpenCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        TrackLog.debug("<<<<<<<<<<[GET]{Success}: > \n" + response);
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFail(int errCode, String reason) {
                        TrackLog.debug("<<<<<<<<<<[GET]{Fail}: > \n" + reason);
                        callback.onFail(errCode, "网络请求失败:" + reason);
                    }
                });
            }
            // Returning here keeps the empty-parameter failure below from also being reported.
            return;
        }
        callback.onFail(0, EMPTY_PARAM_MSG);
    }
}
