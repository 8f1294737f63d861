/*
 * Shows a dialog that collects a name and ID number, plus a phone number and SMS code when
 * AccountCache.realNameMode is "2", and submits them for real-name verification. onCreateView
 * binds the views and sets how the dialog can be cancelled; setUiBeforeShow resets the fields and
 * wires every listener before the dialog appears. In phone mode, the code button first calls
 * UserApi.bindMobile, and only on success sends the code, which starts the shared 60-second
 * countDownTimer that dismiss cancels. A successful submit updates AccountCache flags, closes
 * floating windows and the dialog, and starts an age lookup. It then either reports logout or
 * calls VerifyCallback.onVerifyDone; HTTP callbacks hand UI work to mainHandler.
 */
package com.dalterio.module.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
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
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.utils.JsonUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.ToastUtils;
import com.dalterio.framework.view.dialog.BaseDialog;
import com.dalterio.module.login.LoginManager;
import com.dalterio.module.account.store.AccountCache;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.common.verify.UserApi;
import com.dalterio.module.account.FloatWindowManager;
import com.dalterio.module.account2.AccountApi;
import com.dalterio.module.online.OnLineManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理实名认证弹窗逻辑
 *
 */
public class IdVerifyDialog extends BaseDialog<IdVerifyDialog> {

    //强制弹出
    private boolean forceVerify = false;

    /**
     * Receives onVerifyDone when the dialog is cancelled, when the close button is used in
     * non-forced mode, or after a successful verification that does not deny login.
     */
    private VerifyCallback callback;
    private ImageButton closeButton;
    private EditText nameInput;
    private ImageButton nameClearButton;
    private EditText idInput;
    private ImageButton idClearButton;
    private Button verifyButton;
    private TextView noticeText;
    private ImageView nameIcon;
    private ImageView idIcon;
    private RelativeLayout contentLayout;
    private RelativeLayout phoneLayout;
    private EditText phoneInput;
    private ImageButton phoneClearButton;
    private ImageView phoneIcon;
    private RelativeLayout authCodeLayout;
    private EditText authCodeInput;
    private ImageView authCodeIcon;
    private Button authCodeButton;

    /**
     * Handler bound to the main looper, used to run button and toast updates from HTTP and timer
     * callbacks on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One 60-second countdown with 1-second ticks, shared by every code request. It is started
     * only by a successful sendVerifyCode and cancelled by dismiss, so the code button stays
     * disabled until onFinish re-enables it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(final long millisUntilFinished) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Integer division truncates, so 59800 ms left shows as "59 S".
                    String time = String.valueOf(millisUntilFinished / 1000);
                    authCodeButton.setText(time + " S");
                }
            });
        }

        @Override
        public void onFinish() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    authCodeButton.setEnabled(true);
                    authCodeButton.setTextColor(Color.parseColor("#666666"));
                    // Restores the button's original label and grey colour so another code can be
                    // requested.
                    authCodeButton.setText(ResourceUtils.getStringId("rsdk_fw_get_verify_code", mContext));
                }
            });
        }
    };

    /**
     * forceVerify decides whether the back key can cancel the dialog and whether the close button
     * logs out or just closes.
     */
    public IdVerifyDialog(Context context, boolean forceVerify, VerifyCallback callback) {
        super(context, true);
        this.forceVerify = forceVerify;
        this.callback = callback;
    }

    @Override
    public View onCreateView() {
        // Layout and view ids are looked up by resource name through ResourceUtils rather than
        // through generated R constants.
        View view = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("rsdk_common_id_verify_layout", mContext), null);
        contentLayout = view.findViewById(ResourceUtils.getId("rsdk_common_iv_content_rl", mContext));
        closeButton = view.findViewById(ResourceUtils.getId("rsdk_common_iv_btn_close_or_switch", mContext));
        nameInput = view.findViewById(ResourceUtils.getId("rsdk_common_vi_name_input_et", mContext));
        nameIcon = view.findViewById(ResourceUtils.getId("rsdk_common_vi_name_icon_img", mContext));
        nameClearButton = view.findViewById(ResourceUtils.getId("rsdk_common_vi_name_clear_ibtn", mContext));
        idInput = view.findViewById(ResourceUtils.getId("rsdk_common_vi_id_input_et", mContext));
        idIcon = view.findViewById(ResourceUtils.getId("rsdk_common_vi_id_icon_img", mContext));
        idClearButton = view.findViewById(ResourceUtils.getId("rsdk_common_vi_id_clear_ibtn", mContext));
        verifyButton = view.findViewById(ResourceUtils.getId("rsdk_common_vi_verify_now_btn", mContext));
        //手机号验证相关
        phoneLayout = view.findViewById(ResourceUtils.getId("rsdk_common_vi_phone_rl", mContext));
        phoneInput = view.findViewById(ResourceUtils.getId("rsdk_common_vi_phone_input_et", mContext));
        phoneClearButton = view.findViewById(ResourceUtils.getId("rsdk_common_vi_phone_clear_ibtn", mContext));
        phoneIcon = view.findViewById(ResourceUtils.getId("rsdk_common_vi_phone_icon_img", mContext));
        authCodeLayout = view.findViewById(ResourceUtils.getId("rsdk_common_vi_authcode_rl", mContext));
        authCodeInput = view.findViewById(ResourceUtils.getId("rsdk_common_vi_authcode_input_et", mContext));
        authCodeButton = view.findViewById(ResourceUtils.getId("rsdk_fw_authcode_btn", mContext));
        authCodeIcon = view.findViewById(ResourceUtils.getId("rsdk_common_vi_authcode_icon_img", mContext));
        
        noticeText = view.findViewById(ResourceUtils.getId("rsdk_common_iv_notice_tv", mContext));
        // Copies the layout's notice text into a span builder so that one embedded string resource
        // can be coloured red.
        CharSequence charSequence = noticeText.getText();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(charSequence);
        try {
            String content = mContext.getResources().getString(ResourceUtils.getStringId("rsdk_common_id_verify_notice_notification", mContext));
            // Only the first occurrence of the resource string is coloured. If the string is
            // absent, indexOf returns -1 and setSpan throws; the catch then leaves the notice
            // uncoloured.
            builder.setSpan(new ForegroundColorSpan(Color.RED), builder.toString().indexOf(content), builder.toString().indexOf(content) + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // LinkMovementMethod lets any clickable spans in the notice text respond to taps.
        noticeText.setMovementMethod(LinkMovementMethod.getInstance());
        noticeText.setText(builder);

        // Outside taps never close the dialog; the back key can close it only when verification is
        // not forced.
        setCanceledOnTouchOutside(false);//点击外部不可以取消
        if (forceVerify) {
            setCancelable(false);
        } else {
            setCancelable(true);
        }
        // Any cancel, such as the back key in non-forced mode, is reported as a finished flow
        // through onVerifyDone.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onVerifyDone();
                }
            }
        });
        return view;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the countdown so its ticks no longer post label updates once the dialog is gone.
        countDownTimer.cancel();
    }

    @Override
    public void show() {
        super.show();
        // The tracking node is recorded after the dialog has been shown.
        TrackManager.trackNode(mContext, "ball_real_new_index");
    }



    /**
     * Re-run before each show. It sets the close button's role, clears every input and attaches
     * the focus, text and click listeners; phone and code handling is wired only when realNameMode
     * is "2".
     */
    @Override
    public void setUiBeforeShow() {
        closeButton.setVisibility(View.VISIBLE);
        // In forced mode the close button gets the switch icon and acts as logout; otherwise it
        // gets the close icon.
        if (forceVerify) {
            closeButton.setImageResource(ResourceUtils.getDrawableId("rsdk_user_switch", mContext));
        } else {
            closeButton.setImageResource(ResourceUtils.getDrawableId("rsdk_common_close_icon", mContext));
        }
        if (forceVerify) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackManager.trackNode(mContext, "ball_real_button_logout_new");
                    // The forced path never calls onVerifyDone. The dialog closes first, and then
                    // logout success is announced through LoginManager.
                    dismiss();
                    LoginManager.getInstance().notifyLogoutSuccess();
                }
            });
        } else {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackManager.trackNode(mContext, "ball_real_button_close_new");
                    // The caller is notified before the dialog is dismissed.
                    if (callback != null) {
                        callback.onVerifyDone();
                    }
                    dismiss();
                }
            });
        }

        nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // Inputs are cleared here so a dialog that is shown again starts empty.
        nameInput.getText().clear();
        // While the field has focus, its icon switches to the selected variant and its clear
        // button is shown; losing focus reverses both.
        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    nameIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_user_select", mContext));
                    nameClearButton.setVisibility(View.VISIBLE);
                } else {
                    nameIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_user", mContext));
                    nameClearButton.setVisibility(View.GONE);
                }

            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The verify button is enabled only when every required field is non-empty: name
                // and ID, plus phone and code in mode "2". For example, in mode "2", with name and
                // ID filled but the phone empty, the button stays disabled. The mode is read again
                // on every keystroke.
                if (AccountCache.realNameMode.equals("2")) {
                    if (nameInput.getText().length() == 0 || idInput.getText().length() == 0 || phoneInput.getText().length() == 0 || authCodeInput.getText().length() == 0) {
                        verifyButton.setEnabled(false);
                    } else {
                        verifyButton.setEnabled(true);
                    }
                } else {
                    if (nameInput.getText().length() == 0 || idInput.getText().length() == 0) {
                        verifyButton.setEnabled(false);
                    } else {
                        verifyButton.setEnabled(true);
                    }
                }
                // The clear button is shown on every change, including one that leaves the field
                // empty.
                nameClearButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Hidden at first, so it appears only after the field gains focus or is typed in.
        nameClearButton.setVisibility(View.GONE);
        nameClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameInput.getText().clear();
                // Focus is requested again so the focus listener keeps the selected icon and the
                // clear button after clearing.
                nameInput.requestFocus();
            }
        });

        // setRawInputType asks the keyboard for digits without installing a digits-only key
        // listener, so the field can still hold other characters.
        idInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        idInput.getText().clear();
        idInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    idIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify_id_select", mContext));
                    idClearButton.setVisibility(View.VISIBLE);
                } else {
                    idIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify_id", mContext));
                    idClearButton.setVisibility(View.GONE);
                }
            }
        });
        idInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same enabling rule as the name field's watcher, so typing in either field gives
                // the same result.
                if (AccountCache.realNameMode.equals("2")) {
                    if (nameInput.getText().length() == 0 || idInput.getText().length() == 0 || phoneInput.getText().length() == 0 || authCodeInput.getText().length() == 0) {
                        verifyButton.setEnabled(false);
                    } else {
                        verifyButton.setEnabled(true);
                    }
                } else {
                    if (nameInput.getText().length() == 0 || idInput.getText().length() == 0) {
                        verifyButton.setEnabled(false);
                    } else {
                        verifyButton.setEnabled(true);
                    }
                }
                idClearButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        idClearButton.setVisibility(View.GONE);
        idClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idInput.getText().clear();
                idInput.requestFocus();
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed and checked again because the enabling rule tests only raw
                // length. A name of two spaces enables the button but trims to empty here and
                // shows a toast.
                String name = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入您的姓名！");
                    return;
                }
                String idNumber = idInput.getText().toString().trim();
                if (TextUtils.isEmpty(idNumber)) {
                    showToast("请输入您的身份证号！");
                    return;
                }
                // In mode "2", the phone and code are required and passed on; in any other mode,
                // the mobile fields are sent as null. The mode string itself is sent as the verify
                // type in both cases.
                if (AccountCache.realNameMode.equals("2")) {
                    String verifyType = AccountCache.realNameMode;
                    String phone = phoneInput.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        showToast("请输入您的手机！");
                        return;
                    }
                    String authCode = authCodeInput.getText().toString().trim();
                    if (TextUtils.isEmpty(authCode)) {
                        showToast("请输入您的手机验证码！");
                        return;
                    }

                    submitVerification(name, idNumber, verifyType, phone, authCode);
                } else {
                    String verifyType = AccountCache.realNameMode;
                    submitVerification(name, idNumber, verifyType, null, null);
                }
                // Reached only when validation passes. It records the submit as soon as the
                // request starts, before any result is known.
                TrackManager.trackNode(mContext, "ball_real_button_submit_new");
            }
        });

        // In portrait mode, this stops the keyboard from switching to its full-screen extract
        // editor. setImeOptions replaces any options set earlier.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            nameInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            idInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }

        // Phone and code rows are hidden by default and shown, with their listeners, only in mode
        // "2".
        phoneLayout.setVisibility(View.GONE);
        authCodeLayout.setVisibility(View.GONE);
        if (AccountCache.realNameMode.equals("2")) {
            phoneLayout.setVisibility(View.VISIBLE);
            authCodeLayout.setVisibility(View.VISIBLE);
            phoneInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            phoneInput.getText().clear();
            phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        phoneIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_phone_select", mContext));
                        phoneClearButton.setVisibility(View.VISIBLE);
                    } else {
                        phoneIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_phone", mContext));
                        phoneClearButton.setVisibility(View.GONE);
                    }
                }
            });
            phoneInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // These watchers exist only in mode "2", so they always apply the four-field
                    // rule.
                    if (nameInput.getText().length() == 0 || idInput.getText().length() == 0 || phoneInput.getText().length() == 0 || authCodeInput.getText().length() == 0) {
                        verifyButton.setEnabled(false);
                    } else {
                        verifyButton.setEnabled(true);
                    }
                    phoneClearButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            phoneClearButton.setVisibility(View.GONE);
            phoneClearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phoneInput.getText().clear();
                    phoneInput.requestFocus();
                }
            });
            // Applies the same no-extract keyboard option to the phone and code fields in portrait
            // mode.
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                phoneInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                authCodeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            }

            authCodeInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            authCodeInput.getText().clear();
            // The code field has no clear button; focus only swaps its icon.
            authCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        authCodeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify_select", mContext));
                    } else {
                        authCodeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify", mContext));
                    }

                }
            });
            authCodeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (nameInput.getText().length() == 0 || idInput.getText().length() == 0 || phoneInput.getText().length() == 0 || authCodeInput.getText().length() == 0) {
                        verifyButton.setEnabled(false);
                    } else {
                        verifyButton.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Name, ID and phone are checked before any request because preVerifyAndSendCode sends
            // all three to the server.
            authCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = nameInput.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        showToast("请输入您的姓名！");
                        return;
                    }
                    String idNumber = idInput.getText().toString().trim();
                    if (TextUtils.isEmpty(idNumber)) {
                        showToast("请输入您的身份证号！");
                        return;
                    }
                    String phone = phoneInput.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        showToast("请输入您的手机号！");
                        return;
                    }
                    preVerifyAndSendCode(name, idNumber, phone);
                }
            });
        }
    }

    /**
     * Requests the SMS code through AccountApi.forwardBinding using the phone, the "verify"
     * purpose string and the cached access token. On success it shows the server message, disables
     * and recolours the button, and starts the countdown; on error it only shows a toast, so the
     * button stays usable for a retry.
     */
    private void sendVerifyCode(final String phone) {
        AccountApi.forwardBinding(mContext, new JsonHttpCallback() {
            @Override
            public void onSuccess(final HttpResult result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(result.message);
                        authCodeButton.setTextColor(Color.parseColor("#31A6D2"));
                        authCodeButton.setEnabled(false);
                        countDownTimer.start();
                    }
                });
            }

            @Override
            public void onError(int code, final String message) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(message);
                    }
                });
            }
        }, phone, "verify", AccountCache.accessToken);
    }

    /**
     * Two-step chain: UserApi.bindMobile receives the token, name, ID and phone, and only its
     * success leads to sendVerifyCode. sendVerifyCode does its own UI posting, so this success
     * branch updates nothing itself.
     */
    private void preVerifyAndSendCode(final String name, final String idNumber, final String phone) {
        UserApi.bindMobile(mContext, AccountCache.accessToken, name, idNumber, phone, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                sendVerifyCode(phone);
            }

            @Override
            public void onError(int code, final String message) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(message);
                    }
                });
            }
        });

    }

    /**
     * Sends the name, ID, verify type and optional mobile fields with the cached access token to
     * UserApi.verifyRealName.
     */
    private void submitVerification(final String name, final String idNumber, String verifyType, String mobile, String mobileCode) {
        UserApi.verifyRealName(mContext, AccountCache.accessToken, name, idNumber, verifyType, mobile, mobileCode, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                // The order on success matters: flags are updated and the dialog is dismissed,
                // which stops the timer, before the asynchronous age check starts and before the
                // response data is examined.
                TrackManager.trackNode(mContext, "ball_real_done_new");
                if (AccountCache.needRealName) {
                    // Clears the pending real-name requirement and marks the account as verified
                    // in the shared cache, which other code reads.
                    AccountCache.needRealName = false;
                }
                //标记已实名认证
                AccountCache.realNameVerified = true;
                FloatWindowManager.dismissAll();
                dismiss();
                //防沉迷数据处理
                checkAgeLimit();
                if (!TextUtils.isEmpty(result.data)) {
                    try {
                        JSONObject object = new JSONObject(result.data);
                        String loginDenied = JsonUtils.getString(object, "login_denied");
                        // A login_denied value of "1" announces logout and returns early, skipping
                        // both onVerifyDone and the success toast. Empty or unparsable data falls
                        // through to the normal success path.
                        if (loginDenied.equals("1")) {
                            LoginManager.getInstance().notifyLogoutSuccess();
                            return;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null) {
                    callback.onVerifyDone();
                }
                showToast("认证成功！");
            }

            @Override
            public void onError(int code, String message) {
                // On failure, the server message is shown and the dialog stays open with its
                // inputs intact.
                showToast(message);
            }
        });
    }

    /**
     * Asks AccountApi.requestDeviceInfo for the account's age and parses result.data as JSON.
     * Failures are printed or ignored, so verification success never depends on this call.
     */
    private void checkAgeLimit() {
        try {
            AccountApi.requestDeviceInfo(mContext, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    try {
                        JSONObject object = new JSONObject(result.data);
                        if (AccountCache.antiAddictionEnabled && object.has("age")) {
                            int age = JsonUtils.getInt(object, "age");
                            // Shows OutlineTipsDialog2 only when anti-addiction is enabled and the
                            // age is from 1 to 17. An age of 16 shows it, while 0 or 18 does not.
                            if (age > 0 && age < 18) {
                                new OutlineTipsDialog2(mContext).show();
                            }
                        }
                        // Independently of the anti-addiction setting, any present age is sent as
                        // a string to OnLineManager, but only while it reports a connection.
                        if (object.has("age")) {
                            if (OnLineManager.getInstance().isConnected()) {
                                String buildJson = OnLineManager.getInstance().buildRealNameMessage(object.getString("age"), mContext);
                                OnLineManager.getInstance().sendMessage(mContext, buildJson);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int code, String message) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showToast(String msg) {
        ToastUtils.showShort(mContext, msg);
    }

    /**
     * Implemented by the caller to learn that the dialog's flow has ended without a logout.
     */
    public interface VerifyCallback {
        void onVerifyDone();
    }
}
