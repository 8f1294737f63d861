/*
 * Shows a confirmation prompt with caller-supplied text and reports cancel or confirm to the
 * ConfirmListener given at construction. The constructor styles the window with a dimmed
 * background. withContent and withCancelable must run before the first show, because onCreate
 * reads both values once while it inflates and wires the views. The cancel and confirm buttons
 * notify and then dismiss; a back press counts as cancel only when cancelable was set to true.
 */
package com.dalterio.module.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.utils.ResourceUtils;

public class ConfirmDialog2 extends Dialog {

    private RelativeLayout typeLayout;

    private String content;
    /**
     * Defaults to false, so the back key does nothing unless withCancelable(true) is called before
     * show.
     */
    private boolean cancelable = false;

    private TextView contentView;
    private Button cancelButton;
    private Button confirmButton;
    private ConfirmListener listener;

    public ConfirmDialog2(Context context, ConfirmListener listener) {
        super(context);
        setupWindow();
        this.listener = listener;
    }

    private void setupWindow() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置对话框背景为透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); //背景变暗
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        getWindow().setWindowAnimations(ResourceUtils.getStyleId("rsdk_custom_dialog2",getContext()));  //添加动画
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("rsdk_common_confirm_layout",getContext()));
        initView();
        setupViews();
        // Fires only on cancel(), such as a back press. The buttons call dismiss(), which does not
        // reach this listener, so each path reports onCancel once.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(listener != null){
                    listener.onCancel();
                }
            }
        });
    }

    private void initView(){
        contentView = findViewById(ResourceUtils.getViewId("rsdk_common_cl_content_tv2",getContext()));
        typeLayout = findViewById(ResourceUtils.getViewId("rsdk_common_cl_type1_ll",getContext()));
        cancelButton = findViewById(ResourceUtils.getViewId("rsdk_common_cl_cancel",getContext()));
        confirmButton = findViewById(ResourceUtils.getViewId("rsdk_common_cl_confirm",getContext()));
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    public void setupViews() {
        contentView.setVisibility(View.VISIBLE);
        contentView.getPaint().setFakeBoldText(true);
        typeLayout.setVisibility(View.VISIBLE);
        // An empty or null content keeps whatever text the layout defines.
        if(!TextUtils.isEmpty(content)){
            contentView.setText(content);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onCancel();
                }
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    /**
     * Read only in onCreate, so a call after the first show has no visible effect.
     */
    public ConfirmDialog2 withContent(String content){
        this.content = content;
        return this;
    }

    public ConfirmDialog2 withCancelable(boolean cancelable){
        this.cancelable = cancelable;
        return this;
    }

    public interface ConfirmListener{
        void onCancel();
        void onConfirm();
    }
}
