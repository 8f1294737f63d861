/*
 * Offers three login routes for a UserLoginView. The first is third-party login through
 * reportBind. The second is SMS login, which checks the phone, runs a captcha and then requests an
 * SMS code. The third is oneTapLogin, which submits the value it receives using MsdkManager's
 * application-wide context instead of the view. For third-party and one-tap login, the response
 * data goes to LoginManager with a URL and a login mode, and LoginManager's callback decides
 * whether the dialog closes or a message is shown. Only oneTapLogin checks the view for null, so
 * the other two routes need a view that is set.
 */
package com.dalterio.module.account.presenter2;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.CryptoUtils;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.captcha2.CaptchaCallback;
import com.dalterio.module.captcha2.CaptchaLauncher;
import com.dalterio.module.login.LoginManager;
import com.dalterio.module.account.store.AccountRequests;
import com.dalterio.module.login.contract.BindStatusContract;
import com.dalterio.module.login2.UserLoginView;
import com.dalterio.msdk.adapter.MsdkManager;

import org.json.JSONObject;

public class LocalNumberLoginPresenter implements BindStatusContract.BindStatusView {

    /**
     * Set by the constructor. oneTapLogin is the only method that checks it for null before use.
     */
    private UserLoginView view;
    private int countdownMillis = 60000;

    public LocalNumberLoginPresenter(UserLoginView view) {
        this.view = view;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void accountLogin(String account, String password) {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public void thirdPartyLogin(String token, String authCode, String accuracy) {
        // The login type is "1" when the stored login-times value is "0", and "2" otherwise. It is
        // the first value after the callback in reportBind, followed by the token, authCode and
        // accuracy.
        final String loginType = SdkPrefs.getSdkLoginTimes(view.getActivity())
                .equals("0") ? "1" : "2";
        AccountRequests.reportBind(view.getActivity(), new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                // Only code 200 continues. Any other success code produces no callback and no
                // change to the UI.
                if (result.code == 200) {
                    // Third-party login has no password, so an empty string is passed where the
                    // password login paths pass the user's password.
                    LoginManager.getInstance().onLoginResult(view.getActivity(),
                            ApiUrls.thirdLoginUrl, result.data, "",
                            view.dialogHolder.getCallback().loginMode,
                            new LoginManager.LoginCallback() {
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
            }

            @Override
            public void onError(int status, String msg) {
                // The failure is reported to LoginManager and shown to the user. Status 500 also
                // opens the help URL with the message.
                LoginManager.getInstance().onLoginFailed(view.getActivity(),
                        msg, view.dialogHolder.getCallback().loginMode);
                view.showMessage(msg);
                if (status == 500) {
                    view.loadHelpUrl(msg);
                }
            }
        }, loginType, token, authCode, accuracy);
    }

    @Override
    public void smsLogin(final String phone) {
        // There are three steps, and each starts only if the one before it succeeds:
        // queryUserInfo, then the "sms_login" captcha, then sendMobileCaptcha. A failure in the
        // first step goes to onAuthError, and a failure in a later step goes to onSmsFailed.
        AccountRequests.queryUserInfo(view.getActivity(),
                phone, new JsonHttpCallback() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        CaptchaLauncher.launch(view.getActivity(), "sms_login",
                                new CaptchaCallback() {
                                    @Override
                                    public void onSuccess(Bundle args) {
                                        // The captcha result Bundle carries "capt_token". That
                                        // token is sent with the phone and the "login" purpose.
                                        String token = args.getString("capt_token");
                                        AccountRequests.sendMobileCaptcha(view.getActivity(),
                                                phone, "login",
                                                null, token,
                                                new JsonHttpCallback() {
                                                    @Override
                                                    public void onSuccess(HttpResult result) {
                                                        view.onSmsSent(result.message);
                                                    }

                                                    @Override
                                                    public void onError(int status, String msg) {
                                                        view.onSmsFailed(status, msg);
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onCancel() {
                                        // Cancelling the captcha only hides the loading view. No
                                        // error message is shown and no SMS is requested.
                                        view.hideLoadingView();
                                    }

                                    @Override
                                    public void onFailure(int errCode, String msg) {
                                        // A captcha failure is reported through the same
                                        // onSmsFailed path as a failed SMS request, using the
                                        // captcha's error code.
                                        view.onSmsFailed(errCode, msg);
                                    }
                                });
                    }

                    @Override
                    public void onError(int status, String msg) {
                        view.onAuthError(status, msg);
                    }
                });
    }

    /**
     * Works without the view. It uses MsdkManager.appContext for the request and for LoginManager,
     * and casts it to Activity. That context must therefore be an Activity at runtime, or the cast
     * throws ClassCastException. The value vm is passed to submitLoginInfo unchanged.
     */
    public void oneTapLogin(final String vm) {
        // The login type is worked out inline by the same rule: "0" becomes "1", and anything else
        // becomes "2".
        AccountRequests.submitLoginInfo(MsdkManager.appContext,
                SdkPrefs.getSdkLoginTimes(MsdkManager.appContext)
                        .equals("0") ? "1" : "2", vm, new JsonHttpCallback() {
            @Override
            public void onSuccess(final HttpResult result) {
                // No response-code check is made here. The login-mode argument is the negation of
                // isSwitchMode, so it is true outside switch mode. The password is null because no
                // password is involved.
                LoginManager.getInstance().onLoginResult((Activity) MsdkManager.appContext,
                        ApiUrls.oneClickRegUrl, result.data, null,
                        !LoginManager.getInstance().isSwitchMode(),
                        new LoginManager.LoginCallback() {
                            @Override
                            public void onSuccess() {
                                // After LoginManager succeeds, the response is parsed again only
                                // to choose an analytics event. The encrypted "u_info" is
                                // decrypted with the app key. Any exception in this block is
                                // printed and swallowed, so tracking problems never stop the
                                // dialog from closing.
                                try {
                                    JSONObject json = new JSONObject(result.data);
                                    JSONObject uInfo = null;
                                    if (json.has("u_info")) {
                                        String uInfoStr = CryptoUtils.decrypt(json.getString("u_info"),
                                                SdkPrefs.getAppKey(MsdkManager.appContext));
                                        uInfo = new JSONObject(uInfoStr);
                                    }
                                    if (uInfo.has("is_reg")) {
                                        // The comparison is exact and case-sensitive. Only "true"
                                        // counts as a new registration, so "True" or "1" record
                                        // the non-registration event. If "is_reg" is absent, no
                                        // event is recorded.
                                        boolean isReg =
                                                TextUtils.equals("true", uInfo.getString("is_reg"));
                                        if (isReg) {
                                            // 新注册
                                            TrackManager.trackNode(MsdkManager.appContext,
                                                    "login_button_localnumber_reg_done_new");
                                        } else {
                                            // 非新注册
                                            TrackManager.trackNode(MsdkManager.appContext,
                                                    "login_button_localnumber_done_new");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The dialog is closed after the tracking attempt, whether or not
                                // tracking succeeded, but only if a view exists.
                                if (view != null) {
                                    view.dismissDialog();
                                }
                            }

                            @Override
                            public void onFailed(String msg) {
                                if (view != null) {
                                    view.showMessage(msg);
                                }
                            }
                        });
            }

            @Override
            public void onError(int status, String msg) {
                // In switch mode the switch callback is told directly, and otherwise the login
                // callback is told. After that, onLoginFailed is also called with the same mode
                // flag, so both LoginManager paths see the failure.
                if (LoginManager.getInstance().isSwitchMode()) {
                    LoginManager.getInstance().getSwitchCallback().onFailed(msg);
                } else {
                    LoginManager.getInstance().getLoginCallback().onFailed(msg);
                }
                LoginManager.getInstance().onLoginFailed((Activity) MsdkManager.appContext,
                        msg, !LoginManager.getInstance().isSwitchMode());
                // The UI feedback, including the help URL on status 500, is skipped when there is
                // no view.
                if (view != null) {
                    view.showMessage(msg);
                    if (status == 500) {
                        view.loadHelpUrl(msg);
                    }
                }
            }
        });
    }
}
