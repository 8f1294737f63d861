/*
 * Handles account-and-password login for a RastarLoginView. accountLogin encrypts the credentials,
 * sends them with AccountRequests.reportLogin, and on a 200 response hands the returned data to
 * LoginManager. LoginManager answers through a LoginCallback that either closes the dialog or
 * shows a message. The login mode for every LoginManager call is read from view.dialogHolder's
 * callback, so the view and its dialog holder must be ready before accountLogin runs. The other
 * contract methods do nothing here.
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
import com.dalterio.module.login.contract.BindStatusContract;
import com.dalterio.module.login2.RastarLoginView;

import org.json.JSONException;

public class AccountLoginPresenter implements BindStatusContract.BindStatusView {

    /**
     * Set once by the constructor. It supplies the activity, the dialog holder and the message
     * display for each request and callback.
     */
    private RastarLoginView view;

    public AccountLoginPresenter(RastarLoginView view) {
        this.view = view;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public void accountLogin(final String account, final String password) {
        // The login type is "1" when the stored login-times value is exactly "0", and "2" for any
        // other value. For example, "0" gives "1", and "3" gives "2". It is passed as the last
        // argument of reportLogin.
        final String loginType = SdkPrefs.getSdkLoginTimes(view.getActivity())
                .equals("0") ? "1" : "2";
        final String params;
        // If building the encrypted parameters throws JSONException, the method stops before any
        // request is sent. LoginManager and the view are both told with the same fixed message.
        try {
            params = AccountStorage.encryptCredentials(view.getActivity(), account, password);
        } catch (JSONException e) {
            e.printStackTrace();
            LoginManager.getInstance().onLoginFailed(view.getActivity(),
                    "make request error.", view.dialogHolder.getCallback().loginMode);
            view.showMessage("make request error.");
            return;
        }
        AccountRequests.reportLogin(view.getActivity(), new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                // Only code 200 goes on to LoginManager. Any other code that reaches onSuccess
                // leaves the view unchanged, and no callback runs.
                if (result.code == 200) {
                    // The raw password and the login URL go to LoginManager together with the
                    // response data and the current login mode.
                    LoginManager.getInstance().onLoginResult(view.getActivity(),
                            ApiUrls.loginDoUrl, result.data, password,
                            view.dialogHolder.getCallback().loginMode, new LoginManager.LoginCallback() {
                                @Override
                                public void onSuccess() {
                                    view.dismissDialog();
                                    // The tracking event is recorded only after LoginManager
                                    // reports success, and after the dialog is dismissed.
                                    TrackManager.trackNode(view.getActivity(), "login_rastar_account_login_done");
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
                // On a request error, the failure is reported to LoginManager and shown. Status
                // 500 also passes the message to loadHelpUrl.
                LoginManager.getInstance().onLoginFailed(view.getActivity(),
                        msg, view.dialogHolder.getCallback().loginMode);
                view.showMessage(msg);
                if (status == 500) {
                    view.loadHelpUrl(msg);
                }
            }
        }, params, loginType);
    }

    @Override
    public void smsLogin(String phone) {

    }

    @Override
    public void thirdPartyLogin(String token, String authCode, String accuracy) {

    }

}
