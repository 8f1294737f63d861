package com.dalterio.module.login.contract;

import com.dalterio.framework.mvp.presenter.BasePresenter;
import com.dalterio.framework.mvp.view.BaseView;

public interface CaptchaContract {
    interface CaptchaView extends BaseView {
        void showCaptchaResult(String scene, String codeId);
    }

    interface CaptchaPresenter extends BasePresenter<CaptchaView> {

    }
}
