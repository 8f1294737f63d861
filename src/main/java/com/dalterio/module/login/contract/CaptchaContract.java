/*
 * Pairs CaptchaView, a TaskCallback with one account-and-password login method, with
 * CaptchaPresenter, a ValueCallback typed on that view that declares no methods of its own.
 */
package com.dalterio.module.login.contract;

import com.dalterio.framework.consumer.ValueCallback;
import com.dalterio.framework.callback2.TaskCallback;

public interface CaptchaContract {
    interface CaptchaView extends TaskCallback {
        void login(String account, String password);
    }

    interface CaptchaPresenter extends ValueCallback<CaptchaView> {

    }
}
