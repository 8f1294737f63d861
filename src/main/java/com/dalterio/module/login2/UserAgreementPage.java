/*
 * Shows the user agreement or the privacy policy in an embedded web view, chosen by the key given
 * at construction. The key picks both the title and the URL; any other key leaves the laid-out
 * title and loads nothing. The back button returns to the page named by the static pageType, which
 * must be set before the button is pressed.
 */
package com.dalterio.module.login2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.pref.WebUrls;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.webview.SdkWebViewHolder;
import com.dalterio.module.login.LoginPageManager;
import com.dalterio.module.user.base.UserBaseView;

public class UserAgreementPage extends UserBaseView<UserAgreementPage> {
    private RelativeLayout containerLayout, contentLayout;
    private ImageView backButton;
    private TextView titleText;
    private SdkWebViewHolder webHolder;

    /**
     * Content appears only for "user_agreement" or "privacy_policy".
     */
    private String pageUrlKey;
    /**
     * Name of the page to return to on back; it is static, so the last value written applies to
     * every instance.
     */
    public static String pageType;

    public UserAgreementPage(Activity activity, String pageUrlKey, LoginPageManager dialogHolder) {
        super(activity, dialogHolder);
        this.pageUrlKey = pageUrlKey;
    }

    @Override protected View createContentView() {
        View rootView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_user_user_agreement_layout",
            activity), null);
        backButton = (ImageView) rootView.findViewById(ResourceUtils.getViewId("rsdk_user_user_agreement_back_btn",
            activity));

        // 加载内容
        contentLayout = (RelativeLayout) rootView.findViewById(ResourceUtils.getViewId("rsdk_user_user_agreement_content_rl", activity));
        containerLayout = (RelativeLayout) rootView.findViewById(ResourceUtils.getViewId("rsdk_user_user_agreement_container_rl", activity));
        titleText = (TextView) rootView.findViewById(ResourceUtils.getViewId("rsdk_user_user_agreement_title", activity));
        if (pageUrlKey.equals("user_agreement")) {
            // setText with a resource id loads the string from the app's resources.
            titleText.setText(ResourceUtils.getStringId("rsdk_user_agreement", activity));
        } else if (pageUrlKey.equals("privacy_policy")) {
            titleText.setText(ResourceUtils.getStringId("rsdk_user_privacy_policy", activity));
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        // The holder's view fills the content layout, with MATCH_PARENT in both directions.
        webHolder = new SdkWebViewHolder(activity);
        contentLayout.addView(webHolder.getHolderView(), lp);
        return rootView;
    }

    @Override protected void initContent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Back shows the page named in pageType rather than closing this one.
                dialogHolder.showPage(pageType);
            }
        });

        // 在webView中加载
        if (pageUrlKey.equals("user_agreement")) {
            // The URLs come from static fields of WebUrls.
            webHolder.loadUrl(WebUrls.userAgreementUrl);
        } else if (pageUrlKey.equals("privacy_policy")) {
            webHolder.loadUrl(WebUrls.privacyUrl);
        }
    }

}
