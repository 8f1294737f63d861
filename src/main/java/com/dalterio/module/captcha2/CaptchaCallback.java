/*
 * Receives the outcome of a captcha flow: success with a result Bundle, cancellation, or failure
 * with a code and message.
 */
package com.dalterio.module.captcha2;

import android.os.Bundle;

public interface CaptchaCallback {
    void onSuccess(Bundle data);

    void onCancel();

    void onFailure(int code, String msg);
}
