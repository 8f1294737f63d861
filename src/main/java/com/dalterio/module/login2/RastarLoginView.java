/*
 * Builds the account-and-password login page. It inflates the layout, fills the fields from the
 * accounts kept by AccountFileStore, and passes the name and password to the presenter's
 * accountLogin once the login button's empty-field checks pass. The static savedUsername holds the
 * real account name, while the username field may show a masked phone number, so the login handler
 * has to reconcile the two before sending. The autoFilled flag ties the two field watchers and the
 * eye button together: it marks a password that came from storage, not from typing.
 * createContentView must run before initContent, because initContent uses every view it finds.
 */
package com.dalterio.module.login2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.http.RequestParams;
import com.dalterio.framework.pref.WebUrls;
import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.framework.utils.KeyboardUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.common.CommonWebActivity;
import com.dalterio.module.login.AccountListPopup;
import com.dalterio.module.login.LoginDialog;
import com.dalterio.module.login.LoginPageManager;
import com.dalterio.module.login.contract.BindStatusContract;
import com.dalterio.module.login.model.UserInfo;
import com.dalterio.module.account.presenter2.AccountLoginPresenter;
import com.dalterio.module.account.store.AccountFileStore;
import com.dalterio.module.user.base.UserBaseView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RastarLoginView extends UserBaseView implements BindStatusContract.BindStatusPresenter {

    private BindStatusContract.BindStatusView presenter;

    private ImageView accountIcon, passwordIcon, helpImage;
    private EditText usernameInput, passwordInput;
    private ImageButton nameClearButton, extendsButton, eyesButton, noneClearButton;
    private TextView quickLoginText, findPwText;
    private Button loginButton;

    /**
     * Static, so the last picked or typed account name outlives this view and is shared by every
     * instance. It keeps the unmasked name, such as the full 11-digit number, while the field
     * shows the masked form.
     */
    private static String savedUsername;

    /**
     * passwordVisible follows the eye toggle. autoFilled is true while the password field holds a
     * password copied from a stored account, and turns false once the user types into it after the
     * first character.
     */
    private boolean passwordVisible, autoFilled;
    private AccountListPopup accountPopup;
    /**
     * Read in initContent. The first entry fills the fields, and the whole list feeds the
     * drop-down popup and the username watcher's name lookup.
     */
    private ArrayList<UserInfo> savedAccounts;
    private RelativeLayout usernameLayout;

    private final String viewName = "UserRastarLoginView";
    /**
     * Id taken from the error-report response in loadHelpUrl and put into the help page URL. It
     * keeps its previous value when a response carries no id.
     */
    private String helpId = "";

    public static String pendingResult = "";

    private LoginDialog tipsHelper;

    /**
     * Delegates to resetView, so a release also runs the presenter's onFailure before the base
     * class releases the view.
     */
    @Override
    public Object release() {
        return resetView();
    }

    /**
     * Installs an AccountLoginPresenter bound to this view. initContent and resetView both call
     * into it, so it must be set before either of them runs.
     */
    public RastarLoginView(Activity activity, LoginPageManager pageManager) {
        super(activity, pageManager);
        setPresenter(new AccountLoginPresenter(this));
    }

    public void setPresenter(BindStatusContract.BindStatusView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected View createContentView() {
        // Every view is looked up by its resource name through ResourceUtils. If a name string
        // does not match the layout, the lookup yields no view and initContent fails when it uses
        // the field.
        View contentView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_user_rastar_login_layout", activity), null);

        accountIcon = (ImageView) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_login_normal_people_img", activity));
        passwordIcon = (ImageView) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_login_lock_img", activity));

        usernameInput = (EditText) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_login_user_name_et", activity));
        passwordInput = (EditText) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_login_user_pwd_et", activity));
        nameClearButton = (ImageButton) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_name_clear_btn", activity));

        extendsButton = (ImageButton) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_login_extends_ibtn", activity));
        eyesButton = (ImageButton) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_login_eyes_ibtn", activity));
        quickLoginText = (TextView) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_login_tips_quick_login_tv", activity));
        findPwText = (TextView) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_login_tips_findpw_tv", activity));
        loginButton = (Button) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_login_login_btn", activity));

        usernameLayout = (RelativeLayout) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_login_user_name_rl", activity));
        noneClearButton = (ImageButton) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_name_none_clear_btn", activity));

        helpImage = (ImageView) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_need_help", activity));
        return contentView;
    }

    @Override
    protected void initContent() {
        // The presenter's onSuccess runs before any view is set up. resetView calls the matching
        // onFailure.
        presenter.onSuccess();

        // Starting state: the help icon and both clear buttons are gone, and the eye button is
        // invisible so it keeps its space. The focus and text listeners below reveal them.
        helpImage.setVisibility(View.GONE);
        nameClearButton.setVisibility(View.GONE);
        eyesButton.setVisibility(View.INVISIBLE);
        noneClearButton.setVisibility(View.GONE);

        savedAccounts = AccountFileStore.getAllAccounts(activity);
        // With no stored accounts, both fields are emptied and the drop-down arrow is hidden. The
        // username watcher later reads this hidden arrow to decide that noneClearButton should
        // show.
        if (savedAccounts == null || savedAccounts.isEmpty()) {
            usernameInput.getText().clear();
            passwordInput.getText().clear();
            extendsButton.setVisibility(View.INVISIBLE);
        } else {
            autoFilled = true;
            // The first stored account fills the page. autoFilled is set before the setText calls,
            // so the watchers they trigger already see a stored password. A name that is an
            // 11-digit phone number is shown masked, while savedUsername keeps the full value.
            savedUsername = savedAccounts.get(0).getVName();

            if (AppUtils2.isPhoneNumber(savedUsername) && savedUsername.length() == 11) {
                usernameInput.setText(AppUtils2.maskPhone(savedUsername));
            } else {
                usernameInput.setText(savedUsername);
            }

            passwordInput.setText(savedAccounts.get(0).getPwd());
            // Places the cursor after the filled name so typing appends to it.
            usernameInput.setSelection(usernameInput.getText().length());

            extendsButton.setVisibility(View.VISIBLE);
            extendsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches the arrow to its up image and hides the keyboard before the list
                    // opens. onDismissed restores the arrow.
                    extendsButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_extends_up", activity));
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(extendsButton.getWindowToken(), 0);
                    // The popup is one username row tall per account, capped at three rows. For
                    // example, 5 accounts with a 48-pixel row give 48 * 3 = 144 pixels, and 2
                    // accounts give 96.
                    accountPopup = new AccountListPopup(activity,
                            usernameLayout.getWidth(), usernameLayout.getHeight() * Math.min(savedAccounts.size(), 3),
                            savedAccounts, false, new AccountListPopup.OnAccountSelectListener() {
                        @Override
                        public void onAccountSelected(UserInfo account) {
                            // A pick replaces both fields, hides the clear button, and forces
                            // hidden password input with the closed-eye image. It then moves focus
                            // to the login button so neither field stays focused.
                            savedUsername = account.getVName();
                            if (AppUtils2.isPhoneNumber(savedUsername) && savedUsername.length() == 11) {
                                usernameInput.setText(AppUtils2.maskPhone(savedUsername));
                            } else {
                                usernameInput.setText(savedUsername);
                            }
                            passwordInput.setText(account.getPwd());
                            nameClearButton.setVisibility(View.GONE);
                            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                            eyesButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_eyes_close", activity));
                            loginButton.setFocusable(true);
                            loginButton.setFocusableInTouchMode(true);
                            loginButton.requestFocus();
                        }

                        @Override
                        public void onDismissed() {
                            extendsButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_extends", activity));
                            // The popup can delete accounts, so the store is read again on
                            // dismissal. If none remain, the arrow is hidden and both fields are
                            // emptied, matching the no-account starting state.
                            if (AccountFileStore.getAllAccounts(activity) == null ||
                                    AccountFileStore.getAllAccounts(activity).isEmpty()) {
                                extendsButton.setVisibility(View.INVISIBLE);
                                usernameInput.getText().clear();
                                passwordInput.getText().clear();
                            }
                        }

                        @Override
                        public void onAccountDeleted(UserInfo account) {
                            // After a deletion, the fields show the account the popup hands back,
                            // with both cursors placed at the end.
                            savedUsername = account.getVName();
                            if (AppUtils2.isPhoneNumber(savedUsername) && savedUsername.length() == 11) {
                                usernameInput.setText(AppUtils2.maskPhone(savedUsername));
                            } else {
                                usernameInput.setText(savedUsername);
                            }
                            usernameInput.setSelection(usernameInput.getText().length());
                            passwordInput.setText(account.getPwd());
                            passwordInput.setSelection(passwordInput.getText().length());
                        }
                    });
                    accountPopup.show(usernameLayout, 0, 0);
                }
            });
        }

        usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    accountIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_people_select", activity));
                } else {
                    accountIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_people", activity));
                }
            }
        });
        usernameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty name hides both clear buttons. Otherwise the arrow decides which one
                // shows: nameClearButton when the arrow is visible, or noneClearButton when it is
                // not. In the second case nameClearButton stays INVISIBLE so its space is kept.
                if (s.length() == 0) {
                    nameClearButton.setVisibility(View.GONE);
                    noneClearButton.setVisibility(View.GONE);
                } else {
                    if (extendsButton.getVisibility() == View.VISIBLE) {
                        nameClearButton.setVisibility(View.VISIBLE);
                        noneClearButton.setVisibility(View.GONE);
                    } else {
                        nameClearButton.setVisibility(View.INVISIBLE);
                        noneClearButton.setVisibility(View.VISIBLE);
                    }

                    // Looks up the text among the stored names. An exact match with a raw stored
                    // name copies that account's password, closes the eye image, marks the
                    // password as autofilled, and stops.
                    if (savedAccounts == null) {
                        return;
                    }
                    for (UserInfo tmp : savedAccounts) {
                        if (TextUtils.equals(s, tmp.getVName())) {
                            passwordInput.setText(tmp.getPwd());
                            eyesButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_eyes_close", activity));
                            autoFilled = true;
                            return;
                        } else {
                            // A mismatch clears an autofilled password only when the edit starts
                            // past position 0. setText replaces the whole text and reports start
                            // 0, so programmatic fills never clear it. Typing 'x' after 'abc'
                            // reports start 3, and that does clear it.
                            if (start != 0 && autoFilled) {
                                passwordInput.setText("");
                                autoFilled = false;
                            }
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_pwd_select", activity));
                    eyesButton.setVisibility(View.VISIBLE);
                } else {
                    passwordIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_pwd", activity));
                    eyesButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits starting at position 0, which include every setText call such as the
                // autofill, leave autoFilled as it is. Only typing after the first character marks
                // the password as the user's own.
                if (start == 0) {
                    return;
                }
                // 当密码框内容在输入的时候取消自动填充
                if (autoFilled) {
                    autoFilled = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        eyesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between visible and hidden password input and the matching eye image.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    eyesButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_eyes_open", activity));
                } else {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    eyesButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_eyes_close", activity));
                }

                // 清空密码
                if (autoFilled) {
                    // While autoFilled is set, every toggle empties the field instead of showing
                    // the stored password. This setText reports start 0 to the password watcher,
                    // so autoFilled stays true and later toggles empty the field again until the
                    // user types.
                    passwordInput.setText("");
                }
                passwordInput.setSelection(passwordInput.getText().length());
            }
        });
        helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Signs the error page URL with whatever helpId holds at click time. That id is
                // filled in by a successful loadHelpUrl.
                intent.putExtra("webUrl", RequestParams.buildSignedUrlWithId(activity, WebUrls.errorPageUrl, helpId));
                intent.setClass(activity, CommonWebActivity.class);
                activity.startActivity(intent);
            }
        });
        // Both clear buttons do the same thing: empty the name and return focus to its field.
        // Which one is visible depends on the arrow, as set by the username watcher.
        nameClearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                usernameInput.getText().clear();
                usernameInput.setFocusable(true);
                usernameInput.setFocusableInTouchMode(true);
                usernameInput.requestFocus();
            }
        });
        noneClearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                usernameInput.getText().clear();
                usernameInput.setFocusable(true);
                usernameInput.setFocusableInTouchMode(true);
                usernameInput.requestFocus();
            }
        });
        quickLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager.trackNode(activity, "click_rastar_account_accountreg");
                navigateToAccount(activity, dialogHolder);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden only when AppUtils2.shouldHideKeyboard allows it. The
                // checks below run either way.
                if (AppUtils2.shouldHideKeyboard()) {
                    KeyboardUtils.hideSoftInput(activity, loginButton);
                }

                // 验证用户名（不能为空）
                if (TextUtils.isEmpty(usernameInput.getText().toString().trim())) {
                    showToast("请输入用户名！");
                    return;
                }

                // Reconciles the shown name with savedUsername. When savedUsername is empty, the
                // trimmed field text is used. Otherwise the stored value is kept only if
                // isMaskedPhone accepts it and masking it reproduces the field text exactly. In
                // every other case the field text replaces it.
                if (TextUtils.isEmpty(savedUsername)) {
                    savedUsername = usernameInput.getText().toString().trim();
                } else {
                    if (!AppUtils2.isMaskedPhone(savedUsername) || !AppUtils2.maskPhone(savedUsername).equals(usernameInput.getText().toString().trim())) {
                        savedUsername = usernameInput.getText().toString().trim();
                    }
                }

                // 验证密码（不能为空）
                String password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码！");
                    return;
                }

                TrackManager.trackNode(activity, "click_rastar_account_login");
                // Sends savedUsername rather than the field text, so a masked number kept by the
                // check above logs in with its full value.
                presenter.accountLogin(savedUsername, password);
            }
        });
        findPwText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                TrackManager.trackNode(activity, "click_rastar_account_forget");
                // Switches the page manager to the 'pwdMain' page and leaves this page's fields as
                // they are.
                dialogHolder.reshowPage("pwdMain");
            }
        });
    }

    @Override
    public void onSmsFailed(int code, String message) {

    }

    @Override
    public void onAuthError(int code, String message) {

    }

    /**
     * Clears the static pendingResult, runs the presenter's onFailure, then casts the base release
     * result back to this type. The cast requires super.release to return this view.
     */
    public RastarLoginView resetView() {
        pendingResult = null;
        presenter.onFailure();
        return (RastarLoginView) super.release();
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public void showMessage(String message) {
        super.showMessage(message);
    }

    @Override
    public void hideLoadingView() {
        super.hideLoadingView();
    }

    @Override
    public void loadHelpUrl(String errorCode) {
        // Does nothing when no activity is attached.
        if (activity == null) {
            return;
        }
        // Reports the error only while the help icon is hidden, so once a report has shown the
        // icon, later calls do nothing. A failed request leaves the icon hidden, so the next call
        // tries again.
        if (View.GONE == helpImage.getVisibility()) {
            TrackManager.trackReportError(activity, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    // Only a 200 result shows the icon. The id is taken when data is non-empty
                    // JSON with an 'id' key. If parsing fails or there is no id, the icon still
                    // appears and helpId keeps its previous value.
                    if (200 == result.code) {
                        JSONObject dataObject;
                        if (!TextUtils.isEmpty(result.data)) {
                            try {
                                dataObject = new JSONObject(result.data);
                                if (dataObject.has("id")) {
                                    helpId = dataObject.getString("id");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        helpImage.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
        }
    }

    /**
     * Switches the given page manager to the 'account' page.
     */
    private void navigateToAccount(Activity activity, LoginPageManager manager) {
        manager.reshowPage("account");
    }

    @Override
    public void onSmsSent(String message) {

    }
}
