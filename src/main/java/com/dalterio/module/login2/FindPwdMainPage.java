/*
 * Lets the user type or pick a stored account for password recovery, sends it to the presenter for
 * lookup, and passes the result on to the verify step. createContentView must run before
 * initContent, because initContent wires listeners onto the views that createContentView looks up.
 * The confirm button calls queryAccount. The presenter answers through showError,
 * onAccountVerified or onVerifyFailed, and the last two write the account into static fields of
 * ForgetPwdVerifyView for the next page. The static selectedAccount is shared by every instance
 * and cleared on each initContent.
 */
package com.dalterio.module.login2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.ToastUtils;
import com.dalterio.module.account2.VerifyState;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.login.AccountListPopup;
import com.dalterio.module.login.LoginPageManager;
import com.dalterio.module.login.contract.SwitchContract.SwitchPresenter;
import com.dalterio.module.login.contract.SwitchContract.SwitchView;
import com.dalterio.module.login.model.UserInfo;
import com.dalterio.module.user.base.UserBaseView;
import com.dalterio.module.account.presenter2.MobileBindPresenter;
import com.dalterio.module.account.store.AccountFileStore;

import java.util.ArrayList;

/**
 * 找回密码首页
 *
 */
public class FindPwdMainPage extends UserBaseView implements SwitchPresenter {
    private EditText accountEdit;
    private ImageButton extendButton;
    private RelativeLayout inputLayout;
    private Button confirmButton;
    private TextView errorText;
    /**
     * Despite its SwitchView type, this is the object the page sends queryAccount and
     * confirmAccount to, and calls onSuccess on at init and onFailure on at release.
     */
    private SwitchView presenter;

    private boolean pageShown = false;
    private View pageView;
    /**
     * Accounts saved on the device, reloaded on every initContent; it may be null or empty, and
     * then the drop-down button is hidden.
     */
    private ArrayList<UserInfo> accountList;
    private AccountListPopup accountPopup;
    /**
     * Set only when onAccountVerified gets a non-empty account, and read back by onVerifyFailed;
     * it is null until then.
     */
    private String account;

    /**
     * Full, unmasked name of the account picked from the list, or the trimmed typed text once
     * confirm is pressed; it is static, so it outlives this instance and is reset in initContent.
     */
    public static String selectedAccount;

    /**
     * Lets callbacks on other threads touch views on the UI thread, as showError does.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public FindPwdMainPage(Activity activity, LoginPageManager dialogHolder) {
        super(activity, dialogHolder);
        setPresenter(new MobileBindPresenter(this));
    }

    public void setPresenter(SwitchView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected View createContentView() {
        pageShown = true;
        View rootView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_user_find_pwd_main_layout", activity), null);
        extendButton = (ImageButton) rootView.findViewById(ResourceUtils.getViewId("rsdk_user_fpm_name_extends_ibtn", activity));
        accountEdit = (EditText) rootView.findViewById(ResourceUtils.getViewId("rsdk_user_fpm_name_et", activity));
        confirmButton = (Button) rootView.findViewById(ResourceUtils.getViewId("rsdk_user_fpm_confirm_account_btn", activity));
        inputLayout = (RelativeLayout) rootView.findViewById(ResourceUtils.getViewId("rsdk_user_fpm_name_rl", activity));
        errorText = (TextView) rootView.findViewById(ResourceUtils.getViewId("rsdk_user_fpm_error_msg", activity));
        pageView = rootView;
        return rootView;
    }

    @Override
    protected void initContent() {
        // Called before any view setup; finishRelease makes the matching onFailure call when the
        // page is released.
        presenter.onSuccess();
        errorText.setVisibility(View.INVISIBLE);
        // Clears a pick left from an earlier showing, so a stale account is not queried.
        selectedAccount = null;
        accountList = AccountFileStore.getAllAccounts(activity);
        if (accountList == null || accountList.isEmpty()) {
            // With no saved accounts the list can't be opened, so the click handler below never
            // reads a null or empty list.
            extendButton.setVisibility(View.GONE);
        }

        extendButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Turns the arrow up while the list is open; onDismissed turns it back.
                extendButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_extends_up", activity));
                // The popup is as wide as the input row and as tall as up to three rows of its
                // height. For example, 5 accounts and a 120px row give 3*120 = 360px, and 2
                // accounts give 240px.
                accountPopup = new AccountListPopup(activity, inputLayout.getWidth(),
                    Math.min(accountList.size(), 3) * inputLayout.getHeight(), accountList, true,
                    new AccountListPopup.OnAccountSelectListener() {
                        @Override public void onAccountSelected(UserInfo user) {
                            selectedAccount = user.getVName();
                            // An all-digit name of exactly 11 characters is shown only in masked
                            // form, while selectedAccount keeps the full value for the query.
                            if (AppUtils2.isNumeric(selectedAccount) && selectedAccount.length() == 11) {
                                accountEdit.setText(AppUtils2.maskPhone(selectedAccount));
                            } else {
                                accountEdit.setText(user.getVName());
                            }
                            // Puts the cursor after the inserted text.
                            accountEdit.setSelection(accountEdit.getText().length());
                            errorText.setVisibility(View.INVISIBLE);
                        }

                        // Deleting an entry from the list has no effect on this page.
                        @Override public void onAccountDeleted(UserInfo user) {
                        }

                        @Override public void onDismissed() {
                            extendButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_extends", activity));
                        }
                    });
                accountPopup.show(inputLayout, 0, 0);
            }
        });


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Input of only spaces trims to empty and shows the empty-input error without a
                // query.
                if (TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(activity.getString(ResourceUtils.getStringId("rsdk_user_find_pwd_empty", activity)));
                } else {
                    // 输入框显示的是掩码手机号时沿用所选账号，否则取输入内容
                    if (TextUtils.isEmpty(selectedAccount) || !AppUtils2.isPhoneNumber(selectedAccount)
                            || !AppUtils2.maskPhone(selectedAccount).equals(accountEdit.getText().toString().trim())) {
                        // Reached when nothing was picked, the pick is not a phone number, or the
                        // field no longer equals its masked form. For example, picking an 11-digit
                        // number and pressing confirm keeps the full number, but editing the field
                        // first sends the edited text.
                        selectedAccount = accountEdit.getText().toString().trim();
                    }
                    // 找回密码页面 点击找回密码按钮
                    TrackManager.trackNode(activity, "click_forget_account_refer");
                    presenter.queryAccount(selectedAccount);
                    // The loading view stays up until showError or onAccountVerified hides it.
                    showLoading();
                }
            }
        });
    }

    @Override public void showError(final String error) {
        // Posted to the main looper so the error can be reported from any thread.
        mainHandler.post(new Runnable() {
            @Override public void run() {
                hideLoading();
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(error);
            }
        });
    }

    @Override public void onAccountVerified(String account) {
        // An empty result means no recoverable account was found; the user sees a notice and stays
        // on this page.
        hideLoading();
        if (TextUtils.isEmpty(account)) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(activity.getString(ResourceUtils.getStringId("rsdk_user_can_not_find_pwd_notice", activity)));
            // 找回密码页面 当前账号不能找回
            TrackManager.trackNode(activity, "tips_unbind");
        } else {
            this.account = account;
            // The verified account and the pick (or typed text) go into ForgetPwdVerifyView's
            // static fields, where the verify page reads them.
            ForgetPwdVerifyView.sessionKey = account;
            ForgetPwdVerifyView.account = account;
            ForgetPwdVerifyView.mode = selectedAccount;
            VerifyState.guestMode = true;
            // confirmAccount is only reached with a non-empty account, after all shared static
            // state is written.
            presenter.confirmAccount(account);
        }
    }

    @Override public void onVerifyFailed(String errMsg) {
        // Shows the message, fills the verify page's static fields as onAccountVerified does, and
        // reopens the "pwdCheck_rastar" page.
        ForgetPwdVerifyView.sessionKey = account;
        ForgetPwdVerifyView.mode = selectedAccount;
        ToastUtils.showShort(activity, errMsg);
        this.pageShown = false;
        ForgetPwdVerifyView.account = account;
        dialogHolder.reshowPage("pwdCheck_rastar");
    }

    @Override
    public Object release() {
        // Goes through finishRelease so the presenter's onFailure runs before the base class
        // releases the page.
        return finishRelease();
    }

    public FindPwdMainPage finishRelease() {
        presenter.onFailure();
        // The base result is cast to this page type for callers of finishRelease.
        return (FindPwdMainPage) super.release();
    }

}
