/*
 * Configures the carrier one-tap login authorization page on a PhoneNumberAuthHelper. configAuthUi
 * first drops whatever XML and view configs were registered on the helper before, then works out a
 * dialog width in dp from the screen. It then registers a custom header layout whose close button
 * quits the page and reports cancellation to LoginManager, and applies an AuthUIConfig whose sizes
 * come from dimension resources. The caller supplies the helper and the activity, and the activity
 * serves every resource lookup, screen measurement and analytics event.
 */
package com.dalterio.module.login;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.dalterio.framework.pref.WebUrls;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.DensityUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.ScreenUtils;
import com.dalterio.module.analytics.TrackManager;

/**
 * description: 配置一键登录授权页面
 */
public class AuthPrefetchTask {

    /**
     * Helper that receives every configuration; the close handler also uses it to quit the page
     * and detach the auth listener.
     */
    public PhoneNumberAuthHelper authHelper;
    /**
     * Activity used for orientation, screen metrics, resource ids and as the context of the
     * tracked close event.
     */
    public Activity activity;

    public AuthPrefetchTask(PhoneNumberAuthHelper authHelper, Activity activity) {
        this.authHelper = authHelper;
        this.activity = activity;
    }

    /**
     * Builds the whole page setup in one pass; the two remove calls at the start mean the XML
     * config added below is the only one registered afterwards.
     */
    public void configAuthUi() {
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        int widthDp;
        // Portrait: the dialog takes 85% of the screen width, measured in pixels and converted to
        // dp.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            widthDp = DensityUtils.px2dip(activity,(float) (ScreenUtils.getScreenWidth(activity) * 0.85));
        } else {
            // Landscape: the width follows 85% of the screen height, with 355dp as the lower
            // bound; the comparison is made in pixels. For example, with a 1080px height and 355dp
            // equal to 1065px, 918px is not larger, so 355 is used. With 355dp equal to 710px,
            // 918px is larger and is converted back to dp.
            if (ScreenUtils.getScreenHeight(activity) * 0.85 > DensityUtils.dip2px(activity, 355)) {
                widthDp = DensityUtils.px2dip(activity,(float) (ScreenUtils.getScreenHeight(activity) * 0.85));
            } else {
                widthDp = 355;
            }
        }
        //宽度为0时使用资源中配置的宽度
        if (widthDp == 0){
            // Only reached when the screen-based value came out as 0; the resource dimension is
            // read in pixels and converted with px2dipRaw rather than px2dip.
            widthDp = DensityUtils.px2dipRaw(activity,activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_dialog_width", activity)));
        }
        // Registers the custom header layout; the SDK hands the inflated view to onViewCreated,
        // where the buttons are wired.
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(ResourceUtils.getResId("rsdk_user_login_logo", "layout", activity), new AbstractPnsViewDelegate() {

                    @Override
                    public void onViewCreated(View view) {
                        // This page offers no step to go back to, so only the close button stays
                        // visible.
                        ImageButton backIbtn = view.findViewById(ResourceUtils.getViewId("rsdk_user_fpm_back_ibtn", activity));
                        backIbtn.setVisibility(View.GONE);
                        ImageButton closeIbtn = view.findViewById(ResourceUtils.getViewId("rsdk_user_fpm_close_ibtn", activity));
                        // Closing is the user's only in-page way out of the authorization page, so
                        // the handler below also reports the cancellation.
                        closeIbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点击关闭按钮 关闭授权页
                                TrackManager.trackEvent(activity,"click_prefetch_pagenumber_close");
                                // The page is quit first, then the auth listener is set to null so
                                // the helper no longer reports results to it after the user has
                                // cancelled.
                                authHelper.quitLoginPage();
                                authHelper.setAuthListener(null);
                                // Exactly one callback hears about the cancel: the switch-account
                                // callback when LoginManager is in switch mode, otherwise the
                                // login callback, both with the same message.
                                if (!LoginManager.getInstance().isSwitchMode()) {
                                    LoginManager.getInstance().getLoginCallback().onCancel("用户取消操作");
                                } else {
                                    LoginManager.getInstance().getSwitchCallback().onCancel("用户取消操作");
                                }
                            }
                        });
                    }
                })
                .build()
        );
        // Text sizes, offsets, button height and margins, privacy text size and dialog height are
        // all read as pixel dimensions and passed through px2dip because the builder takes dp.
        // widthDp from above sets the dialog width, and the privacy checkbox starts checked or
        // unchecked from SdkPrefs.isProtocolAuthReg. Images are given as resource names, the two
        // privacy links point at WebUrls.userAgreementUrl and WebUrls.privacyUrl, and protocol
        // taps use an action made of the package name plus ".protocolWeb".
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                //授权页是否隐藏顶部栏
                .setNavHidden(true)
                //授权页状态栏是否隐藏
                .setStatusBarHidden(true)
                //授权页状态栏布局标志
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                //授权页状态栏背景色
                .setWebViewStatusBarColor(Color.TRANSPARENT)
                //一键登录 协议1 跳转
                .setProtocolAction(activity.getPackageName() + ".protocolWeb")
                //设置授权页背景图
                .setPageBackgroundPath("rsdk_dialog_bg_bind_phone")
                //授权页是否隐藏logo
                .setLogoHidden(true)
                //授权页是否隐藏slogan
                .setSloganHidden(true)
                //手机号文字颜色
                .setNumberColor(Color.parseColor("#000000"))
                //手机号文字大小Dp
                .setNumberSizeDp(DensityUtils.px2dip(activity,activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_number_size", activity))))
                //授权页手机掩码y轴偏移dp
                .setNumFieldOffsetY(DensityUtils.px2dip(activity,activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_number_offsety", activity))))
                //登录按钮文字
                .setLogBtnText(activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_quicklogin_btn_text", activity)))
                //登陆按钮文字颜色
                .setLogBtnTextColor(Color.WHITE)
                //登陆按钮文字大小Dp
                .setLogBtnTextSizeDp(DensityUtils.px2dip(activity,activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_logbtn_size", activity))))
                //登陆按钮高度
                .setLogBtnHeight(DensityUtils.px2dip(activity,activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_logbtn_height", activity))))
                //登录按钮左右偏移
                .setLogBtnMarginLeftAndRight(DensityUtils.px2dip(activity,activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_logbtn_margin_leftandright", activity))))
                //登录按钮图片
                .setLogBtnBackgroundPath("rsdk_btn_bg_red")
                //登录按钮y轴偏移dp
                .setLogBtnOffsetY(DensityUtils.px2dip(activity,activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_logbtn_offsety", activity))))
                .setLogBtnLayoutGravity(1)
                //其他登录方式是否隐藏
                .setSwitchAccHidden(false)
                //其他登录方式文字
                .setSwitchAccText(activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_quicklogin_other", activity)))
                //其他登录方式文字颜色
                .setSwitchAccTextColor(Color.parseColor("#010101"))
                //其他登录方式文字大小
                .setSwitchAccTextSizeDp(DensityUtils.px2dip(activity,activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_switchacc_size", activity))))
                //其他登录方式按钮y轴偏移dp
                .setSwitchOffsetY(DensityUtils.px2dip(activity,activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_switchacc_offsety", activity))))
                //自定义协议文字及链接
                .setAppPrivacyOne(activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_quicklogin_privacy_protocols_text", activity)), WebUrls.userAgreementUrl)
                .setAppPrivacyTwo(activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_quicklogin_privacy_text", activity)), WebUrls.privacyUrl)
                .setPrivacyConectTexts(new String[]{activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_quicklogin_privacy_conect_text_one", activity))
                        , activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_quicklogin_privacy_conect_text_two", activity))})
                .setAppPrivacyColor(android.graphics.Color.GRAY, activity.getResources().getColor(ResourceUtils.getColorId("rsdk_red", activity)))
                .setPrivacyBefore(activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_quicklogin_privacybefore", activity)))
                //隐私栏y轴偏移dp
                .setPrivacyOffsetY(DensityUtils.px2dip(activity,activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_privacy_offsety", activity))))
                //协议勾选框默认状态
                .setPrivacyState(SdkPrefs.isProtocolAuthReg(activity))
                .setPrivacyTextSize(DensityUtils.px2dip(activity,activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_privacy_text_size", activity))))
                //协议checkbox图片
                .setUncheckedImgPath("rsdk_user_authlogin_unchecked")
                .setCheckedImgPath("rsdk_user_authlogin_checked")
                //设置勾选框矩形宽
                .setCheckBoxWidth(14)
                //设置勾选框的矩形高
                .setCheckBoxHeight(14)
                //checkbox是否隐藏
                .setCheckboxHidden(false)
                //运营商协议名称前后的书名号
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                //隐藏登录按钮的toast提示
                .setLogBtnToastHidden(true)
                //授权页弹框宽
                .setDialogWidth(widthDp)
                //授权页弹框高
                .setDialogHeight(DensityUtils.px2dip(activity,activity.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("rsdk_user_quicklogin_dialog_height", activity))))
                //底部弹出模式{否}
                .setDialogBottom(false)
                .create());
    }
}
