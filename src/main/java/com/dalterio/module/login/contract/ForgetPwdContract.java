/*
 * Pairs ForgetPwdView, a TaskCallback with one account-and-password login method, with
 * ForgetPwdPresenter, a ValueCallback typed on that view whose only method takes one string.
 */
package com.dalterio.module.login.contract;

import com.dalterio.framework.consumer.ValueCallback;
import com.dalterio.framework.callback2.TaskCallback;

public interface ForgetPwdContract {
    interface ForgetPwdView extends TaskCallback {
        void login(String account, String password);
    }

    interface ForgetPwdPresenter extends ValueCallback<ForgetPwdView> {
        void onNoop(String s);
    }
}
