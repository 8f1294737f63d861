/*
 * Sets a new password. It encrypts the account with the new password and submits it together with
 * fToken through submitFToken, then reports the outcome to the PwdSettingPage. The server message
 * goes to onPwdSetSuccess, and failures go to onPwdSetFailed. fToken is forwarded unchanged.
 */
package com.dalterio.module.account.presenter2;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.module.login.AccountStorage;
import com.dalterio.module.account.store.AccountRequests;
import com.dalterio.module.login.contract.RegisterContract;
import com.dalterio.module.login2.PwdSettingPage;

import org.json.JSONException;

/**
 * 重置密码
 */
public class ResetPasswordPresenter implements RegisterContract.RegisterView {

    private PwdSettingPage view;

    public ResetPasswordPresenter(PwdSettingPage pwdSettingPage) {
        this.view = pwdSettingPage;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public void resetPassword(String account, String password, String fToken) {
        final String params;
        try {
            // An encryption failure is reported through the same onPwdSetFailed path as a server
            // error, and no request is sent.
            params = AccountStorage.encryptCredentials(view.getActivity(), account, password);
        } catch (JSONException e) {
            e.printStackTrace();
            view.onPwdSetFailed("make request error.");
            return;
        }
        AccountRequests.submitFToken(view.getActivity(), new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                // No response code is checked. Any response that reaches onSuccess counts as
                // success.
                view.onPwdSetSuccess(result.message);
            }

            @Override
            public void onError(int status, String msg) {
                view.onPwdSetFailed(msg);
            }
        }, params, fToken);
    }
}
