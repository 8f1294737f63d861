/*
 * Hosts the account center as a stack of pages inside PageHost's rootLayout; only the top page's
 * view is attached. createPage builds the stack once, putting the main page at the bottom. It may
 * add one extra page chosen by static one-shot flags. navigateTo pushes a page by string id and
 * swaps the displayed view. goBack, popToRoot and popToRootRefresh unwind it. Web pages are
 * configured through static fields on WebNormalView that must be assigned before each instance is
 * created, and those values persist across instances. resetToRoot and refreshRoot change what the
 * next goBack does.
 */
package com.dalterio.module.account.host;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalterio.framework.pref.SdkConfig;
import com.dalterio.framework.pref.WebUrls;
import com.dalterio.module.idverify.WebNormalView;
import com.dalterio.module.idverify.WebPayView;
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.account.bind.AccountAssociatedPage;
import com.dalterio.module.account.bind.AccountBindPage;
import com.dalterio.module.account.bind.AccountContentView;
import com.dalterio.module.account.bind.AccountDetailView;
import com.dalterio.module.account.bind.AccountRelieveHasPwdPage;
import com.dalterio.module.account.bind.AccountRelieveNoPwdPage;
import com.dalterio.module.account.bind.AvatarPage;
import com.dalterio.module.account.bind.BindAccountPage;
import com.dalterio.module.account.bind.BindAccountPage2;
import com.dalterio.module.account.bind.BindPhonePage;
import com.dalterio.module.account.bind.BindPhoneRegisteredPage;
import com.dalterio.module.account.bind.BindPhoneUnregisteredPage;
import com.dalterio.module.account.bind.BindRegisteredPage;
import com.dalterio.module.account.bind.BindSuccessPage;
import com.dalterio.module.account.bind.BindUnregisteredPage;
import com.dalterio.module.account.bind.ChangePasswordView;
import com.dalterio.module.account.bind.IdentityVerifyPage;
import com.dalterio.module.account.bind.PhoneBindView;
import com.dalterio.module.account.bind.RelieveSuccessPage;
import com.dalterio.module.account.bind.SafeSettingsPage;
import com.dalterio.module.account.bind.SetNickNameView;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.account.store.AccountCache;

import java.util.Stack;

public class UserCenterLayer extends PageHost {
    /**
     * Page ids passed to navigateTo. They are matched by string value in a switch, so every
     * constant must stay distinct.
     */
    public static final String PAGE_USER_MAIN = "user_main";
    public static final String PAGE_USER_DETAIL = "user_detail";
    public static final String PAGE_USER_VIP_LEVEL = "user_vip_level";

    /**
     * One-shot flags: when the page stack is first built, the first one set opens its page on top of the main page.
     */
    public static boolean pendingVisitorPhoneBind;
    /**
     * createPage tests these flags in a fixed order: visitor phone bind, phone bind, third-party
     * bind, account upgrade, feedback, login security. Each flag is cleared only when its own
     * branch runs, so a lower-priority flag set at the same time survives until the next rebuild
     * from an empty stack.
     */
    public static boolean pendingPhoneBind;
    public static boolean pendingAccountUpgrade;
    public static boolean pendingThirdPartyBind;
    public static boolean pendingFeedback;
    public static boolean pendingLoginSecurity;


    public static final String PAGE_SET_AVATAR = "set_avatar";

    public static final String PAGE_SET_NICK_NAME = "set_nick_name";

    public static final String PAGE_VISITOR_BIND = "visitor_bind";
    public static final String PAGE_VISITOR_BIND_PHONE = "visitor_bind_phone";
    public static final String PAGE_VISITOR_BIND_PHONE_REGISTERED = "visitor_bind_phone_registered";
    public static final String PAGE_VISITOR_BIND_PHONE_UNREGISTERED = "visitor_bind_phone_unregistered";
    public static final String PAGE_VISITOR_BIND_ACCOUNT = "visitor_bind_account";
    public static final String PAGE_VISITOR_BIND_ACCOUNT_REGISTERED = "visitor_bind_account_registered";
    public static final String PAGE_VISITOR_BIND_ACCOUNT_UNREGISTERED = "visitor_bind_account_unregistered";
    public static final String PAGE_VISITOR_BIND_SUCCESS = "visitor_bind_success";

    public static final String PAGE_CHANGE_PWD = "change_pwd";

    public static final String PAGE_ACCOUNT_SAFE = "account_safe";
    public static final String PAGE_ACCOUNT_ASSOCIATED = "account_associated";
    public static final String PAGE_RELIEVE_HAS_SET_PWD = "account_relieve_has_set_pwd";
    public static final String PAGE_RELIEVE_NOT_SET_PWD = "account_relieve_not_set_pwd";
    public static final String PAGE_RELIEVE_SUCCESS = "account_relieve_success";

    public static final String PAGE_SAFE_BIND = "safe_bind";
    public static final String PAGE_SAFE_CHANGE_BOUND = "safe_change_bound";

    public static final String PAGE_REAL_NAME = "id";
    public static final String PAGE_PAY = "pay";

    public static final String PAGE_USER_AGREEMENT = "user_agreement";
    public static final String PAGE_PRIVACY_POLICY = "privacy_policy";

    /**
     * When set, the next goBack unwinds to the bottom page instead of popping one. popToRoot
     * clears it. It is checked before refreshRoot.
     */
    public boolean resetToRoot = false;
    /**
     * Like resetToRoot, but the bottom page also gets finishLoading() before it is shown again.
     * popToRootRefresh clears it.
     */
    public boolean refreshRoot = false;

    /**
     * Empties the stack without calling onPause or touching rootLayout. The next createPage then
     * rebuilds from the main page and evaluates the pending flags again.
     */
    public void clearStack() {
        pageStack.clear();
    }

    public UserCenterLayer(Activity activity, SideMenuDialog callback) {
        super(activity, callback);
    }

    /**
     * The bottom entry is the main page built by createPage or showMain. The top entry is the page
     * whose view is attached to rootLayout.
     */
    public Stack<BaseViewPage> pageStack = new Stack<>();

    @Override
    protected View createPage() {
        // Builds only when the stack is empty; otherwise the current top page is returned
        // unchanged, so repeated calls reuse the existing pages.
        if (pageStack.isEmpty()) {
            pageStack.push(new AccountContentView(this).create());

            if (pendingVisitorPhoneBind) {
                pageStack.push(new BindPhonePage(this).create());
                pendingVisitorPhoneBind = false;
            } else if (pendingPhoneBind) {
                // accountType is static, so it is set before the page is constructed and stays
                // "phone" for later PhoneBindView instances as well.
                PhoneBindView.accountType = "phone";
                pageStack.push(new PhoneBindView(this).create());
                pendingPhoneBind = false;
            } else if (pendingThirdPartyBind) {
                // The static showBackButton and pageType are set before construction so that the
                // new WebNormalView picks them up. Later web pages keep these values unless they
                // assign their own.
                WebNormalView.showBackButton = true;
                WebNormalView.pageType = WebUrls.giftUrl;
                pageStack.push(new WebNormalView(this).create());
                pendingThirdPartyBind = false;
            } else if (pendingAccountUpgrade) {
                WebNormalView.showBackButton = true;
                WebNormalView.pageType = WebUrls.newsUrl;
                pageStack.push(new WebNormalView(this).create());
                pendingAccountUpgrade = false;
            } else if (pendingFeedback) {
                WebNormalView.showBackButton = true;
                WebNormalView.pageType = WebUrls.issueUrl;
                pageStack.push(new WebNormalView(this).create());
                pendingFeedback = false;
            } else if (pendingLoginSecurity) {
                WebNormalView.showBackButton = true;
                WebNormalView.pageType = WebUrls.liveChatUrl;
                pageStack.push(new WebNormalView(this).create());
                pendingLoginSecurity = false;
            } else if (AccountCache.openWebPage) {
                WebNormalView.showBackButton = true;
                WebNormalView.pageType = SdkConfig.packageName;
                pageStack.push(new WebNormalView(this).create());
            }
        }
        // At least the main page is present here, so peek() cannot hit an empty stack.
        return pageStack.peek().getRootView();
    }

    /**
     * Pushes a new page without pausing the one below it, then replaces the displayed view with
     * the new top. Only some pages log an index event.
     */
    public void navigateTo(String navigationId) {
        switch (navigationId) {
            case PAGE_USER_MAIN:
                pageStack.push(new AccountContentView(this).create());
                break;

            case PAGE_USER_VIP_LEVEL:
                // Only pageType is assigned here, so showBackButton and pageTitle keep whatever
                // the last web page set.
                WebNormalView.pageType = WebUrls.fallbackUrl;
                pageStack.push(new WebNormalView(this).create());
                break;

            case PAGE_USER_DETAIL:
                pageStack.push(new AccountDetailView(this).create());
                TrackManager.trackNode(activity, "account_profile_index");
                break;

            case PAGE_SET_AVATAR:
                pageStack.push(new AvatarPage(this).create());
                TrackManager.trackNode(activity, "account_avatar_index");
                break;

            case PAGE_SET_NICK_NAME:
                pageStack.push(new SetNickNameView(this).create());
                TrackManager.trackNode(activity, "account_name_index");
                break;

            case PAGE_VISITOR_BIND:
                pageStack.push(new BindAccountPage2(this).create());
                TrackManager.trackNode(activity, "account_bang_phone_index");
                break;

            case PAGE_VISITOR_BIND_PHONE:
                pageStack.push(new BindPhonePage(this).create());
                break;

            case PAGE_VISITOR_BIND_PHONE_REGISTERED:
                pageStack.push(new BindPhoneRegisteredPage(this).create());
                break;

            case PAGE_VISITOR_BIND_PHONE_UNREGISTERED:
                pageStack.push(new BindPhoneUnregisteredPage(this).create());
                break;

            case PAGE_VISITOR_BIND_ACCOUNT:
                pageStack.push(new BindAccountPage(this).create());
                break;

            case PAGE_VISITOR_BIND_ACCOUNT_REGISTERED:
                pageStack.push(new BindRegisteredPage(this).create());
                break;

            case PAGE_VISITOR_BIND_ACCOUNT_UNREGISTERED:
                pageStack.push(new BindUnregisteredPage(this).create());
                break;

            case PAGE_VISITOR_BIND_SUCCESS:
                pageStack.push(new BindSuccessPage(this).create());
                break;

            case PAGE_CHANGE_PWD:
                pageStack.push(new ChangePasswordView(this).create());
                TrackManager.trackNode(activity, "account_pw_index");
                break;

            case PAGE_ACCOUNT_SAFE:
                pageStack.push(new SafeSettingsPage(this).create());
                TrackManager.trackNode(activity, "account_safe_index");
                break;

            case PAGE_ACCOUNT_ASSOCIATED:
                pageStack.push(new AccountAssociatedPage(this).create());
                TrackManager.trackNode(activity, "account_safe_openlogin_index");
                break;

            case PAGE_RELIEVE_HAS_SET_PWD:
                pageStack.push(new AccountRelieveHasPwdPage(this).create());
                break;
            case PAGE_RELIEVE_NOT_SET_PWD:
                pageStack.push(new AccountRelieveNoPwdPage(this).create());
                break;
            case PAGE_RELIEVE_SUCCESS:
                pageStack.push(new RelieveSuccessPage(this).create());
                break;

            case PAGE_SAFE_BIND:
                pageStack.push(new PhoneBindView(this).create());
                TrackManager.trackNode(activity, "account_bang_phone_index");
                break;
            case PAGE_SAFE_CHANGE_BOUND:
                pageStack.push(new AccountBindPage(this).create());
                break;

            case PAGE_REAL_NAME:
                pageStack.push(new IdentityVerifyPage(this).create());
                TrackManager.trackNode(activity, "account_real_index");
                break;

            case PAGE_PAY:
                pageStack.push(new WebPayView(this).create());
                break;

            case PAGE_USER_AGREEMENT:
                WebNormalView.showBackButton = true;
                // These two cases also set pageTitle. Other WebNormalView paths leave the last
                // title in place.
                WebNormalView.pageTitle = "用户协议";
                WebNormalView.pageType = WebUrls.userAgreementUrl;
                pageStack.push(new WebNormalView(this).create());
                break;
            case PAGE_PRIVACY_POLICY:
                WebNormalView.showBackButton = true;
                WebNormalView.pageTitle = "隐私政策";
                WebNormalView.pageType = WebUrls.privacyUrl;
                pageStack.push(new WebNormalView(this).create());
                break;

            // An unknown id does not fail; it pushes another main page, so the stack can hold more
            // than one main page.
            default:
                pageStack.push(new AccountContentView(this).create());
                break;
        }

        // Detaching the old view before adding the new one at full size keeps exactly one page
        // view in rootLayout.
        rootLayout.removeAllViews();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(pageStack.peek().getRootView(), lp);
    }

    /**
     * Discards every page without calling onPause on it, unlike popToRoot, and then shows a
     * freshly built main page.
     */
    public void showMain() {
        pageStack.removeAllElements();
        pageStack.push(new AccountContentView(this).create());
        rootLayout.removeAllViews();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(pageStack.peek().getRootView(), lp);
    }

    /**
     * Pauses each popped page from the top down. For example, a stack of main, detail, avatar pops
     * avatar, then detail, and then shows main. The stack must hold at least one page, or peek()
     * throws EmptyStackException.
     */
    public void popToRoot() {
        while (pageStack.size() > 1) {
            pageStack.pop().onPause();
        }
        rootLayout.removeAllViews();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(pageStack.peek().getRootView(), lp);
        resetToRoot = false;
    }

    public void popToRootRefresh() {
        while (pageStack.size() > 1) {
            pageStack.pop().onPause();
        }
        rootLayout.removeAllViews();
        // The bottom page's finishLoading runs before its view is re-attached.
        pageStack.peek().finishLoading();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(pageStack.peek().getRootView(), lp);
        refreshRoot = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pageStack != null && !pageStack.isEmpty()) {
            pageStack.peek().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean goBack(boolean refreshUserInfo) {
        if (resetToRoot) {
            popToRoot();
            return true;
        } else if (refreshRoot) {
            popToRootRefresh();
            return true;
        } else if (pageStack != null && pageStack.size() > 1) {
            pageStack.pop().onPause();
            rootLayout.removeAllViews();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Updates the "user" item through the callback and reloads the page now on top before
            // it is shown again.
            if (refreshUserInfo) {
                callback.refreshItemText("user", "user", null);
                pageStack.peek().finishLoading();
            }
            rootLayout.addView(pageStack.peek().getRootView(), lp);
            return true;
        }
        return false;
    }

    @Override
    public Stack<BaseViewPage> getPageStack() {
        return pageStack;
    }
}
