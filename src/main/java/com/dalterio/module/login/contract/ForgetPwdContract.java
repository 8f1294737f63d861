package com.dalterio.module.login.contract;

import com.dalterio.framework.consumer.ValueCallback;
import com.dalterio.framework.callback2.TaskCallback;

public interface ForgetPwdContract {
    interface ForgetPwdView extends TaskCallback {
        void showForgetPwdResult(String account, String pwd);
    }

    interface ForgetPwdPresenter extends ValueCallback<ForgetPwdView> {
        void forgetPassword(String account);
    }
}
