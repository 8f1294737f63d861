/*
 * Builds a page by inflating a shared frame layout that holds a content area and a loading
 * overlay, then inserts the subclass's view and lets the subclass wire it up. Subclasses supply
 * createContentView and setupContent. initView must run before any loading, message or refresh
 * method, because those use the views it looks up. finishLoading hides the overlay and runs
 * setupContent again, so setupContent can run more than once for the same page.
 */
package com.dalterio.module.account.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.ToastUtils;
import com.dalterio.framework.view.loading.AVLoadingIndicatorView;
import com.dalterio.module.account.host.PageHost;

public abstract class BaseViewPage {

    protected PageHost host;

    protected Activity activity;

    private View rootView;

    private RelativeLayout loadingLayout;

    private RelativeLayout contentLayout;

    private AVLoadingIndicatorView loadingView;

    /**
     * The host must be non-null, because its activity is copied here and every inflate and
     * resource lookup depends on it.
     */
    public BaseViewPage(PageHost host) {
        this.host = host;
        this.activity = this.host.activity;
    }

    /**
     * The order matters: the subclass content view is created and attached before setupContent
     * runs, so setupContent can rely on the views that createContentView found.
     */
    public BaseViewPage initView() {
        rootView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_base_view_layout", activity), null);
        contentLayout = rootView.findViewById(ResourceUtils.getId("rsdk_fw_bv_content_rl", activity));
        loadingLayout = rootView.findViewById(ResourceUtils.getId("rsdk_fw_bv_loading_rl", activity));
        loadingView = rootView.findViewById(ResourceUtils.getId("rsdk_fw_bv_loading_avi", activity));
        // The overlay starts hidden, but its indicator is already started, so a later showLoading
        // only has to make the layout visible.
        loadingLayout.setVisibility(View.GONE);
        loadingView.show();

        // 加载层拦截所有触摸事件
        loadingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(createContentView(), params);
        setupContent();
        return this;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Both init and create alias initView, and each call inflates a fresh root and a fresh content
     * view.
     */
    public BaseViewPage init() {
        return initView();
    }

    public BaseViewPage create() {
        return initView();
    }

    public View getContentView() {
        return getRootView();
    }

    public void refresh() {
        finishLoading();
    }

    /**
     * setupContent runs again here, so subclasses must cope with being set up repeatedly.
     */
    public void finishLoading() {
        loadingLayout.setVisibility(View.GONE);
        setupContent();
    }

    protected abstract View createContentView();

    protected abstract void setupContent();

    protected void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingView.show();
    }

    protected void showLoadingWithId(int resId) {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingView.show();
    }

    protected void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * The overlay is hidden even for a null or empty message; a toast appears only for non-empty
     * text.
     */
    protected void showMessage(String msg) {
        loadingLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(activity, msg);
        }
    }

    public void onPause() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
