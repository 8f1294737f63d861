package com.dalterio.module.login.contract;

import com.dalterio.framework.mvp.presenter.BasePresenter;
import com.dalterio.framework.mvp.view.BaseView;

public interface RegisterContract {
    interface RegisterView extends BaseView {
        void showRegisterResult(String account, String pwd, String tokenTime);
    }

    interface RegisterPresenter extends BasePresenter<RegisterView> {
        void register(String user);
        void checkAccount(String account);
    }
}
