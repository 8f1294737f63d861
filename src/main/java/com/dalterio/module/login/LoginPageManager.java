/*
 * Switches a login dialog's container between page views identified by string keys, building each
 * page on first use and caching it for reuse. showPage and reshowPage clear the container, record
 * the key in currentPage and add the page's root view. getPageView creates a missing page through
 * createPage and tells the LoginDialog callback to update its back button. Each created page is
 * built before it is cached, and most creations log an analytics node. The refresh and release
 * methods share the same cache, so a destroyed page is rebuilt from scratch the next time it is
 * shown.
 */
package com.dalterio.module.login;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.login2.AuthCodeView;
import com.dalterio.module.login2.FindPwdMainPage;
import com.dalterio.module.login2.FindPwdPage;
import com.dalterio.module.login2.ForgetPwdVerifyView;
import com.dalterio.module.login2.PwdPhoneLoginPage;
import com.dalterio.module.login2.PwdSettingPage;
import com.dalterio.module.login2.RastarLoginView;
import com.dalterio.module.login2.RegisterView;
import com.dalterio.module.login2.SwitchLoginView;
import com.dalterio.module.login2.UserAgreementPage;
import com.dalterio.module.login2.UserLoginView;
import com.dalterio.module.user.base.UserBaseView;

import java.util.HashMap;
import java.util.Map;

public class LoginPageManager {
    /**
     * Page keys accepted by showPage and createPage; a key outside this set creates no page.
     */
    public static final String MAIN_LOGIN = "main_login";
    public static final String SWITCH = "switch";
    public static final String RASTAR_LOGIN = "rastar_login";
    public static final String ACCOUNT = "account";
    public static final String DEFAULT_ACCOUNT = "default_account";
    public static final String PWD_MAIN = "pwdMain";
    public static final String PWD_CHECK_PHONE = "pwdCheck_phone";
    public static final String PWD_CHECK_RASTAR = "pwdCheck_rastar";
    public static final String PWD_SET_PHONE = "pwdSet_phone";
    public static final String PWD_SET_RASTAR = "pwdSet_rastar";
    public static final String AGREEMENT = "agreement";
    public static final String PRIVACY_POLICY = "privacy_policy";
    public static final String AUTH_CODE = "authcode";
    public static final String PWD_PHONE_LOGIN = "pwd_phone_login";
    public static final String FIND_PWD = "find_pwd";

    private Activity activity;
    private LoginDialog callback;
    private ViewGroup container;
    /**
     * Key of the page most recently placed in the container, set by both showPage and reshowPage.
     */
    public String currentPage;
    /**
     * Cache of built pages by key. Entries are added only in createPage and removed only by
     * destroyPage or destroyAll.
     */
    private HashMap<String, UserBaseView> pages;

    public LoginPageManager(Activity context, LoginDialog callback, ViewGroup container) {
        this.activity = context;
        this.callback = callback;
        this.container = container;
        this.pages = new HashMap<>();
    }

    public LoginDialog getCallback() {
        return callback;
    }

    /**
     * Refreshes one cached page. A key with no cached page is ignored, and nothing is created.
     */
    public void resumePage(String key) {
        if (pages.get(key) != null) {
            pages.get(key).refresh();
        }
    }

    /**
     * Calls refresh on every cached page, whether or not it is currently in the container.
     */
    public void resumeAll() {
        for (Map.Entry<String, UserBaseView> entry : pages.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().refresh();
            }
        }
    }

    /**
     * Releases each page and then empties the cache, so any later showPage builds new page
     * objects.
     */
    public void destroyAll() {
        for (Map.Entry<String, UserBaseView> entry : pages.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().release();
            }
        }
        pages.clear();

    }

    /**
     * Releases the page before removing it from the cache; a key that is not cached is left alone.
     */
    public void destroyPage(String key) {
        if (pages.get(key) != null) {
            pages.get(key).release();
            pages.remove(key);
        }
    }

    /**
     * Reuses a cached page when one exists, so that page's state survives leaving it and coming
     * back.
     */
    public void showPage(final String key) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        currentPage = key;

        container.addView(getPageView(key));

    }

    /**
     * Unlike showPage, this drops the cached page first, so the key always gets a newly built page
     * with fresh state.
     */
    public void reshowPage(final String key) {
        if (container == null) {
            return;
        }
        destroyPage(key);
        container.removeAllViews();
        currentPage = key;
        container.addView(getPageView(key));
    }


    /**
     * The back-button update runs before the view is returned and added, and it receives the key
     * of the page about to appear.
     */
    private View getPageView(String key) {
        if (pages.get(key) == null) {
            createPage(key);
        }

        if (getCallback() != null) {
            getCallback().updateBackButton(key);
        }
        return pages.get(key).getRootView();
    }

    /**
     * Builds the page for a key, calls build() before storing it, and logs a tracking node for all
     * keys except the two agreement pages.
     */
    private void createPage(String key) {
        switch (key) {
            case MAIN_LOGIN:
                UserLoginView userLoginView = new UserLoginView(activity, this);
                userLoginView.build();
                pages.put(MAIN_LOGIN, userLoginView);
                TrackManager.trackNode(activity, "show_login_home_index");
                break;
            case SWITCH:
                SwitchLoginView switchLoginView = new SwitchLoginView(activity, this);
                switchLoginView.build();
                pages.put(SWITCH, switchLoginView);
                TrackManager.trackNode(activity, "show_change_index");
                break;
            case RASTAR_LOGIN:
                RastarLoginView rastarLoginView = new RastarLoginView(activity, this);
                rastarLoginView.build();
                pages.put(RASTAR_LOGIN, rastarLoginView);
                TrackManager.trackNode(activity, "show_rastar_account_login_index");
                break;

            case ACCOUNT:
                RegisterView registerView = new RegisterView(activity, this);
                registerView.build();
                pages.put(ACCOUNT, registerView);
                TrackManager.trackNode(activity, "show_accountreg_index");
                break;
            case DEFAULT_ACCOUNT:
                // Uses the same view class as ACCOUNT, told apart by the extra key argument and
                // cached under its own key.
                RegisterView registerViewDefault = new RegisterView(activity, this, DEFAULT_ACCOUNT);
                registerViewDefault.build();
                pages.put(DEFAULT_ACCOUNT, registerViewDefault);
                TrackManager.trackNode(activity, "show_accountreg_index");
                break;
            case PWD_MAIN:
                FindPwdMainPage findPwdMainPage = new FindPwdMainPage(activity, this);
                findPwdMainPage.build();
                pages.put(PWD_MAIN, findPwdMainPage);
                TrackManager.trackNode(activity, "show_forget_account_index");
                break;
            case PWD_CHECK_PHONE:
                // The phone and rastar check pages use the same class and arguments. They differ
                // only in cache key and tracked events, and the rastar case logs two nodes.
                ForgetPwdVerifyView forgetPwdVerifyView = new ForgetPwdVerifyView(activity, this);
                forgetPwdVerifyView.build();
                pages.put(PWD_CHECK_PHONE, forgetPwdVerifyView);
                TrackManager.trackNode(activity, "forget_phone_index");
                break;
            case PWD_CHECK_RASTAR:
                ForgetPwdVerifyView forgetPwdVerifyView1 = new ForgetPwdVerifyView(activity, this);
                forgetPwdVerifyView1.build();
                pages.put(PWD_CHECK_RASTAR, forgetPwdVerifyView1);
                TrackManager.trackNode(activity, "show_forget_verification_index");
                TrackManager.trackNode(activity, "sent_forget_verification_code");
                break;
            case PWD_SET_PHONE:
                // The two password-setting pages are likewise the same class, cached under
                // separate keys, and both log the same node.
                PwdSettingPage pwdSettingPage = new PwdSettingPage(activity, this);
                pwdSettingPage.build();
                pages.put(PWD_SET_PHONE, pwdSettingPage);
                TrackManager.trackNode(activity, "show_forget_setup_index");
                break;
            case PWD_SET_RASTAR:
                PwdSettingPage pwdSettingPage1 = new PwdSettingPage(activity, this);
                pwdSettingPage1.build();
                pages.put(PWD_SET_RASTAR, pwdSettingPage1);
                TrackManager.trackNode(activity, "show_forget_setup_index");
                break;
            case AGREEMENT:
                // The agreement and privacy pages share a class, selected by the string passed in,
                // and log no tracking node.
                UserAgreementPage page = new UserAgreementPage(activity, "user_agreement", this);
                page.build();
                pages.put(AGREEMENT, page);
                break;
            case PRIVACY_POLICY:
                UserAgreementPage page1 = new UserAgreementPage(activity, "privacy_policy", this);
                page1.build();
                pages.put(PRIVACY_POLICY, page1);
                break;
            case AUTH_CODE:
                AuthCodeView authCodeView = new AuthCodeView(activity, this);
                authCodeView.build();
                pages.put(AUTH_CODE,authCodeView);
                TrackManager.trackNode(activity, "show_verification_code_login_index");
                break;
            case PWD_PHONE_LOGIN:
                PwdPhoneLoginPage pwdPhoneLoginPage = new PwdPhoneLoginPage(activity, this);
                pwdPhoneLoginPage.build();
                pages.put(PWD_PHONE_LOGIN, pwdPhoneLoginPage);
                TrackManager.trackNode(activity, "show_password_login_index");
                break;
            case FIND_PWD:
                FindPwdPage findPwdPage = new FindPwdPage(activity, this);
                findPwdPage.build();
                pages.put(FIND_PWD, findPwdPage);
                // Logs the same node as PWD_MAIN, so analytics cannot tell these two pages apart.
                TrackManager.trackNode(activity, "show_forget_account_index");
                break;
            // An unknown key leaves the cache unchanged.
            default:
                break;
        }
    }

}
