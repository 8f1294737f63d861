package com.dalterio.module.login.contract;

import com.dalterio.framework.mvp.presenter.BasePresenter;
import com.dalterio.framework.mvp.view.BaseView;

public interface SwitchContract {

    interface SwitchView extends BaseView {
        void showSwitchResult(String mAccessToken);

        void showMessage(String message);
    }


    interface SwitchPresenter extends BasePresenter<SwitchView> {

        void switchAccount(String user);

        void switchByToken(String token);

        void removeAccount(String user);
    }
}
