/*
 * Presents a message with cancel and confirm buttons through the BaseDialog hooks. onCreateView
 * inflates the layout and finds the views; setUiBeforeShow fills in the message and wires the
 * buttons. Back press and outside touch are both turned off, so the two buttons are the only way
 * out, and each reports to the optional DebugListener before dismissing.
 */
package com.dalterio.module.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.view.dialog.BaseDialog;

public class DebugDialog extends BaseDialog<DebugDialog> {

    private TextView messageView;
    private Button cancelButton;
    private Button confirmButton;
    private DebugListener listener;
    private String message;

    public DebugDialog(Context context,String message, DebugListener listener) {
        super(context, false);
        this.listener = listener;
        this.message = message;
    }

    /**
     * A new listener applies from the next click, since the handlers read the field then; a new
     * message appears only when setUiBeforeShow runs again.
     */
    public void updateContent(String message, DebugListener listener) {
        this.message = message;
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("rsdk_common_debug_layout",mContext),null);
        messageView = view.findViewById(ResourceUtils.getViewId("rsdk_common_dl_debug_tv",mContext));
        cancelButton = view.findViewById(ResourceUtils.getViewId("rsdk_common_dl_cancel",mContext));
        confirmButton = view.findViewById(ResourceUtils.getViewId("rsdk_common_dl_confirm",mContext));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // An empty message leaves the layout's default text.
        if(!TextUtils.isEmpty(message)){
            messageView.setText(message);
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
    public interface DebugListener{
        void onCancel();
        void onConfirm();
    }
}
