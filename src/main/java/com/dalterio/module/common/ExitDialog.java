/*
 * Asks whether to keep playing or exit, mapping continue to ExitListener.onCancel and exit to
 * onConfirm. Every way out except exit reports onCancel, including a cancel through a back press.
 * With a null callback the dialog simply closes. setUiBeforeShow sizes the dialog by screen
 * orientation.
 */
package com.dalterio.module.common;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.ScreenUtils;
import com.dalterio.framework.view.dialog.BaseDialog;
import com.dalterio.module.exit.ExitManager;

public class ExitDialog extends BaseDialog<ExitDialog> {

    private ExitManager.ExitListener callback;

    public ExitDialog(Context context,ExitManager.ExitListener callback) {
        super(context, false);
        this.callback = callback;
    }

    /**
     * Leaves the callback null, so the buttons and a cancel only close the dialog.
     */
    public ExitDialog(Context context, boolean isCancelAble) {
        super(context, isCancelAble);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("rsdk_exit_platform_default_layout",mContext),null);
        Button continueBtn = (Button) view.findViewById(ResourceUtils.getViewId("rsdk_btn_exit_continue_game", mContext));
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    callback.onCancel();
                }
                // dismiss() does not fire the cancel listener set below, so continue reports
                // onCancel exactly once.
                dismiss();
            }
        });

        final Button exitBtn = (Button) view.findViewById(ResourceUtils.getViewId("rsdk_btn_exit_confirm_exit", mContext));
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    callback.onConfirm();
                }
                dismiss();
            }
        });

        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(callback != null){
                    callback.onCancel();
                }
            }
        });
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // Landscape screens are wider, so a smaller share is used there: 0.45 in landscape against
        // 0.85 in portrait.
        if(ScreenUtils.isLandscape(mContext)){
            this.widthScale(0.45f);
        }else {
            this.widthScale(0.85f);
        }
    }
}
