package com.dalterio.module.login.contract;

import com.dalterio.framework.mvp.presenter.BasePresenter;
import com.dalterio.framework.mvp.view.BaseView;

public interface VerifyContract {
    interface VerifyView extends BaseView {

        void showMessage(String message);
        void showVerifyResult(String type, String account, String code);
    }

    interface VerifyPresenter extends BasePresenter<VerifyView> {

        void sendCode(String type);
        void verifyCode(String code);
        void verifyIdCard(String idNumber);
    }
}
