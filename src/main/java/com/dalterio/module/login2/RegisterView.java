/*
 * Shows the account registration form: name and password fields, a password visibility toggle, an
 * agreement checkbox stored in SdkPrefs, links to the agreement and privacy pages, and a help
 * entry that opens a web page. initContent resets the form and wires the listeners. It ends by
 * calling the presenter's dismissDialog with the loading view shown, and loginByToken later fills
 * the name field and hides that view. Submitting checks the trimmed name, the password and the
 * agreement, then sends the first two through the presenter's showLoginResult. logoutAccount
 * reveals the help entry after a report call returns code 200.
 */
package com.dalterio.module.login2;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.RequestParams;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.pref.WebUrls;
import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.framework.utils.BrowserUtils;
import com.dalterio.framework.utils.KeyboardUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.common.CommonWebActivity;
import com.dalterio.module.login.LoginPageManager;
import com.dalterio.module.login.contract.LoginContract;
import com.dalterio.module.account.presenter2.RegisterAccountPresenter;
import com.dalterio.module.user.base.UserBaseView;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterView extends UserBaseView implements LoginContract.LoginPresenter {

    /**
     * Typed as LoginView but used as the presenter: it gets onSuccess and dismissDialog on setup,
     * showLoginResult on submit and onFailure on release.
     */
    private LoginContract.LoginView presenter;

    @Override
    public Object release() {
        return attachView();
    }

    public RegisterView(Activity context, LoginPageManager dialogHolder) {
        super(context, dialogHolder);
        setPresenter(new RegisterAccountPresenter(this));
    }
    public RegisterView(Activity context, LoginPageManager dialogHolder,String name) {
        super(context, dialogHolder);
        this.name = name;
        setPresenter(new RegisterAccountPresenter(this));

    }
    public void setPresenter(LoginContract.LoginView presenter) {
        this.presenter = presenter;
    }

    private ImageButton clearNameButton, showPwdButton, agreeButton;
    private EditText nameEdit, pwdEdit;
    private Button registerButton;
    private TextView  agreeText,privacyText;
    private ImageView helpImage,nameIcon,pwdIcon;
    /**
     * Field initializers run before the constructor body, so a name passed to the three-argument
     * constructor replaces this empty default.
     */
    private String name = "";
    /**
     * true means the password shows as plain text; initContent resets it to true along with the
     * open-eye icon.
     */
    private boolean showPwd = true;
    /**
     * Mirrors the stored agreement preference; registration is refused while it is false.
     */
    private boolean isAgree = false;
    /**
     * Holds the id from the last report response. It stays empty until a response with an id
     * arrives and is added to the help page URL.
     */
    private String challengeId = "";

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_user_register_account_layout", activity), null);
        clearNameButton = contentView.findViewById(ResourceUtils.getViewId("rsdk_user_ra_name_close_ibtn", activity));
        showPwdButton = contentView.findViewById(ResourceUtils.getViewId("rsdk_user_ra_pwd_see_pwd_ibtn", activity));
        agreeButton = contentView.findViewById(ResourceUtils.getViewId("rsdk_user_ra_agree_ibtn", activity));
        nameEdit = contentView.findViewById(ResourceUtils.getViewId("rsdk_user_ra_name_et", activity));
        pwdEdit = contentView.findViewById(ResourceUtils.getViewId("rsdk_user_ra_pwd_et", activity));
        registerButton = contentView.findViewById(ResourceUtils.getViewId("rsdk_user_ra_register_btn", activity));
        agreeText = contentView.findViewById(ResourceUtils.getViewId("rsdk_user_ra_agree_btn", activity));
        privacyText = contentView.findViewById(ResourceUtils.getViewId("rsdk_user_ra_agree_privacy_policy_btn", activity));
        helpImage = contentView.findViewById(ResourceUtils.getViewId("rsdk_user_need_help", activity));
        nameIcon = contentView.findViewById(ResourceUtils.getViewId("rsdk_user_ra_name_img", activity));
        pwdIcon = contentView.findViewById(ResourceUtils.getViewId("rsdk_user_ra_pwd_img", activity));
        return contentView;
    }

    @Override
    protected void initContent() {
        presenter.onSuccess();
        // Help is hidden on each setup, which also lets logoutAccount report again, since it only
        // reports while the entry is hidden.
        helpImage.setVisibility(View.GONE);
        nameEdit.getText().clear();
        pwdEdit.getText().clear();
        showPwd = true;
        // The agreement state lasts between visits because it is read from preferences, not kept
        // on the page.
        isAgree = SdkPrefs.isProtocolRastarReg(activity);
        showPwdButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_eyes_open", activity));

        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    nameIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_people_select",activity));
                }else{
                    nameIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_people",activity));
                }
            }
        });
        pwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    pwdIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_pwd_select",activity));
                }else{
                    pwdIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_pwd",activity));
                }
            }
        });
        helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The help URL is signed with challengeId, which is still an empty string if no
                // report id has come back.
                intent.putExtra("webUrl",RequestParams.buildSignedUrlWithId(activity, WebUrls.errorPageUrl,challengeId));
                intent.setClass(activity, CommonWebActivity.class);
                activity.startActivity(intent);
            }
        });
        showPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips showPwd. false switches to a masked password type with the closed-eye
                // icon; true switches to a visible password type with the open-eye icon.
                if(showPwd){
                    showPwd =false;
                }else{
                    showPwd =true;
                }
                if(!showPwd){
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPwdButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_eyes_close", activity));
                }else{
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPwdButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_eyes_open", activity));
                }
                // Puts the cursor back at the end of the text after the input type changes.
                pwdEdit.setSelection(pwdEdit.getText().length());
            }
        });
        if (isAgree) {
            agreeButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_agree_confirm_status", activity));
        } else {
            agreeButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_no_agree_status", activity));
        }
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager.trackNode(activity, "click_accountreg_user_agreement");
                // The preference is written first and isAgree read back from it, so the field
                // matches the stored value after each tap.
                if (isAgree ) {
                    SdkPrefs.setProtocolRastarReg(activity, false);
                    isAgree = SdkPrefs.isProtocolRastarReg(activity);
                    agreeButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_no_agree_status", activity));
                }else {
                    SdkPrefs.setProtocolRastarReg(activity, true);
                    isAgree = SdkPrefs.isProtocolRastarReg(activity);
                    agreeButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_agree_confirm_status", activity));
                }
            }
        });
        agreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserUtils.openUrl(activity, WebUrls.userAgreementUrl);
            }
        });
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserUtils.openUrl(activity, WebUrls.privacyUrl);
            }
        });
        clearNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager.trackNode(activity, "click_accountreg_account_clear");
                nameEdit.getText().clear();
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click check only decides whether the keyboard is hidden; validation and
                // submission run either way.
                if (AppUtils2.isFastClick()) {
                    KeyboardUtils.hideSoftInput(activity, registerButton);
                }
                // Checks run in order: empty name, empty password, then agreement, and each shows
                // its own toast and stops. Both values are trimmed, so input made only of spaces
                // counts as empty.
                String account = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    showToast(activity.getResources().getString(ResourceUtils.getStringId("rsdk_common_account_empty", activity)));
                    return;
                }
                String password = pwdEdit.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    showToast(activity.getResources().getString(ResourceUtils.getStringId("rsdk_common_password_empty", activity)));
                    return;
                }
                if (!isAgree) {
                    showToast(activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_login_tips_noagreement", activity)));
                    return;
                }
                TrackManager.trackNode(activity, "click_accountreg_signup");
                // The presenter receives the trimmed name and password, and the loading view is
                // shown after the hand-off.
                presenter.showLoginResult(account, password);
                showLoading();
            }
        });

        // Last step of setup: the presenter's dismissDialog is called and the loading view shown;
        // loginByToken is the callback here that hides it again.
        presenter.dismissDialog();
        showLoading();
    }

    @Override
    public void loginByToken(String token) {
        // Puts the given string in the name field with the cursor at its end, then hides the
        // loading view.
        nameEdit.setText(token);
        nameEdit.setSelection(nameEdit.getText().length());
        hideLoading();
    }

    @Override
    public void loginByAccount(String account) {
        // Only shows the given string as a toast.
        showToast(account);
    }

    @Override
    public void logoutAccount(String account) {
        if (activity == null) {
            return;
        }
        // 通知登录界面，打开帮助入口
        if (View.GONE == helpImage.getVisibility()) {
            // Reports only while the help entry is hidden, so once it is visible, further calls
            // send nothing until the next setup hides it again.
            TrackManager.trackReportError(activity, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    if (200 == result.code) {
                        if (!TextUtils.isEmpty(result.data)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result.data);
                                if (jsonObject.has("id")) {
                                    challengeId = jsonObject.getString("id");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Code 200 reveals help even when the data is empty or not valid JSON;
                        // challengeId then keeps its old value.
                        helpImage.setVisibility(View.VISIBLE);
                    }
                }

                // A failed report leaves help hidden, so a later call can try again.
                @Override
                public void onError(int errorCode, String errorInfo) {

                }
            });
        }
    }

    public RegisterView attachView() {
        // The presenter is told before the base class releases the page; the result is cast back
        // to this page type.
        presenter.onFailure();
        return (RegisterView) super.release();
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        // Tracked after the base dismissal, on every dismissDialog call.
        TrackManager.trackNode(activity, "login_accountreg_signup_reg_done");
    }

    @Override
    public void showMessage(String msg) {
        super.showMessage(msg);
    }

    @Override
    public void hideLoadingView() {
        super.hideLoadingView();
    }
}
