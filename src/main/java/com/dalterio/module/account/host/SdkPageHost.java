/*
 * Runs a page stack whose first page is a MorePage, created by createPage when the stack is empty
 * and by resetPages. openPage pushes an ID-verification, settings, switch-warning or web page
 * selected by a constant such as ID or WEB, and goBack pops back toward the first page. After each
 * change, rootLayout is emptied and given the top page's content view at full size. Web pages take
 * their address and title from static WebNormalView fields set just before the page is created.
 */
package com.dalterio.module.account.host;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalterio.framework.pref.WebUrls;
import com.dalterio.module.account.model.UserInfo;
import com.dalterio.module.idverify.IdVerifyView;
import com.dalterio.module.idverify.MorePage;
import com.dalterio.module.idverify.SettingPage;
import com.dalterio.module.idverify.SwitchWarningPage;
import com.dalterio.module.idverify.WebNormalView;
import com.dalterio.module.account.base.BaseViewPage;

import java.util.Stack;

public class SdkPageHost extends PageHost {

    //1.论坛 2.客服中心 3.资讯 4.礼包
    public static final String LT_DISPLAY ="lt_display";
    public static final String KF_DISPLAY ="kf_display";
    public static final String MSG_DISPLAY ="msg_display";
    public static final String GF_DISPLAY ="gf_display";

    public static final String EXT = "ext";
    public static final String USER_AGREEMENT = "user_agreement";
    public static final String USER_PRIVACY_POLICY = "user_privacy_policy";
    //实名认证设置
    public static final String ID = "id";
    public static final String SETTING = "setting";
    public static final String SWITCH_WARNING = "switch_warning";
    public static final String WEB = "web";

    /**
     * The top element is the page whose view sits in rootLayout.
     */
    protected Stack<BaseViewPage> pages = new Stack<>();

    public SdkPageHost(Activity activity, SideMenuDialog callback) {
        super(activity, callback);
    }

    public void clearPages() {
        pages.clear();
    }

    @Override
    protected View createPage() {
        // Reuses the current top page when the stack is not empty, so a later buildView shows the
        // page where navigation left off.
        if (pages.isEmpty()) {
            pages.push(new MorePage(this).init());
        }
        return pages.peek().getContentView();
    }

    /**
     * An unknown inside value pushes nothing and re-shows the current top page; this needs a
     * non-empty stack because Stack.peek throws EmptyStackException.
     */
    public void openPage(String inside, UserInfo extraInfo) {
        switch (inside) {
            case ID:
                // ID and settings pages opened here get their back button or logout option
                // enabled, unlike the flags other hosts set.
                IdVerifyView.showBackButton = true;
                pages.push(new IdVerifyView(this).init());
                break;
            case SETTING:
                SettingPage.logoutVisible = true;
                pages.push(new SettingPage(this).init());
                break;
            case SWITCH_WARNING:
                pages.push(new SwitchWarningPage(this).init());
                break;
            case WEB:
                openWebPage(extraInfo);
                break;
        }
        rootLayout.removeAllViews();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(pages.peek().getContentView(), lp);
    }

    /**
     * Discards every page and starts over from a new MorePage.
     */
    public void resetPages() {
        pages.removeAllElements();
        pages.push(new MorePage(this).init());
        rootLayout.removeAllViews();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(pages.peek().getContentView(), lp);
    }

    /**
     * Picks the address from extraInfo.name; for example "gf_display" maps to WebUrls.giftUrl. Any
     * unlisted name uses extraInfo.phone as the address itself, and extraInfo.email becomes the
     * title.
     */
    private void openWebPage(UserInfo extraInfo){
        switch (extraInfo.name){
            case LT_DISPLAY:
                WebNormalView.pageType = WebUrls.forumUrl;
                break;
            case KF_DISPLAY:
                WebNormalView.pageType = WebUrls.kefuSdkUrl;
                break;
            case MSG_DISPLAY:
                WebNormalView.pageType = WebUrls.newsUrl;
                break;
            case GF_DISPLAY:
                WebNormalView.pageType = WebUrls.giftUrl;
                break;
            case USER_AGREEMENT:
                WebNormalView.pageType = WebUrls.userAgreementUrl;
                break;
            case USER_PRIVACY_POLICY:
                WebNormalView.pageType = WebUrls.privacyUrl;
                break;
            default:
                WebNormalView.pageType = extraInfo.phone;
                break;
        }
        WebNormalView.pageTitle = extraInfo.email;
        WebNormalView.showBackButton = true;
        pages.push(new WebNormalView(this).init());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the top page receives the result.
        if (pages == null || pages.isEmpty()) {
            return;
        }
        pages.peek().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean goBack(boolean isNeedRefresh) {
        // With one page or fewer, nothing is popped and false is returned, so the first page
        // stays.
        if (pages == null || pages.size() <= 1) {
            return false;
        }
        pages.pop().onPause();
        rootLayout.removeAllViews();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A refresh calls refreshItemText with "more", "more" and null, then refreshes the page
        // now on top before its view is re-added.
        if (isNeedRefresh) {
            callback.refreshItemText("more", "more", null);
            pages.peek().refresh();
        }
        rootLayout.addView(pages.peek().getContentView(), lp);
        return true;
    }

    @Override
    public Stack<BaseViewPage> getPageStack() {
        return pages;
    }
}
