package com.dalterio.module.login.contract;

import com.dalterio.framework.consumer.ValueCallback;
import com.dalterio.framework.callback2.TaskCallback;

public interface SwitchContract {

    interface SwitchView extends TaskCallback {
        void showSwitchResult(String mAccessToken);

        void showMessage(String message);
    }


    interface SwitchPresenter extends ValueCallback<SwitchView> {

        void switchAccount(String user);

        void switchByToken(String token);

        void removeAccount(String user);
    }
}
