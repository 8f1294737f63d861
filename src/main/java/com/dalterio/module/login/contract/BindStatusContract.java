/*
 * Pairs BindStatusView, a TaskCallback offering SMS, account-and-password and token-based logins,
 * with BindStatusPresenter, a ValueCallback typed on that view.
 */
package com.dalterio.module.login.contract;

import com.dalterio.framework.consumer.ValueCallback;
import com.dalterio.framework.callback2.TaskCallback;

public interface BindStatusContract {
    interface BindStatusView extends TaskCallback {

        void smsLogin(String phone);
        void accountLogin(String account, String password);
        void thirdPartyLogin(String token, String authCode, String accuracy);
    }

    interface BindStatusPresenter extends ValueCallback<BindStatusView> {

        /**
         * Failure callbacks here carry a numeric error code beside the message, unlike the
         * string-only onError of BindContract.
         */
        void onSmsFailed(int errorCode, String errorMsg);
        void onSmsSent(String msg);
        void onAuthError(int errorCode, String errorMsg);
        void loadHelpUrl(String url);
    }
}
