/*
 * Pairs RegisterView, a TaskCallback that submits account, password and a token string, with
 * RegisterPresenter, a ValueCallback told of password-set success or failure.
 */
package com.dalterio.module.login.contract;

import com.dalterio.framework.consumer.ValueCallback;
import com.dalterio.framework.callback2.TaskCallback;

public interface RegisterContract {
    interface RegisterView extends TaskCallback {
        void resetPassword(String account, String password, String fToken);
    }

    interface RegisterPresenter extends ValueCallback<RegisterView> {
        void onPwdSetSuccess(String message);
        void onPwdSetFailed(String error);
    }
}
