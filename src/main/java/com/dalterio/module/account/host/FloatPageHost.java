/*
 * Shows one page at a time from a stack of BaseViewPage objects inside the FrameLayout built by
 * PageHost. createPage reads the static arguments Bundle: type "normal" gives a settings or
 * ID-verification page, and any other type gives a web page addressed by float_item_name or
 * float_target_url. openPage pushes a page, each resetTo method swaps the whole stack for one new
 * page, and goBack pops to the page below. Each of these then empties rootLayout and adds the top
 * page's view at full size. Some pages are configured through static fields on WebNormalView,
 * SettingPage and IdVerifyView, written just before those pages are created.
 */
package com.dalterio.module.account.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalterio.framework.pref.WebUrls;
import com.dalterio.module.account2.MenuLoader;
import com.dalterio.module.account.model.UserInfo;
import com.dalterio.module.idverify.IdVerifyView;
import com.dalterio.module.idverify.SettingPage;
import com.dalterio.module.idverify.SwitchWarningPage;
import com.dalterio.module.idverify.WebNormalView;
import com.dalterio.module.account.base.BaseViewPage;

import java.util.Stack;

public class FloatPageHost extends PageHost {

    //1.论坛 2.客服中心 3.资讯 4.礼包
    public static final String LT_DISPLAY ="lt_display";
    public static final String KF_DISPLAY ="kf_display";
    public static final String MSG_DISPLAY ="msg_display";
    public static final String GF_DISPLAY ="gf_display";
    public static final String EXT = "ext";
    public static final String SETTING_DISPLAY = "setting_display";
    public static final String ID_DISPLAY  = "id_display";
    /**
     * Static, so every instance shares it. createPage reads it, so it must be set with a "type"
     * entry before buildView runs, because type.equals is called on that value directly.
     */
    public static Bundle arguments;
    private String showName;
    private String itemName;
    private String targetUrl;
    private String type;
    protected Stack<BaseViewPage> pages = new Stack<>();

    public FloatPageHost(Activity activity, SideMenuDialog callback) {
        super(activity, callback);
    }

    /**
     * Empties the stack without touching rootLayout, so the next createPage builds a new first
     * page instead of reusing the old top.
     */
    public void clearPages() {
        pages.clear();
    }

    @Override
    protected View createPage() {
        type = arguments.getString("type");
        itemName = arguments.getString("float_item_name");
        showName = arguments.getString("float_show_name");
        targetUrl = arguments.getString("float_target_url");
        if(type.equals("normal")){
            return createSettingPage();
        }else{
            return createItemPage();
        }
    }

    /**
     * An inside value other than "web" or "switch_warning" pushes nothing and only re-adds the
     * current top page. The stack must not be empty then, as Stack.peek throws
     * EmptyStackException.
     */
    public void openPage(String inside, UserInfo extraInfo) {
        switch (inside) {
            case "web":
                pushFloatPage(extraInfo);
                break;
            case "switch_warning":
                pages.push(new SwitchWarningPage(this).init());
                break;
        }
        rootLayout.removeAllViews();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(pages.peek().getContentView(), lp);
    }

    /**
     * The two fixed names map to WebUrls addresses. Any other name reuses targetUrl from the last
     * createPage call, which is still null if createPage has not run.
     */
    private void pushFloatPage(UserInfo extraInfo){
        switch (extraInfo.name){
            case "user_agreement":
                WebNormalView.pageType = WebUrls.userAgreementUrl;
                break;
            case "user_privacy_policy":
                WebNormalView.pageType = WebUrls.privacyUrl;
                break;
            default:
                WebNormalView.pageType = targetUrl;
                break;
        }
        WebNormalView.pageTitle = extraInfo.email;
        WebNormalView.showBackButton = true;
        pages.push(new WebNormalView(this).init());
    }

    /**
     * Sets the address from itemName; for example "kf_display" selects WebUrls.kefuSdkUrl, and EXT
     * or any unlisted name falls back to float_target_url.
     */
    private View createItemPage(){
        switch (itemName){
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
            default:
                WebNormalView.pageType = targetUrl;
                break;
        }
        WebNormalView.pageTitle = showName;
        //隐藏返回键
        WebNormalView.showBackButton = false;
        // An existing top page is returned as is, so the static fields written above are not
        // applied to it here; only an empty stack gets a new web page.
        if (pages.isEmpty()) {
            pages.push(new WebNormalView(this).init());
        }
        return pages.peek().getContentView();
    }


    /**
     * Only SETTING_DISPLAY gives a SettingPage, with its logout flag cleared. ID_DISPLAY and every
     * other name give an IdVerifyView with the back button hidden.
     */
    private View createSettingPage(){
        switch (itemName){
            case SETTING_DISPLAY:
                SettingPage.logoutVisible = false;
                if (pages.isEmpty()) {
                    pages.push(new SettingPage(this).init());
                }
                break;
            case ID_DISPLAY:
                IdVerifyView.showBackButton = false;
                if (pages.isEmpty()) {
                    pages.push(new IdVerifyView(this).init());
                }
                break;
            default:
                IdVerifyView.showBackButton = false;
                if (pages.isEmpty()) {
                    pages.push(new IdVerifyView(this).init());
                }
                break;
        }
        return pages.peek().getContentView();
    }

    /**
     * Drops every page, root included, and shows a new WebNormalView created while the static
     * WebNormalView fields hold whatever values were last written.
     */
    public void resetToWebPage() {
        pages.removeAllElements();
        pages.push(new WebNormalView(this).init());
        rootLayout.removeAllViews();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(pages.peek().getContentView(), lp);
    }

    public void resetToSettingPage() {
        pages.removeAllElements();
        pages.push(new SettingPage(this).init());
        rootLayout.removeAllViews();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(pages.peek().getContentView(), lp);
    }

    public void resetToIdPage() {
        pages.removeAllElements();
        pages.push(new IdVerifyView(this).init());
        rootLayout.removeAllViews();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(pages.peek().getContentView(), lp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pages == null || pages.isEmpty()) {
            return;
        }
        pages.peek().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean goBack(boolean isNeedRefresh) {
        // Returns false when one page or none is left, so the first page is never popped.
        if (pages == null || pages.size() <= 1) {
            return false;
        }
        // The popped page gets onPause before it is detached, and the page below is shown again
        // using its existing view.
        pages.pop().onPause();
        rootLayout.removeAllViews();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With isNeedRefresh, the callback is called with "one", "web" and the first entry of
        // MenuLoader.outsideItems, so that list needs at least one entry. The new top page is
        // refreshed before its view is added.
        if (isNeedRefresh) {
            callback.refreshItemText("one", "web", MenuLoader.outsideItems.get(0));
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
