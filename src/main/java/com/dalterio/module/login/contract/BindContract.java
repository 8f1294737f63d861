/*
 * Pairs two callback types for binding: BindView, a TaskCallback that takes a mobile number, or an
 * account with code and password, and BindPresenter, a ValueCallback typed on BindView that
 * receives string results.
 */
package com.dalterio.module.login.contract;

import com.dalterio.framework.consumer.ValueCallback;
import com.dalterio.framework.callback2.TaskCallback;

public interface BindContract {
    interface BindView extends TaskCallback {
        void sendVerifyCode(String mobile);
        void verifyCodeLogin(String account, String verifyCode, String password);
    }

    interface BindPresenter extends ValueCallback<BindView> {
        void onCodeSent(String info);
        void checkAccountRegistered(String info);
        void onError(String info);
    }
}
