/*
 * Pairs ChangePwdView, a TaskCallback that requests a reset code and submits account, code, name
 * and ID number, with ChangePwdPresenter, a ValueCallback receiving sent, verified, error and
 * cleared results.
 */
package com.dalterio.module.login.contract;

import com.dalterio.framework.consumer.ValueCallback;
import com.dalterio.framework.callback2.TaskCallback;

public interface ChangePwdContract {

    interface ChangePwdView extends TaskCallback {

        void sendResetCode(String mobile);
        void resetPassword(String account, String verifyCode, String name, String idNumber);
    }

    interface ChangePwdPresenter extends ValueCallback<ChangePwdView> {

        void onCodeSent(String msg);
        /**
         * Success hands back two strings, a key and the mobile number, rather than a single
         * message.
         */
        void onVerifySuccess(String key, String mobile);
        void onError(String msg);
        void onInputCleared(String msg);
    }
}
