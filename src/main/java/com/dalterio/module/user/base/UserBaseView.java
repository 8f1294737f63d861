package com.dalterio.module.user.base;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalterio.framework.utils.KeyboardUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.ToastUtils;
import com.dalterio.framework.view.loading.AVLoadingIndicatorView;
import com.dalterio.module.login.LoginDialog;
import com.dalterio.module.login.LoginPageManager;

/**
 * 登录弹窗中的页面基类：页面内容放在 rsdk_user_base_view_layout 中，带加载遮罩
 */
public abstract class UserBaseView<T> {

    protected Activity activity;

    public LoginPageManager dialogHolder;

    private View rootView;

    private RelativeLayout loadingLayout;

    private AVLoadingIndicatorView loadingView;

    public UserBaseView(Activity activity, LoginPageManager dialogHolder) {
        this.activity = activity;
        this.dialogHolder = dialogHolder;
    }

    @SuppressWarnings("unchecked")
    public T build() {
        rootView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_user_base_view_layout", activity), null);
        RelativeLayout contentLayout = rootView.findViewById(ResourceUtils.getId("rsdk_user_bv_content_rl", activity));
        loadingLayout = rootView.findViewById(ResourceUtils.getId("rsdk_user_bv_loading_rl", activity));
        loadingView = rootView.findViewById(ResourceUtils.getId("rsdk_user_bv_loading_avi", activity));
        loadingLayout.setVisibility(View.GONE);

        // 加载层拦截所有触摸事件
        loadingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(createContentView(), params);
        initContent();
        return (T) this;
    }

    public View getRootView() {
        return rootView;
    }

    protected abstract View createContentView();

    protected abstract void initContent();

    /**
     * 重新初始化页面内容
     */
    public void refresh() {
        initContent();
    }

    /**
     * 页面销毁
     */
    @SuppressWarnings("unchecked")
    public T release() {
        hideLoading();
        return (T) this;
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingView.show();
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    public void hideLoadingView() {
        hideLoading();
    }

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(activity, msg);
        }
    }

    public void showMessage(String msg) {
        hideLoading();
        showToast(msg);
    }

    /**
     * 关闭登录弹窗
     */
    public void dismissDialog() {
        hideLoading();
        LoginDialog dialog = dialogHolder.getCallback();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 收起页面的软键盘
     */
    public void closeView() {
        KeyboardUtils.hideSoftInput(activity, rootView);
    }

    public Activity getActivity() {
        return activity;
    }
}
