/*
 * Presents a two-tab binding form and passes validated input to the presenter. One tab takes a
 * phone number, a verification code and a password; the other takes an account name and a password
 * entered twice. createContentView looks up every view, and setupContent then resets the fields
 * and attaches the listeners, so setupContent depends on createContentView having run first. Each
 * bind button saves the username and password in pendingUsername and pendingPassword before
 * calling the presenter, and onPairEntered later reads them to call LoginManager.bindAccount.
 * onTextEntered starts the code button's countdown, and onPause cancels it.
 */
package com.dalterio.module.account.bind;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dalterio.framework.utils.KeyboardUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.account.contract.AccountContract.AccountView;
import com.dalterio.module.account.contract.AccountContract.AccountPresenter;
import com.dalterio.module.account.host.PageHost;
import com.dalterio.module.account.presenter.BindPresenter2;
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.login.LoginManager;

/**
 * Serves as the AccountPresenter callback target for the BindPresenter2 created in the
 * constructor, while calls in the other direction go through the presenter field.
 */
public class BindAccountPage2 extends BaseViewPage implements AccountPresenter {

    private Button phoneTab;
    private Button accountTab;
    private View tabIndicator;
    private View helpTabView;

    private EditText phoneInput;
    private EditText codeInput;
    private EditText pwdInput;
    private Button getCodeBtn;
    private Button phoneBindBtn;
    private ImageView phoneIcon;
    private ImageView codeIcon;
    private ImageView pwdIcon;

    private EditText accountInput;
    private EditText accountPwdInput;
    private EditText accountPwdConfirmInput;
    private ImageView accountIcon;
    private ImageView accountPwdIcon;
    private ImageView accountPwdConfirmIcon;
    private Button accountBindBtn;

    private ImageButton phoneClearBtn;
    private ImageButton codeClearBtn;
    private ImageButton pwdClearBtn;
    private ImageButton accountClearBtn;
    private ImageButton accountPwdClearBtn;
    private ImageButton accountPwdConfirmClearBtn;

    private LinearLayout phoneForm;
    private LinearLayout accountForm;

    private RelativeLayout backLayout;
    private TextView titleText;

    /**
     * Selected tab, where 1 is the phone form and 2 is the account form; setupContent resets it to
     * 1 and switchTab overwrites it.
     */
    private int currentTab = 1;
    /**
     * Set by the most recent bind click and read only in onPairEntered, so they hold whichever
     * form was submitted last and stay null until a bind is attempted.
     */
    private String pendingUsername;
    private String pendingPassword;
    /**
     * Timer callbacks post through this main-looper handler so that the button changes always run
     * on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    // 60 second countdown shown on the "get code" button after a code was requested
    private CountDownTimer codeCountDown = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(final long millisUntilFinished) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Integer division truncates: with 59500 ms left the label reads "59 S", and
                    // with 999 ms left it reads "0 S".
                    getCodeBtn.setText(String.valueOf(millisUntilFinished / 1000L) + " S");
                }
            });
        }

        @Override
        public void onFinish() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Reverses what onTextEntered did, by enabling the button again and restoring
                    // the gray color and the original label.
                    getCodeBtn.setEnabled(true);
                    getCodeBtn.setTextColor(Color.parseColor("#666666"));
                    getCodeBtn.setText(ResourceUtils.getString("rsdk_fw_get_verify_code", activity));
                }
            });
        }
    };

    /**
     * Although typed as AccountView, this object drives the flow: setupContent calls onSuccess,
     * the bind buttons call showDetail or showDialog, the code button calls showMessage, and
     * onPause calls onFailure.
     */
    private AccountView presenter;

    public BindAccountPage2(PageHost host) {
        super(host);
        // The presenter receives this page so it can call back onTextEntered, onPairEntered and
        // onCancel.
        setPresenter(new BindPresenter2(activity, this));
    }

    @Override
    public void setPresenter(AccountView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected View createContentView() {
        // Every layout and view id is resolved from its resource name at run time, so each string
        // must match a name in the inflated layout.
        View root = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_bind_account_layout", activity), null);

        backLayout = root.findViewById(ResourceUtils.getId("rsdk_fw_header_back_rl", activity));
        titleText = root.findViewById(ResourceUtils.getId("rsdk_fw_header_title_tv", activity));

        phoneTab = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_tap_p_btn", activity));
        accountTab = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_tap_a_btn", activity));
        tabIndicator = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_tap_select_view", activity));
        helpTabView = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_tap_help_view", activity));

        phoneForm = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_ll", activity));
        phoneInput = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_p_et", activity));
        phoneIcon = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_p_img", activity));
        codeInput = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_c_tv", activity));
        getCodeBtn = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_c_btn", activity));
        codeIcon = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_c_img", activity));
        pwdInput = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_pwd_et", activity));
        pwdIcon = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_pwd_img", activity));
        phoneBindBtn = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_bind_btn", activity));

        accountForm = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_a_rl", activity));
        accountInput = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_a_a_et", activity));
        accountIcon = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_a_a_img", activity));
        accountPwdInput = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_a_p_et", activity));
        accountPwdIcon = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_a_p_img", activity));
        accountPwdConfirmInput = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_a_pa_et", activity));
        accountPwdConfirmIcon = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_a_pa_img", activity));
        accountBindBtn = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_a_bind_btn", activity));

        phoneClearBtn = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_p_clear_ibtn", activity));
        codeClearBtn = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_c_clear_ibtn", activity));
        pwdClearBtn = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_pwd_clear_ibtn", activity));
        accountPwdConfirmClearBtn = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_a_pa_clean_ibtn", activity));
        accountClearBtn = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_a_a_clear_ibtn", activity));
        accountPwdClearBtn = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_a_p_clean_ibtn", activity));

        return root;
    }

    @Override
    protected void setupContent() {
        // Runs on each setup before anything else; onPause makes the matching onFailure call.
        presenter.onSuccess();
        currentTab = 1;

        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.goBack(false);
            }
        });
        titleText.setText(ResourceUtils.getString("rsdk_fw_bind_account", activity));

        // setRawInputType brings up a numeric keyboard but installs no digit-only key listener, so
        // the trimmed text checks below are the only validation.
        phoneInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);

        // Clearing here means a page shown again starts with empty fields instead of keeping
        // earlier input.
        phoneInput.getText().clear();
        codeInput.getText().clear();
        pwdInput.getText().clear();
        accountInput.getText().clear();
        accountPwdInput.getText().clear();
        accountPwdConfirmInput.getText().clear();

        // Clear buttons start hidden and become visible only while their field has focus, through
        // the focus listeners below.
        phoneClearBtn.setVisibility(View.GONE);
        codeClearBtn.setVisibility(View.GONE);
        pwdClearBtn.setVisibility(View.GONE);
        phoneClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.getText().clear();
            }
        });
        codeClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeInput.getText().clear();
            }
        });
        pwdClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdInput.getText().clear();
            }
        });

        accountClearBtn.setVisibility(View.GONE);
        accountPwdClearBtn.setVisibility(View.GONE);
        accountPwdConfirmClearBtn.setVisibility(View.GONE);
        accountClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountInput.getText().clear();
            }
        });
        accountPwdClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountPwdInput.getText().clear();
            }
        });
        accountPwdConfirmClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountPwdConfirmInput.getText().clear();
            }
        });

        phoneTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before switching so it does not stay over a form that is
                // about to be hidden.
                if (KeyboardUtils.isKeyboardVisible(activity)) {
                    KeyboardUtils.hideKeyboardOf(activity);
                }
                switchTab(1);
                // Only a click on the phone tab is tracked; the account tab sends no track node.
                TrackManager.trackNode(activity, "account_bang_phone_index");
            }
        });

        accountTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KeyboardUtils.isKeyboardVisible(activity)) {
                    KeyboardUtils.hideKeyboardOf(activity);
                }
                switchTab(2);
            }
        });

        // text | password
        pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        accountPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        accountPwdConfirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        phoneBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard for all three fields because the code does not track which
                // one had focus.
                if (KeyboardUtils.isKeyboardVisible(activity)) {
                    KeyboardUtils.hideSoftInput(activity, phoneInput);
                    KeyboardUtils.hideSoftInput(activity, codeInput);
                    KeyboardUtils.hideSoftInput(activity, pwdInput);
                }

                // Checks run in the order phone, code, password and stop at the first empty value
                // with a message; trimming makes a value of only spaces count as empty.
                String phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showMessage("请输入您的手机号码！");
                    return;
                }
                String code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showMessage("请输入手机验证码！");
                    return;
                }
                String pwd = pwdInput.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    showMessage("请输入你的密码！");
                    return;
                }

                TrackManager.trackNode(activity, "account_phone_button_bang");
                // These must be set before the presenter call because onPairEntered reads them; on
                // this form the phone number serves as the username.
                pendingUsername = phone;
                pendingPassword = pwd;
                // The code goes only to the presenter and is not kept on the page.
                presenter.showDetail(phone, code, pwd);
            }
        });

        accountBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KeyboardUtils.isKeyboardVisible(activity)) {
                    KeyboardUtils.hideSoftInput(activity, accountInput);
                    KeyboardUtils.hideSoftInput(activity, accountPwdInput);
                    KeyboardUtils.hideSoftInput(activity, accountPwdConfirmInput);
                }

                String account = accountInput.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    showMessage("请出入您的账号名！");
                    return;
                }
                String pwd = accountPwdInput.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    showMessage("请输入您的密码！");
                    return;
                }
                String confirmPwd = accountPwdConfirmInput.getText().toString().trim();
                if (TextUtils.isEmpty(confirmPwd)) {
                    showMessage("请再次输入您的密码！");
                    return;
                }
                // The comparison uses the trimmed values, so "abc " and "abc" count as equal,
                // while "abc" and "Abc" do not.
                if (!pwd.equals(confirmPwd)) {
                    showMessage("您两次输入的密码不一致！");
                    return;
                }

                pendingUsername = account;
                pendingPassword = pwd;
                // The account form goes through showDialog with no verification code.
                presenter.showDialog(account, pwd);
            }
        });

        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone number is checked here; the button stays enabled until
                // onTextEntered disables it.
                String phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showMessage("请输入您的手机号码！");
                    return;
                }
                presenter.showMessage(phone);
            }
        });

        // Each focus listener below follows one pattern: on focus it shows the "_select" icon and
        // the clear button, and on blur it restores the plain icon and hides the clear button.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_phone_select", activity));
                    phoneClearBtn.setVisibility(View.VISIBLE);
                } else {
                    phoneIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_phone", activity));
                    phoneClearBtn.setVisibility(View.GONE);
                }
            }
        });

        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    codeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify_select", activity));
                    codeClearBtn.setVisibility(View.VISIBLE);
                } else {
                    codeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify", activity));
                    codeClearBtn.setVisibility(View.GONE);
                }
            }
        });

        pwdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    pwdIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_pwd_select", activity));
                    pwdClearBtn.setVisibility(View.VISIBLE);
                } else {
                    pwdIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_pwd", activity));
                    pwdClearBtn.setVisibility(View.GONE);
                }
            }
        });

        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    accountIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_user_select", activity));
                    accountClearBtn.setVisibility(View.VISIBLE);
                } else {
                    accountIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_user", activity));
                    accountClearBtn.setVisibility(View.GONE);
                }
            }
        });

        accountPwdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    accountPwdIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_pwd_select", activity));
                    accountPwdClearBtn.setVisibility(View.VISIBLE);
                } else {
                    accountPwdIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_pwd", activity));
                    accountPwdClearBtn.setVisibility(View.GONE);
                }
            }
        });

        accountPwdConfirmInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    accountPwdConfirmIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_pwd_select", activity));
                    accountPwdConfirmClearBtn.setVisibility(View.VISIBLE);
                } else {
                    accountPwdConfirmIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_pwd", activity));
                    accountPwdConfirmClearBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Ignores the tag; it disables the code button and colors it blue so that no second request
     * can be made while the countdown runs.
     */
    @Override
    public void onTextEntered(String tag) {
        codeCountDown.start();
        getCodeBtn.setTextColor(Color.parseColor("#31A6D2"));
        getCodeBtn.setEnabled(false);
    }

    @Override
    public void onPairEntered(String tag, String message) {
        // The tag is ignored. The code shows the message, dismisses the host callback, and then
        // binds with the credentials saved by the last bind click.
        showMessage(message);
        host.callback.dismiss();
        LoginManager.getInstance().bindAccount(pendingUsername, pendingPassword);
    }

    @Override
    public void onCancel(String tag, String message) {
        // Only shows the message, so the pending credentials and the form contents stay as they
        // were.
        showMessage(message);
    }

    @Override
    public void onPause() {
        // Cancelling the countdown stops further ticks, which would otherwise update the button
        // after the page has paused.
        presenter.onFailure();
        codeCountDown.cancel();
    }

    // Shows the form of the chosen tab (1 = phone, 2 = account) and slides the indicator over
    private void switchTab(int tab) {
        currentTab = tab;
        // Both positions are layout positions, which the animation never changes, so each switch
        // reads the same two values.
        int selectLeft = tabIndicator.getLeft();
        int helpLeft = helpTabView.getLeft();
        Animation anim;
        if (tab == 1) {
            phoneForm.setVisibility(View.VISIBLE);
            accountForm.setVisibility(View.GONE);
            phoneTab.setTextColor(Color.parseColor("#D61318"));
            accountTab.setTextColor(Color.parseColor("#666666"));
            // TranslateAnimation takes offsets from the indicator's own laid-out position; here
            // the indicator moves from the help view's left offset to its own left offset.
            anim = new TranslateAnimation(helpLeft, selectLeft, 0.0F, 0.0F);
        } else {
            phoneForm.setVisibility(View.GONE);
            accountForm.setVisibility(View.VISIBLE);
            accountTab.setTextColor(Color.parseColor("#D61318"));
            phoneTab.setTextColor(Color.parseColor("#666666"));
            phoneTab.setTextColor(Color.parseColor("#666666"));
            anim = new TranslateAnimation(selectLeft, helpLeft, 0.0F, 0.0F);
        }
        anim.setDuration(500L);
        // fillAfter keeps the indicator drawn at its end offset after the 500 ms animation,
        // because the view's layout position itself does not move.
        anim.setFillAfter(true);
        tabIndicator.startAnimation(anim);
    }
}
