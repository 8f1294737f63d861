/*
 * Starts a captcha check for an action. It requests a captcha token for that action, then opens
 * the slider dialog only when the response turns captcha on. Otherwise it hands the response
 * straight to the caller. Cancellation and failure from the token request pass through unchanged,
 * and a null callback is tolerated on every path.
 */
package com.dalterio.module.captcha2;

import android.content.Context;
import android.os.Bundle;

import com.dalterio.module.captcha.network.CaptchaApi;

public class CaptchaLauncher {

    /**
     * Bundle keys shared by the token response and by the success data CaptchaDialog delivers.
     */
    public static final String ACTION_KEY = "action";
    public static final String CAPT_TOKEN_KEY = "capt_token";
    public static final String VCAPTCHA_KEY = "vcaptcha";
    public static final int VCAPTCHA_ON = 1;
    public static final String CAPT_TYPE_KEY = "capt_type";

    /** account login */
    public static final String ACCOUNT_LOGIN = "account_login";
    /** one click login */
    public static final String ONE_CLICK_LOGIN = "one_click_login";
    /** sms login */
    public static final String SMS_LOGIN = "sms_login";
    /** sms verify */
    public static final String SMS_VERIFY = "sms_verify";
    /** sms unbind */
    public static final String SMS_UNBIND = "sms_unbind";
    /** sms bind */
    public static final String SMS_BIND = "sms_bind";
    /** sms confirm */
    public static final String SMS_CONFIRM = "sms_confirm";
    /** sms up pwd */
    public static final String SMS_UP_PWD = "sms_up_pwd";
    /** sms change bind */
    public static final String SMS_CHANGE_BIND = "sms_change_bind";
    /** sms find pwd */
    public static final String SMS_FIND_PWD = "sms_find_pwd";
    /** sms reg */
    public static final String SMS_REG = "sms_reg";
    /** login */
    public static final String LOGIN = "login";
    /** reg mobile */
    public static final String REG_MOBILE = "reg_mobile";
    /** reg account */
    public static final String REG_ACCOUNT = "reg_account";
    /** reg visitor */
    public static final String REG_VISITOR = "reg_visitor";


    public static void launch(final Context context, final String action, final CaptchaCallback callback) {
        CaptchaApi.requestCaptchaToken(context, action, new CaptchaCallback() {
            @Override public void onSuccess(Bundle data) {
                // Bundle.getInt returns 0 for a missing key, so a response without vcaptcha counts
                // as captcha off.
                int vcaptcha = data.getInt(VCAPTCHA_KEY);
                String token = data.getString(CAPT_TOKEN_KEY);
                int captchaType = data.getInt(CAPT_TYPE_KEY);
                // A value of 1 opens the slider dialog with the returned type and token; the
                // caller's callback then receives the dialog's result instead of this response.
                if (VCAPTCHA_ON == vcaptcha) {
                    CaptchaDialog.showCaptcha(context, action, captchaType, token, callback);
                } else {
                    // No captcha is required, so the token response itself is passed to onSuccess.
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }
            }

            @Override public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }
}
