package com.dalterio.module.login.contract;

import com.dalterio.framework.consumer.ValueCallback;
import com.dalterio.framework.callback2.TaskCallback;

public interface RegisterContract {
    interface RegisterView extends TaskCallback {
        void showRegisterResult(String account, String pwd, String tokenTime);
    }

    interface RegisterPresenter extends ValueCallback<RegisterView> {
        void register(String user);
        void checkAccount(String account);
    }
}
