package com.dalterio.module.login.contract;

import com.dalterio.framework.mvp.presenter.BasePresenter;
import com.dalterio.framework.mvp.view.BaseView;

public interface BindContract {
    interface BindView extends BaseView {
        void showMessage(String message);
        void showBindResult(String type, String account, String code);
    }

    interface BindPresenter extends BasePresenter<BindView> {
        void bindMobile(String mobile);
        void bindIdCard(String idCard);
        void sendBindCode(String account);
    }
}
