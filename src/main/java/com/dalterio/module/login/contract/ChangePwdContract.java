package com.dalterio.module.login.contract;

import com.dalterio.framework.consumer.ValueCallback;
import com.dalterio.framework.callback2.TaskCallback;

public interface ChangePwdContract {

    interface ChangePwdView extends TaskCallback {

        void showMessage(String message);
        void showChangePwdResult(String simpleName, String msg, String extra, String typeName);
    }

    interface ChangePwdPresenter extends ValueCallback<ChangePwdView> {

        void sendCode(String account);
        void changePassword(String account, String newPwd);
        void verifyOldPwd(String oldPwd);
        void checkAccount(String account);
    }
}
