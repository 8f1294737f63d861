package com.dalterio.module.login.contract;

import com.dalterio.framework.consumer.ValueCallback;
import com.dalterio.framework.callback2.TaskCallback;

public interface BindContract {
    interface BindView extends TaskCallback {
        void showMessage(String message);
        void showBindResult(String type, String account, String code);
    }

    interface BindPresenter extends ValueCallback<BindView> {
        void bindMobile(String mobile);
        void bindIdCard(String idCard);
        void sendBindCode(String account);
    }
}
