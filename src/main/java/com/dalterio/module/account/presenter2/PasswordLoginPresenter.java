/*
 * Handles password login for a PwdPhoneLoginPage. It encrypts the credentials, sends them with
 * reportLogin, and on a 200 response passes the data, the password and the dialog's login mode to
 * LoginManager, whose callback closes the dialog or shows a message. Failures before LoginManager
 * is reached, meaning an encryption error or a request error, are shown only on the page and are
 * not reported to LoginManager's onLoginFailed.
 */
package com.dalterio.module.account.presenter2;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.login.AccountStorage;
import com.dalterio.module.login.LoginManager;
import com.dalterio.module.account.store.AccountRequests;
import com.dalterio.module.login.contract.ForgetPwdContract;
import com.dalterio.module.login2.PwdPhoneLoginPage;

import org.json.JSONException;

public class PasswordLoginPresenter implements ForgetPwdContract.ForgetPwdView {

    private PwdPhoneLoginPage view;

    public PasswordLoginPresenter(PwdPhoneLoginPage view) {
        this.view = view;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public void login(final String account, final String password) {
        // Gives "1" when the stored login-times value is "0", and "2" for any other value. This
        // becomes the last argument of reportLogin.
        final String loginType = SdkPrefs.getSdkLoginTimes(view.getActivity())
                .equals("0") ? "1" : "2";
        final String params;
        try {
            // If the credentials cannot be encrypted, a message is shown and nothing is sent.
            params = AccountStorage.encryptCredentials(view.getActivity(), account, password);
        } catch (JSONException e) {
            e.printStackTrace();
            view.showMessage("make request error.");
            return;
        }
        AccountRequests.reportLogin(view.getActivity(), new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                // Only code 200 continues to LoginManager. Other codes that arrive in onSuccess
                // are dropped without any feedback.
                if (result.code == 200) {
                    LoginManager.getInstance().onLoginResult(view.getActivity(),
                            ApiUrls.loginDoUrl,
                            result.data, password, view.dialogHolder.getCallback().loginMode,
                            new LoginManager.LoginCallback() {
                                @Override
                                public void onSuccess() {
                                    view.dismissDialog();
                                    // The event is tracked only after LoginManager succeeds and
                                    // the dialog is dismissed.
                                    TrackManager.trackNode(view.getActivity(),
                                            "login_password_login_login_done");
                                }

                                @Override
                                public void onFailed(String msg) {
                                    view.showMessage(msg);
                                }
                            });
                }
            }

            @Override
            public void onError(int status, String msg) {
                // Every error message is shown. Status 500 additionally calls the page's onNoop
                // with the message.
                view.showMessage(msg);
                if (status == 500) {
                    view.onNoop(msg);
                }
            }
        }, params, loginType);
    }
}
