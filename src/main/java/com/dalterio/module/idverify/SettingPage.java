/*
 * Shows the settings page: the SDK version with an optional suffix, an auto-login switch stored in
 * SdkPrefs, and a switch-account row. The public static logoutVisible flag decides whether the
 * header back button shows. Switching account as a visitor opens the switch_warning page;
 * otherwise the dialog is dismissed, a tracking node is logged and LoginManager is told that
 * logout succeeded.
 */
package com.dalterio.module.idverify;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.account.host.PageHost;
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.login.LoginManager;

public class SettingPage extends BaseViewPage {

    private RelativeLayout backLayout;
    private TextView titleView;
    private TextView versionView;
    private Switch autoLoginSwitch;
    private RelativeLayout switchAccountLayout;

    /**
     * Read on each setupContent; being static, its value is shared by every SettingPage instance.
     */
    public static boolean logoutVisible = false;

    public SettingPage(PageHost host) {
        super(host);
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_setting_layout", activity), null);
        backLayout = (RelativeLayout) contentView.findViewById(ResourceUtils.getViewId("rsdk_fw_header_back_rl", activity));
        titleView = (TextView) contentView.findViewById(ResourceUtils.getViewId("rsdk_fw_header_title_tv", activity));
        autoLoginSwitch = (Switch) contentView.findViewById(ResourceUtils.getViewId("rsdk_fw_setting_auto_switch", activity));
        switchAccountLayout = (RelativeLayout) contentView.findViewById(ResourceUtils.getViewId("rsdk_fw_switch_account_rl", activity));
        versionView = (TextView) contentView.findViewById(ResourceUtils.getViewId("rsdk_fw_setting_version", activity));
        return contentView;
    }

    @Override
    protected void setupContent() {
        if (logoutVisible) {
            backLayout.setVisibility(View.VISIBLE);
        } else {
            backLayout.setVisibility(View.GONE);
        }
        // The listener is attached even while the back layout is hidden, so it works as soon as
        // the flag makes it visible on a later setup.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.goBack(true);
            }
        });
        // The version shown is the stored SDK version plus a suffix chosen by the stored
        // auto-register value: "0" gives _A, "1" gives _B, "2" gives _C, and anything else adds
        // none, so version 3.2.0 with "1" shows "Ver 3.2.0_B".
        String apiLevel = SdkPrefs.getSdkVersion(activity);
        String apiLevelCallback = SdkPrefs.getAutoRegisterVisitor(activity);
        String versionCallBack = "";
        int apiLevelCode;
        switch (apiLevelCallback) {
            case "0":
                apiLevelCode = 0;
                break;
            case "1":
                apiLevelCode = 1;
                break;
            case "2":
                apiLevelCode = 2;
                break;
            default:
                apiLevelCode = -1;
                break;
        }
        switch (apiLevelCode) {

            case 0: {
                versionCallBack = "_A";
            } break;
            case 1: {
                versionCallBack = "_B";
            } break;
            case 2: {
                versionCallBack = "_C";
            } break;
        }
        if (!"".equals(versionCallBack)) {
            apiLevel += versionCallBack;
        }
        versionView.setText("Ver "+apiLevel);
        // The stored state is applied before the listener is attached, so this initial setChecked
        // does not write the preference back.
        autoLoginSwitch.setChecked(SdkPrefs.isAutoLoginSupported(activity));
        titleView.setText(activity.getString(ResourceUtils.getStringId("rsdk_fw_setting", activity)));
        autoLoginSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle writes the new state straight to SdkPrefs.
                if (isChecked) {
                    SdkPrefs.setAutoLoginSupported(activity, true);
                } else {
                    SdkPrefs.setAutoLoginSupported(activity, false);
                }
            }
        });
        switchAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visitors are sent to the warning page first; other users are logged out at once,
                // with the dialog dismissed before the logout is reported.
                if (SdkPrefs.isVisitor(activity)) {
                    host.openPage("switch_warning", null);
                } else {
                    host.callback.dismiss();
                    TrackManager.trackNode(activity, "more_set_loginout_button");
                    LoginManager.getInstance().notifyLogoutSuccess();
                }
            }
        });
    }
}
