/*
 * Builds a real-name verification page that collects a name and an ID number, plus a phone number
 * and a verification code when AccountCache.realNameMode is "2", and hands them to the presenter
 * through showFiveFields. createContentView inflates the layout and finds every widget;
 * setupContent then wires the listeners, picks which rows show from the mode, calls
 * presenter.onSuccess and presenter.finishPage, and shows a loading state. The presenter reports
 * back through three callbacks. onDetailSelected swaps between the form and a summary and hides
 * loading, onCodeResult shows per-field errors, and onTextEntered closes the page and marks the
 * account verified. The code button runs bindMobile, then forwardBinding, then a 60-second
 * countdown that onPause cancels.
 */
package com.dalterio.module.idverify;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.account2.AccountApi;
import com.dalterio.module.account.contract.OrderContract;
import com.dalterio.module.account.host.FloatPageHost;
import com.dalterio.module.account.host.FloatPageHostV2;
import com.dalterio.module.account.host.PageHost;
import com.dalterio.module.account.host.SdkPageHost;
import com.dalterio.module.account.model.Detail;
import com.dalterio.module.account.model.UserInfo;
import com.dalterio.module.account.presenter.RealNamePresenter;
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.common.verify.UserApi;
import com.dalterio.module.login.LoginManager;
import com.dalterio.module.account.store.AccountCache;

/**
 * Holds the form widgets found in createContentView and the presenter that receives the form's
 * values; every field except showBackButton belongs to one page instance.
 */
public class IdVerifyView extends BaseViewPage implements OrderContract.OrderPresenter {

    /**
     * Read only once, in setupContent, to show or hide the back row, so it must be set before the
     * page is set up; being static, it applies to every instance.
     */
    public static boolean showBackButton;

    private RelativeLayout backLayout;
    private TextView titleText;
    private RelativeLayout verifyLayout;
    private LinearLayout summaryLayout;

    private EditText nameEdit;
    private ImageView nameIcon;
    private TextView summaryNameText;
    private ImageButton nameClearButton;
    private ImageView nameErrorIcon;
    private TextView nameErrorHintText;
    private TextView nameErrorText;

    private EditText idEdit;
    private ImageView idIcon;
    private TextView summaryIdText;
    private ImageButton idClearButton;
    private ImageView idErrorIcon;
    private TextView idErrorHintText;
    private TextView idErrorText;

    private Button submitButton;

    private TextView noticeText;

    /**
     * Receives the form data through showFiveFields and is driven from setupContent and onPause.
     * The constructor sets it once to a RealNamePresenter that calls back into this page.
     */
    private OrderContract.OrderView presenter;

    private RelativeLayout phoneLayout;
    private ImageView phoneIcon;
    private EditText phoneEdit;
    private ImageButton phoneClearButton;

    private RelativeLayout authCodeLayout;
    private ImageView authCodeIcon;
    private EditText authCodeEdit;
    private Button authCodeButton;

    /**
     * Bound to the main looper so that UI changes from timer and HTTP callbacks run on the main
     * thread, whatever thread invokes them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Sixty-second countdown with one-second ticks that relabels the code button after a code is
     * requested; requestVerifyCode starts it and onPause cancels it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(final long millisUntilFinished) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Integer division drops the fraction, so 59,400 ms left shows as "59 S".
                    authCodeButton.setText(String.valueOf(millisUntilFinished / 1000) + " S");
                }
            });
        }

        @Override
        public void onFinish() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Restores the button's clickable state, grey colour and original label once
                    // the countdown ends; this does not run if cancel() was called first.
                    authCodeButton.setEnabled(true);
                    authCodeButton.setTextColor(Color.parseColor("#666666"));
                    authCodeButton.setText(ResourceUtils.getStringId("rsdk_fw_get_verify_code", activity));
                }
            });
        }
    };

    @Override
    public void setPresenter(OrderContract.OrderView presenter) {
        this.presenter = presenter;
    }

    public IdVerifyView(PageHost host) {
        // The presenter is given this page, so its results come back through onDetailSelected,
        // onCodeResult and onTextEntered.
        super(host);
        setPresenter(new RealNamePresenter(activity, this));
    }

    @Override
    protected View createContentView() {
        // Each widget is found by its resource name through ResourceUtils, so renaming an id in
        // the layout is not caught at compile time.
        View v = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_id_verify_layout", activity), null);
        backLayout = v.findViewById(ResourceUtils.getId("rsdk_fw_header_back_rl", activity));
        titleText = v.findViewById(ResourceUtils.getId("rsdk_fw_header_title_tv", activity));
        verifyLayout = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_v_rl", activity));
        summaryLayout = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_s_ll", activity));

        nameEdit = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_name_et", activity));
        nameIcon = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_name_img", activity));
        summaryNameText = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_s_name_tv", activity));
        nameClearButton = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_name_clear_ibtn", activity));
        nameErrorIcon = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_name_error_img", activity));
        nameErrorHintText = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_name_error_wye_tv", activity));
        nameErrorText = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_name_error_tv", activity));

        idEdit = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_id_et", activity));
        idIcon = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_id_img", activity));
        summaryIdText = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_s_id_tv", activity));
        idClearButton = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_id_clear_ibtn", activity));
        idErrorIcon = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_id_error_img", activity));
        idErrorHintText = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_id_error_wye_tv", activity));
        idErrorText = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_id_error_tv", activity));

        submitButton = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_now_btn", activity));

        phoneLayout = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_phone_rl", activity));
        phoneIcon = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_phone_img", activity));
        phoneEdit = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_phone_et", activity));
        phoneClearButton = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_phone_clear_ibtn", activity));

        authCodeLayout = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_authcode_rl", activity));
        authCodeIcon = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_authcode_img", activity));
        authCodeEdit = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_authcode_et", activity));
        authCodeButton = v.findViewById(ResourceUtils.getId("rsdk_fw_authcode_btn", activity));

        noticeText = v.findViewById(ResourceUtils.getId("rsdk_fw_iv_notice_tv", activity));
        // Copies the layout's notice text into a builder so that part of it can be coloured
        // without changing the resource.
        CharSequence text = noticeText.getText();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        try {
            // Colours the first occurrence of the notice string opaque red (ARGB 0xffff0000). If
            // that string is not in the text, indexOf gives -1, setSpan throws, and the catch
            // leaves the text uncoloured.
            String notice = activity.getResources().getString(ResourceUtils.getStringId("rsdk_common_id_verify_notice_notification", activity));
            // 在notice上设置颜色
            builder.setSpan(new ForegroundColorSpan(0xffff0000), builder.toString().indexOf(notice), builder.toString().indexOf(notice) + notice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // LinkMovementMethod lets any clickable spans in the notice text respond to taps.
        noticeText.setMovementMethod(LinkMovementMethod.getInstance());
        noticeText.setText(builder);

        return v;
    }

    @Override
    protected void setupContent() {
        // Called before any listener is wired; its results arrive later through the callback
        // methods, and onDetailSelected ends the loading state that this method turns on last.
        presenter.onSuccess();

        // Visibility is chosen once per setup from the static flag; changing the flag later has no
        // effect on a page already set up.
        if (showBackButton) {
            backLayout.setVisibility(View.VISIBLE);
        } else {
            backLayout.setVisibility(View.GONE);
        }

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.goBack(true);
            }
        });

        titleText.setText(ResourceUtils.getStringId("rsdk_fw_id_verify", activity));
        // setFakeBoldText on the title's paint renders it bold without needing a bold typeface.
        TextPaint paint = titleText.getPaint();
        paint.setFakeBoldText(true);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are trimmed here, but the text watchers check raw length. Whitespace-only
                // input can therefore enable the button and is then rejected by these checks with
                // a message.
                String userName = nameEdit.getText().toString().trim();
                String userId = idEdit.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    showMessage("请输入您的姓名！");
                    return;
                }
                if (TextUtils.isEmpty(userId)) {
                    showMessage("请输入您的身份证号！");
                    return;
                }
                // Mode "2" also requires the phone and the code; every other mode passes null for
                // both. The mode string itself is passed on with the values.
                if (AccountCache.realNameMode.equals("2")) {
                    String mobile = phoneEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(mobile)) {
                        showMessage("请输入您的手机！");
                        return;
                    }
                    String verifyCode = authCodeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(verifyCode)) {
                        showMessage("请输入您的手机验证码！");
                        return;
                    }
                    presenter.showFiveFields(userName, userId, AccountCache.realNameMode, mobile, verifyCode);//验证身份之前，判断手机和验证码
                }else { //发送姓名、身份证号以及实名认证属性
                    presenter.showFiveFields(userName, userId, AccountCache.realNameMode, null, null);
                }
            }
        });

        // The form starts visible and the summary hidden; onDetailSelected may swap them once the
        // presenter responds.
        verifyLayout.setVisibility(View.VISIBLE);
        summaryLayout.setVisibility(View.GONE);

        // Clear buttons appear only while their field has focus or after an edit.
        nameClearButton.setVisibility(View.GONE);
        idClearButton.setVisibility(View.GONE);

        nameClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.getText().clear();
            }
        });

        idClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idEdit.getText().clear();
            }
        });

        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // The ID field gets a text keyboard with the URI variation rather than a number keyboard,
        // so letters can be typed as well as digits.
        idEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);

        // Any focus change, gained or lost, hides the name error row. Gaining focus swaps in the
        // selected icon and shows the clear button; losing it reverts both.
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                nameErrorIcon.setVisibility(View.GONE);
                nameErrorHintText.setVisibility(View.GONE);
                nameErrorText.setVisibility(View.GONE);

                if (hasFocus) {
                    nameIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_user_select", activity));
                    nameClearButton.setVisibility(View.VISIBLE);
                } else {
                    nameIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_user", activity));
                    nameClearButton.setVisibility(View.GONE);
                }
            }
        });

        // Same pattern as the name field, applied to the ID icon, clear button and error row.
        idEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                idErrorIcon.setVisibility(View.GONE);
                idErrorHintText.setVisibility(View.GONE);
                idErrorText.setVisibility(View.GONE);

                if (hasFocus) {
                    idIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify_id_select", activity));
                    idClearButton.setVisibility(View.VISIBLE);
                } else {
                    idIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify_id", activity));
                    idClearButton.setVisibility(View.GONE);
                }
            }
        });

        // Error rows start hidden; only onCodeResult makes them visible.
        nameErrorIcon.setVisibility(View.GONE);
        nameErrorHintText.setVisibility(View.GONE);
        nameErrorText.setVisibility(View.GONE);
        // Recomputes the submit button's enabled state on every edit, using the same rule as the
        // other watchers: name and ID non-empty, plus phone and code in mode "2". Each edit also
        // shows the clear button and hides any name error.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!AccountCache.realNameMode.equals("2")) //非"2"模式只需姓名和身份证号，否则还需手机号和验证码
                    if (nameEdit.getText().length() != 0 && idEdit.getText().length() != 0) {
                        submitButton.setEnabled(true);
                    } else submitButton.setEnabled(false);
                else
                    if (nameEdit.getText().length() != 0 && idEdit.getText().length() != 0 && phoneEdit.getText().length() != 0 && authCodeEdit.getText().length() != 0) {
                        submitButton.setEnabled(true);
                    } else submitButton.setEnabled(false);
                // Shown after any edit, including one that empties the field.
                nameClearButton.setVisibility(View.VISIBLE);
                nameErrorIcon.setVisibility(View.GONE);
                nameErrorHintText.setVisibility(View.GONE);
                nameErrorText.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Tapping the error icon clears the rejected name and refocuses the field so it can be
        // retyped at once.
        nameErrorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.getText().clear();
                nameEdit.requestFocus();

                nameClearButton.setVisibility(View.VISIBLE);
                nameErrorIcon.setVisibility(View.GONE);
                nameErrorHintText.setVisibility(View.GONE);
                nameErrorText.setVisibility(View.GONE);
            }
        });

        idErrorIcon.setVisibility(View.GONE);
        idErrorHintText.setVisibility(View.GONE);
        idErrorText.setVisibility(View.GONE);
        // Mirrors the name watcher: the same enable rule, and each edit shows the ID clear button
        // and hides the ID error row.
        idEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!AccountCache.realNameMode.equals("2")) //非"2"模式只需姓名和身份证号，否则还需手机号和验证码
                    if (nameEdit.getText().length() != 0 && idEdit.getText().length() != 0) {
                        submitButton.setEnabled(true);
                    } else submitButton.setEnabled(false);
                else
                    if (nameEdit.getText().length() != 0 && idEdit.getText().length() != 0 && phoneEdit.getText().length() != 0 && authCodeEdit.getText().length() != 0) {
                        submitButton.setEnabled(true);
                    } else submitButton.setEnabled(false);
                idClearButton.setVisibility(View.VISIBLE);
                idErrorIcon.setVisibility(View.GONE);
                idErrorHintText.setVisibility(View.GONE);
                idErrorText.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Clears the rejected ID and refocuses its field.
        idErrorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idEdit.getText().clear();
                idEdit.requestFocus();

                idClearButton.setVisibility(View.VISIBLE);
                idErrorIcon.setVisibility(View.GONE);
                idErrorHintText.setVisibility(View.GONE);
                idErrorText.setVisibility(View.GONE);
            }
        });
        // The phone and code rows are hidden by default. Only in mode "2" are they shown and given
        // listeners; in other modes these fields stay empty and are never read.
        phoneLayout.setVisibility(View.GONE);
        authCodeLayout.setVisibility(View.GONE);
        if (AccountCache.realNameMode.equals("2")){
            phoneLayout.setVisibility(View.VISIBLE);
            authCodeLayout.setVisibility(View.VISIBLE);
            // setRawInputType brings up a numeric keyboard without installing a digits-only key
            // listener, so the field's content is not filtered.
            phoneEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        phoneIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_phone_select", activity));
                        phoneClearButton.setVisibility(View.VISIBLE);
                    } else {
                        phoneIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_phone", activity));
                        phoneClearButton.setVisibility(View.GONE);
                    }
                }
            });
            // In mode "2", all four fields must be non-empty before the submit button is enabled.
            phoneEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (nameEdit.getText().length() != 0 && idEdit.getText().length() != 0 && phoneEdit.getText().length() != 0 && authCodeEdit.getText().length() != 0) {
                        submitButton.setEnabled(true);
                    } else submitButton.setEnabled(false);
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
                    phoneEdit.getText().clear();
                    phoneEdit.requestFocus();
                }
            });
            // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from switching to a full-screen extract
            // editor, for example in landscape.
            phoneEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

            authCodeEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            // Starts the code field empty each time the page is set up.
            authCodeEdit.getText().clear();
            // Unlike the other rows, the code row has no clear button; focus only swaps its icon.
            authCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        authCodeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify_select", activity));
                    } else {
                        authCodeIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify", activity));
                    }
                }
            });
            authCodeEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (nameEdit.getText().length() != 0 && idEdit.getText().length() != 0 && phoneEdit.getText().length() != 0 && authCodeEdit.getText().length() != 0) {
                        submitButton.setEnabled(true);
                    } else submitButton.setEnabled(false);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            authCodeEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

            // Checks name, ID and phone in that order and shows a message for the first empty one;
            // the code field is not needed yet. If all three are present, the chain is bindMobile,
            // then forwardBinding, then the countdown.
            authCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = nameEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        showMessage("请输入您的姓名！");
                        return;
                    }
                    String idNum = idEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(idNum)) {
                        showMessage("请输入您的身份证号！");
                        return;
                    }
                    String mobile = phoneEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(mobile)) {
                        showMessage("请输入您的手机号！");
                        return;
                    }
                    submitVerifyInfo(name, idNum, mobile); // 提交验证信息
                }
            });
        }
        // Called after all listeners are attached; showLoading follows and stays on until
        // onDetailSelected calls hideLoading.
        presenter.finishPage();
        showLoading();
    }

    /**
     * Requests a code for tel with the "verify" type and the cached access token. On success it
     * shows the server message, disables and recolours the button, and starts the countdown. On
     * error it only shows the message, so the button stays enabled for a retry.
     */
    private void requestVerifyCode(String tel) {
        AccountApi.forwardBinding(activity, new JsonHttpCallback() {
            @Override
            public void onSuccess(final HttpResult result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(result.message);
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
                        showMessage(message);
                    }
                });
            }
        }, tel, "verify", AccountCache.accessToken);
    }

    /**
     * 提交验证信息
     */
    private void submitVerifyInfo(String username,String userID, final String tel) {
        // Sends the cached user id with the name, ID number and phone. A code is requested only
        // when this call succeeds, so a failure shows its message and starts no countdown.
        // requestVerifyCode is called directly because it only starts another request and posts
        // its own UI work.
        UserApi.bindMobile(activity, AccountCache.userId,username,userID, tel, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                requestVerifyCode(tel);
            }

            @Override
            public void onError(int code, final String message) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(message);
                    }
                });
            }
        });
    }

    /**
     * Shows the presenter's text and dismisses the host's callback. It then records the account as
     * verified in the cache and asks LoginManager to show its success view.
     */
    @Override
    public void onTextEntered(String text) {
        showMessage(text);
        host.callback.dismiss();
        AccountCache.realNameVerified = true;
        LoginManager.getInstance().showRealNameSuccess();
    }

    /**
     * Shows the summary instead of the form when detail has a non-empty orderId and productName
     * and a status of "1" or null. A null detail, any other status or an empty value keeps the
     * form; for example, status "0" with both values present still shows the form. Both matching
     * branches set the cached flag and fill the summary the same way, with the name label followed
     * by orderId and the ID label by productName. Loading is hidden in every case.
     */
    @Override
    public void onDetailSelected(Detail detail) {
        if (detail != null && "1".equals(detail.status) && !TextUtils.isEmpty(detail.orderId) && !TextUtils.isEmpty(detail.productName)) {
            AccountCache.realNameVerified = true;
            verifyLayout.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.VISIBLE);
            summaryNameText.setText(activity.getString(ResourceUtils.getStringId("rsdk_fw_name", activity)) + detail.orderId);
            summaryIdText.setText(activity.getString(ResourceUtils.getStringId("rsdk_fw_id_card", activity)) + detail.productName);
        } else if (detail != null && detail.status == null && !TextUtils.isEmpty(detail.orderId) && !TextUtils.isEmpty(detail.productName)) {
            AccountCache.realNameVerified = true;
            verifyLayout.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.VISIBLE);
            summaryNameText.setText(activity.getString(ResourceUtils.getStringId("rsdk_fw_name", activity)) + detail.orderId);
            summaryIdText.setText(activity.getString(ResourceUtils.getStringId("rsdk_fw_id_card", activity)) + detail.productName);
        } else {
            verifyLayout.setVisibility(View.VISIBLE);
            summaryLayout.setVisibility(View.GONE);
        }
        hideLoading();
    }

    @Override
    public void onCodeResult(int code, String text) {
        // Code 4022 leads to the name error row and 4015 to the ID error row; any other code just
        // shows text as a message.
        if (code == 4022) {
            nameErrorText.setText("请输入正确的姓名");
            // The error row is shown from a pre-draw listener so the hint can be sized to the
            // error text's laid-out width. The listener stays registered and reruns on each frame
            // until that width is non-zero, then removes itself; returning true lets the frame
            // draw.
            nameErrorText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ViewGroup.LayoutParams layoutParams = nameErrorHintText.getLayoutParams();
                    layoutParams.width = nameErrorText.getWidth();
                    nameErrorHintText.setLayoutParams(layoutParams);

                    nameClearButton.setVisibility(View.GONE);
                    nameErrorIcon.setVisibility(View.VISIBLE);
                    nameErrorHintText.setVisibility(View.VISIBLE);
                    nameErrorText.setVisibility(View.VISIBLE);
                    if (nameErrorText.getWidth() != 0) {
                        nameErrorText.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    return true;
                }
            });
        } else if (code == 4015) {
            idErrorText.setText("请输入正确的身份证号码");
            idErrorText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ViewGroup.LayoutParams layoutParams = idErrorHintText.getLayoutParams();
                    // This branch sizes the hint from the measured width, while removing the
                    // listener still waits on the laid-out width.
                    layoutParams.width = idErrorText.getMeasuredWidth();
                    idErrorHintText.setLayoutParams(layoutParams);

                    idClearButton.setVisibility(View.GONE);
                    idErrorIcon.setVisibility(View.VISIBLE);
                    idErrorHintText.setVisibility(View.VISIBLE);
                    idErrorText.setVisibility(View.VISIBLE);
                    if (idErrorText.getWidth() != 0) {
                        idErrorText.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    return true;
                }
            });
        } else {
            showMessage(text);
        }
    }

    /**
     * Tells the presenter the page is pausing and stops the countdown; after cancel, neither
     * onTick nor onFinish runs.
     */
    @Override
    public void onPause() {
        presenter.onFailure();
        countDownTimer.cancel();
    }

    /**
     * Puts url into the name field and title into the email field of a UserInfo and asks the host
     * to open its "web" page. Each host type is checked separately, and a host of none of these
     * types opens nothing.
     */
    private void sendWebEvent(String url, String title) {
        UserInfo userInfo = new UserInfo();
        userInfo.name = url;
        userInfo.email = title;

        if (host instanceof SdkPageHost) {
            ((SdkPageHost) host).openPage("web", userInfo);
        }

        if (host instanceof FloatPageHost) {
            ((FloatPageHost) host).openPage("web", userInfo);
        }

        if (host instanceof FloatPageHostV2) {
            ((FloatPageHostV2) host).openPage("web", userInfo);
        }
    }

}
