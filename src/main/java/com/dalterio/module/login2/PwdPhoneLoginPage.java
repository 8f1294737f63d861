/*
 * Handles password login for an account already known to the login flow: it shows the stored phone
 * number, takes a password, and hands both to the presenter. The static savedAccount must be set
 * before the page is shown. It is displayed, used as the login name, and handed to the recovery
 * page as its preset. Two text links switch to the "authcode" and "find_pwd" pages through the
 * page manager, and an eye button toggles whether the password is visible.
 */
package com.dalterio.module.login2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.framework.utils.KeyboardUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.login.LoginPageManager;
import com.dalterio.module.login.contract.ForgetPwdContract.ForgetPwdPresenter;
import com.dalterio.module.login.contract.ForgetPwdContract.ForgetPwdView;
import com.dalterio.module.user.base.UserBaseView;
import com.dalterio.module.account.presenter2.PasswordLoginPresenter;

/**
 * 手机号密码登录
 *
 */

public class PwdPhoneLoginPage extends UserBaseView implements ForgetPwdPresenter {
    private EditText pwdEdit;
    private ImageButton toggleButton;
    private Button loginButton;

    private TextView phoneText, authCodeText, forgetText;

    /**
     * Typed ForgetPwdView, this object receives login calls, plus onSuccess at init and onFailure
     * at release.
     */
    private ForgetPwdView presenter;
    /**
     * Holds the visibility state the toggle button last chose; it is reset on each initContent.
     */
    private boolean pwdVisible = true;

    /**
     * Account to log in with, set by other code before display; null or empty leaves the phone
     * label untouched.
     */
    public static String savedAccount;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public PwdPhoneLoginPage(Activity activity, LoginPageManager dialogHodler) {
        super(activity, dialogHodler);
        setPresenter(new PasswordLoginPresenter(this));
    }

    public void setPresenter(ForgetPwdView presenter) {
        this.presenter = presenter;
    }

    @Override protected View createContentView() {
        View rootView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_user_pwd_phone_login_layout",
            activity), null);
        phoneText = (TextView) rootView.findViewById(ResourceUtils.getViewId("rsdk_user_pwd_phone_login_phone_tv", activity));
        pwdEdit = (EditText) rootView.findViewById(ResourceUtils.getViewId("rsdk_user_pwd_phone_login_ra_pwd_et", activity));
        toggleButton = (ImageButton) rootView.findViewById(ResourceUtils.getViewId("rsdk_user_pwd_phone_login_see_pwd_ibtn", activity));
        loginButton = (Button) rootView.findViewById(ResourceUtils.getViewId("rsdk_user_pwd_phone_login_ra_btn", activity));
        authCodeText = (TextView) rootView.findViewById(ResourceUtils.getViewId("rsdk_user_pwd_phone_login_btn_tv1", activity));
        forgetText = (TextView) rootView.findViewById(ResourceUtils.getViewId("rsdk_user_pwd_phone_login_btn_tv2", activity));
        return rootView;
    }

    @Override protected void initContent() {
        presenter.onSuccess();
        if (!TextUtils.isEmpty(savedAccount)) { // 手机号码
            // A leading space separates the number from the label's own text.
            phoneText.setText(" " + savedAccount);
        }

        authCodeText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // 密码登陆页面 点击使用验证码登陆
                TrackManager.trackNode(activity, "click_password_login_verification_code");
                dialogHolder.showPage("authcode");
            }
        });

        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // 密码登陆页面 点击忘记密码
                TrackManager.trackNode(activity, "click_password_login_forget");
                // Hands the account to the recovery page, whose initContent prefills its input
                // from this static.
                FindPwdPage.presetAccount = savedAccount;
                dialogHolder.showPage("find_pwd");
            }
        });

        // Each showing starts with the password hidden and the closed-eye icon, whatever state the
        // last showing left.
        pwdVisible = true;
        toggleButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_eyes_close", activity));
        pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The flag is flipped first; the branch below then sets the input type and icon
                // from the new value. False hides the text with a closed eye, and true shows it
                // with an open eye.
                if (pwdVisible) {
                    pwdVisible = false;
                } else {
                    pwdVisible = true;
                }
                if (!pwdVisible) {
                    pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    toggleButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_eyes_close", activity));
                } else {
                    pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    toggleButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_eyes_open", activity));
                }
                // Keeps the cursor at the end of the text after the input type changes.
                pwdEdit.setSelection(pwdEdit.getText().length());
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The soft keyboard is hidden before the request only when
                // AppUtils2.shouldHideKeyboard says so.
                if (AppUtils2.shouldHideKeyboard()) {
                    KeyboardUtils.hideSoftInput(activity, loginButton);
                }
                String pwd = pwdEdit.getText().toString().trim();
                // A password of only spaces trims to empty and gets a toast instead of a request.
                if (TextUtils.isEmpty(pwd)) {
                    showToast("请输入您的密码！");
                } else {
                    // 密码登陆页面 点击登陆
                    TrackManager.trackNode(activity, "click_password_login_login");
                    // Sends the static account and the trimmed password; for example, " abc " is
                    // sent as "abc".
                    presenter.login(savedAccount, pwd);
                    showLoading();
                }
            }
        });
    }

    /**
     * Ignores its argument; this page has nothing to do here.
     */
    @Override public void onNoop(String s) {
    }

    /**
     * This override and the two below forward to UserBaseView's message, dismiss and loading
     * behaviour.
     */
    @Override public void showMessage(String message) {
        super.showMessage(message);
    }

    @Override public void dismissDialog() {
        super.dismissDialog();
    }

    @Override public void hideLoadingView() {
        super.hideLoadingView();
    }

    @Override
    public Object release() {
        // Through finishRelease, presenter.onFailure runs before the base release.
        return finishRelease();
    }

    public PwdPhoneLoginPage finishRelease() {
        presenter.onFailure();
        return (PwdPhoneLoginPage) super.release();
    }

}
