/*
 * Covers a verification screen's three requests (a password check, forwarding a bind action and
 * binding a mobile), reporting to an ActionPresenter listener. Each request sends its success to a
 * separate listener method. Each failure goes to onPairEntered with a string tag ("check", "code"
 * or "bind_phone") naming the request, plus either the server message or a fixed message for a
 * local JSON error.
 */
package com.dalterio.module.account.presenter;

import android.app.Activity;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.module.account.contract.ActionContract;
import com.dalterio.module.account2.AccountApi;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.account.store.AccountCache;

import org.json.JSONException;
import org.json.JSONObject;

public class CodePresenter implements ActionContract.ActionView {

    private Activity activity;
    private ActionContract.ActionPresenter listener;

    public CodePresenter(Activity activity, ActionContract.ActionPresenter listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public void showMessage(final String data) {
        try {
            AccountApi.changePassword(activity, data, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    try {
                        JSONObject obj = new JSONObject(result.data);
                        // A missing f_token throws here and is handled as a parse failure: it is
                        // tracked against pwdCheckUrl and reported under "check". On success, the
                        // token and the server message go to onCancel.
                        String token = obj.getString("f_token");
                        listener.onCancel(token, result.message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        TrackManager.trackResponseFormatError(activity, ApiUrls.pwdCheckUrl);
                        listener.onPairEntered("check", "校验密码服务端数据解析异常！");
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    listener.onPairEntered("check", msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onPairEntered("check", "校验密码数据组装异常！");
        }
    }

    @Override
    public void showDialog(String callback, String data) {
        // Forwards the bind action with the cached access token. Success hands only the server
        // message to onTextEntered; errors are tagged "code".
        AccountApi.forwardBinding(activity, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                listener.onTextEntered(result.message);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onPairEntered("code", msg);
            }
        }, callback, "bind", AccountCache.accessToken);
    }

    @Override
    public void showDetail(String idCode, String mobile, String vlCode, String code) {
        try {
            // Success carries only the server message to onSubmit. Build and server failures are
            // both tagged "bind_phone".
            AccountApi.bindMobile(activity, mobile, idCode, vlCode, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    listener.onSubmit(result.message);
                }

                @Override
                public void onError(int code, String msg) {
                    listener.onPairEntered("bind_phone", msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onPairEntered("bind_phone", "绑定手机组装数据异常！");
        }
    }
}
