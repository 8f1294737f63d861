/*
 * Collects the account name to bind and routes to one of two follow-up pages. The next button
 * trims the input and rejects an empty result. It stores the name in accountName and passes it to
 * the presenter through showDialog. The presenter's answer comes back through onFlagsChanged. That
 * method either shows a message, or copies accountName into the static account field of
 * BindRegisteredPage or BindUnregisteredPage before navigating, because those pages read that
 * field when they set up. setupContent uses the views bound in createContentView, so it must run
 * after that method.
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
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.account.contract.SettingsContract;
import com.dalterio.module.account.host.PageHost;
import com.dalterio.module.account.host.UserCenterLayer;
import com.dalterio.module.account.presenter.AccountSecurityPresenter;

/**
 * 绑定账号
 */
public class BindAccountPage extends BaseViewPage implements SettingsContract.SettingsPresenter {


    /**
     * View references are assigned only in createContentView and stay null until it has run.
     */
    private RelativeLayout backLayout;
    private TextView titleText;
    private TextView tipsText;
    private ImageView accountIcon;
    private EditText accountInput;
    private ImageButton clearButton;
    private Button nextButton;
    private TextView bindPhoneText;

    //数据
    private String accountName;

    /**
     * Set once from the constructor through setPresenter. setupContent, the next-button handler
     * and onPause all call through it, so it must be set before any of them run.
     */
    private SettingsContract.SettingsView controller;

    /**
     * The page passes itself to the new presenter, so the presenter can call back into the
     * SettingsPresenter methods overridden below.
     */
    public BindAccountPage(PageHost host) {
        super(host);
        setPresenter(new AccountSecurityPresenter(activity,this));
    }

    @Override
    public void setPresenter(SettingsContract.SettingsView controller) {
        this.controller = controller;
    }

    @Override
    protected View createContentView() {
        // The layout and every id are resolved by name at runtime, so each name must match the
        // resource exactly; findViewById returns null for an id that is not in the inflated view.
        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayout("rsdk_fw_bind_account",activity),null);
        backLayout = view.findViewById(ResourceUtils.getId("rsdk_fw_header_back_rl",activity));
        titleText = view.findViewById(ResourceUtils.getId("rsdk_fw_header_title_tv",activity));
        tipsText = view.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_p_tips",activity));
        accountIcon = view.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_p_img",activity));
        accountInput = view.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_p_et",activity));
        clearButton = view.findViewById(ResourceUtils.getId("rsdk_fw_ba_p_p_clear_ibtn",activity));
        nextButton = view.findViewById(ResourceUtils.getId("rsdk_fw_ba_a_next_btn",activity));
        bindPhoneText = view.findViewById(ResourceUtils.getId("rsdk_fw_ba_a_bind_phone_tv",activity));
        return view;
    }

    @Override
    protected void setupContent() {
        // Called on every setup; onPause makes the matching onFailure call on the same controller.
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
        tipsText.setText(ResourceUtils.getString("rsdk_fw_bind_account_tips",activity));

        //设置输入类型
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        // The field is cleared before the TextWatcher below is attached, so this clear does not
        // change nextButton; its enabled state comes from the layout until the first edit.
        accountInput.getText().clear();
        // The clear button starts hidden and only the focus listener below shows it.
        clearButton.setVisibility(View.GONE);
        //设置监听
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focus decides the clear button's visibility, not content, so a focused empty
                // field still shows it.
                if (b){
                    //选中
                    accountIcon.setImageResource(ResourceUtils.getDrawable("rsdk_fw_user_select",activity));
                    clearButton.setVisibility(View.VISIBLE);
                }else {
                    //未选中
                    accountIcon.setImageResource(ResourceUtils.getDrawable("rsdk_fw_user",activity));
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Any non-zero length enables the button, including whitespace only; "  " (length
                // 2) enables it, but the click handler trims it to "" and shows a message instead.
                if (s.length() == 0){
                    nextButton.setEnabled(false);
                }else {
                    nextButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing fires onTextChanged with length 0, which disables nextButton again.
                accountInput.getText().clear();
            }
        });
        bindPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the host to be a UserCenterLayer; any other PageHost throws
                // ClassCastException here.
                UserCenterLayer userCenterLayer = (UserCenterLayer) host;
                userCenterLayer.navigateTo("visitor_bind_phone");
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏键盘
                if (KeyboardUtils.isKeyboardVisible(activity)) {
                    // The input field is handed to hideSoftInput, and the call is made only when
                    // the keyboard is reported visible.
                    KeyboardUtils.hideSoftInput(activity, accountInput);
                }
                //数据校验
                String account = accountInput.getText().toString().trim();
                // Trimming first means surrounding spaces are dropped from the saved name and a
                // blank entry stops here.
                if (TextUtils.isEmpty(account)) {
                    showMessage("请出入您的账号名！");
                    return;
                }
                // Kept in a field because onFlagsChanged later copies it into the next page's
                // static account.
                accountName = account;
                // The trimmed name is sent with the fixed tag "account"; no navigation happens
                // here.
                controller.showDialog(accountName,"account");
            }
        });
    }

    @Override
    public void onTextEntered(String text) {
        // Text from the presenter is shown unchanged.
        showMessage(text);
    }

    @Override
    public void onPairEntered(String id, String code) {

    }

    @Override
    public void onFlagsChanged(boolean enabled, boolean show, String id) {
        // enabled takes priority and shows id as a message; only when it is false does show pick
        // the route, e.g. (false, true) opens the registered-account page and (false, false) the
        // unregistered one.
        if (enabled){
            showMessage(id);
        }else {
            if (show){
                //页面跳转至 : 绑定已注册账号页
                BindRegisteredPage.account = accountName;
                // BindRegisteredPage.account is assigned before navigating because that page reads
                // it in its setupContent; the unregistered branch below follows the same order.
                UserCenterLayer userCenterLayer = (UserCenterLayer) host;
                userCenterLayer.navigateTo("visitor_bind_account_registered");
            }else {
                //页面跳转至 : 绑定未注册账号页
                BindUnregisteredPage.account = accountName;
                UserCenterLayer userCenterLayer = (UserCenterLayer) host;
                userCenterLayer.navigateTo("visitor_bind_account_unregistered");
            }
        }
    }

    @Override
    public void onSubmit(String id) {

    }

    @Override
    public void onCancel(String id, String code) {

    }

    @Override
    public void onClose(String id) {

    }

    @Override
    public void onPause() {
        // Only the controller is notified; accountName is not cleared here.
        controller.onFailure();
    }
}
