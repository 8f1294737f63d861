/*
 * Drives a three-step password change page: checking the current account password, entering a new
 * password twice, and showing success. Taps hand the input to the object held in the presenter
 * field. That object calls back onPairEntered to move to step two, onTextEntered to reach step
 * three, or onSubmit to show only a message. Each step change swaps which of the three section
 * layouts is visible and redraws the indicator through updateStepIndicator. The public static
 * accountName and entryMode can be set from outside; entryMode equal to "Third" makes setupContent
 * start at step two, and onPause clears both.
 */
package com.dalterio.module.account.bind;

import android.content.res.Configuration;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dalterio.framework.utils.DensityUtils;
import com.dalterio.framework.utils.KeyboardUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.account.contract.FormContract.FormView;
import com.dalterio.module.account.contract.FormContract.FormPresenter;
import com.dalterio.module.account.host.PageHost;
import com.dalterio.module.account.host.UserCenterLayer;
import com.dalterio.module.account.presenter.PasswordPresenter;
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.login.LoginManager;

/**
 * 修改密码
 */
public class ChangePasswordView extends BaseViewPage implements FormPresenter {

    /**
     * Holds the account value the presenter returns in onPairEntered and is sent with the new
     * password on save; it is cleared on step one setup, on success and on pause.
     */
    public static String accountName;
    /**
     * Read once in setupContent and set to null right away, so only the next setup after it is set
     * can skip step one.
     */
    public static String entryMode;
    /**
     * Receives the user's actions: showMessage for the account check, showDialog for the save,
     * onSuccess at setup and onFailure on pause.
     */
    private FormView presenter;
    private RelativeLayout headerBack;
    private TextView titleView;
    private LinearLayout processLayout;
    private TextView stepOneTab;
    private TextView stepTwoTab;
    private TextView stepThreeTab;
    private LinearLayout stepOneProgress;
    private LinearLayout stepTwoProgress;
    private View stepOneLine;
    private View stepTwoLine;
    private TextView checkLabel;
    private TextView modifyLabel;
    private TextView successLabel;
    private LinearLayout checkLayout;
    private EditText accountEt;
    private Button nextButton;
    private ImageView accountIcon;
    private ImageButton clearAccountButton;
    private LinearLayout modifyLayout;
    private EditText newPasswordEt;
    private EditText confirmPasswordEt;
    private Button saveButton;
    private ImageView newPasswordIcon;
    private ImageView confirmPasswordIcon;
    private ImageButton clearNewPasswordButton;
    private ImageButton clearConfirmButton;
    private LinearLayout successLayout;
    private Button confirmButton;
    /**
     * Kept from the save tap so that onTextEntered can pass it to LoginManager once the presenter
     * reports success.
     */
    private String newPassword;
    private int step = 1; // 1:验证账户  2:修改密码  3:修改成功

    /**
     * The presenter is built at once with this page, so its results come back through the
     * callbacks below.
     */
    public ChangePasswordView(PageHost host) {
        super(host);
        this.setPresenter(new PasswordPresenter(activity, this));
    }

    @Override
    public void setPresenter(FormView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected View createContentView() {
        // Every view is looked up by resource name at run time through ResourceUtils; each cast
        // requires the layout to hold a view of that type under that name.
        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_pwd_change_layout", activity), null);
        headerBack = (RelativeLayout) view.findViewById(ResourceUtils.getViewId("rsdk_fw_header_back_rl", activity));
        titleView = (TextView) view.findViewById(ResourceUtils.getViewId("rsdk_fw_header_title_tv", activity));
        stepOneTab = (TextView) view.findViewById(ResourceUtils.getViewId("rsdk_fw_pc_step_one_tap_tv", activity));
        stepTwoTab = (TextView) view.findViewById(ResourceUtils.getViewId("rsdk_fw_pc_step_two_tap_tv", activity));
        stepThreeTab = (TextView) view.findViewById(ResourceUtils.getViewId("rsdk_fw_pc_step_three_tap_tv", activity));
        stepOneProgress = (LinearLayout) view.findViewById(ResourceUtils.getViewId("rsdk_fw_pc_step_one_process_ll", activity));
        stepTwoProgress = (LinearLayout) view.findViewById(ResourceUtils.getViewId("rsdk_fw_pc_step_two_process_ll", activity));
        stepOneLine = view.findViewById(ResourceUtils.getViewId("rsdk_fw_pc_step_one_process_view", activity));
        stepTwoLine = view.findViewById(ResourceUtils.getViewId("rsdk_fw_pc_step_two_process_view", activity));
        checkLabel = (TextView) view.findViewById(ResourceUtils.getViewId("rsdk_fw_pc_check_tv", activity));
        modifyLabel = (TextView) view.findViewById(ResourceUtils.getViewId("rsdk_fw_pc_modify_tv", activity));
        successLabel = (TextView) view.findViewById(ResourceUtils.getViewId("rsdk_fw_pc_success_tv", activity));
        checkLayout = (LinearLayout) view.findViewById(ResourceUtils.getViewId("rsdk_fw_pc_v_ll", activity));
        accountEt = (EditText) view.findViewById(ResourceUtils.getViewId("rsdk_fw_pc_v_tv", activity));
        nextButton = (Button) view.findViewById(ResourceUtils.getViewId("rsdk_fw_pc_v_next_btn", activity));
        accountIcon = (ImageView) view.findViewById(ResourceUtils.getViewId("rsdk_fw_pc_v_img", activity));
        modifyLayout = (LinearLayout) view.findViewById(ResourceUtils.getViewId("rsdk_fw_cp_c_ll", activity));
        newPasswordEt = (EditText) view.findViewById(ResourceUtils.getViewId("rsdk_fw_cp_c_p_et", activity));
        confirmPasswordEt = (EditText) view.findViewById(ResourceUtils.getViewId("rsdk_fw_cp_c_pa_et", activity));
        saveButton = (Button) view.findViewById(ResourceUtils.getViewId("rsdk_fw_cp_c_save_btn", activity));
        newPasswordIcon = (ImageView) view.findViewById(ResourceUtils.getViewId("rsdk_fw_pc_c_p_img", activity));
        confirmPasswordIcon = (ImageView) view.findViewById(ResourceUtils.getViewId("rsdk_fw_pc_c_pa_img", activity));
        successLayout = (LinearLayout) view.findViewById(ResourceUtils.getViewId("rsdk_fw_cp_s_ll", activity));
        confirmButton = (Button) view.findViewById(ResourceUtils.getViewId("rsdk_fw_cp_s_confirm_btn", activity));
        processLayout = (LinearLayout) view.findViewById(ResourceUtils.getViewId("rsdk_fw_pc_process_ll", activity));
        clearAccountButton = (ImageButton) view.findViewById(ResourceUtils.getViewId("rsdk_fw_pc_v_clear_ibtn", activity));
        clearNewPasswordButton = (ImageButton) view.findViewById(ResourceUtils.getViewId("rsdk_fw_cp_c_p_clear_ibtn", activity));
        clearConfirmButton = (ImageButton) view.findViewById(ResourceUtils.getViewId("rsdk_fw_cp_c_pa_clear_ibtn", activity));
        return view;
    }

    @Override
    protected void setupContent() {
        // Called before any view is configured; onPause makes the matching onFailure call.
        presenter.onSuccess();
        headerBack.setVisibility(View.VISIBLE);
        headerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous page, passing false to the host.
                host.goBack(false);
            }
        });

        titleView.setText(ResourceUtils.getString("rsdk_fw_pwd_change", activity));
        // In the step one branch the account value from a previous run is dropped, so the save
        // step can only use a value set by a new check.
        if ("Third".equals(entryMode)) {
            entryMode = null;
            step = 2;
            updateStepIndicator(step);
            checkLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.VISIBLE);
        } else {
            step = 1;
            updateStepIndicator(step);
            accountName = null;

            checkLayout.setVisibility(View.VISIBLE);
            modifyLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
        }
        // All three fields are emptied and their clear buttons hidden on each setup, so returning
        // to the page starts blank.
        newPasswordEt.getText().clear();
        confirmPasswordEt.getText().clear();
        accountEt.getText().clear();
        clearAccountButton.setVisibility(View.GONE);
        clearNewPasswordButton.setVisibility(View.GONE);
        clearConfirmButton.setVisibility(View.GONE);
        clearAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountEt.getText().clear();
            }
        });
        clearNewPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPasswordEt.getText().clear();
            }
        });
        clearConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPasswordEt.getText().clear();
            }
        });
        // All three fields mask their text as passwords.
        accountEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Focus swaps the field icon between the selected and plain drawables and shows the clear
        // button only while the field has focus; the two listeners below do the same for the
        // password fields.
        accountEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    accountIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_pwd_select", activity));
                    clearAccountButton.setVisibility(View.VISIBLE);
                } else {
                    accountIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_pwd", activity));
                    clearAccountButton.setVisibility(View.GONE);
                }
            }
        });
        newPasswordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    newPasswordIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_pwd_select", activity));
                    clearNewPasswordButton.setVisibility(View.VISIBLE);
                } else {
                    newPasswordIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_pwd", activity));
                    clearNewPasswordButton.setVisibility(View.GONE);
                }
            }
        });
        confirmPasswordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    confirmPasswordIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_pwd_select", activity));
                    clearConfirmButton.setVisibility(View.VISIBLE);
                } else {
                    confirmPasswordIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_pwd", activity));
                    clearConfirmButton.setVisibility(View.GONE);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden only when it is showing, before the input is read.
                if (KeyboardUtils.isKeyboardVisible(activity)) {
                    KeyboardUtils.hideSoftInput(activity, accountEt);
                }
                String account = accountEt.getText().toString().trim();
                // Input of only spaces trims to empty and is rejected here without reaching the
                // presenter.
                if (TextUtils.isEmpty(account)) {
                    showMessage("请输入当前账号密码！");
                } else {
                    TrackManager.trackNode(activity, "account_pw_button_next");
                    // Sends the trimmed input for checking and shows loading; the page moves to
                    // step two only when the presenter calls onPairEntered.
                    presenter.showMessage(account);
                    showLoading();
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KeyboardUtils.isKeyboardVisible(activity)) {
                    KeyboardUtils.hideSoftInput(activity, newPasswordEt);
                    KeyboardUtils.hideSoftInput(activity, confirmPasswordEt);
                }
                String newPwd = newPasswordEt.getText().toString().trim();
                String confirmPwd = confirmPasswordEt.getText().toString().trim();
                // Checks run in order: empty new password, empty confirmation, mismatch; for
                // example "abc" and "abc " both trim to "abc" and pass.
                if (TextUtils.isEmpty(newPwd)) {
                    showMessage("请输入您的新密码！");
                } else if (TextUtils.isEmpty(confirmPwd)) {
                    showMessage("请再次确认您的密码！");
                } else if (!newPwd.equals(confirmPwd)) {
                    showMessage("两次输入的密码不一致！");
                } else {
                    TrackManager.trackNode(activity, "account_pw_button_save");
                    // Stored before the request so onTextEntered can record it; the account value
                    // sent with it is whatever accountName holds, including a value set from
                    // outside when step one was skipped.
                    newPassword = newPwd;
                    presenter.showDialog(newPwd, accountName);
                    showLoading();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is cast to UserCenterLayer; its page stack is emptied, when it exists,
                // before navigating to "user_main".
                if (((UserCenterLayer) host).pageStack != null) {
                    while (!((UserCenterLayer) host).pageStack.empty()) {
                        ((UserCenterLayer) host).pageStack.pop();
                    }
                }
                ((UserCenterLayer) host).navigateTo("user_main");
            }
        });
    }

    /**
     * Called when the account check passes: stores the returned account for the save step,
     * switches to step two and shows the message.
     */
    @Override
    public void onPairEntered(String accountName, String message) {
        TrackManager.trackNode(activity, "account_pw_change_index");
        this.accountName = accountName;
        step = 2;
        updateStepIndicator(step);
        checkLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        modifyLayout.setVisibility(View.VISIBLE);
        showMessage(message);
    }

    /**
     * Called when the change succeeds: hides the back header so the confirm button is the way out,
     * and hands LoginManager the password kept from the save tap.
     */
    @Override
    public void onTextEntered(String message) {
        TrackManager.trackNode(activity, "account_pw_done");
        accountName = null;
        step = 3;
        updateStepIndicator(step);
        headerBack.setVisibility(View.GONE);
        checkLayout.setVisibility(View.GONE);
        modifyLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        LoginManager.getInstance().updatePassword(newPassword);
        showMessage(message);
    }

    /**
     * Only shows the message; the step and the visible layouts stay as they are, so the user can
     * try again.
     */
    @Override
    public void onSubmit(String message) {
        showMessage(message);
    }

    /**
     * Clears both statics so a later visit starts at step one, then calls the presenter's
     * onFailure.
     */
    @Override
    public void onPause() {
        accountName = null;
        entryMode = null;
        presenter.onFailure();
    }

    /**
     * Redraws the indicator for step 1, 2 or 3; any other value changes nothing but still requests
     * a layout. Each step gives itself and earlier tabs the selected background, enlarges only its
     * own tab, and colors the labels up to itself with the first color and the rest with the
     * second.
     */
    private void updateStepIndicator(int step) {
        int normalSize;
        int bigSize;
        // Portrait uses 18 dp for normal tabs and 23 dp for the current one, landscape 13 and 16
        // dp, each converted to pixels for the current screen.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            normalSize = DensityUtils.dip2px(activity, 18.0F);
            bigSize = DensityUtils.dip2px(activity, 23.0F);
        } else {
            normalSize = DensityUtils.dip2px(activity, 13.0F);
            bigSize = DensityUtils.dip2px(activity, 16.0F);
        }
        if (step == 1) {
            stepOneTab.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_select_bg", activity));
            // Layout params are changed in place; the new sizes take effect through the
            // requestLayout at the end.
            ViewGroup.LayoutParams play = stepOneTab.getLayoutParams();
            play.height = bigSize;
            play.width = bigSize;

            stepTwoTab.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_normal_bg", activity));
            ViewGroup.LayoutParams ptwo = stepTwoTab.getLayoutParams();
            ptwo.height = normalSize;
            ptwo.width = normalSize;

            stepThreeTab.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_normal_bg", activity));
            ViewGroup.LayoutParams pthree = stepThreeTab.getLayoutParams();
            pthree.height = normalSize;
            pthree.width = normalSize;

            checkLabel.setTextColor(Color.parseColor("#D61318"));
            modifyLabel.setTextColor(Color.parseColor("#999999"));
            successLabel.setTextColor(Color.parseColor("#999999"));

            // Step one shows its progress block and hides both connector lines.
            stepOneProgress.setVisibility(View.VISIBLE);
            stepOneLine.setVisibility(View.GONE);
            stepTwoProgress.setVisibility(View.GONE);
            stepTwoLine.setVisibility(View.GONE);
        } else if (step == 2) {
            stepOneTab.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_select_bg", activity));
            ViewGroup.LayoutParams play = stepOneTab.getLayoutParams();
            play.height = normalSize;
            play.width = normalSize;

            stepTwoTab.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_select_bg", activity));
            ViewGroup.LayoutParams ptwo = stepTwoTab.getLayoutParams();
            ptwo.height = bigSize;
            ptwo.width = bigSize;

            stepThreeTab.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_normal_bg", activity));
            ViewGroup.LayoutParams pthree = stepThreeTab.getLayoutParams();
            pthree.height = normalSize;
            pthree.width = normalSize;

            checkLabel.setTextColor(Color.parseColor("#D61318"));
            modifyLabel.setTextColor(Color.parseColor("#D61318"));
            successLabel.setTextColor(Color.parseColor("#999999"));

            // In step two the first connector line replaces the first progress block and the
            // second progress block appears.
            stepOneProgress.setVisibility(View.GONE);
            stepOneLine.setVisibility(View.VISIBLE);
            stepTwoProgress.setVisibility(View.VISIBLE);
            stepTwoLine.setVisibility(View.GONE);
        } else if (step == 3) {
            stepOneTab.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_select_bg", activity));
            ViewGroup.LayoutParams play = stepOneTab.getLayoutParams();
            play.height = normalSize;
            play.width = normalSize;

            stepTwoTab.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_select_bg", activity));
            ViewGroup.LayoutParams ptwo = stepTwoTab.getLayoutParams();
            ptwo.height = normalSize;
            ptwo.width = normalSize;

            stepThreeTab.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_select_bg", activity));
            ViewGroup.LayoutParams pthree = stepThreeTab.getLayoutParams();
            pthree.height = bigSize;
            pthree.width = bigSize;

            checkLabel.setTextColor(Color.parseColor("#D61318"));
            modifyLabel.setTextColor(Color.parseColor("#D61318"));
            successLabel.setTextColor(Color.parseColor("#D61318"));

            // In step three both connector lines show and both progress blocks are hidden.
            stepOneProgress.setVisibility(View.GONE);
            stepOneLine.setVisibility(View.VISIBLE);
            stepTwoProgress.setVisibility(View.GONE);
            stepTwoLine.setVisibility(View.VISIBLE);
        }
        // Required because the sizes above were written straight into the layout params.
        processLayout.requestLayout();
    }
}
