/*
 * Asks for the password of an already registered account and submits it for binding. The account
 * shown comes from the static account field that BindAccountPage fills before navigating here. The
 * bind button trims the password, keeps it in the static password field and passes both values to
 * the presenter through showPair. When the presenter calls onPairEntered, the page calls
 * LoginManager.bindAccount with those fields and dismisses the host callback. onCancel shows the
 * returned code, and onPause clears both static fields.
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
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.account.contract.SettingsContract;
import com.dalterio.module.account.host.PageHost;
import com.dalterio.module.account.presenter.AccountSecurityPresenter;
import com.dalterio.module.login.LoginManager;

/**
 * 绑定已注册账号
 */
public class BindRegisteredPage extends BaseViewPage implements SettingsContract.SettingsPresenter {

    /**
     * View references bound in createContentView; null before it runs.
     */
    private RelativeLayout backLayout;
    private TextView titleText;
    private TextView tipsText;
    private TextView accountText;
    private ImageView passwordIcon;
    private EditText passwordInput;
    private ImageButton eyesButton;
    private TextView forgotPasswordText;
    private Button bindButton;
    //辅助 : 密码输入是否可见
    private boolean passwordVisible;

    //数据
    static String account;
    //输入的密码
    private static String password;

    /**
     * Assigned from the constructor and used by setupContent, the bind handler and onPause.
     */
    private SettingsContract.SettingsView controller;

    /**
     * Passes this page to the presenter so results come back through the overrides below.
     */
    public BindRegisteredPage(PageHost host) {
        super(host);
        setPresenter(new AccountSecurityPresenter(activity, this));
    }

    @Override
    public void setPresenter(SettingsContract.SettingsView controller) {
        this.controller = controller;
    }

    @Override
    protected View createContentView() {
        // Resource names are resolved at runtime and must match the layout; an id missing from it
        // leaves the field null.
        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayout("rsdk_fw_bind_account_registered",activity),null);
        backLayout = view.findViewById(ResourceUtils.getId("rsdk_fw_header_back_rl",activity));
        titleText = view.findViewById(ResourceUtils.getId("rsdk_fw_header_title_tv",activity));
        tipsText = view.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_p_tips",activity));

        accountText = view.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_p_account_tv",activity));
        passwordIcon = view.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_pwd_img",activity));
        passwordInput = view.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_pwd_et",activity));
        eyesButton = view.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_pwd_eyes_ibtn",activity));
        bindButton = view.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_bind_btn",activity));
        forgotPasswordText = view.findViewById(ResourceUtils.getId("rsdk_fw_ba_a_find_pwd_tv",activity));
        return view;
    }

    @Override
    protected void setupContent() {
        // Paired with the onFailure call in onPause.
        controller.onSuccess();

        //初始化ui
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.goBack(false);
            }
        });
        titleText.setText(ResourceUtils.getString("rsdk_fw_bind_account",activity));
        tipsText.setText(ResourceUtils.getString("rsdk_fw_bind_account_registered_tips",activity));
        // The label is set to a resource prefix first, then re-read and extended on the next line.
        // With prefix "Account: " and account "abc" it becomes "Account: abc". If account is still
        // null, String.format appends the text "null".
        accountText.setText(ResourceUtils.getString("rsdk_fw_bind_phone_xh_account",activity));
        accountText.setText(String.format("%s%s", accountText.getText().toString(), account));

        // Starts hidden; the eye button switches between this and the visible-password variation.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Cleared before the TextWatcher is attached, so bindButton keeps its layout state until
        // the first edit.
        passwordInput.getText().clear();

        //设置监听
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focus only swaps the icon; this page has no clear button.
                if (b){
                    //选中
                    passwordIcon.setImageResource(ResourceUtils.getDrawable("rsdk_fw_pwd_select",activity));
                }else {
                    //未选中
                    passwordIcon.setImageResource(ResourceUtils.getDrawable("rsdk_fw_pwd",activity));
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Enabled for any non-empty text, including spaces only; the click handler catches
                // the blank case after trimming.
                if (s.length() == 0){
                    bindButton.setEnabled(false);
                }else {
                    bindButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        eyesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //控制可见性状态
                passwordVisible = !passwordVisible;
                // passwordVisible starts false, so the first click sets it true and switches to
                // the visible variation with the open-eye icon; the next click reverts both.
                if (!passwordVisible){
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyesButton.setImageResource(ResourceUtils.getDrawable("rsdk_user_eyes_close", activity));
                }else {
                    // setInputType can move the cursor, which is why the selection is reset
                    // afterwards.
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eyesButton.setImageResource(ResourceUtils.getDrawable("rsdk_user_eyes_open", activity));
                }
                //切换后将EditText光标置于末尾
                passwordInput.setSelection(passwordInput.getText().length());
            }
        });
        // The host callback is dismissed first, then a fixed recovery page is opened in a browser
        // through BrowserUtils.
        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开web页
                host.callback.dismiss();
                String url = "https://m.portal.example/dist/mine/findPwd";
                BrowserUtils.openUrl(activity, url);
            }
        });
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏键盘
                if (KeyboardUtils.isKeyboardVisible(activity)) {
                    KeyboardUtils.hideSoftInput(activity, passwordInput);
                }
                //数据校验
                String passwordText = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(passwordText)) {
                    showMessage("请输入您的登录密码！");
                    return;
                }
                // Kept in a static field because onPairEntered reads it later, after the presenter
                // responds.
                password = passwordText;
                // Nothing is bound here; binding happens only when onPairEntered is called back.
                controller.showPair(account,password);
            }
        });
    }

    @Override
    public void onTextEntered(String text) {

    }

    @Override
    public void onPairEntered(String id, String code) {
        // The id and code arguments are ignored; the static account and password fields are what
        // get bound.
        LoginManager.getInstance().bindAccount(account,password);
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
        // The code argument is shown as the message text.
        showMessage(code);
    }

    @Override
    public void onClose(String id) {

    }

    @Override
    public void onPause() {
        // Clearing both statics means the next visit shows the account only if BindAccountPage
        // assigns account again before navigating.
        account = null;
        password = null;
        controller.onFailure();
    }


}
