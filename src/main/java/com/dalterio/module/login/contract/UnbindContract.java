package com.dalterio.module.login.contract;

import com.dalterio.framework.mvp.presenter.BasePresenter;
import com.dalterio.framework.mvp.view.BaseView;

public interface UnbindContract {

    interface UnbindView extends BaseView {
        void showUnbindResult(String message);
        void showVerifyResult(String message);
    }

    interface UnbindPresenter extends BasePresenter<UnbindView> {
        void unbind(String account);
        void verifyCode(String code);
        void sendCode(String account);
    }
}
