/*
 * Pairs VerifyView, a TaskCallback taking a message or a type, account and code result, with
 * VerifyPresenter, a ValueCallback that sends a code by type and checks a code or ID number.
 */
package com.dalterio.module.login.contract;

import com.dalterio.framework.consumer.ValueCallback;
import com.dalterio.framework.callback2.TaskCallback;

public interface VerifyContract {
    interface VerifyView extends TaskCallback {

        void showMessage(String message);
        void showVerifyResult(String type, String account, String code);
    }

    interface VerifyPresenter extends ValueCallback<VerifyView> {

        void sendCode(String type);
        void verifyCode(String code);
        void verifyIdCard(String idNumber);
    }
}
