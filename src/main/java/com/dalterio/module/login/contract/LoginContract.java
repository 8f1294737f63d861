/*
 * Pairs LoginView, a TaskCallback taking a token-plus-message result and a dialog dismissal, with
 * LoginPresenter, a ValueCallback that logs in by token or account and logs out by uid.
 */
package com.dalterio.module.login.contract;

import com.dalterio.framework.consumer.ValueCallback;
import com.dalterio.framework.callback2.TaskCallback;

public interface LoginContract {

    interface LoginView extends TaskCallback {

        void showLoginResult(String token, String message);

        void dismissDialog();
    }


    interface LoginPresenter extends ValueCallback<LoginView> {

        void loginByToken(String h5Token);

        void loginByAccount(String u_user);

        void logoutAccount(String uid);
    }
}
