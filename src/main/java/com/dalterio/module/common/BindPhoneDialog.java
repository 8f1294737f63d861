/*
 * Shows a two-button prompt asking the user to bind a phone number, and reports the choice to an
 * optional BindPhoneListener. The constructor sets up the window before any content exists: no
 * title, transparent, undimmed, fullscreen, with a custom animation. onCreate then inflates the
 * layout, looks up the views in initView and wires them in setupViews. Either button notifies the
 * listener and then dismisses. The listener is read only when a button is clicked, so setListener
 * can be chained after construction.
 */
package com.dalterio.module.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.utils.ResourceUtils;

public class BindPhoneDialog extends Dialog {

    private TextView titleView;
    private Button cancelButton;
    private Button confirmButton;
    private RelativeLayout typeLayout;

    private BindPhoneListener listener;

    public BindPhoneDialog(Context context) {
        super(context);
        setupWindow();
    }

    /**
     * Runs from the constructor, ahead of onCreate, because Android rejects requestWindowFeature
     * once content has been set; moving it after setContentView would throw.
     */
    private void setupWindow() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置对话框背景为透明
        // Clearing the dim flag leaves the screen behind the dialog at full brightness.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        getWindow().setWindowAnimations(ResourceUtils.getStyleId("rsdk_custom_dialog2",getContext()));  //添加动画
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("rsdk_dialog_bind_phone",getContext()));
        initView();
        setupViews();
    }

    private void initView(){
        titleView = findViewById(ResourceUtils.getViewId("rsdk_common_tl_content_tv2",getContext()));
        typeLayout = findViewById(ResourceUtils.getViewId("rsdk_common_tl_type1_ll",getContext()));
        cancelButton = findViewById(ResourceUtils.getViewId("rsdk_common_tl_cancel",getContext()));
        confirmButton = findViewById(ResourceUtils.getViewId("rsdk_common_tl_confirm",getContext()));
        // A back press still closes the dialog, but no cancel listener is set, so it closes
        // without calling onCancel or onConfirm.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    /**
     * Needs the fields that initView sets; called before onCreate it would hit null views. The
     * title text comes from a string resource, not from the caller.
     */
    public void setupViews() {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getContext().getString(ResourceUtils.getStringId("rsdk_common_phone_bind_tips",getContext())));
        titleView.getPaint().setFakeBoldText(true);
        typeLayout.setVisibility(View.VISIBLE);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the click then only dismisses.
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

    private void setupFullScreen() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置对话框背景为透明
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        if(Build.VERSION.SDK_INT >= 28){
            //全面屏适配
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        window.setAttributes(params);
    }

    /**
     * Returns this so it chains onto the constructor; because the click handlers read the field at
     * click time, setting it after show still takes effect.
     */
    public BindPhoneDialog setListener(BindPhoneListener listener) {
        this.listener = listener;
        return this;
    }

    public interface BindPhoneListener{
        void onCancel();
        void onConfirm();
    }
}
