/*
 * Shows the SMS code entry page for a phone login. As soon as its content is set up it asks the
 * server to send a code to the static phone, and a completed code goes to the presenter's
 * verifyCodeLogin. Other pages fill the static phone and state fields before this page opens, and
 * state decides whether the 60 second resend countdown starts at once. The presenter answers
 * through onCodeSent, onError and showMessage, which restart the countdown, re-enable resending or
 * clear the typed code. release detaches the presenter and stops the timer.
 */
package com.dalterio.module.login2;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.utils.KeyboardUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.view.verification.OnInputListener;
import com.dalterio.framework.view.verification.SplitEditText;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.login.LoginPageManager;
import com.dalterio.module.login.contract.BindContract;
import com.dalterio.module.account.presenter2.VerifyCodeLoginPresenter;
import com.dalterio.module.account.store.AccountRequests;
import com.dalterio.module.user.base.UserBaseView;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthCodeView extends UserBaseView implements BindContract.BindPresenter {

    /**
     * Typed as the contract's BindView but used as the presenter: it gets onSuccess on setup,
     * onFailure on release, and the verify and resend requests.
     */
    private BindContract.BindView presenter;

    @Override
    public Object release() {
        return attachView();
    }

    public AuthCodeView(Activity context, LoginPageManager dialogHolder) {
        super(context, dialogHolder);
        setPresenter(new VerifyCodeLoginPresenter(this));
    }

    public void setPresenter(BindContract.BindView presenter) {
        this.presenter = presenter;
    }

    private TextView resendText, helpText;
    private TextView titleText,phoneText;
    private SplitEditText codeInput;

    /**
     * Set from outside before the page is shown. phone is the number the code is sent to and
     * verified with. state is compared with stateSuccess in initContent, so it must be non-null by
     * then.
     */
    public static String phone;
    public static String state;
    public static String codeSource;
    public static String stateSuccess = "state_success";
    public static String stateFail = "state_fail";


    @Override
    protected View createContentView() {

        View contentView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_user_authcode_layout", activity), null);
        titleText = contentView.findViewById(ResourceUtils.getViewId("rsdk_user_authcode_layout_tv1", activity));
        phoneText = contentView.findViewById(ResourceUtils.getViewId("rsdk_user_authcode_layout_phone_tv", activity));
        codeInput = contentView.findViewById(ResourceUtils.getViewId("rsdk_authcode_layout_ed", activity));
        resendText = contentView.findViewById(ResourceUtils.getViewId("rsdk_authcode_layout_tips_tv1", activity));
        helpText = contentView.findViewById(ResourceUtils.getViewId("rsdk_authcode_layout_tips_tv2", activity));
        // The help link starts hidden and appears only when the code request fails with one of two
        // particular error codes.
        helpText.setVisibility(View.INVISIBLE);

        return contentView;
    }
    /**
     * Main-thread handler, so network and timer callbacks update the views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    @Override
    protected void initContent() {
        // The presenter is told the page is attached before any request goes out.
        presenter.onSuccess();
        //获取验证码
        AccountRequests.sendMobileCode(activity, phone, "sms_login", null, new JsonHttpCallback() {

            @Override
            public void onSuccess(HttpResult result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        helpText.setVisibility(View.INVISIBLE);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Error codes 21501 and 21502 both reveal the help link that leads to
                        // password login; any other error keeps it hidden.
                        if (errorCode == 21501) {
                            helpText.setVisibility(View.VISIBLE);
                        }else if(errorCode == 21502){
                            helpText.setVisibility(View.VISIBLE);
                        }else {
                            helpText.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }

        });

        codeInput.setOnInputListener(new OnInputListener() {
            @Override
            public void onInputFinished(String code) {
                // The keyboard is hidden and the step tracked before the code goes to the
                // presenter; the third argument is always an empty string.
                KeyboardUtils.hideSoftInput(activity, codeInput);
                TrackManager.trackNode(activity, "input_verification_code_login_five");
                // 调验证码登录接口校验
                presenter.verifyCodeLogin(phone, code,"");
            }

            @Override
            public void onInputChanged(String str) {
            }
        });
        // When the previous page reports the code as sent, resending is locked and the countdown
        // restarts. Calling cancel first makes a running timer begin again from 60 seconds.
        if (state.equals(stateSuccess)) {
            TrackManager.trackNode(activity, "sent_verification_code");
            resendText.setEnabled(false);
            countDown.cancel();
            countDown.start();
        }
        phoneText.setText(" "+phone);
        // 跳转到重新发起
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a phone number a tap does nothing, and no loading view is shown.
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                TrackManager.trackNode(activity, "click_verification_code_login_resend");
                presenter.sendVerifyCode(phone);
                showLoading();
            }
        });
        // 调手机密码登录
        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager.trackNode(activity, "click_verification_code_login_password");
                if (!TextUtils.isEmpty(phone)) {
                    // The number goes to the password login page only when present, so an empty
                    // phone leaves that page's saved account as it was.
                    PwdPhoneLoginPage.savedAccount = phone;
                }
                dialogHolder.showPage("pwd_phone_login");
            }
        });
    }

    /**
     * Counts 60 seconds in 1 second steps and shows whole seconds left. For example, 42,300 ms
     * remaining shows "42 S" by integer division.
     */
    private CountDownTimer countDown = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    resendText.setText((millisUntilFinished / 1000) + " S");
                    resendText.setTextColor(activity.getResources().getColor(ResourceUtils.getColorId("rsdk_black", activity)));
                }
            });
        }

        @Override
        public void onFinish() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // On finish, the resend link is enabled again, gets its original label back
                    // and turns red.
                    countDown.cancel();
                    resendText.setEnabled(true);
                    resendText.setText(activity.getString(ResourceUtils.getStringId("rsdk_authcode_layout_tips_tv1", activity)));
                    resendText.setTextColor(activity.getResources().getColor(ResourceUtils.getColorId("rsdk_red", activity)));
                }
            });
        }
    };

    @Override
    public void onCodeSent(String info) {
        // 验证码发送成功
        showToast(info);
        // Resending stays disabled while the countdown restarts from its full 60 seconds.
        resendText.setEnabled(false);
        countDown.cancel();
        countDown.start();
    }

    @Override
    public void checkAccountRegistered(String info) {
        // Does nothing once the page has no activity.
        if (activity == null) {
            return;
        }
        TrackManager.trackReportError(activity, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                if (200 == result.code) {
                    if (!TextUtils.isEmpty(result.data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.data);
                            if (jsonObject.has("id")) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
            }
        });
    }

    /**
     * The presenter is told first and the timer stopped next; the base class result is then cast
     * back to this page type.
     */
    public AuthCodeView attachView() {
        presenter.onFailure();
        countDown.cancel();
        return (AuthCodeView) super.release();
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }



    @Override
    public void showMessage(String msg) {
        super.showMessage(msg);
        // Each message also clears the typed code, so the next code is entered from empty.
        codeInput.getText().clear();
    }

    @Override
    public void hideLoadingView() {
        super.hideLoadingView();
    }

    @Override
    public void onError(String info) {
        // Re-enables resending and restores its label without touching the countdown, so a timer
        // that is still running keeps rewriting the label on later ticks.
        showToast(info);
        resendText.setEnabled(true);
        resendText.setText(activity.getString(ResourceUtils.getStringId("rsdk_authcode_layout_tips_tv1", activity)));
    }

}
