/*
 * Shows a non-cancellable notice dialog whose body text comes from setTips and is rendered as
 * HTML, with a switch-user action that closes the dialog and reports a logout to LoginManager.
 * onCreateView inflates the layout and binds the three text views, and setUiBeforeShow then
 * dereferences them, so the view must be created before that UI setup runs.
 */
package com.dalterio.module.common;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.WebUtils;
import com.dalterio.framework.view.dialog.BaseDialog;
import com.dalterio.module.login.LoginManager;

public class OutlineTipsDialog extends BaseDialog<OutlineTipsDialog> {
    private String officialUrl = "https://m.gamesdk.example/";

    private TextView otherView;
    private TextView switchUserView;
    private TextView contentView;

    private String content = "";

    public OutlineTipsDialog(Context context) {
        super(context, true);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("rsdk_common_outline_tips_layout", mContext), null);
        otherView = (TextView) view.findViewById(ResourceUtils.getViewId("rsdk_common_outline_tv_other", mContext));
        switchUserView = (TextView) view.findViewById(ResourceUtils.getViewId("rsdk_common_outline_tv_userswitch", mContext));
        contentView = (TextView) view.findViewById(ResourceUtils.getViewId("rsdk_common_outline_content", mContext));
        otherView.setVisibility(View.GONE);
        setCanceledOnTouchOutside(false);
        // Touch-outside and back-key cancellation are both off, so the dialog closes only through
        // dismiss, as the switch-user handler does.
        setCancelable(false);
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // 设置内容
        if (!TextUtils.isEmpty(content)) {
            // An empty or null tip leaves whatever text the layout itself defines.
            contentView.setText(Html.fromHtml(content));
        }

        otherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebUtils.openUrl(mContext, officialUrl);
            }
        });

        switchUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the dialog is already closing when code reacting
                // to the logout runs.
                dismiss();
                LoginManager.getInstance().notifyLogoutSuccess();
            }
        });
    }

    /**
     * Only stores the text, which takes effect the next time setUiBeforeShow runs; returns this
     * for chaining.
     */
    public OutlineTipsDialog setTips(String msg) {
        this.content = msg;
        return this;
    }

}
