/*
 * Shows a one-tap login page for a stored account. initContent fills a single row with the first
 * account from AccountFileStore, picks its icon from the form of the name, and marks it when it
 * matches the latest account in AccountPrefsStore. The arrow opens a UserListPopup whose select
 * and delete callbacks refill the same row and change selectedAccount. The login button hands that
 * account's name and stored password to the presenter's login, then closes the view. When no
 * account is available, control goes to the 'main_login' page instead.
 */
package com.dalterio.module.login2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.login.LoginPageManager;
import com.dalterio.module.login.UserListPopup;
import com.dalterio.module.login.contract.CaptchaContract;
import com.dalterio.module.login.model.UserInfo;
import com.dalterio.module.login.presenter.RegisterPresenter;
import com.dalterio.module.account.store.AccountFileStore;
import com.dalterio.module.account.store.AccountPrefsStore;
import com.dalterio.module.user.base.UserBaseView;

import java.util.ArrayList;

public class SwitchLoginView extends UserBaseView implements CaptchaContract.CaptchaPresenter {

    public static final String switchTag = "switch_tag";
    private CaptchaContract.CaptchaView presenter;

    private TextView otherLoginText, accountNameText, lastLoginTime;
    private Button loginButton;
    private ImageView typeIcon, expandButton, currentMark;
    private RelativeLayout accountLayout;

    /**
     * Root of the inflated layout. It is kept so the popup can measure the space below the account
     * row.
     */
    private View rootView4;
    private UserListPopup accountPopup;

    /**
     * Account the login button will use. It is null until initContent finds a stored account, and
     * each popup pick or deletion replaces it.
     */
    private UserInfo selectedAccount;
    private ArrayList<UserInfo> accounts = null;
    /**
     * Callback for fetchRelativeTime. It ignores the label it receives and only hides
     * lastLoginTime, posting the change to the UI thread. In this code the time label therefore
     * stays hidden on every path.
     */
    AppUtils2.TimeCallback hideTimeListener = new AppUtils2.TimeCallback() {
        @Override
        public void onResult(String timeLabel) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lastLoginTime.setVisibility(View.GONE);
                }
            });
        }
    };

    /**
     * Delegates to resetView, so a release runs the presenter's onFailure before the base class
     * releases the view.
     */
    @Override
    public Object release() {
        return resetView();
    }

    /**
     * Installs a RegisterPresenter bound to this view. initContent, the login button and resetView
     * all call it.
     */
    public SwitchLoginView(Activity activity, LoginPageManager pageManager) {
        super(activity, pageManager);
        setPresenter(new RegisterPresenter(this));
    }

    public void setPresenter(CaptchaContract.CaptchaView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_user_login_switch_layout", activity), null);

        loginButton = (Button) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_ls_login_btn", activity));

        typeIcon = (ImageView) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_item_icon", activity));
        accountNameText = (TextView) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_item_text_uname", activity));
        lastLoginTime = (TextView) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_item_time_uname", activity));
        expandButton = (ImageView) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_item_extends_ibtn", activity));
        currentMark = (ImageView) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_item_iv", activity));

        otherLoginText = (TextView) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_lw_other_login_btn", activity));

        accountLayout = (RelativeLayout) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_ls_user_name_rl", activity));

        rootView4 = contentView;
        return contentView;
    }

    @Override
    protected void initContent() {
        // The presenter's onSuccess runs before anything else. resetView runs the matching
        // onFailure.
        presenter.onSuccess();

        accounts = AccountFileStore.getAllAccounts(activity);
        // Hides the time label and clears selectedAccount, so a reused view never keeps the
        // previous account.
        lastLoginTime.setVisibility(View.GONE);
        selectedAccount = null;
        // With no stored accounts, the page switches to 'main_login' and the row stays empty. The
        // login button's null check leads to the same page.
        if (accounts.isEmpty()) {
            dialogHolder.reshowPage("main_login");
        } else {
            selectedAccount = accounts.get(0);
            String savedName = selectedAccount.getVName();
            // The first matching test picks the icon, in this order: an 11-digit phone number
            // (shown masked), a 'wx' prefix, a 'qq' prefix, and otherwise the generic person
            // drawable. For example, 'wxabc' is shown as is with the rsdk_user_icon_wechat
            // drawable.
            if (AppUtils2.isPhoneNumber(savedName) && savedName.length() == 11) {
                accountNameText.setText(AppUtils2.maskPhone(savedName));
                typeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_phone_light", activity));
            } else if (savedName.startsWith("wx")) {
                accountNameText.setText(savedName);
                typeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_icon_wechat", activity));
            } else if (savedName.startsWith("qq")) {
                accountNameText.setText(savedName);
                typeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_icon_qq", activity));
            } else {
                accountNameText.setText(savedName);
                typeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_red_people", activity));
            }

            // Only a non-zero last-login time starts fetchRelativeTime. With 0 the label simply
            // stays hidden.
            if (selectedAccount.getLastLoginTime() != 0) {
                AppUtils2.fetchRelativeTime(activity, selectedAccount.getLastLoginTime(), hideTimeListener);
            } else {
                lastLoginTime.setVisibility(View.GONE);
            }

            // currentMark shows only when the row's name equals the name of the latest account in
            // AccountPrefsStore. When there is no latest account, the mark is hidden.
            UserInfo userInfo = AccountPrefsStore.getLatestAccount(activity);
            if (userInfo == null) {
                currentMark.setVisibility(View.GONE);
            } else {
                if (selectedAccount.getVName().equals(userInfo.getVName())) {
                    currentMark.setVisibility(View.VISIBLE);
                } else {
                    currentMark.setVisibility(View.GONE);
                }
            }

            expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each time the list opens, the time label is hidden and the fetch restarts
                    // for the selected account.
                    if (selectedAccount.getLastLoginTime() != 0) {
                        lastLoginTime.setVisibility(View.GONE);
                        AppUtils2.fetchRelativeTime(activity, selectedAccount.getLastLoginTime(), hideTimeListener);
                    }
                    expandButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_extends_up", activity));
                    // Up to three rows fit exactly; otherwise fill the space below the account row
                    int maxHeight = rootView4.getHeight() - accountLayout.getBottom();
                    // With 2 accounts and a 60-pixel row, the popup is 2 * 60 = 120 pixels tall.
                    // With 3 or more, it takes the space from the row's bottom to the root's
                    // bottom, for example 600 - 200 = 400 pixels.
                    int showHeight = (accounts.size() < 3) ? accountLayout.getHeight() * accounts.size() : maxHeight;
                    accountPopup = new UserListPopup(activity,
                            accountLayout.getWidth(), showHeight,
                            accounts, false, new UserListPopup.OnUserSelectListener() {

                        @Override
                        public void onAccountDeleted(UserInfo userInfo) {
                            // selectedAccount is set first because the mark check below compares
                            // against it. The row then shows the account the popup hands back
                            // after a deletion.
                            selectedAccount = userInfo;
                            String savedName = userInfo.getVName();
                            if (AppUtils2.isPhoneNumber(savedName) && savedName.length() == 11) {
                                accountNameText.setText(AppUtils2.maskPhone(savedName));
                                typeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_phone_light", activity));
                            } else if (savedName.startsWith("wx")) {
                                accountNameText.setText(savedName);
                                typeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_icon_wechat", activity));
                            } else if (savedName.startsWith("qq")) {
                                accountNameText.setText(savedName);
                                typeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_icon_qq", activity));
                            } else {
                                accountNameText.setText(savedName);
                                typeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_red_people", activity));
                            }

                            UserInfo latestInfo = AccountPrefsStore.getLatestAccount(activity);
                            if (latestInfo == null) {
                                currentMark.setVisibility(View.GONE);
                            } else {
                                if (selectedAccount.getVName().equals(latestInfo.getVName())) {
                                    currentMark.setVisibility(View.VISIBLE);
                                } else {
                                    currentMark.setVisibility(View.GONE);
                                }
                            }

                            if (userInfo.getLastLoginTime() != 0) {
                                lastLoginTime.setVisibility(View.GONE);
                                AppUtils2.fetchRelativeTime(activity, userInfo.getLastLoginTime(), hideTimeListener);
                            }
                        }

                        @Override
                        public void onAccountSelected(UserInfo userInfo) {
                            // Uses the same icon, time and mark rules as initContent.
                            // selectedAccount is updated only at the end, and the mark check uses
                            // savedName, so the order of these steps does not change the result.
                            String savedName = userInfo.getVName();

                            if (AppUtils2.isPhoneNumber(savedName) && savedName.length() == 11) {
                                accountNameText.setText(AppUtils2.maskPhone(savedName));
                                typeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_phone_light", activity));
                            } else if (savedName.startsWith("wx")) {
                                accountNameText.setText(savedName);
                                typeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_icon_wechat", activity));
                            } else if (savedName.startsWith("qq")) {
                                accountNameText.setText(savedName);
                                typeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_icon_qq", activity));
                            } else {
                                accountNameText.setText(savedName);
                                typeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_red_people", activity));
                            }

                            if (userInfo.getLastLoginTime() != 0) {
                                lastLoginTime.setVisibility(View.GONE);
                                AppUtils2.fetchRelativeTime(activity, userInfo.getLastLoginTime(), hideTimeListener);
                            }

                            UserInfo userInfo2 = AccountPrefsStore.getLatestAccount(activity);
                            if (userInfo2 == null) {
                                currentMark.setVisibility(View.GONE);
                            } else {
                                if (savedName.equals(userInfo2.getVName())) {
                                    currentMark.setVisibility(View.VISIBLE);
                                } else {
                                    currentMark.setVisibility(View.GONE);
                                }
                            }

                            selectedAccount = userInfo;
                        }

                        @Override
                        public void onDismissed() {
                            // The popup may have deleted accounts, so the store is read again.
                            // When no account remains, the page switches to 'main_login'.
                            expandButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_extends", activity));
                            if (AccountFileStore.getAllAccounts(activity) == null ||
                                    AccountFileStore.getAllAccounts(activity).isEmpty()) {
                                dialogHolder.reshowPage("main_login");
                            }
                        }
                    });
                    accountPopup.show(accountLayout, 0, 0);
                }
            });

        }
        otherLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager.trackNode(activity, "click_change_other");
                dialogHolder.reshowPage("main_login");
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager.trackNode(activity, "click_change_enter");
                // Sends the chosen account's stored name and password, then closes the view once
                // login returns. With no chosen account, the page falls back to 'main_login'.
                if (selectedAccount != null) {
                    presenter.login(selectedAccount.getVName(), selectedAccount.getPwd());
                    closeView();
                } else {
                    dialogHolder.reshowPage("main_login");
                }
            }
        });
    }

    /**
     * Runs the presenter's onFailure, then casts the base release result back to this type.
     */
    public SwitchLoginView resetView() {
        presenter.onFailure();
        return (SwitchLoginView) super.release();
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        // Records the done event after the base class has dismissed the dialog.
        TrackManager.trackNode(activity, "click_change_enter_done");
    }
}
