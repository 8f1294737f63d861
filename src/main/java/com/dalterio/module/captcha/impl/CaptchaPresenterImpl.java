/*
 * Drives a slide captcha between a view and the CaptchaApi network calls. showCaptcha can first
 * fetch a fresh token and captcha type, then loads the background and cover images in sequence and
 * passes them to the view. verifySlide later submits the slider position with the stored token.
 * The token and captchaType fields are shared across these calls: the token request overwrites
 * them, and image loading and verification read whatever values are current, so verification
 * should follow a completed showCaptcha. Results and errors reach the view through View2
 * callbacks, while cancellations produce no callback.
 */
package com.dalterio.module.captcha.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.dalterio.framework.image.ImageDisplayCallback;
import com.dalterio.framework.image.ImageManager;
import com.dalterio.module.captcha2.CaptchaCallback;
import com.dalterio.module.captcha.contract.CaptchaContract;
import com.dalterio.module.captcha.network.CaptchaApi;

public class CaptchaPresenterImpl implements CaptchaContract.Presenter {
    private final CaptchaContract.View2 view;
    private final String action;
    /**
     * Both start from the constructor values and are replaced by the server's values when
     * showCaptcha requests a token. verifySlide and image loading read them at call time.
     */
    private int captchaType;
    private String token;

    public CaptchaPresenterImpl(CaptchaContract.View2 view, String action, int captchaType, String token) {
        this.view = view;
        this.action = action;
        this.captchaType = captchaType;
        this.token = token;
    }

    @Override
    public void showCaptcha(final Context context, boolean showProgress, final boolean cancelable, final ImageView bgImage, final ImageView captchaImage) {
        // With showProgress set, a new token is requested before any image loads; otherwise the
        // token given to the constructor is used as is.
        if (showProgress) {
            CaptchaApi.requestCaptchaToken(context, action, new CaptchaCallback() {
                @Override
                public void onSuccess(Bundle data) {
                    int vcaptcha = data.getInt("vcaptcha");
                    captchaType = data.getInt("capt_type");
                    token = data.getString("capt_token");
                    // A vcaptcha of 0 ends the flow without loading images. The failure code is -2
                    // when the caller allows cancelling and -3 otherwise.
                    if (vcaptcha == 0) {
                        if (cancelable) {
                            view.showVerifyFailure(-2, "取消验证");
                        } else {
                            view.showVerifyFailure(-3, "验证失败");
                        }
                    } else {
                        loadSlideImages(context, action, bgImage, captchaImage);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    view.showError(code, msg);
                }

                @Override
                public void onCancel() {

                }
            });

        } else {
            loadSlideImages(context, action, bgImage, captchaImage);
        }
    }

    @Override
    public void verifySlide(Context context, float position, float bgWidth, float captchaWidth) {
        // The slider position is truncated toward zero, so 123.7 is sent as 123, and captchaWidth
        // fills CaptchaApi's width parameter.
        CaptchaApi.verifyCaptcha(context, action, token, (int) position, captchaWidth, new CaptchaCallback() {
            @Override
            public void onSuccess(Bundle data) {
                // Success hands the view the action and the token that was verified; the returned
                // Bundle is not read.
                view.showVerifySuccess(action, token);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.showVerifyFailure(code, msg);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * The TaskCallback hooks are left empty, because outcomes go to the view instead.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }

    /**
     * Asks the server for the image URLs for the current token, then loads them into the two image
     * views. The action parameter shadows the field, and every shown call passes the same value.
     */
    private void loadSlideImages(final Context context, String action, final ImageView bgImage, final ImageView captchaImage) {
        CaptchaApi.initCaptcha(context, action, token, new CaptchaCallback() {
            @Override
            public void onSuccess(Bundle data) {
                final String bgImg = data.getString("bg_img");
                final String coverImg = data.getString("cover_img");

                // The cover image is requested only after the background has loaded, so the view
                // always receives the background first, and showCaptchaType fires only once both
                // are shown.
                ImageManager.getInstance(context).display(bgImg, bgImage,new ImageDisplayCallback(){
                    @Override
                    public void onImageLoaded(ImageView containerView, Bitmap bitmap, String imgUri) {
                        view.showImage(bgImage, bitmap, imgUri);
                        System.out.println("----------->loadImage:图片加载成功");
                        ImageManager.getInstance(context).display(coverImg, captchaImage, new ImageDisplayCallback() {
                            @Override
                            public void onImageLoaded(ImageView containerView, Bitmap bitmap, String imgUri) {
                                view.showImage(captchaImage, bitmap, imgUri);
                                view.showCaptchaType(captchaType);
                            }

                            @Override
                            public void onImageFailed(ImageView containerView, String imgUri, String error) {
                                // Either image failing reports code -1 and stops the chain; after
                                // a background failure the cover is never requested.
                                view.showError(-1, "图片加载失败");
                                System.out.println("----------->loadImage:图片加载失败");
                            }
                        });
                    }

                    @Override
                    public void onImageFailed(ImageView containerView, String imgUri, String error) {
                        view.showError(-1, "图片加载失败");
                        System.out.println("----------->onImageLoadFail:图片加载失败");
                    }
                });


            }

            @Override
            public void onFailure(int code, String msg) {
                // Network or parse errors from the init request go straight to the view, and a
                // parse error arrives as code 400.
                view.showError(code, msg);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
