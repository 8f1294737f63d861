/*
 * Shows an identity verification form that asks for a name and ID number, plus a phone number and
 * verification code when AccountCache.realNameMode is "2". Once a suitable record arrives, a
 * success panel replaces the form. The constructor stores a RealNamePresenter as orderView.
 * createContentView finds every view, and setupContent attaches the listeners, then calls
 * orderView.finishPage and shows a loading state that only onDetailSelected hides. Submitting
 * hands the fields to orderView.showFiveFields, and results come back through onTextEntered,
 * onDetailSelected and onCodeResult. In mode "2" the code button first calls UserApi.bindMobile,
 * then requests a code and starts a 60-second countdown, which onPause cancels.
 */
package com.dalterio.module.account.bind;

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
import com.dalterio.module.account.contract.OrderContract.OrderPresenter;
import com.dalterio.module.account.contract.OrderContract.OrderView;
import com.dalterio.module.account.host.PageHost;
import com.dalterio.module.account.host.UserCenterLayer;
import com.dalterio.module.account.model.Detail;
import com.dalterio.module.account.presenter.RealNamePresenter;
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.common.verify.UserApi;
import com.dalterio.module.login.LoginManager;
import com.dalterio.module.account.store.AccountCache;

/**
 * Implements OrderPresenter so the presenter built in the constructor can call back into this
 * page. Every view field stays null until createContentView runs, so setupContent and all the
 * presenter callbacks assume it has already run.
 */
public class IdentityVerifyPage extends BaseViewPage implements OrderPresenter {

    /**
     * Holds the RealNamePresenter set in the constructor. Every request this page makes to the
     * presenter goes through this field, so it must be set before setupContent runs.
     */
    private OrderView orderView;
    private RelativeLayout headerBack;
    private TextView titleText;//标题文字

    //默认页
    private RelativeLayout verifyLayout;
    private EditText nameEdit;//姓名输入框
    private ImageView nameImage;//姓名图标
    private ImageButton nameClearButton;//姓名清除按钮
    private ImageView nameErrorImage;//姓名错误图标
    private TextView nameErrorWyeText;//姓名错误文字
    private TextView nameErrorText;//姓名错误文字
    private EditText idEdit;//身份证号码输入框
    private ImageView idImage;//身份证号图标
    private ImageButton idClearButton;//身份证号清除按钮
    private ImageView idErrorImage;//身份证号错误图标
    private TextView idErrorWyeText;//身份证号错误文字
    private TextView idErrorText;//身份证号错误文字
    private Button nextButton;//立即认证
    private RelativeLayout phoneLayout;//手机布局
    private ImageView phoneImage;//手机图标
    private EditText phoneEdit;//手机输入框
    private ImageButton phoneClearButton;//手机清除
    private RelativeLayout codeLayout;//验证码布局
    private ImageView codeImage;//验证码图标
    private EditText codeEdit;//验证码输入框
    private Button codeButton;//获取验证码按钮
    private TextView noticeText;//提示

    //成功页
    private LinearLayout successLayout;
    private TextView successNameText;
    private TextView successIdText;//身份证号

    /**
     * Bound to the main looper, so network callbacks and countdown ticks post their view changes
     * to the UI thread, whichever thread they arrive on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Creates the presenter with this page as its listener and stores it through setPresenter, so
     * orderView is already set when the constructor returns.
     */
    public IdentityVerifyPage(PageHost host) {
        super(host);
        setPresenter(new RealNamePresenter(activity, this));
    }

    /**
     * A second call replaces the presenter assigned in the constructor; nothing else in this class
     * writes orderView.
     */
    @Override
    public void setPresenter(OrderView orderView) {
        this.orderView = orderView;
    }

    @Override
    protected View createContentView() {
        // Inflated without a parent, so LayoutInflater ignores any layout attributes on the
        // layout's root element.
        View rootView = (LayoutInflater.from(activity)).inflate(ResourceUtils.getLayoutId("rsdk_fw_id_verify_layout", activity), null);

        //标题
        headerBack = (RelativeLayout) rootView.findViewById(ResourceUtils.getId("rsdk_fw_header_back_rl", activity));
        titleText = (TextView) rootView.findViewById(ResourceUtils.getId("rsdk_fw_header_title_tv", activity));

        verifyLayout = (RelativeLayout) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_v_rl", activity));//默认页
        successLayout = (LinearLayout) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_s_ll", activity));//成功页
        nameEdit = (EditText) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_name_et", activity));
        nameImage = (ImageView) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_name_img", activity));
        successNameText = (TextView) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_s_name_tv", activity));
        nameClearButton = (ImageButton) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_name_clear_ibtn", activity));
        nameErrorImage = (ImageView) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_name_error_img", activity));
        nameErrorWyeText = (TextView) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_name_error_wye_tv", activity));
        nameErrorText = (TextView) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_name_error_tv", activity));
        idEdit = (EditText) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_id_et", activity));
        idImage = (ImageView) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_id_img", activity));
        successIdText = (TextView) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_s_id_tv", activity));
        idClearButton = (ImageButton) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_id_clear_ibtn", activity));
        idErrorImage = (ImageView) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_id_error_img", activity));
        idErrorWyeText = (TextView) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_id_error_wye_tv", activity));
        idErrorText = (TextView) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_id_error_tv", activity));
        nextButton = (Button) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_now_btn", activity));
        phoneLayout = (RelativeLayout) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_phone_rl", activity));
        phoneImage = (ImageView) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_phone_img", activity));
        phoneEdit = (EditText) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_phone_et", activity));
        phoneClearButton = (ImageButton) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_phone_clear_ibtn", activity));
        codeLayout = (RelativeLayout) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_authcode_rl", activity));
        codeImage = (ImageView) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_authcode_img", activity));
        codeEdit = (EditText) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_authcode_et", activity));
        codeButton = (Button) rootView.findViewById(ResourceUtils.getId("rsdk_fw_authcode_btn", activity));
        noticeText = (TextView) rootView.findViewById(ResourceUtils.getId("rsdk_fw_iv_notice_tv", activity));

        // Copies the notice into a SpannableStringBuilder so that part of it can be coloured;
        // appending a Spanned value also copies the spans it already has.
        CharSequence text = noticeText.getText();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        ForegroundColorSpan redSpan = null;
        try {
            // The red part is the notice string resource, found inside the full notice text by its
            // first occurrence. For example, a phrase starting at index 12 with length 8 is
            // coloured from 12 to 20.
            String addiction = activity.getResources().getString(ResourceUtils.getStringId("rsdk_common_id_verify_notice_notification", activity));
            redSpan = new ForegroundColorSpan(Color.RED);
            builder.setSpan(redSpan,
                    builder.toString().indexOf(addiction),
                    builder.toString().indexOf(addiction) + addiction.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            // If the phrase is not in the notice, indexOf returns -1, setSpan throws, and
            // execution lands here, so the notice is shown without the red span.
            e.printStackTrace();
        }
        // LinkMovementMethod makes any clickable spans in the notice respond to taps; without it
        // those links would not react.
        noticeText.setMovementMethod(LinkMovementMethod.getInstance());
        noticeText.setText(builder);
        return rootView;
    }

    @Override
    protected void setupContent() {
        // Runs before any listener below is attached and before any view is configured.
        orderView.onSuccess();
        //标题
        headerBack.setVisibility(View.VISIBLE);
        headerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.goBack(true);
            }
        });
        titleText.setText(ResourceUtils.getStringId("rsdk_fw_id_verify", activity));
        // Fake bold draws the title text heavier without needing a bold typeface.
        titleText.getPaint().setFakeBoldText(true);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input made only of spaces is rejected here even
                // though the text watchers enable the button for it.
                String nameEditString = nameEdit.getText().toString().trim();
                String idEditString = idEdit.getText().toString().trim();
                if (TextUtils.isEmpty(nameEditString)) {
                    showMessage("请输入您的姓名！");
                    return;
                }
                if (TextUtils.isEmpty(idEditString)) {
                    showMessage("请输入您的身份证号！");
                    return;
                }
                // 模式 "2" 还需要手机号和验证码
                if (AccountCache.realNameMode.equals("2")) {
                    String phoneEditString = phoneEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(phoneEditString)) {
                        showMessage("请输入您的手机！");
                        return;
                    }
                    String codeEditString = codeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(codeEditString)) {
                        showMessage("请输入您的手机验证码！");
                        return;
                    }
                    // The mode value goes to the presenter unchanged as the third argument;
                    // outside mode "2" the phone and code slots are passed as null.
                    orderView.showFiveFields(nameEditString, idEditString, AccountCache.realNameMode, phoneEditString, codeEditString);
                } else {
                    orderView.showFiveFields(nameEditString, idEditString, AccountCache.realNameMode, null, null);
                }
                // Tracked only after validation passes, because each failed check returns before
                // reaching this line.
                TrackManager.trackNode(activity, "account_real_button");
            }
        });
        // The form starts visible and the success panel hidden until onDetailSelected decides
        // otherwise.
        verifyLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        // Clear buttons start hidden; the focus listeners and text watchers below show them again.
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
        // The name takes plain text. The ID number field keeps a text keyboard with the URI
        // variation rather than a numeric one, so letters can be typed along with digits.
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);//输入框改为文字模式
        idEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        // Any focus change hides the name error row. Gaining focus switches the icon to its
        // selected drawable and shows the clear button, and losing focus reverts both.
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                nameErrorImage.setVisibility(View.GONE);
                nameErrorWyeText.setVisibility(View.GONE);
                nameErrorText.setVisibility(View.GONE);
                if (hasFocus) {
                    nameImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_user_select", activity));
                    nameClearButton.setVisibility(View.VISIBLE);
                } else {
                    nameImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_user", activity));
                    nameClearButton.setVisibility(View.GONE);
                }
            }
        });

        // Same focus handling as the name field, using the ID icon drawables and the ID error
        // views.
        idEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                idErrorImage.setVisibility(View.GONE);
                idErrorWyeText.setVisibility(View.GONE);
                idErrorText.setVisibility(View.GONE);
                if (hasFocus) {
                    idImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify_id_select", activity));
                    idClearButton.setVisibility(View.VISIBLE);
                } else {
                    idImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify_id", activity));
                    idClearButton.setVisibility(View.GONE);
                }
            }
        });

        // Error views start hidden; only onCodeResult makes them visible, and focus changes or
        // typing hide them again.
        nameErrorImage.setVisibility(View.GONE);
        nameErrorWyeText.setVisibility(View.GONE);
        nameErrorText.setVisibility(View.GONE);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the submit button only when every field the current mode requires is
                // non-empty. Raw lengths are used, so spaces count as content. For example, in
                // mode "2" with name and ID filled but the code empty, the button stays disabled.
                if (!AccountCache.realNameMode.equals("2")) {
                    if (nameEdit.getText().length() == 0 || idEdit.getText().length() == 0) {
                        nextButton.setEnabled(false);
                    } else {
                        nextButton.setEnabled(true);
                    }
                } else {
                    if (nameEdit.getText().length() == 0 || idEdit.getText().length() == 0 ||
                            phoneEdit.getText().length() == 0 || codeEdit.getText().length() == 0) {
                        nextButton.setEnabled(false);
                    } else {
                        nextButton.setEnabled(true);
                    }
                }
                // Typing shows the clear button even when focus did not, and removes any error
                // left by onCodeResult.
                nameClearButton.setVisibility(View.VISIBLE);
                nameErrorImage.setVisibility(View.GONE);
                nameErrorWyeText.setVisibility(View.GONE);
                nameErrorText.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Tapping the error icon resets the field for a fresh entry. Clearing non-empty text also
        // runs the watcher above, which then disables the button.
        nameErrorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.getText().clear();
                nameEdit.requestFocus();
                nameClearButton.setVisibility(View.VISIBLE);
                nameErrorImage.setVisibility(View.GONE);
                nameErrorWyeText.setVisibility(View.GONE);
                nameErrorText.setVisibility(View.GONE);
            }
        });

        idErrorImage.setVisibility(View.GONE);
        idErrorWyeText.setVisibility(View.GONE);
        idErrorText.setVisibility(View.GONE);
        // Mirrors the name watcher. Both must recompute the button state, because either field can
        // be the last one filled.
        idEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!AccountCache.realNameMode.equals("2")) {
                    if (nameEdit.getText().length() == 0 || idEdit.getText().length() == 0) {
                        nextButton.setEnabled(false);
                    } else {
                        nextButton.setEnabled(true);
                    }
                } else {
                    if (nameEdit.getText().length() == 0 || idEdit.getText().length() == 0 ||
                            phoneEdit.getText().length() == 0 || codeEdit.getText().length() == 0) {
                        nextButton.setEnabled(false);
                    } else {
                        nextButton.setEnabled(true);
                    }
                }
                idClearButton.setVisibility(View.VISIBLE);
                idErrorImage.setVisibility(View.GONE);
                idErrorWyeText.setVisibility(View.GONE);
                idErrorText.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Performs the same reset as the name error icon, for the ID number field.
        idErrorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idEdit.getText().clear();
                idEdit.requestFocus();
                idClearButton.setVisibility(View.VISIBLE);
                idErrorImage.setVisibility(View.GONE);
                idErrorWyeText.setVisibility(View.GONE);
                idErrorText.setVisibility(View.GONE);
            }
        });
        // Phone and code rows are hidden by default, and their listeners are attached only in mode
        // "2". In other modes the button state therefore depends on name and ID alone.
        phoneLayout.setVisibility(View.GONE);
        codeLayout.setVisibility(View.GONE);
        if (AccountCache.realNameMode.equals("2")) {
            phoneLayout.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);
            // setRawInputType changes only the keyboard shown; the field keeps its existing key
            // listener.
            phoneEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        phoneImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_phone_select", activity));
                        phoneClearButton.setVisibility(View.VISIBLE);
                    } else {
                        phoneImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_phone", activity));
                        phoneClearButton.setVisibility(View.GONE);
                    }
                }
            });
            // No mode check is needed here, because this watcher is registered only in mode "2".
            phoneEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (nameEdit.getText().length() == 0 || idEdit.getText().length() == 0 ||
                            phoneEdit.getText().length() == 0 || codeEdit.getText().length() == 0) {
                        nextButton.setEnabled(false);
                    } else {
                        nextButton.setEnabled(true);
                    }
                    // The clear button appears on any phone text change; only losing focus hides
                    // it again.
                    phoneClearButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Starts hidden; focus or typing in the phone field shows it.
            phoneClearButton.setVisibility(View.GONE);
            phoneClearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phoneEdit.getText().clear();
                    phoneEdit.requestFocus();
                }
            });
            // Stops the input method from switching to its full-screen extract editor, which it
            // may otherwise use in landscape.
            phoneEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

            codeEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            // Any leftover code is cleared each time the content is set up.
            codeEdit.getText().clear();
            codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        codeImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify_select", activity));
                    } else {
                        codeImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify", activity));
                    }
                }
            });
            // The code watcher applies the same four-field rule, so entering the code is often
            // what finally enables submission.
            codeEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (nameEdit.getText().length() == 0 || idEdit.getText().length() == 0 ||
                            phoneEdit.getText().length() == 0 || codeEdit.getText().length() == 0) {
                        nextButton.setEnabled(false);
                    } else {
                        nextButton.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            codeEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            // Requesting a code needs the name, ID and phone, but not the code itself. The chain
            // is verifyMobile and then sendVerifyCode, and the button is disabled only once the
            // code request succeeds, so a failed step leaves it tappable.
            codeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nameString = nameEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(nameString)) {
                        showMessage("请输入您的姓名！");
                        return;
                    }
                    String idString = idEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(idString)) {
                        showMessage("请输入您的身份证号！");
                        return;
                    }
                    String phoneString = phoneEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(phoneString)) {
                        showMessage("请输入您的手机号！");
                        return;
                    }
                    verifyMobile(nameString, idString, phoneString);
                }
            });
        }
        // The loading state started here lasts until onDetailSelected calls hideLoading.
        orderView.finishPage();
        showLoading();
    }

    /**
     * Requests a code for the given phone, passing the "verify" type and the cached access token.
     * On success it shows the server message, recolours and disables the code button and starts
     * the countdown. An error only shows its message, leaving the button usable.
     */
    private void sendVerifyCode(final String phone) {
        AccountApi.forwardBinding(activity, new JsonHttpCallback() {
            @Override
            public void onSuccess(final HttpResult result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(result.message);
                        codeButton.setTextColor(Color.parseColor("#31A6D2"));
                        codeButton.setEnabled(false);
                        countDownTimer.start();
                    }
                });
            }

            @Override
            public void onError(int code, final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(message);
                    }
                });
            }
        }, phone, "verify", AccountCache.accessToken);
    }

    /**
     * Ticks once a second for 60 seconds. It is created together with the page, but only
     * sendVerifyCode starts it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {

        @Override
        public void onTick(final long millisUntilFinished) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Integer division drops the fraction, so 42700 ms left shows "42 S".
                    codeButton.setText(String.valueOf(millisUntilFinished / 1000) + " S");
                }
            });
        }

        @Override
        public void onFinish() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Re-enables the button and restores its colour and label, so a new code can
                    // be requested.
                    codeButton.setEnabled(true);
                    codeButton.setTextColor(Color.parseColor("#666666"));
                    codeButton.setText(ResourceUtils.getStringId("rsdk_fw_get_verify_code", activity));
                }
            });

        }
    };

    /**
     * Casts the host, so this works only when the host is a UserCenterLayer; any other host throws
     * ClassCastException.
     */
    private void openPage(String portrait) {
        ((UserCenterLayer) host).navigateTo(portrait);
    }

    /**
     * Sends the name, ID number and phone with the access token first. A code is requested only
     * when that call succeeds, so a rejected binding never starts the countdown.
     */
    private void verifyMobile(final String name, final String idcard, final String mobile) {
        UserApi.bindMobile(activity, AccountCache.accessToken, name, idcard, mobile, new JsonHttpCallback() {
            @Override
            public void onSuccess(final HttpResult result) {
                // Not posted to the handler because sendVerifyCode touches no views itself; its
                // own callbacks post their view changes.
                sendVerifyCode(mobile);
            }

            @Override
            public void onError(int code, final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(message);
                    }
                });
            }
        });
    }

    /**
     * Called with a message once submission completes. It records the tracking node, shows the
     * text, dismisses the host's callback, marks the cache as verified and asks LoginManager for
     * its success display.
     */
    @Override
    public void onTextEntered(String text) {
        TrackManager.trackNode(activity, "account_real_done");
        showMessage(text);
        host.callback.dismiss();
        AccountCache.realNameVerified = true;
        LoginManager.getInstance().showRealNameSuccess();
    }

    @Override
    public void onDetailSelected(Detail detail) {
        // Two branches accept a record: status "1", or a null status. Both also need non-empty
        // orderId and productName, which fill the two lines of the success panel. For example,
        // status "0" with both values set falls through to the form.
        if (detail != null && "1".equals(detail.status) && !TextUtils.isEmpty(detail.orderId) && !TextUtils.isEmpty(detail.productName)) {
            AccountCache.realNameVerified = true;
            verifyLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            // Each line is the label string followed directly by the value, with no separator
            // added here.
            successNameText.setText(activity.getString(ResourceUtils.getStringId("rsdk_fw_name", activity)) + detail.orderId);
            successIdText.setText(activity.getString(ResourceUtils.getStringId("rsdk_fw_id_card", activity)) + detail.productName);
        } else if (detail != null && detail.status == null && !TextUtils.isEmpty(detail.orderId) && !TextUtils.isEmpty(detail.productName)) {
            AccountCache.realNameVerified = true;
            verifyLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            successNameText.setText(activity.getString(ResourceUtils.getStringId("rsdk_fw_name", activity)) + detail.orderId);
            successIdText.setText(activity.getString(ResourceUtils.getStringId("rsdk_fw_id_card", activity)) + detail.productName);
        } else {
            // Any other record, including a null one, keeps the form visible and leaves the
            // verified flag unchanged.
            verifyLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
        }
        // Runs on every path, ending the loading state started in setupContent.
        hideLoading();
    }

    @Override
    public void onCodeResult(int code, String message) {
        // Code 4022 marks the name field and 4015 the ID field; any other code only shows the
        // message.
        if (code == 4022) {//姓名错误
            nameErrorText.setText("请输入正确的姓名");
            // nameErrorWyeText takes its width from nameErrorText, which is known only after
            // layout, so this runs on each pre-draw until that width is non-zero. On the first
            // pass the text is still hidden with width 0, and the pass makes the row visible. A
            // later pass after layout copies the real width and removes the listener.
            nameErrorText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ViewGroup.LayoutParams layoutParams = nameErrorWyeText.getLayoutParams();
                    layoutParams.width = nameErrorText.getWidth();
                    nameErrorWyeText.setLayoutParams(layoutParams);
                    nameClearButton.setVisibility(View.GONE);
                    nameErrorImage.setVisibility(View.VISIBLE);
                    nameErrorWyeText.setVisibility(View.VISIBLE);
                    nameErrorText.setVisibility(View.VISIBLE);
                    if (nameErrorText.getWidth() != 0) {
                        nameErrorText.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    // Returning true lets each pending frame draw instead of being skipped.
                    return true;
                }
            });
        } else if (code == 4015) {//身份证号码错误
            idErrorText.setText("请输入正确的身份证号码");
            idErrorText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ViewGroup.LayoutParams layoutParams = idErrorWyeText.getLayoutParams();
                    // This branch copies the measured width, whereas the name branch uses the
                    // laid-out width. Removal still waits until getWidth is non-zero.
                    layoutParams.width = idErrorText.getMeasuredWidth();
                    idErrorWyeText.setLayoutParams(layoutParams);
                    idClearButton.setVisibility(View.GONE);
                    idErrorImage.setVisibility(View.VISIBLE);
                    idErrorWyeText.setVisibility(View.VISIBLE);
                    idErrorText.setVisibility(View.VISIBLE);
                    if (idErrorText.getWidth() != 0) {
                        idErrorText.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    return true;
                }
            });
        } else {
            // Messages for codes other than the two field errors are shown as given, and no field
            // is marked.
            showMessage(message);
        }
    }

    @Override
    public void onPause() {
        // Cancelling skips onFinish, so a running countdown leaves the code button disabled with
        // its last count on these views.
        orderView.onFailure();
        countDownTimer.cancel();
    }
}
