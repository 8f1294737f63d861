/*
 * Shows a titled message in one of two button layouts chosen by the constructor. In type2 mode a
 * single confirm button reports to a SingleActionListener. Otherwise a cancel and confirm pair
 * reports to a TipsListener, whose onCancel also receives back-press cancels when the dialog was
 * made cancelable. onCreateView inflates the layout and looks up every view. setUiBeforeShow
 * toggles the layouts, applies the title, message and button texts, and wires all three buttons;
 * the hidden layout's buttons stay wired but cannot be tapped while gone.
 */
package com.dalterio.module.common;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.view.dialog.BaseDialog;

public class TipsDialog extends BaseDialog<TipsDialog> {

    /**
     * When true the single-button layout is shown; when false, the cancel and confirm pair.
     */
    private boolean type2Mode = false;
    private String extraText = "";
    /**
     * Only the constructor that takes showTitle changes this; false swaps the title text for the
     * bar view and shrinks the message.
     */
    private boolean showTitle = true;

    private boolean cancelable = false;
    private String title;
    private String message;
    private String cancelText;
    private String confirmText;

    private LinearLayout contentContainer;
    private TextView titleView;
    private TextView contentView;
    private Button cancelButton;
    private Button confirmButton;
    private LinearLayout type1Layout;
    private LinearLayout type2Layout;
    private TipsListener listener;
    private SingleActionListener singleListener;
    private Button secondConfirmButton;
    private View titleBar;

    /**
     * The title comes from a string resource, and the caller chooses the mode.
     */
    public TipsDialog(Context context, boolean type2Mode, String extraText, String message, SingleActionListener singleListener) {
        super(context, false);
        this.cancelable = false;
        this.type2Mode = type2Mode;
        this.extraText = extraText;
        this.title = context.getString(ResourceUtils.getStringId("rsdk_common_outline_title",context));
        this.message = message;
        this.singleListener = singleListener;
    }

    /**
     * Always single-button; the caller decides whether the title row is hidden.
     */
    public TipsDialog(Context context, boolean showTitle,String message, SingleActionListener singleListener) {
        super(context, false);
        this.cancelable = false;
        this.type2Mode = true;
        this.showTitle = showTitle;
        this.title = context.getString(ResourceUtils.getStringId("rsdk_common_outline_title",context));
        this.message = message;
        this.singleListener = singleListener;
    }

    /**
     * Single-button with no title set, so the layout's own title text stays.
     */
    public TipsDialog(Context context, String message, SingleActionListener singleListener) {
        super(context, false);
        this.cancelable = false;
        this.message = message;
        this.singleListener = singleListener;
        this.type2Mode = true;
    }

    /**
     * Two-button form that keeps the layout's default button labels.
     */
    public TipsDialog(Context context, boolean cancelable, String message, TipsListener listener) {
        super(context, false);
        this.cancelable = cancelable;
        this.listener = listener;
        this.message = message;
    }

    /**
     * Two-button form; an empty cancelText or confirmText falls back to the layout's label.
     */
    public TipsDialog(Context context, boolean cancelable,String message, String cancelText, String confirmText, TipsListener listener) {
        super(context, false);
        this.cancelable = cancelable;
        this.message = message;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("rsdk_common_tips_layout",mContext),null);
        contentContainer = view.findViewById(ResourceUtils.getViewId("rsdk_common_tl_content_rl",mContext));
        titleView = view.findViewById(ResourceUtils.getViewId("rsdk_common_tl_title_tv",mContext));
        contentView = view.findViewById(ResourceUtils.getViewId("rsdk_common_tl_content_tv",mContext));
        cancelButton = view.findViewById(ResourceUtils.getViewId("rsdk_common_tl_cancel",mContext));
        confirmButton = view.findViewById(ResourceUtils.getViewId("rsdk_common_tl_confirm",mContext));
        type1Layout = view.findViewById(ResourceUtils.getViewId("rsdk_common_tl_type1_ll",mContext));
        type2Layout = view.findViewById(ResourceUtils.getViewId("rsdk_common_tl_type2_ll",mContext));
        secondConfirmButton = view.findViewById(ResourceUtils.getViewId("rsdk_common_tl_confirm2",mContext));
        titleBar = view.findViewById(ResourceUtils.getViewId("rsdk_common_tl_title_view",mContext));

        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        // Reached only when cancelable is true, since that is what allows a back-press cancel. The
        // single-button constructors set it to false, so singleListener never receives a cancel.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(listener != null){
                    listener.onCancel();
                }
            }
        });
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        if(type2Mode){
            type1Layout.setVisibility(View.GONE);
            type2Layout.setVisibility(View.VISIBLE);
        }else {
            type1Layout.setVisibility(View.VISIBLE);
            type2Layout.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        // With the title hidden, the message text drops to 13sp.
        if (!showTitle){
            titleView.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
            contentView.setTextSize(13);
        }

        // In type2 mode the message is set even when empty, which clears any layout text; in type1
        // an empty message keeps the layout's default.
        if(type2Mode){
            contentView.setText(message);
        }else {
            if(!TextUtils.isEmpty(message)){
                contentView.setText(message);
            }
        }

        if(!TextUtils.isEmpty(cancelText)){
            cancelButton.setText(cancelText);
        }

        if(!TextUtils.isEmpty(confirmText)){
            confirmButton.setText(confirmText);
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

        // This button is visible only in type2 mode. It reports to singleListener, which the
        // two-button constructors leave null.
        secondConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(singleListener != null){
                    singleListener.onConfirm();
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

    public interface TipsListener{
        void onCancel();
        void onConfirm();
    }

    public interface SingleActionListener{
        void onConfirm();
    }

}
