/*
 * Login dialog whose content area hosts pages that LoginPageManager swaps in and out. The string
 * controller.currentPage drives everything here: which pages the back button and the hardware back
 * key return to, whether the back button is shown, and which analytics event a close sends.
 * onCreateView creates the controller and shows the initial page. setUiBeforeShow reads
 * controller.currentPage, so it needs onCreateView to have run first. A cancel resets
 * LoginManager's flags and reports to the login or the switch-account callback according to
 * loginMode. dismiss tears down the hosted pages.
 */
package com.dalterio.module.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.pref.SdkConfig;
import com.dalterio.framework.utils.BrowserUtils;
import com.dalterio.framework.utils.DensityUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.ScreenUtils;
import com.dalterio.framework.view.dialog.BaseDialog;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.account.store.AccountFileStore;
import com.dalterio.module.login.model.UserInfo;
import com.dalterio.module.login2.UserAgreementPage;

import java.util.ArrayList;

/**
 * description: 登录界面
 */
public class LoginDialog extends BaseDialog<LoginDialog> {

    /**
     * True for the main login flow, false for the switch-account flow; it picks the cancel
     * callback and changes how main_login handles back.
     */
    public boolean loginMode = true;

    private RelativeLayout noticeLayout;
    private RelativeLayout contentLayout;
    private TextView noticeText;
    private ImageButton backButton;
    private ImageButton closeButton;

    private View rootView;
    /**
     * Created in onCreateView; every navigation decision below reads its currentPage.
     */
    private LoginPageManager controller;

    /**
     * Page name shown first; it is passed to reshowPage when the view is built.
     */
    private String initialPage;
    /**
     * Empty unless the four-argument constructor supplies it; when empty in login mode, main_login
     * gets no back action.
     */
    private String lastAccount = "";

    public LoginDialog(Activity context, String page, boolean isMainLogin) {
        super(context,false);
        initialPage = page;
        loginMode = isMainLogin;
    }

    public LoginDialog(Activity context, String page, boolean isMainLogin, String account) {
        super(context,false);
        initialPage = page;
        loginMode = isMainLogin;
        lastAccount = account;
    }


    @Override
    public View onCreateView() {
        rootView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("rsdk_user_main_layout",mContext),null);

        noticeLayout = rootView.findViewById(ResourceUtils.getViewId("rsdk_user_ml_notice_rl", mContext));
        contentLayout = rootView.findViewById(ResourceUtils.getViewId("rsdk_user_ml_content_rl", mContext));
        noticeText = rootView.findViewById(ResourceUtils.getViewId("rdsk_user_ml_notice_tv", mContext));
        backButton = rootView.findViewById(ResourceUtils.getViewId("rsdk_user_fpm_back_ibtn", mContext));
        closeButton = rootView.findViewById(ResourceUtils.getViewId("rsdk_user_fpm_close_ibtn", mContext));

        // The controller renders pages into contentLayout and keeps a reference to this dialog.
        controller = new LoginPageManager((Activity) mContext, this, contentLayout);
        controller.reshowPage(initialPage);

        return rootView;
    }

    /**
     * Sizes the dialog, sets back button visibility, wires both buttons, back-key and cancel
     * handling, and the notice bar. It assumes the views and controller from onCreateView exist.
     */
    @Override
    public void setUiBeforeShow() {
        //设置弹窗宽度适应屏幕
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // widthScale takes a fraction of the screen width, so portrait uses 85% of it
            // directly.
            widthScale((float) 0.85);
        } else {
            // Landscape turns the target pixel width into a fraction of the screen width. For
            // example, on a 2400x1080 screen where 355dp is 1065px, 918px is not larger, so the
            // scale is 1065/2400, about 0.44.
            if (ScreenUtils.getScreenHeight(mContext) * 0.85 > DensityUtils.dip2px(mContext, 355)) {
                widthScale((float) (ScreenUtils.getScreenHeight(mContext) * 0.85) / ScreenUtils.getScreenWidth(mContext));
            } else {
                widthScale((float) DensityUtils.dip2px(mContext, 355) / ScreenUtils.getScreenWidth(mContext));
            }

        }

        // Both buttons start visible and the checks below can only hide the back button, so a
        // later check overrides an earlier one.
        backButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);

        //登录模式的主登录页，有上次账号时才显示回退按钮
        if (loginMode && controller.currentPage.equals("main_login")) {
            // Unlike updateBackButton, this check does not look at stored accounts; the separate
            // check further down hides the button whenever no account is stored at all.
            if (TextUtils.isEmpty(lastAccount)) {
                backButton.setVisibility(View.GONE);
            } else {
                backButton.setVisibility(View.VISIBLE);
            }
        }
        if (controller.currentPage.equals("switch")) {
            backButton.setVisibility(View.GONE);
        }

        // 没有任何渠道登录过用户  不显示左上角按钮
        if (AccountFileStore.getAllAccounts(mContext).isEmpty()){
            backButton.setVisibility(View.GONE);
        }

        // Maps each page to the page one step back. The mode-specific blocks return once they
        // match. Pages they do not match fall through to the shared password-recovery section at
        // the end, which applies in both modes.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In login mode, main_login with an empty lastAccount hits the bare return, so the
                // tap does nothing; the button is normally hidden in that case anyway.
                if (loginMode) {
                    if (controller.currentPage.equals("main_login")) {
                        if (!TextUtils.isEmpty(lastAccount)) {
                            //点击切换按钮
                            TrackManager.trackEvent(mContext,"click_login_home_return");
                            controller.reshowPage("switch");
                        }
                        return;
                    } else if (controller.currentPage.equals("account")) {
                        TrackManager.trackEvent(mContext,"click_accountreg_return");
                        controller.showPage("main_login");
                        return;
                    } else if (controller.currentPage.equals("rastar_login")) {
                        TrackManager.trackEvent(mContext,"click_rastar_account_return");
                        controller.showPage("main_login");
                        return;
                    } else if (controller.currentPage.equals("pwdMain")) {
                        TrackManager.trackEvent(mContext,"click_forget_account_return");
                        controller.showPage("rastar_login");
                        return;
                    }else if (controller.currentPage.equals("authcode")) {
                        TrackManager.trackEvent(mContext,"click_verification_code_login_return");
                        controller.showPage("main_login");
                        return;
                    }else if (controller.currentPage.equals("pwd_phone_login")) {
                        TrackManager.trackEvent(mContext,"click_password_login_return");
                        controller.showPage("authcode");
                        return;
                    } else if (controller.currentPage.equals("find_pwd")) {
                        controller.showPage("pwd_phone_login");
                        return;
                    }
                }
                // In switch mode, main_login always goes back to the switch page, with no
                // lastAccount check.
                if (!loginMode) {
                    if (controller.currentPage.equals("main_login")) {
                            //点击切换按钮
                            TrackManager.trackEvent(mContext,"click_login_home_return");
                            controller.reshowPage("switch");
                        return;
                    }else if (controller.currentPage.equals("account")) {
                        TrackManager.trackEvent(mContext,"click_accountreg_return");
                        controller.showPage("main_login");
                        return;
                    } else if (controller.currentPage.equals("pwdMain")) {
                        TrackManager.trackEvent(mContext,"click_forget_account_return");
                        controller.showPage("rastar_login");
                        return;
                    } else if (controller.currentPage.equals("rastar_login")) {
                        TrackManager.trackEvent(mContext,"click_rastar_account_return");
                        controller.showPage("main_login");
                        return;
                    }else if (controller.currentPage.equals("authcode")) {
                        TrackManager.trackEvent(mContext,"click_verification_code_login_return");
                        controller.showPage("main_login");
                        return;
                    }else if (controller.currentPage.equals("pwd_phone_login")) {
                        TrackManager.trackEvent(mContext,"click_password_login_return");
                        controller.showPage("authcode");
                        return;
                    } else if (controller.currentPage.equals("find_pwd")) {
                        controller.showPage("pwd_phone_login");
                        return;
                    }
                }

                // Password-check and password-set pages step back to the recovery page of their
                // own path: the rastar pages to pwdMain, the phone pages to find_pwd.
                if (controller.currentPage.equals("pwdCheck_rastar")) {
                    TrackManager.trackEvent(mContext,"click_forget_verification_return");
                    controller.showPage("pwdMain");
                    return;
                } else if (controller.currentPage.equals("pwdCheck_phone")) {
                    controller.showPage("find_pwd");
                    return;
                } else if (controller.currentPage.equals("pwdSet_phone")) {
                    TrackManager.trackEvent(mContext,"click_forget_setup_return");
                    controller.showPage("find_pwd");
                    return;
                } else if (controller.currentPage.equals("pwdSet_rastar")) {
                    TrackManager.trackEvent(mContext,"click_forget_setup_return");
                    controller.showPage("pwdMain");
                }


            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() runs the OnCancelListener below, so a close tap gets the same tracking
                // and callback as any other cancel.
                cancel();
            }
        });

        // Touches outside cannot dismiss the dialog, but it stays cancelable, so the back key can
        // still close it when handleBackPress returns false.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press moves back one page. Returning false
                // lets the dialog's default back handling run, which cancels it.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return handleBackPress();
                }
                return false;
            }
        });
        // Sends a close event for the page the user left (some pages, such as find_pwd, have
        // none), then ends the flow.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                //根據 controller.currentPage 判断当前处于哪一页
                if (controller.currentPage.equals("main_login")) {
                    TrackManager.trackEvent(mContext,"click_login_home_close");
                }
                if (controller.currentPage.equals("authcode")) {
                    TrackManager.trackEvent(mContext,"click_verification_code_login_close");
                }
                if (controller.currentPage.equals("pwd_phone_login")) {
                    TrackManager.trackEvent(mContext,"click_password_login_close");
                }
                if (controller.currentPage.equals("rastar_login")) {
                    TrackManager.trackEvent(mContext,"click_rastar_account_close");
                }
                if (controller.currentPage.equals("account")) {
                    TrackManager.trackEvent(mContext,"click_accountreg_close");
                }
                if (controller.currentPage.equals("pwdMain")) {
                    TrackManager.trackEvent(mContext,"click_forget_account_close");
                }
                if (controller.currentPage.equals("pwdCheck_rastar")) {
                    TrackManager.trackEvent(mContext,"click_forget_verification_close");
                }
                if (controller.currentPage.equals("pwdSet_phone") || controller.currentPage.equals("pwdSet_rastar")) {
                    TrackManager.trackEvent(mContext,"click_forget_setup_close");
                }
                if (controller.currentPage.equals("switch")) {
                    TrackManager.trackEvent(mContext,"click_change_close");
                }

                // Both branches clear switch mode and the active-flow flag before calling back, so
                // a new flow starts from a clean state; only the callback and the message differ.
                if (loginMode) {
                    LoginManager.getInstance().setSwitchMode(false);
                    LoginManager.getInstance().setLoginFlowActive(false);
                    LoginManager.getInstance().loginCallback.onCancel("登录取消！");
                } else {
                    LoginManager.getInstance().setSwitchMode(false);
                    LoginManager.getInstance().setLoginFlowActive(false);
                    LoginManager.getInstance().switchCallback.onCancel("切换账号取消!");
                }
            }
        });

        // 设置登录弹窗跑马灯
        if (!TextUtils.isEmpty(SdkConfig.gameId) && !TextUtils.isEmpty(SdkConfig.gameKey)){
            // The notice bar appears only when both SdkConfig.gameId and SdkConfig.gameKey are
            // non-empty; otherwise it is hidden.
            noticeLayout.setVisibility(View.VISIBLE);
            // The text is gameId repeated five times with space gaps, giving the scrolling line
            // enough length.
            noticeText.setText(SdkConfig.gameId+"     "+SdkConfig.gameId+"     "+SdkConfig.gameId+"      "+SdkConfig.gameId+"     "+SdkConfig.gameId);
            // A marquee TextView only scrolls while selected, so setSelected(true) starts the
            // scrolling.
            noticeText.setSelected(true);
            noticeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackManager.trackEvent(mContext,"login_button_news");
                    // A tap opens SdkConfig.gameKey in the browser as the URL.
                    BrowserUtils.openUrl((Activity) mContext, SdkConfig.gameKey);
                }
            });
        }else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes back button visibility for the named page instead of reading
     * controller.currentPage. It starts from visible, then hides the button on switch. On
     * main_login it hides the button in login mode when lastAccount is empty or no account is
     * stored, and in switch mode when no account is stored.
     */
    public void updateBackButton(String page) {
        ArrayList<UserInfo> userInfoList = AccountFileStore.getAllAccounts(mContext);

        backButton.setVisibility(View.VISIBLE);

        //登录模式的主登录页，有上次账号且有账号记录时才显示回退按钮
        if (loginMode && page.equals("main_login")) {
            if (TextUtils.isEmpty(lastAccount)) {
                backButton.setVisibility(View.GONE);
            } else {
                // A null list is treated like an empty one here; the switch-mode check below calls
                // isEmpty directly.
                if (userInfoList == null || userInfoList.isEmpty()) {
                    backButton.setVisibility(View.GONE);
                }else {
                    backButton.setVisibility(View.VISIBLE);
                }
            }
        }
        if (page.equals("switch")) {
            backButton.setVisibility(View.GONE);
        }
        if (!loginMode&&page.equals("main_login")){
            if (userInfoList.isEmpty()){
                backButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed first and the pages are destroyed afterwards; controller is not
        // usable after this.
        super.dismiss();
        controller.destroyAll();
    }

    /**
     * Hardware-back counterpart of the back button, returning true when it navigated and false to
     * let the dialog cancel. It handles more pages than the button, such as agreement and
     * privacy_policy, and it can refuse where the button cannot.
     */
    private boolean handleBackPress() {
        // Both document pages return to UserAgreementPage.pageType rather than to a login page.
        if (controller.currentPage.equals("agreement")) {
            controller.showPage(UserAgreementPage.pageType);
            return true;
        }
        if (controller.currentPage.equals("privacy_policy")) {
            controller.showPage(UserAgreementPage.pageType);
            return true;
        }

        if (loginMode) {
            if (controller.currentPage.equals("main_login")) {
                // Trace for login mode on main_login: with an empty lastAccount nothing here
                // matches and the method ends at return false, so the dialog cancels. With
                // lastAccount set, the return event is tracked first; then, if no account is
                // stored, false is returned and the dialog closes instead of showing switch.
                if (!TextUtils.isEmpty(lastAccount)) {
                    //点击切换按钮
                    TrackManager.trackEvent(mContext,"click_login_home_return");
                    if (AccountFileStore.getAllAccounts(mContext).isEmpty()){
                        return false;
                    }
                    controller.reshowPage("switch");
                    return true;
                }
            } else if (controller.currentPage.equals("account")) {
                TrackManager.trackEvent(mContext,"click_accountreg_return");
                controller.showPage("main_login");
                return true;
            } else if (controller.currentPage.equals("rastar_login")) {
                TrackManager.trackEvent(mContext,"click_rastar_account_return");
                controller.showPage("main_login");
                return true;
            } else if (controller.currentPage.equals("pwdMain")) {
                TrackManager.trackEvent(mContext,"click_forget_account_return");
                controller.showPage("rastar_login");
                return true;
            }
        }

        // Switch mode on main_login skips the lastAccount test but still closes the dialog when no
        // account is stored.
        if (!loginMode) {
            if (controller.currentPage.equals("main_login")) {
                //点击切换按钮
                TrackManager.trackEvent(mContext,"click_login_home_return");
                if (AccountFileStore.getAllAccounts(mContext).isEmpty()){
                    return false;
                }
                controller.reshowPage("switch");
                return true;

            } else if (controller.currentPage.equals("account")) {
                TrackManager.trackEvent(mContext,"click_accountreg_return");
                controller.showPage("main_login");
                return true;
            } else if (controller.currentPage.equals("pwdMain")) {
                TrackManager.trackEvent(mContext,"click_forget_account_return");
                controller.showPage("rastar_login");
                return true;
            } else if (controller.currentPage.equals("rastar_login")) {
                TrackManager.trackEvent(mContext,"click_rastar_account_return");
                controller.showPage("main_login");
                return true;
            }
        }

        // Shared section for both modes. It also holds authcode, pwd_phone_login and find_pwd,
        // which the mode blocks above do not list, so those pages step back the same way in either
        // mode.
        if (controller.currentPage.equals("pwdCheck_rastar")) {
            TrackManager.trackEvent(mContext,"click_forget_verification_return");
            controller.showPage("pwdMain");
            return true;
        } else if (controller.currentPage.equals("pwdCheck_phone")) {
            controller.showPage("find_pwd");
            return true;
        } else if (controller.currentPage.equals("pwdSet_phone")) {
            TrackManager.trackEvent(mContext,"click_forget_setup_return");
            controller.showPage("find_pwd");
            return true;
        } else if (controller.currentPage.equals("pwdSet_rastar")) {
            TrackManager.trackEvent(mContext,"click_forget_setup_return");
            controller.showPage("pwdMain");
            return true;
        } else if (controller.currentPage.equals("authcode")) {
            TrackManager.trackEvent(mContext,"click_verification_code_login_return");
            controller.showPage("main_login");
            return true;
        } else if (controller.currentPage.equals("pwd_phone_login")) {
            TrackManager.trackEvent(mContext,"click_password_login_return");
            controller.showPage("authcode");
            return true;
        } else if (controller.currentPage.equals("find_pwd")) {
            controller.showPage("pwd_phone_login");
            return true;
        }
        // Any other page, main_login without lastAccount included, lets the dialog cancel.
        return false;
    }
}
