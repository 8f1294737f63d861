/*
 * Sets a new password for an account chosen earlier in the recovery flow, then stores it locally
 * and returns to a login page. Its input comes through static fields, accountCode, accountName and
 * oldPwdFlag, which must be filled before the page is shown. accountCode appears masked in the
 * title and is sent with the new password to the presenter. The presenter answers through
 * onPwdSetSuccess or onPwdSetFailed. After success, the page manager's currentPage decides which
 * login page is shown next.
 */
package com.dalterio.module.login2;

import android.app.Activity;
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
import com.dalterio.module.login.AccountStorage;
import com.dalterio.module.login.LoginPageManager;
import com.dalterio.module.login.contract.RegisterContract.RegisterPresenter;
import com.dalterio.module.login.contract.RegisterContract.RegisterView;
import com.dalterio.module.login.model.UserInfo;
import com.dalterio.module.user.base.UserBaseView;
import com.dalterio.module.account.presenter2.ResetPasswordPresenter;
import com.dalterio.module.account.store.AccountFileStore;

public class PwdSettingPage extends UserBaseView implements RegisterPresenter {
    private EditText oldPwdEdit, newPwdEdit;
    private ImageButton toggleOldButton, toggleNewButton;
    private Button confirmButton;
    private TextView titleText;
    /**
     * Typed RegisterView, this object receives resetPassword, plus onSuccess at init and onFailure
     * at release.
     */
    private RegisterView presenter;
    /**
     * Each flag tracks the state its own toggle button last chose; the two fields toggle
     * independently.
     */
    private boolean oldPwdVisible = true, newPwdVisible = true;

    /**
     * Set by other pages before showing. accountCode is sent to resetPassword and masked in the
     * title, accountName is written to local storage after success, and oldPwdFlag is passed
     * through to resetPassword unchanged.
     */
    public static String phoneFlag, accountCode, accountName, oldPwdFlag;
    public static boolean pwdSetDone;

    /**
     * Password from the last confirm that passed the checks, kept so onPwdSetSuccess can store it.
     */
    private String newPwd;

    public PwdSettingPage(Activity activity, LoginPageManager dialogHodler) {
        super(activity, dialogHodler);
        setPresenter(new ResetPasswordPresenter(this));
    }

    public void setPresenter(RegisterView presenter) {
        this.presenter = presenter;
    }

    @Override protected View createContentView() {
        View rootView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_user_find_pwd_setting_layout", activity), null);
        titleText = (TextView) rootView.findViewById(ResourceUtils.getViewId("rsdk_user_fps_title_tv", activity));
        oldPwdEdit = (EditText) rootView.findViewById(ResourceUtils.getViewId("rsdk_user_fps_old_et", activity));
        newPwdEdit = (EditText) rootView.findViewById(ResourceUtils.getViewId("rsdk_user_fps_phone_pwd_et", activity));
        toggleOldButton = (ImageButton) rootView.findViewById(ResourceUtils.getViewId("rsdk_user_fps_see_old_ibtn", activity));
        toggleNewButton = (ImageButton) rootView.findViewById(ResourceUtils.getViewId("rsdk_user_fps_see_pwd_ibtn", activity));
        confirmButton = (Button) rootView.findViewById(ResourceUtils.getViewId("rsdk_user_fps_confirm_btn", activity));
        return rootView;
    }

    @Override protected void initContent() {
        presenter.onSuccess();
        // Builds the title around the masked accountCode.
        titleText.setText("正在设置账号 " + AppUtils2.maskPhone(accountCode) + " 的密码");

        toggleOldButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Flips the flag first, then sets the type from the new value: false hides the
                // text with a closed eye, and true shows it with an open eye.
                if (oldPwdVisible) {
                    oldPwdVisible = false;
                } else {
                    oldPwdVisible = true;
                }
                if (!oldPwdVisible) {
                    oldPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    toggleOldButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_eyes_close", activity));
                } else {
                    oldPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    toggleOldButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_eyes_open", activity));
                }
                // Keeps the cursor at the end after the type change.
                oldPwdEdit.setSelection(oldPwdEdit.getText().length());
            }
        });

        toggleNewButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Uses the same flip-then-apply scheme for the second field, with its own flag and
                // icon.
                if (newPwdVisible) {
                    newPwdVisible = false;
                } else {
                    newPwdVisible = true;
                }
                if (!newPwdVisible) {
                    newPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    toggleNewButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_eyes_close", activity));
                } else {
                    newPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    toggleNewButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_eyes_open", activity));
                }
                newPwdEdit.setSelection(newPwdEdit.getText().length());
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (AppUtils2.shouldHideKeyboard()) {
                    KeyboardUtils.hideSoftInput(activity, confirmButton);
                }
                // Both fields are trimmed, so leading and trailing spaces are never part of the
                // password.
                String tempPwdOne = oldPwdEdit.getText().toString().trim();
                String tempPwdTwo = newPwdEdit.getText().toString().trim();
                // Checks run in order and stop at the first failure: first field empty, then
                // second field empty, then a mismatch. For example, "abc1" and "abc2" show the
                // mismatch toast and send nothing.
                if (TextUtils.isEmpty(tempPwdOne)) {
                    onPwdSetFailed("请输入您的新密码！");
                } else if (TextUtils.isEmpty(tempPwdTwo)) {
                    onPwdSetFailed("请再次输入您的密码！");
                } else if (!tempPwdOne.equals(tempPwdTwo)) {
                    onPwdSetFailed("两次输入的密码不一致！");
                } else {
                    // 找回密码页面 确认修改
                    TrackManager.trackNode(activity, "click_forget_setup_revise");
                    if (dialogHolder.currentPage.equals("pwdSet_phone")) {
                        presenter.resetPassword(accountCode, tempPwdOne, oldPwdFlag);
                    } else {
                        presenter.resetPassword(accountCode, tempPwdOne, oldPwdFlag);
                    }
                    // Recorded so the success callback can save it.
                    newPwd = tempPwdOne;
                    showLoading();
                }
            }
        });
    }

    @Override public void onPwdSetSuccess(String message) {
        showToast(message);
        // Saves the account locally with accountName as both names, the new password, and visitor
        // off, in both the account file store and the stored-password store.
        UserInfo userInfo = new UserInfo();
        userInfo.setUName(accountName);
        userInfo.setVName(accountName);
        userInfo.setPwd(newPwd);
        userInfo.setVisitor(false);
        AccountFileStore.updateAccount(activity, userInfo);
        AccountStorage.updateStoredPassword(activity, userInfo);

        // 找回密码页面 密码修改成功
        TrackManager.trackNode(activity, "revise_forget_setup_done");
        // The next page depends on the one currently shown: "pwdSet_phone" returns to the phone
        // password login, and any other page to "rastar_login".
        if (dialogHolder.currentPage.equals("pwdSet_phone")) {
            dialogHolder.reshowPage("pwd_phone_login");
        } else {
            dialogHolder.reshowPage("rastar_login");
        }
    }

    /**
     * Validation errors from confirm and presenter failures share this toast, and the page stays
     * open.
     */
    @Override public void onPwdSetFailed(String error) {
        showToast(error);
    }

    @Override
    public Object release() {
        // Through finishRelease, presenter.onFailure runs before the base release.
        return finishRelease();
    }

    public PwdSettingPage finishRelease() {
        presenter.onFailure();
        return (PwdSettingPage) super.release();
    }

}
