/*
 * Sets a new password for an account that is not registered yet and submits it for binding. The
 * tip line embeds the static account, which BindAccountPage fills before navigating here, and
 * colours that part with a span. Two password fields share one focus listener and one TextWatcher;
 * the watcher enables binding only when both are non-empty. The bind button checks that the
 * trimmed values are non-empty and equal, stores the result in the static password field and calls
 * the presenter's showPair. onPairEntered then calls LoginManager.bindAccount with account and
 * password, and onPause clears both statics.
 */
package com.dalterio.module.account.bind;

import android.graphics.Color;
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
import com.dalterio.framework.utils.KeyboardUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.account.contract.SettingsContract;
import com.dalterio.module.account.host.PageHost;
import com.dalterio.module.account.presenter.AccountSecurityPresenter;
import com.dalterio.module.login.LoginManager;

/**
 * 绑定未注册账号
 */
public class BindUnregisteredPage extends BaseViewPage implements SettingsContract.SettingsPresenter {

    /**
     * View references bound in createContentView; null until it runs.
     */
    private RelativeLayout backLayout;
    private TextView titleText;
    private TextView tipsText;

    private ImageView passwordIcon;
    private EditText passwordInput;
    private ImageButton eyesButton;
    private ImageView confirmIcon;
    private EditText confirmInput;
    private ImageButton confirmEyesButton;
    private Button bindButton;
    //辅助 : 密码输入是否可见
    private boolean passwordVisible;
    //辅助 : 确认输入输入是否可见
    private boolean confirmVisible;

    //数据
    static String account;
    //输入的密码
    static String password;

    /**
     * Assigned in the constructor; setupContent, the bind handler and onPause depend on it.
     */
    private SettingsContract.SettingsView controller;

    /**
     * Hands this page to the presenter so its results arrive through the overrides below.
     */
    public BindUnregisteredPage(PageHost host) {
        super(host);
        setPresenter(new AccountSecurityPresenter(activity, this));
    }

    @Override
    public void setPresenter(SettingsContract.SettingsView controller) {
        this.controller = controller;
    }

    @Override
    protected View createContentView() {
        // Every name must match the layout; ids not found in it leave their field null.
        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayout("rsdk_fw_bind_account_unregistered", activity), null);
        backLayout = view.findViewById(ResourceUtils.getId("rsdk_fw_header_back_rl", activity));
        titleText = view.findViewById(ResourceUtils.getId("rsdk_fw_header_title_tv", activity));
        tipsText = view.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_p_tips", activity));

        passwordIcon = view.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_pwd_img", activity));
        passwordInput = view.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_pwd_et", activity));
        eyesButton = view.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_pwd_eyes_ibtn", activity));
        confirmIcon = view.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_pwd_confirm_img", activity));
        confirmInput = view.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_pwd_confirm_et", activity));
        confirmEyesButton = view.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_pwd_eyes_confirm_ibtn", activity));
        bindButton = view.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_bind_btn", activity));

        return view;
    }

    @Override
    protected void setupContent() {
        // Matches the onFailure call made in onPause.
        controller.onSuccess();

        //初始化ui
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.goBack(false);
            }
        });
        titleText.setText(ResourceUtils.getString("rsdk_fw_bind_account", activity));
        // tipsText is used to turn each tip resource into a String; its content is overwritten
        // again before this method returns.
        tipsText.setText(ResourceUtils.getString("rsdk_fw_bind_account_unregistered_tips1", activity));
        String text1 = tipsText.getText().toString();

        tipsText.setText(ResourceUtils.getString("rsdk_fw_bind_account_unregistered_tips2", activity));
        // Read back as text2 right after being set, just like text1 above.
        String text2 = tipsText.getText().toString();

        // Concatenation turns a null account into the four characters "null", and the span below
        // then covers those.
        String text = text1 + account + text2;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

        // A fixed colour applied only to the account part of the tip.
        ForegroundColorSpan pinkSpan = new ForegroundColorSpan(Color.parseColor("#31A6D2"));
        // The span runs from the end of text1 to the end of the account. With text1 "ab" and
        // account "user1" it covers characters 2 to 7, leaving text2 uncoloured.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either boundary outside the span.
        spannableStringBuilder.setSpan(pinkSpan, text1.length(), (text1 + account).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Replaces the plain tip2 text left in tipsText with the combined, coloured text.
        tipsText.setText(spannableStringBuilder);

        // Both fields start hidden, each with its own visibility flag and eye button.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Cleared before the watchers are attached, so bindButton keeps its layout state until the
        // first edit.
        passwordInput.getText().clear();
        confirmInput.getText().clear();

        //设置监听
        passwordInput.setOnFocusChangeListener(focusListener);
        // One listener serves both fields; it tells them apart by view identity.
        confirmInput.setOnFocusChangeListener(focusListener);
        // One watcher on both fields re-checks both texts on any change, so editing either one
        // updates bindButton.
        passwordInput.addTextChangedListener(textWatcher);
        confirmInput.addTextChangedListener(textWatcher);

        eyesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //控制可见性状态
                passwordVisible = !passwordVisible;
                // Toggles only the first field; the confirm field's visibility is tracked
                // separately by confirmVisible.
                if (!passwordVisible) {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyesButton.setImageResource(ResourceUtils.getDrawable("rsdk_user_eyes_close", activity));
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eyesButton.setImageResource(ResourceUtils.getDrawable("rsdk_user_eyes_open", activity));
                }
                //切换后将EditText光标置于末尾
                passwordInput.setSelection(passwordInput.getText().length());
            }
        });
        confirmEyesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //控制可见性状态
                confirmVisible = !confirmVisible;
                // Same toggle as above but for the confirm field. Starting from false, the first
                // click shows the text and the second hides it.
                if (!confirmVisible) {
                    confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    confirmEyesButton.setImageResource(ResourceUtils.getDrawable("rsdk_user_eyes_close", activity));
                } else {
                    confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    confirmEyesButton.setImageResource(ResourceUtils.getDrawable("rsdk_user_eyes_open", activity));
                }
                //切换后将EditText光标置于末尾
                confirmInput.setSelection(confirmInput.getText().length());
            }
        });
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏键盘
                if (KeyboardUtils.isKeyboardVisible(activity)) {
                    // Both fields are passed to hideSoftInput in turn, and only when the keyboard
                    // is reported visible.
                    KeyboardUtils.hideSoftInput(activity, passwordInput);
                    KeyboardUtils.hideSoftInput(activity, confirmInput);
                }
                //数据校验
                String passwordText = passwordInput.getText().toString().trim();
                // Checks run in order: empty password, then empty confirmation, then mismatch. The
                // first failing check shows its message and stops.
                if (TextUtils.isEmpty(passwordText)) {
                    showMessage("请设置登录密码！");
                    return;
                }
                String confirmText = confirmInput.getText().toString().trim();
                if (TextUtils.isEmpty(confirmText)) {
                    showMessage("请再次输入登录密码！");
                    return;
                }
                // Both values are compared after trimming, so "abc " and "abc" count as equal and
                // "abc" is what gets stored.
                if (!passwordText.equals(confirmText)) {
                    showMessage("您两次输入的登录密码不一致！");
                    return;
                }
                // Stored statically because onPairEntered reads it once the presenter calls back.
                password = passwordText;
                // Binding is deferred to onPairEntered; this call only passes the pair to the
                // presenter.
                controller.showPair(account, password);
            }
        });
    }

    /**
     * Shared by both password fields. Each field's focus swaps only its own icon, and a view that
     * is neither field is ignored.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (view == passwordInput) {
                if (b) {
                    //选中
                    passwordIcon.setImageResource(ResourceUtils.getDrawable("rsdk_fw_pwd_select", activity));
                } else {
                    //未选中
                    passwordIcon.setImageResource(ResourceUtils.getDrawable("rsdk_fw_pwd", activity));
                }
            } else if (view == confirmInput) {
                if (b) {
                    //选中
                    confirmIcon.setImageResource(ResourceUtils.getDrawable("rsdk_fw_pwd_select", activity));
                } else {
                    //未选中
                    confirmIcon.setImageResource(ResourceUtils.getDrawable("rsdk_fw_pwd", activity));
                }
            }
        }
    };

    /**
     * Shared by both fields; the CharSequence argument is not used, because enabling depends on
     * both fields together.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Untrimmed text is checked here, so spaces enable the button and the click handler
            // rejects them after trimming. With password "a" and confirmation "" the button stays
            // disabled.
            String passwordText = passwordInput.getText().toString();
            String confirmText = confirmInput.getText().toString();
            if (passwordText.isEmpty() || confirmText.isEmpty()) {
                bindButton.setEnabled(false);
            } else {
                bindButton.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void onTextEntered(String text) {

    }

    @Override
    public void onPairEntered(String id, String code) {
        // The id and code are ignored; the static account and password fields are what get bound
        // before the host callback is dismissed.
        LoginManager.getInstance().bindAccount(account, password);
        host.callback.dismiss();
    }

    @Override
    public void onFlagsChanged(boolean enabled, boolean show, String id) {

    }

    @Override
    public void onSubmit(String id) {

    }

    @Override
    public void onCancel(String id, String code) {
        // Shows the code argument as the message.
        showMessage(code);
    }

    @Override
    public void onClose(String id) {

    }

    @Override
    public void onPause() {
        // Clears both statics, so a return to this page shows the account only if BindAccountPage
        // sets it again first.
        account = null;
        password = null;
        controller.onFailure();
    }


}
