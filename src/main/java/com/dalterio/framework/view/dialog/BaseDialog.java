package com.dalterio.framework.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dalterio.framework.view.dialog.animation.BaseAnimatorSet;

/**
 * SDK弹窗基类：子类在 onCreateView 中创建内容，在 setUiBeforeShow 中填充界面；
 * 支持宽度比例、背景变暗、入场/退场动画。带 tag 的弹窗铺满整个窗口（网页、悬浮菜单）。
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected Context mContext;
    private final boolean mFullWindow;
    private float mWidthScale = 1;
    private boolean mDimEnabled = true;
    private BaseAnimatorSet mShowAnim;
    private BaseAnimatorSet mDismissAnim;
    private View mContentView;
    private boolean mDismissing;

    public BaseDialog(Context context, boolean isCancelAble) {
        this(context, isCancelAble, null);
    }

    public BaseDialog(Context context, boolean isCancelAble, String tag) {
        super(context);
        mContext = context;
        mFullWindow = tag != null;
        setCancelable(isCancelAble);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (mFullWindow && getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /** 创建弹窗内容 */
    public abstract View onCreateView();

    /** 显示前设置界面 */
    public abstract void setUiBeforeShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = onCreateView();
        setContentView(mContentView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUiBeforeShow();
        Window window = getWindow();
        if (window != null) {
            // 宽度在 setUiBeforeShow 之后设置：子类在其中按横竖屏调用 widthScale
            int width = mFullWindow ? ViewGroup.LayoutParams.MATCH_PARENT
                    : (int) (mContext.getResources().getDisplayMetrics().widthPixels * mWidthScale);
            int height = mFullWindow ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setLayout(width, height);
            if (mDimEnabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        if (mShowAnim != null && mContentView != null) {
            mShowAnim.listener(null).playOn(mContentView);
        }
    }

    @Override
    public void dismiss() {
        if (mDismissAnim == null || mContentView == null || !isShowing()) {
            super.dismiss();
            return;
        }
        if (mDismissing) {
            return;
        }
        mDismissing = true;
        mDismissAnim.listener(new BaseAnimatorSet.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animator) {
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animator) {
                mDismissing = false;
                BaseDialog.super.dismiss();
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animator) {
                mDismissing = false;
                BaseDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animator) {
            }
        }).playOn(mContentView);
    }

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        mShowAnim = showAnim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        mDismissAnim = dismissAnim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dimEnabled(boolean dimEnabled) {
        mDimEnabled = dimEnabled;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return (T) this;
    }
}
