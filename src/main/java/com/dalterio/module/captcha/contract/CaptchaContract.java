/*
 * Pairs a slide captcha view with its presenter. The presenter fetches and checks the captcha, and
 * the view is told the outcome through error, failure, success, image and type callbacks. In the
 * shown implementation, showImage is called once per image view: the background first, then the
 * cover image.
 */
package com.dalterio.module.captcha.contract;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dalterio.framework.callback2.TaskCallback;
import com.dalterio.framework.consumer.ValueCallback;

/**
 * 验证码
 */
public interface CaptchaContract {

    interface View2 extends ValueCallback<Presenter> {

        void showError(int code, String msg);


        void showVerifyFailure(int code, String msg);

        void showVerifySuccess(String action, String token);


        void showImage(ImageView imageView, Bitmap bitmap, String imgUrl);
        void showCaptchaType(int type);
    }

    interface Presenter extends TaskCallback {

        void verifySlide(Context context, float position, float bgWidth, float captchaWidth);

        void showCaptcha(Context context, boolean showProgress, boolean cancelable, ImageView bgImage, ImageView captchaImage);
    }


}
