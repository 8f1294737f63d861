/*
 * Drives a three-step screen that binds or changes the email or phone on an account: check a code
 * sent to the current contact, enter a new contact and its code, then show a result.
 * createContentView inflates the layout and caches its views, and setupContent then fills texts
 * and icons from the static operation, channel, contact and accountType fields and wires click
 * handlers that call the presenter and show loading. The presenter's answers arrive through the
 * callback methods, which show messages, start 60-second resend countdowns or switch the visible
 * section through showStep. onConfirm also flags the host for a refresh and, for phone accounts,
 * rewrites the stored account name.
 */
package com.dalterio.module.account.bind;

import android.annotation.SuppressLint;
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

import org.json.JSONException;
import org.json.JSONObject;

import com.dalterio.framework.utils.DensityUtils;
import com.dalterio.framework.utils.KeyboardUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.account.contract.PaymentContract;
import com.dalterio.module.account.host.UserCenterLayer;
import com.dalterio.module.account.presenter.BindPresenter;
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.login.AccountStorage;
import com.dalterio.module.account.store.AccountCache;

/**
 * 绑定账号
 */
public class AccountBindPage extends BaseViewPage implements PaymentContract.PaymentPresenter {

    /**
     * Static, so shared by every instance and read when setupContent runs. operation, channel and
     * accountType must be non-null by then, because setupContent calls equals on each of them. An
     * operation of "bind" picks the bind texts and presenter calls, and any other value picks the
     * change path.
     */
    public static String operation;
    /**
     * Type of the current contact checked in step one. "email" picks the email mask and icon, and
     * any other value is masked and shown as a phone number. It is passed with contact on both
     * step-one presenter calls.
     */
    public static String channel;
    /**
     * Current contact checked in step one. Presenter calls get it unmasked, and only the label
     * shows the masked form.
     */
    public static String contact;
    /**
     * Type of the new contact. "email" versus anything else picks the step-two hints, icons,
     * keyboard and titles. onConfirm tests for exactly "phone", so any other non-email value gets
     * the phone UI but no stored-name update.
     */
    public static String accountType;

    /**
     * Every request goes out through this object. The constructor sets it by way of setPresenter.
     */
    private PaymentContract.PaymentView presenter;
    private LinearLayout newContactLayout;
    //header
    private RelativeLayout headerBack;
    private TextView titleText;
    //process
    private LinearLayout processLayout;
    private TextView stepOneText;
    private TextView stepTwoText;
    private TextView stepThreeText;
    private LinearLayout stepOneProcess;
    private LinearLayout stepTwoProcess;
    private View stepOneLine;
    private View stepTwoLine;
    private TextView checkText;
    private TextView modifyText;
    private TextView successStepText;
    //step one
    private LinearLayout verifyLayout;
    private TextView maskedContactText;
    private EditText verifyCodeInput;
    private Button nextButton;
    private ImageView verifyCodeIcon;
    private ImageView verifyTypeIcon;
    private ImageButton clearVerifyBtn;
    private Button getCodeButton;
    //step two
    private EditText newContactInput;
    private EditText newCodeInput;
    private ImageView newContactIcon;
    private ImageView newCodeIcon;
    private Button newCodeButton;
    private Button saveButton;
    private ImageButton clearNewContactBtn;
    private ImageButton clearNewCodeBtn;
    /**
     * Set only by the new-code button, which takes the trimmed input at request time, and read
     * later by onConfirm.
     */
    private String newContact;
    //step three
    private LinearLayout successLayout;
    private TextView successText;
    private Button confirmButton;

    //countdown
    private String countryCode = "1";
    /**
     * Bound to the main looper, so every timer label update runs on the UI thread, whichever
     * thread delivers the CountDownTimer callbacks.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Resend countdown for step one: 60 s in total with one-second ticks. The label shows whole
     * seconds left, so 42700 ms becomes "42 S". onTextEntered starts it, and confirm and onPause
     * cancel it.
     */
    private CountDownTimer verifyCountdown = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(final long millisUntilFinished) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Covers ticks that arrive while the view field has not been assigned yet.
                    if (getCodeButton != null) {
                        getCodeButton.setText(String.valueOf(millisUntilFinished / 1000) + " S");
                    }
                }
            });
        }

        @Override
        public void onFinish() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getCodeButton != null) {
                        getCodeButton.setEnabled(true);
                        getCodeButton.setTextColor(Color.parseColor("#666666"));
                        // Re-enabling the button and restoring its label lets the user request a
                        // fresh code.
                        getCodeButton.setText(ResourceUtils.getString("rsdk_fw_get_verify_code", activity));
                    }
                }
            });
        }
    };
    /**
     * Same 60 s timer with one-second ticks for the step-two code button. onSubmit or onClose
     * starts it. Unlike the step-one timer, it does not null-check the button.
     */
    private CountDownTimer newCodeCountdown = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(final long millisUntilFinished) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    newCodeButton.setText(String.valueOf(millisUntilFinished / 1000) + " S");
                }
            });
        }

        @Override
        public void onFinish() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    newCodeButton.setEnabled(true);
                    newCodeButton.setTextColor(Color.parseColor("#666666"));
                    newCodeButton.setText(ResourceUtils.getString("rsdk_fw_get_verify_code", activity));
                }
            });
        }
    };

    /**
     * Passes the activity and this page to a new BindPresenter and stores it through setPresenter.
     */
    public AccountBindPage(UserCenterLayer host) {
        super(host);
        //init presenter
        setPresenter(new BindPresenter(activity, this));
    }

    /**
     * Only stores the reference. A later call replaces the presenter that every click handler and
     * callback uses.
     */
    @Override
    public void setPresenter(PaymentContract.PaymentView presenter) {
        this.presenter = presenter;
    }

    /**
     * Inflates with no parent, which is why InflateParams is suppressed, and caches every view the
     * page touches. This must run before setupContent, which uses these fields without null
     * checks.
     */
    @SuppressLint("InflateParams")
    @Override
    protected View createContentView() {
        // The layout and every view id are looked up by resource name at runtime through
        // ResourceUtils, not through generated constants.
        View root = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_as_change_bound_layout", activity), null);
        //header
        headerBack = root.findViewById(ResourceUtils.getViewId("rsdk_fw_header_back_rl", activity));
        titleText = root.findViewById(ResourceUtils.getViewId("rsdk_fw_header_title_tv", activity));
        //process
        processLayout = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_process_ll", activity));
        stepOneText = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_step_one_tap_tv", activity));
        stepTwoText = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_step_two_tap_tv", activity));
        stepThreeText = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_step_three_tap_tv", activity));
        stepOneProcess = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_step_one_process_ll", activity));
        stepTwoProcess = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_step_two_process_ll", activity));
        stepOneLine = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_step_one_process_view", activity));
        stepTwoLine = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_step_two_process_view", activity));
        checkText = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_check_tv", activity));
        modifyText = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_modify_tv", activity));
        successStepText = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_b_success_tv", activity));
        //step one
        verifyLayout = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_cb_v_ll", activity));
        maskedContactText = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_cb_v_p_tv", activity));
        verifyCodeInput = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_cb_v_c_tv", activity));
        nextButton = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_cb_v_next_btn", activity));
        verifyCodeIcon = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_cb_v_c_img", activity));
        verifyTypeIcon = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_cb_v_type_img", activity));
        clearVerifyBtn = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_cb_v_clear_ibtn", activity));
        getCodeButton = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_cb_v_c_btn", activity));
        //step two
        newContactLayout = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_cb_c_ll", activity));
        newContactInput = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_cb_c_p_et", activity));
        newCodeInput = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_cb_c_c_tv", activity));
        newContactIcon = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_cb_c_type_img", activity));
        newCodeIcon = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_cb_c_c_img", activity));
        newCodeButton = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_cb_c_c_btn", activity));
        saveButton = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_cb_v_save_btn", activity));
        clearNewContactBtn = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_cb_c_p_clear_ibtn", activity));
        clearNewCodeBtn = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_cb_c_c_clear_ibtn", activity));
        //step three
        successLayout = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_cb_s_ll", activity));
        successText = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_cb_s_tv", activity));
        confirmButton = root.findViewById(ResourceUtils.getViewId("rsdk_fw_as_cb_s_confirm_btn", activity));
        return root;
    }

    /**
     * Opens the presenter session with onSuccess, which onPause closes with onFailure. It then
     * resets the page to step one and wires every listener.
     */
    @Override
    protected void setupContent() {
        presenter.onSuccess();
        //header
        headerBack.setVisibility(View.VISIBLE);
        headerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.goBack(true);
            }
        });
        //layout & step
        verifyLayout.setVisibility(View.VISIBLE);
        newContactLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        showStep(1);
        //clear button
        clearVerifyBtn.setVisibility(View.GONE);
        clearNewContactBtn.setVisibility(View.GONE);
        clearNewCodeBtn.setVisibility(View.GONE);
        //inputType
        verifyCodeInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        newCodeInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        //step one
        if (channel.equals("email")) {
            String maskedContact = contact;
            try {
                maskedContact = contact.replaceAll("(\\w{3})(\\w+)(@\\w+)","$1***$3");
            } catch (Exception e) {
                e.printStackTrace();
            }
            verifyTypeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_email", activity));
            verifyCodeInput.setHint("请输入验证码");
            maskedContactText.setText(maskedContact);
        } else {
            String maskedContact = contact;
            try {
                // Keeps the first three and last four of eleven digits: "12345678901" becomes
                // "123****8901". A shorter run of digits does not match and stays as it is.
                maskedContact = contact.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            } catch (Exception e) {
                e.printStackTrace();
            }
            verifyTypeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_phone", activity));
            verifyCodeInput.setHint("请输入验证码");
            maskedContactText.setText(maskedContact);
        }
        //title
        if (operation.equals("bind")) {
            if (accountType.equals("email")) {
                titleText.setText(ResourceUtils.getString("rsdk_fw_bind_email", activity));
                modifyText.setText(ResourceUtils.getString("rsdk_fw_bind_email", activity));
                successText.setText(ResourceUtils.getString("rsdk_fw_bound_success", activity));
            } else {
                titleText.setText(ResourceUtils.getString("rsdk_fw_bind_phone", activity));
                modifyText.setText(ResourceUtils.getString("rsdk_fw_bind_phone", activity));
                successText.setText(ResourceUtils.getString("rsdk_fw_bound_success", activity));
            }
        } else {
            if (accountType.equals("email")) {
                titleText.setText(ResourceUtils.getString("rsdk_fw_change_bound_email", activity));
                modifyText.setText(ResourceUtils.getString("rsdk_fw_change_bound_email", activity));
                successText.setText(ResourceUtils.getString("rsdk_fw_email_change_bound_success", activity));
            } else {
                titleText.setText(ResourceUtils.getString("rsdk_fw_change_bound_phone", activity));
                modifyText.setText(ResourceUtils.getString("rsdk_fw_change_bound_phone", activity));
                successText.setText(ResourceUtils.getString("rsdk_fw_phone_change_bound_success", activity));
            }
        }
        //step two
        if (accountType.equals("email")) {
            verifyCodeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify", activity));
            newContactIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_email", activity));
            newCodeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify", activity));
            newContactInput.setHint("请输入邮箱地址");
            newCodeInput.setHint("请输入验证码");
            // Email entry uses a text keyboard with the URI variation. Phone entry uses a numeric
            // keypad through setRawInputType.
            newContactInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        } else {
            verifyCodeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify", activity));
            newContactIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_phone", activity));
            newCodeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify", activity));
            newContactInput.setHint("请输入手机号");
            newCodeInput.setHint("请输入验证码");
            newContactInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }
        //clear button click
        clearVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCodeInput.getText().clear();
            }
        });
        clearNewContactBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newContactInput.getText().clear();
            }
        });
        clearNewCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newCodeInput.getText().clear();
            }
        });
        //edittext focus change
        verifyCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    verifyCodeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify_select", activity));
                    clearVerifyBtn.setVisibility(View.VISIBLE);
                } else {
                    verifyCodeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify", activity));
                    clearVerifyBtn.setVisibility(View.GONE);
                }
            }
        });
        newContactInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearNewContactBtn.setVisibility(View.VISIBLE);
                    // accountType is read again on every focus change, so the icon follows the
                    // static value as it is at that moment.
                    if (accountType.equals("email")) {
                        newContactIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_email_select", activity));
                    } else {
                        newContactIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_phone_select", activity));
                    }
                } else {
                    clearNewContactBtn.setVisibility(View.GONE);
                    if (accountType.equals("email")) {
                        newContactIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_email", activity));
                    } else {
                        newContactIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_phone", activity));
                    }
                }

            }
        });
        newCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    newCodeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify_select", activity));
                    clearNewCodeBtn.setVisibility(View.VISIBLE);
                } else {
                    newCodeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify", activity));
                    clearNewCodeBtn.setVisibility(View.GONE);
                }
            }
        });
        //get verify code for the current contact
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.showDialog(contact, channel);
                showLoading();
            }
        });
        //verify current contact, next
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before validating, so an error message is not covered by it.
                if (KeyboardUtils.isKeyboardVisible(activity)) {
                    KeyboardUtils.hideSoftInput(activity, verifyCodeInput);
                }
                String code = verifyCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showMessage("请输入您的验证码！");
                    return;
                }
                // Sends the unmasked contact, the trimmed code and channel. If this succeeds,
                // onCancel moves the page to step two.
                presenter.showTriple(contact, code, channel);
                showLoading();
            }
        });
        //get new code
        newCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is overwritten before the empty check, so an empty entry also replaces
                // the earlier value.
                newContact = newContactInput.getText().toString().trim();
                if (TextUtils.isEmpty(newContact)) {
                    if (accountType.equals("email")) {
                        showMessage("请输入您的邮箱地址！");
                    } else {
                        showMessage("请输入您的手机号！");
                    }
                    return;
                }
                // bind calls showPair and change calls showStatus, both with accountType. The
                // new-code countdown starts later in onSubmit or onClose.
                if (operation.equals("bind")) {
                    presenter.showPair(newContact, accountType);
                } else {
                    presenter.showStatus(newContact, accountType);
                }
                showLoading();
            }
        });
        //save new contact
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (KeyboardUtils.isKeyboardVisible(activity)) {
                    KeyboardUtils.hideSoftInput(activity, newContactInput);
                    KeyboardUtils.hideSoftInput(activity, newCodeInput);
                }
                // This local contact shadows the static field and holds the new contact, read
                // fresh from the input rather than from newContact.
                String contact = newContactInput.getText().toString().trim();
                if (TextUtils.isEmpty(contact)) {
                    if (accountType.equals("email")) {
                        showMessage("请输入您的邮箱地址！");
                    } else {
                        showMessage("请输入您的手机号！");
                    }
                    return;
                }
                String code = newCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showMessage("请输入您的验证码！");
                    return;
                }
                // countryCode is "1" unless onCancel has replaced it with the value it received.
                if (operation.equals("bind")) {
                    presenter.showQuad(contact, code, countryCode, accountType);
                } else {
                    presenter.showQuadDetail(contact, code, countryCode, accountType);
                }
                showLoading();
            }
        });
        //confirm
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops both timers before leaving, so no pending tick posts label updates to a
                // page that has been closed.
                if (verifyCountdown != null) {
                    verifyCountdown.cancel();
                }
                if (newCodeCountdown != null) {
                    newCodeCountdown.cancel();
                }
                host.goBack(true);
            }
        });
    }

    /**
     * Reply to a step-one code request: shows the message, disables the button and starts its 60 s
     * countdown.
     */
    @Override
    public void onTextEntered(String message) {
        showMessage(message);
        getCodeButton.setTextColor(Color.parseColor("#31A6D2"));
        getCodeButton.setEnabled(false);
        verifyCountdown.start();
    }

    /**
     * Reply for the step-two code button: shows the message, disables the button and starts
     * newCodeCountdown. onClose does the same.
     */
    @Override
    public void onSubmit(String message) {
        showMessage(message);
        newCodeButton.setTextColor(Color.parseColor("#31A6D2"));
        newCodeButton.setEnabled(false);
        newCodeCountdown.start();
    }

    /**
     * Same effect as onSubmit. Both callbacks lock the step-two code button for 60 s.
     */
    @Override
    public void onClose(String message) {
        showMessage(message);
        newCodeButton.setTextColor(Color.parseColor("#31A6D2"));
        newCodeButton.setEnabled(false);
        newCodeCountdown.start();
    }

    /**
     * Step one passed. The country code is kept for the later save call, and the page moves to the
     * new-contact section and step two.
     */
    @Override
    public void onCancel(String countryCode, String message) {
        this.countryCode = countryCode;
        showMessage(message);
        verifyLayout.setVisibility(View.GONE);
        newContactLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        showStep(2);
    }

    /**
     * Shows the result section as step three, but unlike onConfirm it neither sets refreshRoot nor
     * touches stored account data.
     */
    @Override
    public void onRetry(String message) {
        showMessage(message);
        verifyLayout.setVisibility(View.GONE);
        newContactLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        showStep(3);
    }

    /**
     * Save succeeded: shows step three and sets refreshRoot on the host, which must be a
     * UserCenterLayer or the cast throws.
     */
    @Override
    public void onConfirm(String message) {
        showMessage(message);
        verifyLayout.setVisibility(View.GONE);
        newContactLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        showStep(3);
        //need to refresh
        ((UserCenterLayer) host).refreshRoot = true;
        //update stored account name with the new phone
        if ("phone".equals(accountType)) {
            // "phone".equals is null-safe. A null load skips the update, and a parse failure
            // throws before any field changes, so storage and AccountCache stay as they were.
            String json = AccountStorage.loadAccountJson(activity);
            if (json != null) {
                try {
                    JSONObject o = new JSONObject(json);
                    // Writes the value taken when the new code was requested, not the text read at
                    // save time. For example, if the field read "12345678901" when the code was
                    // requested and was edited before saving, the stored name is still
                    // "12345678901".
                    o.put("vname", newContact);
                    AccountCache.uname = newContact;
                    AccountCache.vname = newContact;
                    AccountStorage.saveAccountJson(activity, o.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only shows the message. It neither starts a countdown nor changes the step, and the
     * countryCode argument is not stored.
     */
    @Override
    public void onPairEntered(String countryCode, String message) {
        showMessage(message);
    }

    /**
     * Closes the presenter session that setupContent opened and stops both timers.
     * CountDownTimer.cancel does not call onFinish, so a cancelled button stays disabled with its
     * last seconds label until a timer starts again.
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.onFailure();
        verifyCountdown.cancel();
        newCodeCountdown.cancel();
    }

    /**
     * Marks the active step with the large selected circle, earlier steps with small selected
     * circles and later steps with small normal circles. Labels up to the active step get the
     * highlight color. Any step other than 1, 2 or 3 only requests a layout.
     */
    private void showStep(int step) {
        int smallProcess;
        int bigProcess;
        // Circle sizes depend on orientation: 18 dp and 23 dp in portrait, 13 dp and 15 dp
        // otherwise, all converted to pixels by DensityUtils.
        if (activity.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            smallProcess = DensityUtils.dip2px(activity, 18.0F);
            bigProcess = DensityUtils.dip2px(activity, 23.0F);
        } else {
            smallProcess = DensityUtils.dip2px(activity, 13.0F);
            bigProcess = DensityUtils.dip2px(activity, 15.0F);
        }
        // For example, step 2 in portrait gives step one a selected 18 dp circle, step two a
        // selected 23 dp circle and step three a normal 18 dp circle. It also shows stepOneLine
        // and stepTwoProcess.
        if (step == 1) {
            stepOneText.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_select_bg", activity));
            ViewGroup.LayoutParams paramsStepOne = stepOneText.getLayoutParams();
            paramsStepOne.height = bigProcess;
            paramsStepOne.width = bigProcess;
            stepTwoText.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_normal_bg", activity));
            ViewGroup.LayoutParams paramsStepTwo = stepTwoText.getLayoutParams();
            paramsStepTwo.height = smallProcess;
            paramsStepTwo.width = smallProcess;
            stepThreeText.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_normal_bg", activity));
            ViewGroup.LayoutParams paramsStepThree = stepThreeText.getLayoutParams();
            paramsStepThree.height = smallProcess;
            paramsStepThree.width = smallProcess;
            checkText.setTextColor(Color.parseColor("#D61318"));
            modifyText.setTextColor(Color.parseColor("#999999"));
            successStepText.setTextColor(Color.parseColor("#999999"));
            stepOneProcess.setVisibility(View.VISIBLE);
            stepOneLine.setVisibility(View.GONE);
            stepTwoProcess.setVisibility(View.GONE);
            stepTwoLine.setVisibility(View.GONE);
        } else if (step == 2) {
            stepOneText.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_select_bg", activity));
            ViewGroup.LayoutParams paramsStepOne = stepOneText.getLayoutParams();
            paramsStepOne.height = smallProcess;
            paramsStepOne.width = smallProcess;
            stepTwoText.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_select_bg", activity));
            ViewGroup.LayoutParams paramsStepTwo = stepTwoText.getLayoutParams();
            paramsStepTwo.height = bigProcess;
            paramsStepTwo.width = bigProcess;
            stepThreeText.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_normal_bg", activity));
            ViewGroup.LayoutParams paramsStepThree = stepThreeText.getLayoutParams();
            paramsStepThree.height = smallProcess;
            paramsStepThree.width = smallProcess;
            checkText.setTextColor(Color.parseColor("#D61318"));
            modifyText.setTextColor(Color.parseColor("#D61318"));
            successStepText.setTextColor(Color.parseColor("#999999"));
            stepOneProcess.setVisibility(View.GONE);
            stepOneLine.setVisibility(View.VISIBLE);
            stepTwoProcess.setVisibility(View.VISIBLE);
            stepTwoLine.setVisibility(View.GONE);
        } else if (step == 3) {
            stepOneText.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_select_bg", activity));
            ViewGroup.LayoutParams paramsStepOne = stepOneText.getLayoutParams();
            paramsStepOne.height = smallProcess;
            paramsStepOne.width = smallProcess;
            stepTwoText.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_select_bg", activity));
            ViewGroup.LayoutParams paramsStepTwo = stepTwoText.getLayoutParams();
            paramsStepTwo.height = smallProcess;
            paramsStepTwo.width = smallProcess;
            stepThreeText.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_fw_as_process_select_bg", activity));
            ViewGroup.LayoutParams paramsStepThree = stepThreeText.getLayoutParams();
            paramsStepThree.height = bigProcess;
            paramsStepThree.width = bigProcess;
            checkText.setTextColor(Color.parseColor("#D61318"));
            modifyText.setTextColor(Color.parseColor("#D61318"));
            successStepText.setTextColor(Color.parseColor("#D61318"));
            stepOneProcess.setVisibility(View.GONE);
            stepOneLine.setVisibility(View.VISIBLE);
            stepTwoProcess.setVisibility(View.GONE);
            stepTwoLine.setVisibility(View.VISIBLE);
        }
        // The LayoutParams above were changed in place without setLayoutParams, so this request is
        // what makes the new circle sizes take effect.
        processLayout.requestLayout();
    }
}
