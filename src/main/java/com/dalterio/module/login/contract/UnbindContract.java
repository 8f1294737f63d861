package com.dalterio.module.login.contract;

import com.dalterio.framework.consumer.ValueCallback;
import com.dalterio.framework.callback2.TaskCallback;

public interface UnbindContract {

    interface UnbindView extends TaskCallback {
        void showUnbindResult(String message);
        void showVerifyResult(String message);
    }

    interface UnbindPresenter extends ValueCallback<UnbindView> {
        void unbind(String account);
        void verifyCode(String code);
        void sendCode(String account);
    }
}
