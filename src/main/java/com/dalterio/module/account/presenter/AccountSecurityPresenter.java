/*
 * Runs account-binding requests for a settings screen and reports outcomes to the
 * SettingsPresenter listener. showDialog queries a status and turns the returned code into two
 * flags. showMessage requests a verification code, and showDetail and showPair submit phone with
 * code, or account with password, tagging results PHONE or ACCOUNT. Each request is asynchronous
 * and every outcome arrives through the listener.
 */
package com.dalterio.module.account.presenter;

import android.app.Activity;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.module.account2.AccountApi;
import com.dalterio.module.account.contract.SettingsContract;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.account.store.AccountCache;
import com.dalterio.module.account.store.AccountRequests;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSecurityPresenter implements SettingsContract.SettingsView {
    private Activity activity;
    private SettingsContract.SettingsPresenter listener;

    public AccountSecurityPresenter(Activity activity, SettingsContract.SettingsPresenter presenter) {
        this.activity = activity;
        this.listener = presenter;
    }

    @Override
    public void showDialog(final String type, String value) {
        AccountRequests.requestVnameType(activity, type, value, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.data);
                    // A response without a code key produces no listener call.
                    if (jsonObject.has("code")) {
                        boolean canBind = false;
                        boolean isPerfect = false;
                        // Mapping to (canBind, isPerfect): "200" gives (false, true), "201" and
                        // any unlisted code give (false, false), "202" and "203" give (true,
                        // true). For "203" the listener receives onFlagsChanged(true, true,
                        // result.message).
                        switch (jsonObject.getString("code")) {
                            case "200":
                                isPerfect = true;
                                break;
                            case "201":
                                break;
                            case "202":
                            case "203":
                                canBind = true;
                                isPerfect = true;
                                break;
                        }
                        listener.onFlagsChanged(canBind, isPerfect, result.message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    TrackManager.trackResponseFormatError(activity, ApiUrls.queryBindUrl);
                    // Parse errors reuse onTextEntered, the same channel onError uses for server
                    // messages.
                    listener.onTextEntered("数据解析错误！");
                }
            }

            @Override
            public void onError(int code, String message) {
                listener.onTextEntered(message);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        // The callback comes before the remaining arguments here. AccountCache.accessToken is read
        // when the call is made. Success goes to onSubmit and failure to onClose.
        AccountRequests.sendMobileCaptchaLogin(activity, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                listener.onSubmit(result.message);
            }

            @Override
            public void onError(int code, String message) {
                listener.onClose(message);
            }
        }, message, "bind", AccountCache.accessToken);
    }

    @Override
    public void showDetail(String phone, String vcode, String account) {
        try {
            // A JSONException from the call itself is reported under PHONE with a fixed text
            // rather than a server message.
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

    @Override
    public void showPair(String account, String password) {
        try {
            // Mirrors showDetail, with the ACCOUNT tag on every path.
            AccountApi.loginByPassword(activity, account, password, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    listener.onPairEntered("ACCOUNT", result.message);
                }

                @Override
                public void onError(int code, String message) {
                    listener.onCancel("ACCOUNT", message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onCancel("ACCOUNT", "账号绑定数据组装异常！");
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
