/*
 * Runs the same binding flow as the settings presenter, but for the AccountPresenter contract. It
 * requests a verification code, then submits phone with code or account with password, and reports
 * each outcome to the listener.
 */
package com.dalterio.module.account.presenter;

import android.app.Activity;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.module.account2.AccountApi;
import com.dalterio.module.account.contract.AccountContract;
import com.dalterio.module.account.store.AccountCache;
import com.dalterio.module.account.store.AccountRequests;

import org.json.JSONException;

public class BindPresenter2 implements AccountContract.AccountView {
    private Activity activity;
    private AccountContract.AccountPresenter listener;

    public BindPresenter2(Activity activity, AccountContract.AccountPresenter presenter) {
        this.activity = activity;
        this.listener = presenter;
    }

    @Override
    public void showMessage(String message) {
        // The access token is read from AccountCache when the call is made. Failures of the code
        // request are tagged CODE, and success passes only result.message.
        AccountRequests.sendMobileCaptchaLogin(activity, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                listener.onTextEntered(result.message);
            }

            @Override
            public void onError(int code, String message) {
                listener.onCancel("CODE", message);
            }
        }, message, "bind", AccountCache.accessToken);
    }

    @Override
    public void showDetail(String phone, String vcode, String account) {
        try {
            // Success and both failure paths use the PHONE tag; a JSONException from the call gets
            // a fixed text.
            AccountApi.loginWithVcode(activity, phone, vcode, account, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    listener.onPairEntered("PHONE", result.message);
                }

                @Override
                public void onError(int code, String message) {
                    listener.onCancel("PHONE", message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onCancel("PHONE", "手机绑定数据组装异常！");
        }
    }

    /**
     * showDialog performs the account-and-password submit here. Success reports ACCOUNT, but both
     * failure paths report ACTION, so the listener must handle both tags for this one request.
     */
    @Override
    public void showDialog(String account, String password) {
        try {
            AccountApi.loginByPassword(activity, account, password, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    listener.onPairEntered("ACCOUNT", result.message);
                }

                @Override
                public void onError(int code, String message) {
                    listener.onCancel("ACTION", message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onCancel("ACTION", "账号绑定数据组装异常！");
        }
    }

    /**
     * No-op callbacks.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }
}
