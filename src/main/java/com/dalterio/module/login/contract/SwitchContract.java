/*
 * Pairs SwitchView, a TaskCallback that queries an account and confirms by mobile number, with
 * SwitchPresenter, a ValueCallback receiving an error, a verified account or a failure message.
 */
package com.dalterio.module.login.contract;

import com.dalterio.framework.consumer.ValueCallback;
import com.dalterio.framework.callback2.TaskCallback;

public interface SwitchContract {

    interface SwitchView extends TaskCallback {
        void queryAccount(String account);

        void confirmAccount(String mobile);
    }


    interface SwitchPresenter extends ValueCallback<SwitchView> {

        void showError(String error);

        void onAccountVerified(String account);

        void onVerifyFailed(String errMsg);
    }
}
