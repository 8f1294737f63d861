/*
 * Checks whether an account has a bound phone for a FindPwdPage, and can request a "findpwd" SMS
 * code for a mobile number. queryAccount encrypts the account name, calls requestFindPwd, and sets
 * the static VerifyState flags according to the keys in the response. It then hands the view the
 * phone number, which is empty when none is bound. confirmAccount sends the code request and
 * relays the server's message.
 */
package com.dalterio.module.account.presenter2;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.module.account2.VerifyState;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.login.AccountStorage;
import com.dalterio.module.account.store.AccountRequests;
import com.dalterio.module.login.contract.UnbindContract;
import com.dalterio.module.login2.FindPwdPage;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileUnbindPresenter implements UnbindContract.UnbindView {
    /**
     * Set by the constructor. Every callback in this class reports through it.
     */
    private FindPwdPage view;

    public MobileUnbindPresenter(FindPwdPage view) {
        this.view = view;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public void queryAccount(String account) {
        final String params;
        try {
            // A JSONException while building the encrypted name shows "make request error." and no
            // request is sent.
            params = AccountStorage.encryptVname(view.getActivity(), account);
        } catch (JSONException e) {
            e.printStackTrace();
            view.showError("make request error.");
            return;
        }
        // 请求手机绑定状态
        AccountRequests.requestFindPwd(view.getActivity(), new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                try {
                    JSONObject json = new JSONObject(result.data);
                    // Defaults to "", which is what the view receives when the response carries no
                    // "mobile" key.
                    String phone = "";
                    if (json.has("mobile")) {
                        // 已绑定
                        phone = json.getString("mobile");
                        VerifyState.idBound = true;
                    }
                    // Any "id" key in the response, whatever its value, sets the flag. Nothing in
                    // this method sets any flag back to false.
                    if (json.has("id")) {
                        VerifyState.idRequired = true;
                    }
                    // The visitor check reads local preferences, so guestMode is set for visitors
                    // on both the success and the error path.
                    if (SdkPrefs.isVisitor(view.getActivity())) {
                        VerifyState.guestMode = true;
                    }
                    view.onAccountVerified(phone);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparseable response is tracked against bindInfoUrl, and then "data parse
                    // error." is shown.
                    TrackManager.trackResponseFormatError(view.getActivity(),
                            ApiUrls.bindInfoUrl);
                    view.showError("data parse error.");
                }
            }

            @Override
            public void onError(int status, String msg) {
                // Only status 1509 is tracked as "tips_unbind". Every error still ends with
                // showError.
                if (status == 1509) {
                    TrackManager.trackNode(view.getActivity(), "tips_unbind");
                }
                if (SdkPrefs.isVisitor(view.getActivity())) {
                    VerifyState.guestMode = true;
                }
                view.showError(msg);
            }
        }, params);
    }

    @Override
    public void confirmAccount(String mobile) {
        AccountRequests.sendMobileCaptchaLogin(view.getActivity(), new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                // The server's success message goes to onVerifyFailed, and error messages go to
                // showError.
                view.onVerifyFailed(result.message);
            }

            @Override
            public void onError(int status, final String msg) {
                view.showError(msg);
            }
        }, mobile, "findpwd", null);
    }
}
