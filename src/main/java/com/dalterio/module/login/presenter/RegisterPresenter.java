/*
 * Sends a login for an account and password: it picks a login type from the stored login count,
 * encrypts the credentials, posts them through AccountRequests.reportLogin and hands the server
 * data to LoginManager. The SwitchLoginView passed in supplies the activity and the login mode
 * from its dialog holder's callback. Results show through that view, with dismissDialog on success
 * and showMessage on every failure path. The onSuccess and onFailure hooks hold no work.
 */
package com.dalterio.module.login.presenter;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.module.login.AccountStorage;
import com.dalterio.module.login.LoginManager;
import com.dalterio.module.login.contract.CaptchaContract;
import com.dalterio.module.account.store.AccountRequests;
import com.dalterio.module.login2.SwitchLoginView;

import org.json.JSONException;

public class RegisterPresenter implements CaptchaContract.CaptchaView{

    private SwitchLoginView view;
    public RegisterPresenter(SwitchLoginView view) {
        this.view = view;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void login(String account, String password) {
        // "1" while no login has been recorded yet, otherwise "2"
        String loginType = SdkPrefs.getSdkLoginTimes(view.getActivity()).equals("0") ? "1" : "2";
        // Only read after encryption succeeds, because the catch branch returns before any request
        // is made.
        String accessBody = "";
        try {
            accessBody = AccountStorage.encryptCredentials(view.getActivity(), account, password);
        } catch (JSONException e) {
            e.printStackTrace();

            // A failed encryption is reported to LoginManager the same way as a server error, with
            // the same login mode, and no request is sent.
            LoginManager.getInstance().onLoginFailed(view.getActivity(), "make request error.",view.dialogHolder.getCallback().loginMode);

            view.showMessage("make request error.");
            return;
        }
        // The encrypted body and the login type travel with the request; the callback below
        // handles both outcomes.
        AccountRequests.reportLogin(view.getActivity(), new JsonHttpCallback() {

            @Override
            public void onSuccess(HttpResult result) {
                // The login URL, the raw response data and the plain password go to LoginManager,
                // which reports the outcome through this callback: success closes the dialog,
                // failure shows its message.
                LoginManager.getInstance().onLoginResult(view.getActivity(), ApiUrls.loginDoUrl, result.data, password,view.dialogHolder.getCallback().loginMode,new LoginManager.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        view.dismissDialog();
                    }

                    @Override
                    public void onFailed(String msg) {
                        view.showMessage(msg);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                // A request error is both reported to LoginManager with the current login mode and
                // shown to the user.
                LoginManager.getInstance().onLoginFailed(view.getActivity(), errorInfo,view.dialogHolder.getCallback().loginMode);
                view.showMessage(errorInfo);
            }
        }, accessBody, loginType);
    }

}
