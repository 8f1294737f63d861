/*
 * A dialog with cancel and hide buttons that asks the user to confirm hiding, reports the answer
 * to a HideTipsListener and logs tracking events. onCreateView inflates the layout and finds the
 * buttons. setUiBeforeShow attaches the click handlers, and it relies on those button fields
 * already being set by onCreateView. A cancel through the back key is reported the same way as the
 * cancel button. Each button tracks its event, notifies the listener and then dismisses the
 * dialog.
 */
package com.dalterio.module.account.host;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.view.dialog.BaseDialog;
import com.dalterio.module.analytics.TrackManager;

public class HideTipsDialog extends BaseDialog<HideTipsDialog> {

    /**
     * onHideDismissed fires from the cancel button and from a back-key cancel. onHideConfirmed
     * fires only from the hide button. The button paths notify before dismiss() runs.
     */
    public interface HideTipsListener {
        void onHideDismissed();

        void onHideConfirmed();
    }

    /**
     * May be null; every call site checks before notifying.
     */
    private HideTipsListener listener;
    private LinearLayout contentLayout;
    private Button cancelButton, hideButton;

    public HideTipsDialog(Context context, HideTipsListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        // The layout and view ids are resolved from string names at runtime, so these names must
        // match the packaged resources.
        View root = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("rsdk_fw_hide_tips_layout", mContext), null);
        contentLayout = (LinearLayout) root.findViewById(ResourceUtils.getViewId("rsdk_fw_ht_content_ly", mContext));
        cancelButton = (Button) root.findViewById(ResourceUtils.getViewId("rsdk_fw_ht_cancel_btn", mContext));
        hideButton = (Button) root.findViewById(ResourceUtils.getViewId("rsdk_fw_ht_hide_btn", mContext));

        // The back key cancels the dialog and so reaches the OnCancelListener below, while a touch
        // outside the dialog does nothing.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        // On Android, dismiss() does not invoke OnCancelListener, so the button handlers that call
        // dismiss() do not trigger a second onHideDismissed.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onHideDismissed();
                }
            }
        });

        return root;
    }

    @Override
    public void setUiBeforeShow() {
        // Uses the buttons found in onCreateView; if this ran before them, both fields would still
        // be null.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackManager.trackNode(mContext, "ball_hide_button_no");
                if (listener != null) {
                    listener.onHideDismissed();
                }
                dismiss();
            }
        });
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackManager.trackNode(mContext, "ball_hide_button_yes");
                if (listener != null) {
                    listener.onHideConfirmed();
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The index event is tracked on every call to show(), after the base dialog has been
        // shown.
        super.show();

        // 隐藏浮标确认
        TrackManager.trackNode(mContext, "ball_hide_index");
    }
}
