/*
 * Handles login by SMS verification code for an AuthCodeView. sendVerifyCode requests a "login"
 * SMS code. verifyCodeLogin encrypts the account, with or without a password, submits it with the
 * code, and hands the response to LoginManager with mobileRegUrl. Once LoginManager succeeds, the
 * response is decoded again to record whether the login created a new registration, and then the
 * dialog is closed. Errors are reported both to LoginManager and to the view.
 */
package com.dalterio.module.account.presenter2;

import android.text.TextUtils;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.CryptoUtils;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.login.AccountStorage;
import com.dalterio.module.login.LoginManager;
import com.dalterio.module.account.store.AccountRequests;
import com.dalterio.module.login.contract.BindContract;
import com.dalterio.module.login2.AuthCodeView;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeLoginPresenter implements BindContract.BindView {

    private AuthCodeView view;

    public VerifyCodeLoginPresenter(AuthCodeView view) {
        this.view = view;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public void sendVerifyCode(String mobile) {
        // Requests a code with the "login" purpose. The server's message goes to onCodeSent, and
        // errors go to onError.
        AccountRequests.sendMobileCaptchaLogin(view.getActivity(), new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                view.onCodeSent(result.message);
            }

            @Override
            public void onError(int status, String msg) {
                view.onError(msg);
            }
        }, mobile, "login", null);
    }

    @Override
    public void verifyCodeLogin(final String account, String verifyCode, final String password) {
        // Gives "1" when the stored login-times value is "0", and "2" otherwise. It is the last
        // argument of submitVcodeLogin.
        final String loginType = SdkPrefs.getSdkLoginTimes(view.getActivity())
                .equals("0") ? "1" : "2";
        final String params;
        try {
            // The password is optional. A null or empty password encrypts only the account name,
            // and a non-empty one encrypts account and password together. For example, password ""
            // uses encryptVname.
            if (TextUtils.isEmpty(password)) {
                params = AccountStorage.encryptVname(view.getActivity(), account);
            } else {
                params = AccountStorage.encryptCredentials(view.getActivity(), account, password);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // An encryption failure is reported to LoginManager and the view, and no code is
            // submitted.
            LoginManager.getInstance().onLoginFailed(view.getActivity(),
                    "make request error.", view.dialogHolder.getCallback().loginMode);
            view.showMessage("make request error.");
            return;
        }
        AccountRequests.submitVcodeLogin(view.getActivity(), new JsonHttpCallback() {
            @Override
            public void onSuccess(final HttpResult result) {
                // No response-code check is made. The password is passed to LoginManager exactly
                // as given, even when it is empty or null.
                LoginManager.getInstance().onLoginResult(
                        view.getActivity(), ApiUrls.mobileRegUrl, result.data, password,
                        view.dialogHolder.getCallback().loginMode, new LoginManager.LoginCallback() {
                            @Override
                            public void onSuccess() {
                                // Decrypts "u_info" with the app key only to choose an analytics
                                // event. Any exception is printed and ignored, so the dialog is
                                // still dismissed afterwards.
                                try {
                                    JSONObject json = new JSONObject(result.data);
                                    JSONObject uInfo = null;
                                    if (json.has("u_info")) {
                                        String uInfoStr = CryptoUtils.decrypt(json.getString("u_info"),
                                                SdkPrefs.getAppKey(view.getActivity()));
                                        uInfo = new JSONObject(uInfoStr);
                                    }
                                    if (uInfo.has("is_reg")) {
                                        // Only the exact string "true" records the registration
                                        // event. Any other value records the plain login event. If
                                        // "is_reg" is absent, nothing is recorded.
                                        boolean isReg =
                                                TextUtils.equals("true", uInfo.getString("is_reg"));
                                        if (isReg) {
                                            // 新注册
                                            TrackManager.trackNode(view.getActivity(),
                                                    "login_verification_code_login_reg_done");
                                        } else {
                                            // 非新注册
                                            TrackManager.trackNode(view.getActivity(),
                                                    "login_verification_code_login_done");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                view.dismissDialog();
                            }

                            @Override
                            public void onFailed(String msg) {
                                view.showMessage(msg);
                            }
                        });
            }

            @Override
            public void onError(int status, String msg) {
                // Failures go to LoginManager and are shown. Status 500 also calls
                // checkAccountRegistered with the message.
                LoginManager.getInstance().onLoginFailed(view.getActivity(), msg,
                        view.dialogHolder.getCallback().loginMode);
                view.showMessage(msg);
                if (status == 500) {
                    view.checkAccountRegistered(msg);
                }
            }
        }, params, verifyCode, loginType);
    }
}
