package com.dalterio.module.login.contract;

import com.dalterio.framework.mvp.presenter.BasePresenter;
import com.dalterio.framework.mvp.view.BaseView;

public interface LoginContract {

    interface LoginView extends BaseView {

        void showLoginResult(String token, String message);

        void dismissDialog();
    }


    interface LoginPresenter extends BasePresenter<LoginView> {

        void loginByToken(String h5Token);

        void loginByAccount(String u_user);

        void logoutAccount(String uid);
    }
}
