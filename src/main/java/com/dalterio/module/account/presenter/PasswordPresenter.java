/*
 * Handles a two-step password change for a FormPresenter listener. showMessage sends the password
 * for checking and passes the f_token from the reply, with the server message, to onPairEntered.
 * showDialog sends a token together with the new data to confirmPasswordWithToken and reports
 * success to onTextEntered. In both methods, every failure ends in onSubmit with a message,
 * whether it came from building the request, parsing the reply or the server.
 */
package com.dalterio.module.account.presenter;

import android.app.Activity;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.module.account.contract.FormContract;
import com.dalterio.module.account2.AccountApi;
import com.dalterio.module.analytics.TrackManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordPresenter implements FormContract.FormView {

    private Activity activity;
    private FormContract.FormPresenter listener;

    public PasswordPresenter(Activity activity, FormContract.FormPresenter listener) {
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
    public void showMessage(final String pwd) {
        try {
            AccountApi.changePassword(activity, pwd, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    try {
                        JSONObject obj = new JSONObject(result.data);
                        // A reply without f_token throws here, is tracked against pwdCheckUrl and
                        // is reported as a parse failure.
                        String token = obj.getString("f_token");
                        listener.onPairEntered(token, result.message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        TrackManager.trackResponseFormatError(activity, ApiUrls.pwdCheckUrl);
                        listener.onSubmit("校验密码服务端数据解析异常！");
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    listener.onSubmit(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onSubmit("校验密码数据组装异常！");
        }
    }

    @Override
    public void showDialog(String token, String data) {
        try {
            // The arguments go in as data before token, the reverse of this method's parameter
            // order.
            AccountApi.confirmPasswordWithToken(activity, data, token,
                    new JsonHttpCallback() {
                        @Override
                        public void onSuccess(HttpResult result) {
                            listener.onTextEntered(result.message);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            listener.onSubmit(msg);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onSubmit("修改密码数据组装异常！");
        }
    }
}
