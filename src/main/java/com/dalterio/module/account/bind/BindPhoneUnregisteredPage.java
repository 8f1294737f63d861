/*
 * Binds a phone number that has no existing account, using an SMS code and a new password typed
 * twice. BindPhonePage stores the number in the static phone field before navigating here.
 * setupContent highlights the number inside the tip text and ends by calling
 * presenter.showMessage(phone), the same call the code button makes. An onSubmit call starts a
 * 60-second countdown that keeps the code button disabled until onFinish restores it. The bind
 * button validates all three fields, stores the password in the static password field and calls
 * presenter.showDetail. onPairEntered then binds through LoginManager and dismisses the host, and
 * onPause clears both statics and calls presenter.onFailure.
 */
package com.dalterio.module.account.bind;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import com.dalterio.framework.utils.KeyboardUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.account.contract.SettingsContract;
import com.dalterio.module.account.host.PageHost;
import com.dalterio.module.account.presenter.AccountSecurityPresenter;
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.login.LoginManager;

/**
 * 绑定手机号码（未注册）
 *
 */
public class BindPhoneUnregisteredPage extends BaseViewPage implements SettingsContract.SettingsPresenter {

    private RelativeLayout backLayout;
    private TextView titleView;
    private TextView tipsView;

    private ImageView codeIcon;
    private EditText codeInput;
    private ImageButton clearButton;

    private TextView settingPwdView;
    private ImageView pwdIcon;
    private EditText pwdInput;
    private ImageButton eyesButton;
    /**
     * True while pwdInput shows plain text; only eyesButton flips it, and confirmVisible plays the
     * same role for confirmInput.
     */
    private boolean pwdVisible;

    private ImageView confirmIcon;
    private EditText confirmInput;
    private ImageButton confirmEyesButton;
    private boolean confirmVisible;

    private Button codeButton;
    private Button bindButton;
    /**
     * Installed by the constructor as an AccountSecurityPresenter that receives this page.
     */
    private SettingsContract.SettingsView presenter;

    /**
     * Bound to the main looper, so the timer callbacks below post their button updates to the UI
     * thread through it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts down 60000 ms in 1000 ms steps. It is created once with the page and started only
     * from onSubmit.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(final long millisUntilFinished) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Shows the whole seconds left followed by " S", using integer division; for
                    // example, 45300 ms left gives "45 S".
                    codeButton.setText(String.format(Locale.getDefault(), "%s S", millisUntilFinished / 1000 + ""));
                }
            });
        }

        @Override
        public void onFinish() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Undoes what onSubmit changed: re-enables the button, sets it back to grey
                    // and restores the default label.
                    codeButton.setEnabled(true);
                    codeButton.setTextColor(Color.parseColor("#666666"));
                    codeButton.setText(ResourceUtils.getString("rsdk_fw_get_verify_code", activity));
                }
            });
        }
    };

    /**
     * A single listener shared by the three inputs, which tells them apart by identity. Only the
     * code field has a clear button to show or hide; the password fields only swap icons.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v == codeInput) {
                if (hasFocus) {
                    codeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify_select", activity));
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    codeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify", activity));
                    clearButton.setVisibility(View.GONE);
                }
            } else if (v == pwdInput) {
                if (hasFocus) {
                    pwdIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_pwd_select", activity));
                } else {
                    pwdIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_pwd", activity));
                }
            } else if (v == confirmInput) {
                if (hasFocus) {
                    confirmIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_pwd_select", activity));
                } else {
                    confirmIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_pwd", activity));
                }
            }
        }
    };

    /**
     * Shared by all three inputs. It ignores s and rechecks every field, so a change in any one of
     * them updates bind, which is enabled only when all three are non-empty (spaces count as
     * text).
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (codeInput.getText().toString().isEmpty() || pwdInput.getText().toString().isEmpty() || confirmInput.getText().toString().isEmpty()) {
                bindButton.setEnabled(false);
            } else {
                bindButton.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Package-private and static so that BindPhonePage can set it before navigating here. It is
     * read by setupContent, the code request and the bind flow, and set to null by onPause.
     */
    static String phone;
    /**
     * Set only after every bind check passes, read by onPairEntered and cleared in onPause.
     */
    static String password;

    public BindPhoneUnregisteredPage(PageHost host) {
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
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("rsdk_fw_bind_phone_unregistered", activity), null);
        backLayout = (RelativeLayout) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_header_back_rl", activity));
        titleView = (TextView) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_header_title_tv", activity));
        tipsView = (TextView) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_p_tips", activity));
        codeIcon = (ImageView) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_c_img", activity));
        codeButton = (Button) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_c_btn", activity));
        codeInput = (EditText) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_c_et", activity));
        clearButton = (ImageButton) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_c_clear_ibtn", activity));
        settingPwdView = (TextView) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_p_setting_pwd", activity));
        pwdIcon = (ImageView) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_pwd_img", activity));
        pwdInput = (EditText) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_pwd_et", activity));
        eyesButton = (ImageButton) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_pwd_eyes_ibtn", activity));
        confirmIcon = (ImageView) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_pwd_confirm_img", activity));
        confirmInput = (EditText) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_pwd_confirm_et", activity));
        confirmEyesButton = (ImageButton) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_pwd_eyes_confirm_ibtn", activity));
        bindButton = (Button) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_bind_btn", activity));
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
        tipsView.setText(ResourceUtils.getString("rsdk_fw_bind_phone_unregistered_tips1", activity));
        // tipsView serves as a scratch holder: each resource string is set and read back as plain
        // text, then the combined text replaces both.
        String text1 = tipsView.getText().toString();
        tipsView.setText(ResourceUtils.getString("rsdk_fw_bind_phone_unregistered_tips2", activity));
        String text2 = tipsView.getText().toString();
        String content = text1 + phone + text2;
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // Colors only the number: the span starts at text1's length and ends after the number.
        // With a 6-character text1 and an 11-character number, it covers indexes 6 to 17.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#31A6D2")), text1.length(), (text1 + phone).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tipsView.setText(builder);
        settingPwdView.setText(ResourceUtils.getString("rsdk_fw_bind_phone_setting_pwd_hint", activity));
        // Requests a numeric keyboard without a digits-only key listener; both password fields
        // start masked to match their false visibility flags.
        codeInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        codeInput.getText().clear();
        pwdInput.getText().clear();
        confirmInput.getText().clear();
        // The clear button starts hidden, matching the unfocused state that focusListener
        // restores.
        clearButton.setVisibility(View.GONE);
        codeInput.setOnFocusChangeListener(focusListener);
        pwdInput.setOnFocusChangeListener(focusListener);
        confirmInput.setOnFocusChangeListener(focusListener);
        codeInput.addTextChangedListener(textWatcher);
        pwdInput.addTextChangedListener(textWatcher);
        confirmInput.addTextChangedListener(textWatcher);
        //清除codeInput
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeInput.getText().clear();
            }
        });
        //显示隐藏pwdInput
        eyesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdVisible = !pwdVisible;
                if (!pwdVisible) {
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyesButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_eyes_close", activity));
                } else {
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eyesButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_eyes_open", activity));
                }
                // Places the cursor at the end of the text after the input type changes.
                pwdInput.setSelection(pwdInput.getText().length());
            }
        });
        //显示隐藏confirmPwd
        confirmEyesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmVisible = !confirmVisible;
                if (!confirmVisible) {
                    confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    confirmEyesButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_eyes_close", activity));
                } else {
                    confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    confirmEyesButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_eyes_open", activity));
                }
                // Same cursor placement as for pwdInput, after confirmInput's type changes.
                confirmInput.setSelection(confirmInput.getText().length());
            }
        });
        //获取验证码
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KeyboardUtils.isKeyboardVisible(activity)) {
                    KeyboardUtils.hideKeyboardOf(activity);
                }
                // Requests a code for the stored number. The button stays enabled until onSubmit
                // disables it, so each tap before that repeats this call.
                presenter.showMessage(phone);
            }
        });
        //绑定账号
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KeyboardUtils.isKeyboardVisible(activity)) {
                    KeyboardUtils.hideSoftInput(activity, codeInput);
                    KeyboardUtils.hideSoftInput(activity, pwdInput);
                    KeyboardUtils.hideSoftInput(activity, confirmInput);
                }
                // The checks run in order (code, password, confirmation, then equality), and the
                // first failure shows its message and stops.
                String code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showMessage("请输入短信验证码！");
                    return;
                }
                String pwd = pwdInput.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    showMessage("请设置登录密码！");
                    return;
                }
                String confirmPwd = confirmInput.getText().toString().trim();
                if (TextUtils.isEmpty(confirmPwd)) {
                    showMessage("请再次输入登录密码！");
                    return;
                }
                // Compares the trimmed values, so " abc" and "abc " count as equal.
                if (!pwd.equals(confirmPwd)) {
                    showMessage("您两次输入的登录密码不一致！");
                    return;
                }
                // Only the trimmed password is kept; the code goes straight to showDetail and is
                // not stored.
                password = pwd;
                presenter.showDetail(phone, code, password);
            }
        });
        // Makes the same code request as the code button as soon as the page is set up, using the
        // phone value that BindPhonePage stored.
        presenter.showMessage(phone);
    }

    /**
     * onTextEntered and onFlagsChanged are unused on this page.
     */
    @Override
    public void onTextEntered(String message) {

    }

    @Override
    public void onFlagsChanged(boolean status, boolean errorMsg, String message) {

    }

    @Override
    public void onSubmit(String message) {
        // Starts the countdown and disables the button together, so the button stays disabled
        // until onFinish posts its reset about 60 seconds later.
        countDownTimer.start();
        codeButton.setTextColor(Color.parseColor("#31A6D2"));
        codeButton.setEnabled(false);
    }

    @Override
    public void onClose(String message) {
        showMessage(message);
    }

    @Override
    public void onPairEntered(String successful, String message) {
        // Reads phone and password before dismissing, because onPause sets both statics to null.
        LoginManager.getInstance().bindAccount(phone, password);
        host.callback.dismiss();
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
