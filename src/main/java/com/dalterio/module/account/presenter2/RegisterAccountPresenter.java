/*
 * Registers an account behind a captcha, and fetches the account name tied to the device.
 * showLoginResult runs the "reg_account" captcha, and only when it succeeds does it encrypt the
 * credentials and call submitCaptchaLogin with the captcha token. The result is then given to
 * LoginManager with accountRegUrl. dismissDialog asks requestDeviceState for the account name and
 * passes it to the view's loginByToken. Errors go to loginByAccount, and status 500 also triggers
 * logoutAccount.
 */
package com.dalterio.module.account.presenter2;

import android.os.Bundle;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.captcha2.CaptchaCallback;
import com.dalterio.module.captcha2.CaptchaLauncher;
import com.dalterio.module.login.AccountStorage;
import com.dalterio.module.login.LoginManager;
import com.dalterio.module.account.store.AccountRequests;
import com.dalterio.module.login.contract.LoginContract;
import com.dalterio.module.login2.RegisterView;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAccountPresenter implements LoginContract.LoginView {

    /**
     * Package-private. It is set by the constructor and used by every callback.
     */
    RegisterView view;

    public RegisterAccountPresenter(RegisterView view) {
        this.view = view;
    }

    @Override
    public void showLoginResult(final String account, final String password) {
        // Nothing is encrypted or sent until the captcha succeeds. All of the registration work
        // runs inside onSuccess.
        CaptchaLauncher.launch(view.getActivity(), "reg_account", new CaptchaCallback() {
            @Override
            public void onSuccess(Bundle args) {
                String token = args.getString("capt_token");
                // Gives "1" when the stored login-times value is "0", and "2" otherwise. It is
                // sent with the captcha token.
                final String loginType = SdkPrefs.getSdkLoginTimes(view.getActivity()).equals("0") ? "1" : "2";
                final String params;
                try {
                    // An encryption failure is reported to LoginManager and the view, and the
                    // captcha token is not used.
                    params = AccountStorage.encryptCredentials(view.getActivity(), account, password);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoginManager.getInstance().onLoginFailed(view.getActivity(),
                            "make request error.", view.dialogHolder.getCallback().loginMode);
                    view.showMessage("make request error.");
                    return;
                }
                // Unlike the password login paths, there is no check on result.code here. Any
                // response that reaches onSuccess goes to LoginManager.
                AccountRequests.submitCaptchaLogin(view.getActivity(), new JsonHttpCallback() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        LoginManager.getInstance().onLoginResult(view.getActivity(),
                                ApiUrls.accountRegUrl, result.data, password,
                                view.dialogHolder.getCallback().loginMode, new LoginManager.LoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // The loading view is hidden and the account tip is shown
                                        // at the view's root, with the registered account name,
                                        // before the dialog is dismissed.
                                        view.hideLoading();
                                        AppUtils2.showAccountTip(view.getActivity(), view.getRootView(), account);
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
                        // The error is reported to LoginManager and shown. Status 500 also calls
                        // logoutAccount with the message.
                        LoginManager.getInstance().onLoginFailed(view.getActivity(), msg,
                                view.dialogHolder.getCallback().loginMode);
                        view.showMessage(msg);
                        if (status == 500) {
                            view.logoutAccount(msg);
                        }
                    }
                }, params, loginType, token);
            }

            @Override
            public void onCancel() {
                // Cancelling the captcha only hides loading. LoginManager is not told.
                view.hideLoadingView();
            }

            @Override
            public void onFailure(int errCode, String msg) {
                // A captcha failure only shows its message. No registration attempt is reported as
                // failed.
                view.showMessage(msg);
            }
        });
    }

    @Override
    public void dismissDialog() {
        AccountRequests.requestDeviceState(view.getActivity(), new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                // Only code 200 is handled. Other codes in onSuccess produce no call to the view.
                if (result.code == 200) {
                    try {
                        JSONObject json = new JSONObject(result.data);
                        // A missing "account" key or malformed data throws JSONException. That is
                        // tracked against getAccountUrl, and loginByAccount receives "data parse
                        // error.".
                        String vname = json.getString("account");
                        view.loginByToken(vname);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        TrackManager.trackResponseFormatError(view.getActivity(),
                                ApiUrls.getAccountUrl);
                        view.loginByAccount("data parse error.");
                    }
                }
            }

            @Override
            public void onError(int status, String msg) {
                // Every error goes to loginByAccount. Status 500 also goes to logoutAccount.
                view.loginByAccount(msg);
                if (status == 500) {
                    view.logoutAccount(msg);
                }
            }
        });
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }
}
