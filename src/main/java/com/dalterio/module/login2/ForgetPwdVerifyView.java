/*
 * Shows the code entry step of password recovery. On setup it starts the 60 second resend
 * countdown, and a finished code goes with the static account to the presenter's resetPassword. On
 * success it passes the returned key, together with the static account, mode and sessionKey
 * fields, to PwdSettingPage and moves on to a password setting page. Other pages set those static
 * fields before this one opens. The presenter answers through onCodeSent, onVerifySuccess, onError
 * and onInputCleared.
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

import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.framework.utils.KeyboardUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.view.verification.OnInputListener;
import com.dalterio.framework.view.verification.SplitEditText;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.login.LoginPageManager;
import com.dalterio.module.login.contract.ChangePwdContract;
import com.dalterio.module.account.presenter2.FindPasswordPresenter;
import com.dalterio.module.user.base.UserBaseView;

public class ForgetPwdVerifyView extends UserBaseView implements ChangePwdContract.ChangePwdPresenter {

    private ChangePwdContract.ChangePwdView presenter;

    @Override
    public Object release() {
        return attachView();
    }

    public ForgetPwdVerifyView(Activity context, LoginPageManager dialogHolder) {
        super(context, dialogHolder);
        setPresenter(new FindPasswordPresenter(this));

    }

    public void setPresenter(ChangePwdContract.ChangePwdView presenter) {
        this.presenter = presenter;
    }

    private TextView phoneText;
    private TextView resendText;

    private SplitEditText codeInput;

    public static String phone;
    public static String account;
    public static String mode;
    public static String sessionKey;


    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_user_find_pwd_verify_layout", activity), null);
        phoneText = contentView.findViewById(ResourceUtils.getViewId("rsdk_user_pwd_verify_layout_phone_tv", activity));
        codeInput = contentView.findViewById(ResourceUtils.getViewId("rsdk_pwd_verify_layout_ed", activity));
        resendText = contentView.findViewById(ResourceUtils.getViewId("rsdk_pwd_verify_layout_tips_tv1", activity));
        return contentView;
    }


    @Override
    protected void initContent() {
        // The countdown starts on every setup, but resendText is not disabled here; only
        // onCodeSent disables it.
        presenter.onSuccess();
        countDown.cancel();
        countDown.start();
        // 跳转到重新发起
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resend goes to the static account, not phone, and does nothing when account
                // is empty.
                if (TextUtils.isEmpty(account)) {
                    return;
                }
                TrackManager.trackNode(activity, "click_forget_verification_code_login_resend");
                presenter.sendResetCode(account);
                showLoading();
            }
        });
        // The masked account, not phone, is shown as the destination.
        phoneText.setText( AppUtils2.maskPhone(account));
        codeInput.setOnInputListener(new OnInputListener() {
            @Override
            public void onInputFinished(String code) {
                KeyboardUtils.hideSoftInput(activity, codeInput);
                TrackManager.trackNode(activity, "input_forget_verification_code_login_five");
                // The account is passed as both of the first two arguments, followed by the code
                // and the fixed type "mobile"; the loading view shows until the presenter answers.
                presenter.resetPassword(account, account, code, "mobile");
                showLoading();
            }

            @Override
            public void onInputChanged(String str) {
            }
        });

    }

    /**
     * The same 60 second countdown in 1 second steps as the SMS login page. It posts through
     * handler, which is declared below but read only when ticks arrive, after construction.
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
                    countDown.cancel();
                    resendText.setEnabled(true);
                    resendText.setText(activity.getString(ResourceUtils.getStringId("rsdk_authcode_layout_tips_tv1", activity)));
                    resendText.setTextColor(activity.getResources().getColor(ResourceUtils.getColorId("rsdk_red", activity)));
                }
            });
        }
    };
    private Handler handler=new Handler(Looper.getMainLooper());

    public ForgetPwdVerifyView attachView() {
        presenter.onFailure();
        countDown.cancel();
        return (ForgetPwdVerifyView) super.release();
    }

    @Override
    public void onCodeSent(String msg) {
        showToast(msg);
        resendText.setEnabled(false);
        countDown.cancel();
        countDown.start();
    }

    @Override
    public void onVerifySuccess(String key, String mobile) {
        // The toast shows the second argument, mobile, not the key.
        showToast(mobile);
        TrackManager.trackNode(activity, "input_forget_verification_code_login_five_success");
        // PwdSettingPage receives key as oldPwdFlag, sessionKey as phoneFlag, mode as accountName
        // and account as accountCode, so the static fields must be set before verification
        // succeeds.
        PwdSettingPage.oldPwdFlag = key;
        PwdSettingPage.phoneFlag = sessionKey;
        PwdSettingPage.accountName = mode;
        // The timer stops before routing. If the current page is neither of the two check pages,
        // nothing further happens.
        countDown.cancel();
        PwdSettingPage.accountCode = account;
        // 验证成功后按当前页面跳转到对应的设置密码界面
        if(dialogHolder.currentPage.equals("pwdCheck_phone")){
            dialogHolder.reshowPage("pwdSet_phone");
        }else  if(dialogHolder.currentPage.equals("pwdCheck_rastar")) {
            dialogHolder.reshowPage("pwdSet_rastar");
        }
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
        // Re-enables resending and restores its label without touching the countdown.
        resendText.setEnabled(true);
        resendText.setText(activity.getString(ResourceUtils.getStringId("rsdk_authcode_layout_tips_tv1", activity)));
    }

    @Override
    public void onInputCleared(String msg) {
        showToast(msg);
        // Clears the typed code so a new one can be entered.
        codeInput.getText().clear();
    }

}
