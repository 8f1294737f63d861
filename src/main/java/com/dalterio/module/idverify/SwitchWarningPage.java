/*
 * Warns a visitor before switching account and offers two ways on. The bind button clears the menu
 * selection, shows the user page, and then steers its UserCenterLayer to the visitor_bind_phone
 * screen. The switch button dismisses the dialog, logs the same tracking node as SettingPage, and
 * reports the logout to LoginManager.
 */
package com.dalterio.module.idverify;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.account.host.PageHost;
import com.dalterio.module.account.host.SideMenuDialog;
import com.dalterio.module.account.host.UserCenterLayer;
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.login.LoginManager;

/**
 * 切换账号警告Page
 */
public class SwitchWarningPage extends BaseViewPage {

    private ImageView warningIcon;
    private TextView tipsView;
    private Button bindButton;
    private Button switchButton;

    public SwitchWarningPage(PageHost host) {
        super(host);
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_switch_warning", activity), null);
        // Only the two buttons are wired in setupContent; the icon and tips view keep what the
        // layout defines.
        warningIcon = (ImageView) contentView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_p_warning_iv", activity));
        tipsView = (TextView) contentView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_p_tips_tv", activity));
        bindButton = (Button) contentView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_a_bind_btn", activity));
        switchButton = (Button) contentView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_a_switch_btn", activity));
        return contentView;
    }

    @Override
    protected void setupContent() {
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.callback.setItemsSelected(false);
                // The cast on the following line reads SideMenuDialog.currentPage after showPage
                // has run, and it throws ClassCastException if that page is not a UserCenterLayer.
                host.callback.showPage("user", "user", null);
                ((UserCenterLayer) SideMenuDialog.currentPage).navigateTo("visitor_bind_phone");
            }
        });

        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first, then tracking and notifying, follows the same order as the
                // non-visitor path in SettingPage.
                host.callback.dismiss();
                TrackManager.trackNode(activity, "more_set_loginout_button");
                LoginManager.getInstance().notifyLogoutSuccess();
            }
        });
    }
}
