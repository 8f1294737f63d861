package com.dalterio.module.login.contract;

import com.dalterio.framework.mvp.presenter.BasePresenter;
import com.dalterio.framework.mvp.view.BaseView;

public interface ForgetPwdContract {
    interface ForgetPwdView extends BaseView {
        void showForgetPwdResult(String account, String pwd);
    }

    interface ForgetPwdPresenter extends BasePresenter<ForgetPwdView> {
        void forgetPassword(String account);
    }
}
