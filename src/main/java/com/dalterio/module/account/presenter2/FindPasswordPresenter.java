/*
 * Runs the verification step for a forgotten password. sendResetCode asks the server to send an
 * SMS code with the "findpwd" purpose. resetPassword encrypts the account and the code, submits
 * them with the name and ID number, and passes the f_token from the response to the view's
 * onVerifySuccess. Every result, whether success, parse failure or request error, is reported
 * through the ForgetPwdVerifyView field.
 */
package com.dalterio.module.account.presenter2;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.login.AccountStorage;
import com.dalterio.module.account.store.AccountRequests;
import com.dalterio.module.login.contract.ChangePwdContract;
import com.dalterio.module.login2.AuthCodeView;
import com.dalterio.module.login2.ForgetPwdVerifyView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */

public class FindPasswordPresenter implements ChangePwdContract.ChangePwdView {

    private AuthCodeView secondView;
    /**
     * Set by the ForgetPwdVerifyView constructor. Both request methods report their results
     * through it.
     */
    private ForgetPwdVerifyView view;

    public FindPasswordPresenter(ForgetPwdVerifyView codeView) {
        this.view = codeView;
    }

    public FindPasswordPresenter(AuthCodeView codeView) {
        this.secondView = codeView;
    }
    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public void sendResetCode(String mobile) {
        // The server's message on success goes to onCodeSent. An error message goes to onError,
        // and the status code is ignored.
        AccountRequests.sendMobileCaptchaLogin(view.getActivity(), new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                view.onCodeSent(result.message);
            }

            @Override
            public void onError(int status, final String msg) {
                view.onError(msg);
            }
        }, mobile, "findpwd", null);
    }

    @Override
    public void resetPassword(String account, String verifyCode, String name, String idNumber) {
        final String params;
        try {
            // The account and verifyCode are encrypted together into one parameter string. A
            // JSONException shows a fixed message and stops before the request is made.
            params = AccountStorage.encryptBindParams(view.getActivity(), account,verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
            view.onError("make request error.");
            return;
        }
        AccountRequests.verifyFindPwdCode(view.getActivity(), new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                try {
                    // A response without "f_token", or data that is not a JSON object, throws
                    // JSONException. That failure is tracked as a format error against
                    // vcodeCheckUrl, and the view gets "data parse error.".
                    JSONObject json = new JSONObject(result.data);
                    String fToken = json.getString("f_token");
                    view.onVerifySuccess(fToken, result.message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    TrackManager.trackResponseFormatError(view.getActivity(),
                            ApiUrls.vcodeCheckUrl);
                    view.onError("data parse error.");
                }
            }

            @Override
            public void onError(int status, String msg) {
                // Any request error only passes the message to onInputCleared. The status is not
                // checked.
                view.onInputCleared(msg);
            }
        }, name, idNumber, params);
    }
}
