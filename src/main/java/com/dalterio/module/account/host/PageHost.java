/*
 * Provides one FrameLayout, created in the constructor, as the container for every page. buildView
 * empties it, adds the view from the subclass's createPage at full size, and returns that same
 * layout. Subclasses keep their own page stack and swap the children of rootLayout as navigation
 * changes.
 */
package com.dalterio.module.account.host;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.account.model.UserInfo;

import java.util.Stack;

/**
 * 管理页面栈
 *
 */
public abstract class PageHost {

    protected FrameLayout rootLayout;
    public Activity activity;
    public SideMenuDialog callback;
    protected boolean backEnabled = true;
    
    public PageHost(Activity activity, SideMenuDialog callback) {
        this.activity = activity;
        this.callback = callback;
        rootLayout = new FrameLayout(activity);
    }

    public View buildView() {
        rootLayout.removeAllViews();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(createPage(), lp);
        return rootLayout;
    }

    protected abstract View createPage();

    public abstract boolean goBack(boolean isNeedRefresh);


    /**
     * Does nothing here; each host subclass overrides it to pass the result to its top page.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){

    }

    /**
     * Returns whatever goBack returns, passing backEnabled as its isNeedRefresh flag.
     */
    public boolean handleBack() {
        if (!goBack(backEnabled)) {
            return false;
        }
        return true;
    }

    public abstract Stack<BaseViewPage> getPageStack();

    public void openPage(String inside, UserInfo extraInfo) {
    }
    
}
