package com.dalterio.module.login.contract;

import com.dalterio.framework.consumer.ValueCallback;
import com.dalterio.framework.callback2.TaskCallback;

public interface BindStatusContract {
    interface BindStatusView extends TaskCallback {

        void showMessage(String message);
        void showBindStatus(String mobileState, String idCardState);
        void showBindStatusDetail(String typeName, String account, String code);
    }

    interface BindStatusPresenter extends ValueCallback<BindStatusView> {

        void checkStatus(int type, String account);
        void loadStatus(String bindInfo);
        void updateStatus(int type, String account);
        void cancelBind(String oldBindInfo);
    }
}
