package com.dalterio.module.login.contract;

import com.dalterio.framework.mvp.presenter.BasePresenter;
import com.dalterio.framework.mvp.view.BaseView;

public interface BindStatusContract {
    interface BindStatusView extends BaseView {

        void showMessage(String message);
        void showBindStatus(String mobileState, String idCardState);
        void showBindStatusDetail(String typeName, String account, String code);
    }

    interface BindStatusPresenter extends BasePresenter<BindStatusView> {

        void checkStatus(int type, String account);
        void loadStatus(String bindInfo);
        void updateStatus(int type, String account);
        void cancelBind(String oldBindInfo);
    }
}
