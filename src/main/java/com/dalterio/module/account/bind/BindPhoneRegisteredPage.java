/*
 * Asks for the login password of a phone number that already has an account, then binds the
 * number. BindPhonePage stores the number in the static phone field before navigating here, and
 * setupContent appends it to a label. The bind button trims the password, keeps it in the static
 * password field and calls presenter.showDetail. An onPairEntered call then hands both statics to
 * LoginManager.bindAccount and dismisses the host, while onCancel shows its model text as a
 * message. onPause clears both statics and calls presenter.onFailure, which balances the onSuccess
 * call at the start of setupContent.
 */
package com.dalterio.module.account.bind;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.utils.BrowserUtils;
import com.dalterio.framework.utils.KeyboardUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.account.contract.SettingsContract;
import com.dalterio.module.account.host.PageHost;
import com.dalterio.module.account.presenter.AccountSecurityPresenter;
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.login.LoginManager;

/**
 * 绑定手机号码（已注册）
 *
 */
public class BindPhoneRegisteredPage extends BaseViewPage implements SettingsContract.SettingsPresenter {

    private RelativeLayout backLayout;
    private TextView titleView;
    private TextView tipsView;
    private TextView phoneView;

    private ImageView pwdIcon;
    private EditText pwdInput;
    private ImageButton eyesButton;

    private Button bindButton;

    private TextView findPwdView;

    /**
     * Installed by the constructor as an AccountSecurityPresenter that receives this page.
     */
    private SettingsContract.SettingsView presenter;

    /**
     * True while the password is shown as plain text. It starts false, which matches the masked
     * input type set in setupContent, but setupContent does not reset it.
     */
    private boolean passwordVisible;

    /**
     * Package-private and static so that BindPhonePage can set it before navigating here. It is
     * read by setupContent and onPairEntered and set to null by onPause.
     */
    static String phone;
    /**
     * Set only after the bind button's check passes and read by onPairEntered. Like phone, it is
     * static and cleared in onPause.
     */
    static String password;

    public BindPhoneRegisteredPage(PageHost host) {
        super(host);
        setPresenter(new AccountSecurityPresenter(activity, this));
    }

    @Override
    public void setPresenter(SettingsContract.SettingsView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("rsdk_fw_bind_phone_registered", activity), null);
        backLayout = (RelativeLayout) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_header_back_rl", activity));
        titleView = (TextView) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_header_title_tv", activity));
        tipsView = (TextView) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_p_tips", activity));
        phoneView = (TextView) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_p_phone_tv", activity));
        pwdIcon = (ImageView) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_pwd_img", activity));
        pwdInput = (EditText) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_pwd_et", activity));
        eyesButton = (ImageButton) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_pwd_eyes_ibtn", activity));
        bindButton = (Button) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_bind_btn", activity));
        findPwdView = (TextView) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_a_find_pwd_tv", activity));
        return rootView;
    }

    @Override
    protected void setupContent() {
        presenter.onSuccess();
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.goBack(false);
            }
        });
        titleView.setText(ResourceUtils.getString("rsdk_fw_bind_phone", activity));
        tipsView.setText(ResourceUtils.getString("rsdk_fw_bind_phone_registered_tips", activity));
        phoneView.setText(ResourceUtils.getString("rsdk_fw_bind_phone_xh_account", activity));
        // Reads back the label just set from resources and appends the number directly after it,
        // with nothing in between.
        phoneView.setText(String.format("%s%s", phoneView.getText().toString(), phone));
        // The password starts masked, consistent with passwordVisible being false.
        pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdInput.getText().clear();
        pwdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    pwdIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_pwd_select", activity));
                } else {
                    pwdIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_pwd", activity));
                }
            }
        });
        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Bind is enabled for any non-empty text, even spaces only; the click handler's
                // trim-and-check catches that case.
                if (s.length() == 0) {
                    bindButton.setEnabled(false);
                } else {
                    bindButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        eyesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag, then applies the matching input type and eye drawable: true
                // means visible-password text with the open-eye image.
                passwordVisible = !passwordVisible;
                if (!passwordVisible) {
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyesButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_eyes_close", activity));
                } else {
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eyesButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_eyes_open", activity));
                }
                // Places the cursor at the end of the text after the input type changes.
                pwdInput.setSelection(pwdInput.getText().length());
            }
        });
        findPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the host before opening a fixed web address in the browser.
                host.callback.dismiss();
                BrowserUtils.openUrl(activity, "https://m.game-portal.example/dist/mine/findPwd");
            }
        });
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KeyboardUtils.isKeyboardVisible(activity)) {
                    KeyboardUtils.hideSoftInput(activity, pwdInput);
                }
                // The password is trimmed, so surrounding spaces are not stored, and a blank
                // result shows a message and stops before anything is sent.
                String pwd = pwdInput.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    showMessage("请输入您的登录密码！");
                    return;
                }
                password = pwd;
                // The second argument, which the unregistered page fills from its code field, is
                // empty here.
                presenter.showDetail(phone, "", password);
            }
        });
    }

    /**
     * onTextEntered, onFlagsChanged, onSubmit and onClose do nothing on this page.
     */
    @Override
    public void onTextEntered(String errorMsg) {
        
    }

    @Override
    public void onFlagsChanged(boolean status, boolean errorMsg, String message) {
        
    }

    @Override
    public void onSubmit(String message) {
        
    }

    @Override
    public void onPairEntered(String successful, String message) {
        // Reads phone and password before dismissing, because onPause sets both statics to null.
        LoginManager.getInstance().bindAccount(phone, password);
        host.callback.dismiss();
    }

    @Override
    public void onClose(String message) {

    }

    @Override
    public void onCancel(String message, String model) {
        // Shows the second argument, model, not message.
        showMessage(model);
    }

    @Override
    public void onPause() {
        // After this, a later visit has a number only if BindPhonePage sets phone again before
        // navigating here.
        phone = null;
        password = null;
        presenter.onFailure();
    }
}
