/*
 * Collects a phone number to bind to the current account, then opens one of two follow-up pages
 * depending on the presenter's answer. createContentView must run before setupContent, because
 * setupContent wires the views it looks up. setupContent begins by calling presenter.onSuccess,
 * and onPause balances that with presenter.onFailure. Tapping next passes the trimmed number to
 * presenter.showDialog with the kind "mobile". A later onFlagsChanged call either shows a message
 * or copies the number into the static phone field of the registered or unregistered page before
 * navigating there.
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

import com.dalterio.framework.utils.KeyboardUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.account.contract.SettingsContract;
import com.dalterio.module.account.host.PageHost;
import com.dalterio.module.account.host.UserCenterLayer;
import com.dalterio.module.account.presenter.AccountSecurityPresenter;
import com.dalterio.module.account.base.BaseViewPage;

/**
 * 绑定手机号码
 *
 */
public class BindPhonePage extends BaseViewPage implements SettingsContract.SettingsPresenter {

    /**
     * Typed as the contract's view even though this page implements the presenter side. The
     * constructor installs an AccountSecurityPresenter built with this page, and every request
     * from this page goes through it.
     */
    private SettingsContract.SettingsView presenter;

    private RelativeLayout backLayout;
    private TextView titleView;
    private TextView tipsView;

    private ImageView phoneIcon;
    private EditText phoneInput;
    private ImageButton clearButton;

    private Button nextButton;
    private TextView bindAccountView;

    /**
     * Number last accepted by the next button. onFlagsChanged copies it into the next page's
     * static field, so it must be set before that callback arrives.
     */
    private String phone;

    public BindPhonePage(PageHost host) {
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
        // Inflated with a null parent, so the root has no layout params until the host attaches
        // it. Every view is then looked up by resource name through ResourceUtils.
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("rsdk_fw_bind_phone", activity), null);
        backLayout = (RelativeLayout) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_header_back_rl", activity));
        titleView = (TextView) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_header_title_tv", activity));
        tipsView = (TextView) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_p_tips", activity));
        phoneIcon = (ImageView) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_p_img", activity));
        phoneInput = (EditText) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_p_et", activity));
        clearButton = (ImageButton) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_p_p_clear_ibtn", activity));
        nextButton = (Button) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_a_next_btn", activity));
        bindAccountView = (TextView) rootView.findViewById(ResourceUtils.getViewId("rsdk_fw_ba_a_bind_account_tv", activity));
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
        tipsView.setText(ResourceUtils.getString("rsdk_fw_bind_phone_tips", activity));
        // setRawInputType asks for a numeric keyboard without installing a digits-only key
        // listener, so the field itself does not reject other characters.
        phoneInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Starts empty with the clear button hidden, which matches the unfocused state that the
        // focus listener below restores.
        phoneInput.getText().clear();
        clearButton.setVisibility(View.GONE);
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus swaps in the selected icon and shows the clear button, and losing
                // focus reverses both, so the clear button is visible only while the field has
                // focus.
                if (hasFocus) {
                    phoneIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_phone_select", activity));
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    phoneIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_phone", activity));
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables next only once the text reaches 11 characters: 10 characters keep it
                // disabled, while 11 or more enable it. This runs only on changes, so the button's
                // state before the first keystroke comes from the layout.
                if (s.length() < 11) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //清除phoneInput
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with length 0, which disables the next
                // button again.
                phoneInput.getText().clear();
            }
        });
        //绑定账号
        bindAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host to be a UserCenterLayer; any other PageHost throws
                // ClassCastException here.
                UserCenterLayer layer = (UserCenterLayer) host;
                layer.navigateTo("visitor_bind_account");
            }
        });
        //去绑定手机
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the soft keyboard only when it is showing, before the number is read.
                if (KeyboardUtils.isKeyboardVisible(activity)) {
                    KeyboardUtils.hideSoftInput(activity, phoneInput);
                }
                String phoneStr = phoneInput.getText().toString().trim();
                // The check runs on the trimmed text, so an entry made only of spaces also shows
                // the prompt message and stops here.
                if (TextUtils.isEmpty(phoneStr)) {
                    showMessage("请输入您的手机号码！");
                    return;
                }
                phone = phoneStr;
                presenter.showDialog(phone, "mobile");
            }
        });
    }

    @Override
    public void onTextEntered(String message) {
        showMessage(message);
    }

    @Override
    public void onFlagsChanged(boolean status, boolean registered, String message) {
        // status true shows the message and keeps this page. Otherwise, registered picks the
        // target page, and the target's static phone field is filled before navigateTo so that its
        // setupContent can read the number.
        if (status) {
            showMessage(message);
        } else if (registered) {
            BindPhoneRegisteredPage.phone = phone;
            UserCenterLayer layer = (UserCenterLayer) host;
            layer.navigateTo("visitor_bind_phone_registered");
        } else {
            BindPhoneUnregisteredPage.phone = phone;
            UserCenterLayer layer = (UserCenterLayer) host;
            layer.navigateTo("visitor_bind_phone_unregistered");
        }
    }

    /**
     * This page leaves onSubmit, onPairEntered, onCancel and onClose empty; only onTextEntered and
     * onFlagsChanged react.
     */
    @Override
    public void onSubmit(String message) {

    }

    @Override
    public void onPairEntered(String successful, String message) {

    }

    @Override
    public void onCancel(String message, String model) {

    }

    @Override
    public void onClose(String message) {

    }

    @Override
    public void onPause() {
        // Balances the presenter.onSuccess call made at the start of setupContent.
        presenter.onFailure();
    }
}
