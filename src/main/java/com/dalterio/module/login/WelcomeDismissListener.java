package com.dalterio.module.login;

import android.app.Activity;
import android.os.Bundle;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.CryptoUtils;
import com.dalterio.module.account.FloatWindowManager;
import com.dalterio.module.account.store.AccountCache;
import com.dalterio.module.account.store.AccountRequests;

import org.json.JSONException;

/**
 * Continues a login once the welcome dialog closes. If the user did not bind a phone, the stored
 * credentials are encrypted and reported with the login type. The response goes to
 * LoginManager.onLoginResult, and on success the uid, names and token from AccountCache are
 * delivered to the login callback. A failed report clears quickLogin and reopens the rastar login
 * dialog. A bound phone sends the user to the switch dialog instead.
 */
class WelcomeDismissListener implements WelcomeDialog.DismissListener {

    final LoginManager loginManager;
    final Activity activity;
    final String username;
    final String password;
    final String loginType;

    WelcomeDismissListener(LoginManager manager, Activity act, String user, String pwd, String type) {
        this.loginManager = manager;
        this.activity = act;
        this.username = user;
        this.password = pwd;
        this.loginType = type;
    }

    @Override
    public void onDismissed(boolean bindedPhone) {
        // Only the unbound case sends the login report; the bound case skips the network entirely.
        if (!bindedPhone) {
            final String uinfo;
            try {
                uinfo = AccountStorage.encryptCredentials(activity, username, password);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            AccountRequests.reportLogin(activity, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult resp) {
                    // AccountCache is read only after onLoginResult reports success. Its failure
                    // path always sends "data parse error." rather than errMsg.
                    loginManager.onLoginResult(activity, ApiUrls.loginDoUrl, resp.data, password, true, new LoginManager.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            loginManager.loggingIn = true;
                            SdkPrefs.setFloatBallSwitch(activity, true);
                            loginManager.loginFlowActive = false;
                            Bundle result = new Bundle();
                            result.putString("uid", AccountCache.openId);
                            result.putString("uname", AccountCache.uname);
                            result.putString("vname", AccountCache.vname);
                            result.putString("token", AccountCache.accessToken);
                            loginManager.loginCallback.onSuccess(result);
                            FloatWindowManager.dismissAll();
                        }

                        @Override
                        public void onFailed(String errMsg) {
                            loginManager.loginCallback.onFailed("data parse error.");
                        }
                    });
                }

                @Override
                public void onError(int code, String msg) {
                    // quickLogin is cleared before the rastar login dialog is shown, so that
                    // dialog starts in ordinary login mode.
                    loginManager.quickLogin = false;
                    loginManager.showRastarLoginDialog(activity);
                }
            }, uinfo, loginType);
        } else {
            loginManager.fallbackToSwitchDialog(activity);
        }
    }
}
