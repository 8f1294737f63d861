/*
 * Drives a three-step phone binding page: a password check, a phone-and-code step and a success
 * panel, of which one is made visible at a time. Button handlers validate input and forward it to
 * the ActionView held in callback, then show loading; the ActionPresenter methods here take the
 * results and switch panels, store the bind token or start the 60-second resend countdown. The
 * public static bindToken, bindStep and accountType are shared with other code and outlive a page
 * instance, so setupContent and onPause clear them. createContentView must run before
 * setupContent, since setupContent uses every view field it assigns.
 */
package com.dalterio.module.account.bind;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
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
import com.dalterio.module.account.contract.ActionContract.ActionPresenter;
import com.dalterio.module.account.contract.ActionContract.ActionView;
import com.dalterio.module.account.host.PageHost;
import com.dalterio.module.account.host.UserCenterLayer;
import com.dalterio.module.account.presenter.CodePresenter;
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.analytics.TrackManager;

public class PhoneBindView extends BaseViewPage implements ActionPresenter {

    /**
     * Token handed to showDetail along with the phone and code; set by onCancel after the password
     * step, and cleared on entry at step one, after success and in onPause, so it is kept across
     * setup only when bindStep is "Third".
     */
    public static String bindToken;
    /**
     * Read once by setupContent, where "Third" opens straight at the phone step and is then reset
     * to null; this class never assigns any other value, so a non-null value comes from other code
     * before setup.
     */
    public static String bindStep;
    /**
     * Passed unchanged to showDialog and showDetail, and compared with "phone" in onSubmit to pick
     * the analytics node; this class only reads it.
     */
    public static String accountType;

    /**
     * Receiver of every user action and of the lifecycle calls onSuccess and onFailure; assigned
     * through setPresenter by the constructor.
     */
    private ActionView callback;
    private RelativeLayout headerBackLayout;
    private TextView titleText;
    private LinearLayout processLayout;
    private TextView stepOneTab;
    private TextView stepTwoTab;
    private TextView stepThreeTab;
    private LinearLayout stepOneProcessLayout;
    private LinearLayout stepTwoProcessLayout;
    private View stepOneProcessView;
    private View stepTwoProcessView;
    private TextView checkText;
    private TextView modifyText;
    private TextView successText;
    private LinearLayout verifyLayout;
    private EditText verifyEdit;
    private Button verifyNextButton;
    private ImageView verifyImage;
    private ImageButton verifyClearButton;
    private LinearLayout bindLayout;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button codeNextButton;
    private ImageView phoneImage;
    private ImageView codeImage;
    private ImageButton phoneClearButton;
    private ImageButton codeClearButton;
    private Button codeButton;
    private LinearLayout successLayout;
    private Button successConfirmButton;

    /**
     * Bound to the main looper so the timer callbacks below update codeButton on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Resend lock for the code button: 60 s in total, ticking every 1 s. It is started only by
     * onTextEntered and cancelled in onPause, and it reads codeButton only inside its callbacks,
     * after createContentView has assigned it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(final long millisUntilFinished) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Whole seconds left, truncated by integer division: 42,700 ms remaining shows
                    // "42 S".
                    codeButton.setText(String.valueOf(millisUntilFinished / 1000) + " S");
                }
            });

        }

        @Override
        public void onFinish() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Restores the enabled state, grey colour and default label that onTextEntered
                    // and onTick replaced.
                    codeButton.setEnabled(true);
                    codeButton.setTextColor(Color.parseColor("#666666"));
                    codeButton.setText(ResourceUtils.getString("rsdk_fw_get_verify_code", activity));
                }
            });

        }
    };


    public PhoneBindView(PageHost host) {
        super(host);
        // The CodePresenter is given this page as its ActionPresenter and becomes the callback
        // that every button below forwards to.
        setPresenter(new CodePresenter(activity, this));
    }

    @Override
    public void setPresenter(ActionView callback) {
        this.callback = callback;
    }

    @Override
    protected View createContentView() {
        // Inflated without a parent; every view below is resolved by its resource name through
        // ResourceUtils, so renaming an id in the layout means changing the matching string here.
        View content = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_as_bind_layout", activity), null);
        headerBackLayout = (RelativeLayout) content.findViewById(ResourceUtils.getViewId("rsdk_fw_header_back_rl", activity));
        titleText = (TextView) content.findViewById(ResourceUtils.getViewId("rsdk_fw_header_title_tv", activity));
        processLayout = (LinearLayout) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_process_ll", activity));
        stepOneTab = (TextView) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_step_one_tap_tv", activity));
        stepTwoTab = (TextView) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_step_two_tap_tv", activity));
        stepThreeTab = (TextView) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_step_three_tap_tv", activity));
        stepOneProcessLayout = (LinearLayout) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_step_one_process_ll", activity));
        stepTwoProcessLayout = (LinearLayout) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_step_two_process_ll", activity));
        stepOneProcessView = content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_step_one_process_view", activity));
        stepTwoProcessView = content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_step_two_process_view", activity));
        checkText = (TextView) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_check_tv", activity));
        modifyText = (TextView) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_modify_tv", activity));
        successText = (TextView) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_success_tv", activity));
        verifyLayout = (LinearLayout) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_v_ll", activity));
        verifyEdit = (EditText) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_v_tv", activity));
        verifyNextButton = (Button) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_v_next_btn", activity));
        verifyImage = (ImageView) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_v_img", activity));
        verifyClearButton = (ImageButton) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_v_clear_ibtn", activity));
        bindLayout = (LinearLayout) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_b_ll", activity));
        phoneEdit = (EditText) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_b_p_et", activity));
        codeEdit = (EditText) content.findViewById(ResourceUtils.getViewId("rsdk_fw_fw_as_b_b_c_tv", activity));
        codeNextButton = (Button) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_b_c_next_btn", activity));
        phoneImage = (ImageView) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_b_p_img", activity));
        codeImage = (ImageView) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_b_c_img", activity));
        phoneClearButton = (ImageButton) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_b_p_clear_ibtn", activity));
        codeClearButton = (ImageButton) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_b_c_clear_ibtn", activity));
        codeButton = (Button) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_b_c_btn", activity));
        successLayout = (LinearLayout) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_s_ll", activity));
        successConfirmButton = (Button) content.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_s_confirm_btn", activity));
        return content;
    }

    @Override
    protected void setupContent() {
        // Tells the callback the page is being set up; onPause makes the matching onFailure call.
        callback.onSuccess();
        this.headerBackLayout.setVisibility(View.VISIBLE);
        this.headerBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.goBack(true);
            }
        });
        // Masks the password typed in step one.
        verifyEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // "Third" skips the password check and opens the phone step directly
        if ("Third".equals(bindStep)) {
            // Consumed here so the shortcut applies to this setup only; bindToken is not cleared
            // on this path, so the phone step sends whatever token is already stored.
            bindStep = null;
            verifyLayout.setVisibility(View.GONE);
            bindLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            updateStepIndicator(2);
        } else {
            // A fresh start at step one drops any token left from an earlier run; onCancel stores
            // the new one once the password step returns.
            bindToken = null;
            verifyLayout.setVisibility(View.VISIBLE);
            bindLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            updateStepIndicator(1);
        }
        // Clear buttons start hidden and appear only while their field has focus, through the
        // focus listeners below.
        verifyClearButton.setVisibility(View.GONE);
        phoneClearButton.setVisibility(View.GONE);
        codeClearButton.setVisibility(View.GONE);
        // setRawInputType only asks the keyboard for digits; unlike setInputType it leaves the key
        // listener unchanged.
        codeEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        phoneEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        titleText.setText(ResourceUtils.getString("rsdk_fw_bind_phone", activity));
        modifyText.setText(ResourceUtils.getString("rsdk_fw_bind_phone", activity));
        phoneImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_phone", activity));
        phoneEdit.setHint("请输入手机号");
        codeEdit.setHint("请输入验证码");
        verifyClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyEdit.getText().clear();
            }
        });
        phoneClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.getText().clear();
            }
        });
        codeClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeEdit.getText().clear();
            }
        });
        // Each focus listener swaps its field icon to the selected drawable and shows the clear
        // button while focused, and reverts both when focus leaves.
        verifyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    verifyImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_pwd_select", activity));
                    verifyClearButton.setVisibility(View.VISIBLE);
                }else {
                    verifyImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_pwd", activity));
                    verifyClearButton.setVisibility(View.GONE);
                }
            }
        });
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneClearButton.setVisibility(View.VISIBLE);
                    phoneImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_phone_select", activity));
                }else {
                    phoneImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_phone", activity));
                    phoneClearButton.setVisibility(View.GONE);
                }
            }
        });
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    codeImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify_select", activity));
                    codeClearButton.setVisibility(View.VISIBLE);
                }else {
                    codeImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify", activity));
                    codeClearButton.setVisibility(View.GONE);
                }
            }
        });
        verifyNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first, so it closes even when validation below fails.
                if (KeyboardUtils.isKeyboardVisible(activity)) {
                    KeyboardUtils.hideSoftInput(activity, verifyEdit);
                }
                String password = verifyEdit.getText().toString().trim();
                // Blank input, after trimming, stops here with a prompt, before any callback call
                // or loading indicator.
                if (TextUtils.isEmpty(password)) {
                    showMessage("请输入您的密码！");
                    return;
                }
                // The trimmed password goes to the callback's showMessage; onCancel is the method
                // here that moves on to step two with the returned token.
                callback.showMessage(password);
                showLoading();
            }
        });
        codeNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either field may hold focus, so the keyboard is hidden against both.
                if (KeyboardUtils.isKeyboardVisible(activity)) {
                    KeyboardUtils.hideSoftInput(activity, phoneEdit);
                    KeyboardUtils.hideSoftInput(activity, codeEdit);
                }
                // Phone is checked before code, so with both empty only the phone prompt shows;
                // neither value's format is checked here.
                final String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showMessage("请输入您的手机号！");
                    return;
                }
                final String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showMessage("请输入您的手机验证码");
                    return;
                }
                TrackManager.trackNode(activity, "account_phone_button_bang");
                // Sends the pair with the current bindToken and accountType; onSubmit handles the
                // success result.
                callback.showDetail(phone, code, bindToken, accountType);
                showLoading();
            }
        });
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone is needed to request a code; the code field may still be empty.
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showMessage("请输入您的手机号！");
                    return;
                }
                // Requests a code for the trimmed phone; onTextEntered then locks this button for
                // the countdown.
                callback.showDialog(phone, accountType);
                showLoading();
            }
        });
        successConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.goBack(true);
            }
        });
    }


    @Override
    public void onPairEntered(String phone, String message) {
        // Only shows the message; the phone argument is not used and no panel changes.
        showMessage(message);
    }

    @Override
    public void onCancel(String token, String message) {
        // Result of the password step: keeps the returned token for showDetail and switches from
        // the password panel to the phone panel at step two.
        showMessage(message);
        bindToken = token;
        verifyLayout.setVisibility(View.GONE);
        bindLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        updateStepIndicator(2);
    }

    @Override
    public void onTextEntered(String message) {
        // Result of a code request: turns the code button's text blue, disables it and starts the
        // 60 s countdown whose onFinish enables it again.
        showMessage(message);
        codeButton.setTextColor(Color.parseColor("#31A6D2"));
        codeButton.setEnabled(false);
        countDownTimer.start();
    }

    @Override
    public void onSubmit(String message) {
        // Final success: records analytics, where any accountType other than "phone", null
        // included, takes the email node; then shows the success panel, marks step three and
        // clears the token. The cast of host to UserCenterLayer to set resetToRoot means this page
        // must be hosted by a UserCenterLayer.
        TrackManager.trackNode(activity, "account_phone_done");
        if ("phone".equals(accountType)) {
            TrackManager.trackNode(activity, "account_safe_phone_done_index");
        } else {
            TrackManager.trackNode(activity, "account_safe_email_done_index");
        }
        hideLoading();
        verifyLayout.setVisibility(View.GONE);
        bindLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        updateStepIndicator(3);
        // Cleared after success so a later bind on another page instance does not reuse it.
        bindToken = null;
        ((UserCenterLayer) host).resetToRoot = true;
    }

    @Override
    public void onPause() {
        // Leaving the page clears both shared statics so a later visit starts at step one with no
        // token, calls the callback's onFailure and stops the countdown; cancel does not run
        // onFinish.
        super.onPause();
        bindToken = null;
        bindStep = null;
        callback.onFailure();
        countDownTimer.cancel();
    }

    // Enlarges the circle of the current step and colours the steps reached so far
    private void updateStepIndicator(int step) {
        int smallCircleSize;
        int bigCircleSize;
        // Circle diameters in dp are 18 small and 23 big in portrait and 13 and 16 in any other
        // orientation, converted to pixels by DensityUtils.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            smallCircleSize = DensityUtils.dip2px(activity, 18);
            bigCircleSize = DensityUtils.dip2px(activity, 23);
        } else {
            smallCircleSize = DensityUtils.dip2px(activity, 13);
            bigCircleSize = DensityUtils.dip2px(activity, 16);
        }
        // Step 1: only the first circle is selected and big; the first process layout shows while
        // both process views and the second layout are hidden.
        if (step == 1) {
            stepOneTab.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_select_bg", activity));
            ViewGroup.LayoutParams params = stepOneTab.getLayoutParams();
            params.height = bigCircleSize;
            params.width = bigCircleSize;
            stepTwoTab.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_normal_bg", activity));
            params = stepTwoTab.getLayoutParams();
            params.height = smallCircleSize;
            params.width = smallCircleSize;
            stepThreeTab.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_normal_bg", activity));
            params = stepThreeTab.getLayoutParams();
            params.height = smallCircleSize;
            params.width = smallCircleSize;
            // #D61318 marks the label of a step already reached, #999999 one not reached yet.
            checkText.setTextColor(Color.parseColor("#D61318"));
            modifyText.setTextColor(Color.parseColor("#999999"));
            successText.setTextColor(Color.parseColor("#999999"));
            stepOneProcessLayout.setVisibility(View.VISIBLE);
            stepOneProcessView.setVisibility(View.GONE);
            stepTwoProcessLayout.setVisibility(View.GONE);
            stepTwoProcessView.setVisibility(View.GONE);
        } else if (step == 2) {
            stepOneTab.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_select_bg", activity));
            ViewGroup.LayoutParams params = stepOneTab.getLayoutParams();
            params.height = smallCircleSize;
            params.width = smallCircleSize;
            stepTwoTab.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_select_bg", activity));
            params = stepTwoTab.getLayoutParams();
            params.height = bigCircleSize;
            params.width = bigCircleSize;
            stepThreeTab.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_normal_bg", activity));
            params = stepThreeTab.getLayoutParams();
            params.height = smallCircleSize;
            params.width = smallCircleSize;
            checkText.setTextColor(Color.parseColor("#D61318"));
            modifyText.setTextColor(Color.parseColor("#D61318"));
            successText.setTextColor(Color.parseColor("#999999"));
            stepOneProcessLayout.setVisibility(View.GONE);
            stepOneProcessView.setVisibility(View.VISIBLE);
            stepTwoProcessLayout.setVisibility(View.VISIBLE);
            stepTwoProcessView.setVisibility(View.GONE);
        } else if (step == 3) {
            stepOneTab.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_select_bg", activity));
            ViewGroup.LayoutParams params = stepOneTab.getLayoutParams();
            params.height = smallCircleSize;
            params.width = smallCircleSize;
            stepTwoTab.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_select_bg", activity));
            params = stepTwoTab.getLayoutParams();
            params.height = smallCircleSize;
            params.width = smallCircleSize;
            stepThreeTab.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_select_bg", activity));
            params = stepThreeTab.getLayoutParams();
            params.height = bigCircleSize;
            params.width = bigCircleSize;
            checkText.setTextColor(Color.parseColor("#D61318"));
            modifyText.setTextColor(Color.parseColor("#D61318"));
            successText.setTextColor(Color.parseColor("#D61318"));
            stepOneProcessLayout.setVisibility(View.GONE);
            stepOneProcessView.setVisibility(View.VISIBLE);
            stepTwoProcessLayout.setVisibility(View.GONE);
            stepTwoProcessView.setVisibility(View.VISIBLE);
        }
        // Needed because the LayoutParams were edited in place rather than passed to
        // setLayoutParams, which would request the layout itself; without it the new circle sizes
        // may not be applied.
        processLayout.requestLayout();
    }
}
