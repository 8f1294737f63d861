package com.dalterio.module.login.contract;

import com.dalterio.framework.mvp.presenter.BasePresenter;
import com.dalterio.framework.mvp.view.BaseView;

public interface ChangePwdContract {

    interface ChangePwdView extends BaseView {

        void showMessage(String message);
        void showChangePwdResult(String simpleName, String msg, String extra, String typeName);
    }

    interface ChangePwdPresenter extends BasePresenter<ChangePwdView> {

        void sendCode(String account);
        void changePassword(String account, String newPwd);
        void verifyOldPwd(String oldPwd);
        void checkAccount(String account);
    }
}
