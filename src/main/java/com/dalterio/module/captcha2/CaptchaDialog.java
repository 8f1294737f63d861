/*
 * Shows a slider captcha dialog and acts as the view side of a presenter that loads the background
 * and puzzle block images and verifies the drag. showCaptcha replaces any dialog still showing,
 * then builds one whose presenter is created with the action, captcha type and token.
 * setUiBeforeShow sizes the dialog, wires the close, back, refresh and slider touch handlers, then
 * starts the first load. The presenter answers through showCaptchaType or showError for loading,
 * and showVerifySuccess or showVerifyFailure after a release. Each path ends by calling the
 * caller's CaptchaCallback and dismissing, or by reloading. The slider and refresh button are
 * disabled while a load or verification is pending and re-enabled by these results.
 */
package com.dalterio.module.captcha2;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterio.framework.log.LogUtil2;
import com.dalterio.framework.utils.DensityUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.ScreenUtils;
import com.dalterio.framework.view.dialog.BaseDialog;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.captcha.contract.CaptchaContract;
import com.dalterio.module.captcha.impl.CaptchaPresenterImpl;
import com.dalterio.module.login.LoginManager;

public class CaptchaDialog extends BaseDialog<CaptchaDialog> implements CaptchaContract.View2 {
    private View backView;
    private View closeView;
    private View contentView;
    private ImageView captchaImage;
    private ImageView blockImage;
    private View sliderContent;
    private View sliderState;
    private ImageView sliderBlock;
    private TextView tipsText;
    private View loadingView;
    private View progressView;
    private TextView loadingTips;
    private ImageButton refreshView;

    /**
     * Set on ACTION_DOWN; onSlideRelease turns the gap into elapsedSeconds, which the success log
     * prints.
     */
    private long startTime;
    private float elapsedSeconds;

    private CaptchaCallback callback;
    private CaptchaContract.Presenter presenter;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Tracks the one dialog showCaptcha last opened, so a new request closes an older dialog that
     * is still showing.
     */
    private static CaptchaDialog currentDialog;

    private CaptchaDialog(Context context, String action, int captchaType, String token, CaptchaCallback callback) {
        super(context, false);
        this.callback = callback;
        setPresenter(new CaptchaPresenterImpl(this, action, captchaType, token));
    }

    public static void showCaptcha(final Context context, String action, int captchaType, String token, final CaptchaCallback callback) {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        if (currentDialog != null) {
            currentDialog = null;
        }

        currentDialog = new CaptchaDialog(context, action, captchaType, token, callback);
        // Outside taps do nothing; the back and close buttons and the system cancel path reach
        // onCancel through the listener below.
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        currentDialog.show();
        TrackManager.trackNode(context, "show_slider_index");
    }

    @Override
    public View onCreateView() {
        View mCaptchaDialog = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("rsdk_captcha_dialog", mContext), null);

        backView = mCaptchaDialog.findViewById(ResourceUtils.getId("rsdk_ibtn_captcha_back", mContext));
        closeView = mCaptchaDialog.findViewById(ResourceUtils.getId("rsdk_ibtn_captcha_close", mContext));
        contentView = mCaptchaDialog.findViewById(ResourceUtils.getId("rsdk_fl_captcha_image_content", mContext));
        captchaImage = mCaptchaDialog.findViewById(ResourceUtils.getId("rsdk_iv_captch_image", mContext));
        blockImage = mCaptchaDialog.findViewById(ResourceUtils.getId("rsdk_iv_captcha_image_block", mContext));
        sliderContent = mCaptchaDialog.findViewById(ResourceUtils.getId("rsdk_rl_captcha_slider_content", mContext));
        sliderState = mCaptchaDialog.findViewById(ResourceUtils.getId("rsdk_view_captcha_slider_state", mContext));
        sliderBlock = mCaptchaDialog.findViewById(ResourceUtils.getId("rsdk_iv_captcha_slide_block", mContext));
        tipsText = mCaptchaDialog.findViewById(ResourceUtils.getId("rsdk_tv_captcha_tips", mContext));
        loadingView = mCaptchaDialog.findViewById(ResourceUtils.getId("rsdk_ll_captcha_loading_view", mContext));
        progressView = mCaptchaDialog.findViewById(ResourceUtils.getId("rsdk_captcha_progress_view", mContext));
        loadingTips = mCaptchaDialog.findViewById(ResourceUtils.getId("rsdk_tv_captcha_loading_tips", mContext));
        refreshView = mCaptchaDialog.findViewById(ResourceUtils.getId("rsdk_ibtn_captcha_refresh", mContext));

        return mCaptchaDialog;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setUiBeforeShow() {
        // Portrait uses 85% of the screen width but never less than 270dp. For example, width
        // 600px at density 2 gives 510 < 540, so the scale is 540/600 = 0.9. Landscape uses 85% of
        // the screen height, at least 355dp, expressed as a fraction of the width. For example,
        // height 720 and width 1280 at density 2 give 612 < 710, so the scale is 710/1280 ≈ 0.555.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (ScreenUtils.getScreenWidth(mContext) * 0.85 < DensityUtils.dip2px(mContext, 270)) {
                widthScale((float) DensityUtils.dip2px(mContext, 270) / ScreenUtils.getScreenWidth(mContext));
            } else {
                widthScale(0.85f);
            }
        } else {
            if (ScreenUtils.getScreenHeight(mContext) * 0.85 > DensityUtils.dip2px(mContext, 355)) {
                widthScale((float) (ScreenUtils.getScreenHeight(mContext) * 0.85) / ScreenUtils.getScreenWidth(mContext));
            } else {
                widthScale((float) DensityUtils.dip2px(mContext, 355) / ScreenUtils.getScreenWidth(mContext));
            }
        }
        // The close button is only shown when the login dialog is on screen, because its handler
        // also cancels that dialog.
        if (null != LoginManager.getInstance().getLoginDialog() && LoginManager.getInstance().getLoginDialog().isShowing()) {
            closeView.setVisibility(View.VISIBLE);
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackManager.trackNode(mContext, "click_slider_close");
                // cancel() fires the OnCancelListener set in showCaptcha, so the caller receives
                // onCancel before the login dialog closes.
                cancel();
                LoginManager.getInstance().getLoginDialog().cancel();
            }
        });

        // Drags the slider block horizontally, mirrors its position onto the puzzle piece and the
        // progress fill, and sends the final position for verification on release. Returning true
        // consumes every event, so the block keeps receiving MOVE and UP after DOWN.
        sliderBlock.setOnTouchListener(new View.OnTouchListener() {
            float downRawX = 0;
            float slideX = 0;
            final android.graphics.Rect sliderRect = new android.graphics.Rect();
            final android.graphics.Rect blockRect = new android.graphics.Rect();

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        TrackManager.trackNode(mContext, "click_slider");
                        // Drawing rects are local bounds starting at 0, so sliderRect.right -
                        // blockRect.right is the block's maximum travel.
                        sliderContent.getDrawingRect(sliderRect);
                        sliderBlock.getDrawingRect(blockRect);

                        sliderState.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_captcha_slider_state_moving", mContext));
                        sliderState.setVisibility(View.VISIBLE);
                        sliderBlock.setImageResource(ResourceUtils.getDrawableId("rsdk_ic_captcha_arrow_right", mContext));

                        downRawX = event.getRawX();
                        recordStartTime();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Adds the movement since the previous event to the current X, then clamps
                        // it to [0, max]. For example, block at 40 moving from raw 300 to 310
                        // gives 50; with a 600px track and a 100px block, X is capped at 500.
                        slideX = view.getX() + (event.getRawX() - downRawX);
                        if (slideX < 0) {
                            slideX = 0;
                        }
                        if (slideX > sliderRect.right - blockRect.right) {
                            slideX = sliderRect.right - blockRect.right;
                        }
                        view.setX(slideX);

                        // The fill width is X plus the block width so it reaches the block's right
                        // edge; the tip text hides once any fill exists.
                        sliderState.getLayoutParams().width = (int) (slideX + blockRect.width());
                        sliderState.requestLayout();

                        if (sliderState.getLayoutParams().width > 0) {
                            tipsText.setVisibility(View.GONE);
                        }
                        // Resetting the reference point each move keeps the delta incremental
                        // instead of cumulative from the press.
                        downRawX = event.getRawX();
                        blockImage.setX(slideX);

                        onSlideMove(view, view.getX(), sliderRect.width() - blockRect.width());
                        break;
                    case MotionEvent.ACTION_UP:
                        // Passes the block X, the maximum travel (track minus block width) and the
                        // full track width to verification.
                        onSlideRelease(view, view.getX(), sliderRect.width() - blockRect.width(), sliderRect.width());
                        break;
                    default:
                        break;
                }

                return true;
            }
        });
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackManager.trackNode(mContext, "click_slider_refresh");
                loadCaptcha(true, true);
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackManager.trackNode(mContext, "click_slider_return");
                cancel();
            }
        });

        // First load keeps any cache and does not request a token; refresh passes true for both,
        // and retries after errors pass (true, false).
        loadCaptcha(false, false);
    }

    @Override
    public void setPresenter(CaptchaContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showImage(ImageView imageView, Bitmap bitmap, String mimeType) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void showCaptchaType(int captchaType) {
        tipsText.setText(ResourceUtils.getString("rsdk_captcha_slide_right_to_move", mContext));
        loadingView.setVisibility(View.GONE);
        sliderBlock.setEnabled(true);
        refreshView.setEnabled(true);
    }

    @Override
    public void showError(int code, String msg) {
        // Codes 26001–26200 and 500 end the flow: the caller gets onFailure and the dialog closes.
        // Any other code shows a retry state in the loading panel.
        if ((code >= 26001 && code <= 26200) || code == 500) {
            if (callback != null) {
                callback.onFailure(code, msg);
            }
            dismiss();
        } else {
            loadingView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            loadingTips.setText(ResourceUtils.getString("rsdk_captcha_load_error", mContext));
            tipsText.setText("");
            sliderBlock.setEnabled(false);
            refreshView.setEnabled(true);
            // A single tap on the loading panel retries; the listener removes itself so further
            // taps do not stack reloads.
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    loadCaptcha(true, false);
                    loadingView.setOnClickListener(null);
                }
            });
        }
    }

    @Override
    public void showVerifySuccess(final String action, final String token) {
        TrackManager.trackNode(mContext, "click_slider_success");
        sliderState.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_captcha_slider_state_success", mContext));
        sliderBlock.setImageResource(ResourceUtils.getDrawableId("rsdk_ic_captcha_success", mContext));
        sliderBlock.setEnabled(true);
        refreshView.setEnabled(true);

        // The 200 ms delay lets the success state show before the action and token are delivered,
        // under the same keys CaptchaLauncher defines, and the dialog is dismissed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    Bundle data = new Bundle();
                    data.putString(CaptchaLauncher.ACTION_KEY, action);
                    data.putString(CaptchaLauncher.CAPT_TOKEN_KEY, token);
                    callback.onSuccess(data);
                }
                dismiss();
            }
        }, 200);

        // elapsedSeconds is measured from press to release; for example, 2300 ms is logged as 2.3
        // s.
        LogUtil2.info(String.format("验证成功，用时 %.1f s", elapsedSeconds));
    }

    @Override
    public void showVerifyFailure(int code, String msg) {
        TrackManager.trackNode(mContext, "click_slider_fail");
        // The same terminal code range as showError ends the flow with onFailure.
        if ((code >= 26001 && code <= 26200) || code == 500) {
            if (callback != null) {
                callback.onFailure(code, msg);
            }
            dismiss();
            return;
        }
        // Code -2 is reported to the caller as a cancellation rather than a failure.
        if (-2 == code) {
            if (callback != null) {
                callback.onCancel();
            }
            dismiss();
            return;
        }
        // Code -3 also ends the flow, reporting onFailure with that code.
        if (-3 == code) {
            if (callback != null) {
                callback.onFailure(code, msg);
            }
            dismiss();
            return;
        }

        // Any other code is a wrong drag: the failure visuals show, then after 300 ms the block
        // slides back and a new captcha loads.
        sliderState.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_captcha_slider_block_error_bg", mContext));
        sliderBlock.setImageResource(ResourceUtils.getDrawableId("rsdk_ic_captcha_failed", mContext));
        sliderBlock.setEnabled(true);
        refreshView.setEnabled(true);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Animates the block back to X 0 over 100 ms; at the start the fill collapses to
                // zero width and the moving visuals return, and at the end the tip text reappears.
                ObjectAnimator animator = ObjectAnimator.ofFloat(sliderBlock, "x", sliderBlock.getX(), 0);
                animator.setDuration(100);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override public void onAnimationStart(Animator animation) {
                        sliderState.setVisibility(View.GONE);
                        sliderState.getLayoutParams().width = 0;
                        sliderState.requestLayout();

                        sliderState.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_captcha_slider_state_moving", mContext));
                        sliderBlock.setImageResource(ResourceUtils.getDrawableId("rsdk_ic_captcha_arrow_right", mContext));
                    }
                    @Override public void onAnimationEnd(Animator animation) {
                        tipsText.setTextColor(mContext.getResources().getColor(ResourceUtils.getColorId("rsdk_captcha_text_color_primary", mContext)));
                        tipsText.setVisibility(View.VISIBLE);
                    }
                    @Override public void onAnimationCancel(Animator animation) {}
                    @Override public void onAnimationRepeat(Animator animation) {}
                });
                animator.start();

                // Loads a fresh captcha with the cache cleared; this disables the slider again
                // until showCaptchaType runs, despite the enabling just above.
                loadCaptcha(true, false);
            }
        }, 300);
    }

    private void recordStartTime() {
        startTime = System.currentTimeMillis();
    }

    private void onSlideMove(View block, float currentPosition, float leftDistance) {
    }

    private void onSlideRelease(View block, float currentPosition, float leftDistance, float leftWidth) {
        sliderBlock.setEnabled(false);
        refreshView.setEnabled(false);
        long endTime = System.currentTimeMillis();
        // Duration in seconds from ACTION_DOWN to release; the controls stay disabled until the
        // presenter reports a result.
        elapsedSeconds = (endTime - startTime) / 1000F;
        presenter.verifySlide(mContext, currentPosition, leftDistance, leftWidth);
    }

    /**
     * Puts the dialog into its loading state, clears both images and the puzzle piece offset, and
     * locks the controls. It then lets the presenter fill captchaImage and blockImage; both flags
     * are passed through unchanged.
     */
    private void loadCaptcha(boolean clearCache, boolean needToken) {
        loadingView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        loadingTips.setText(ResourceUtils.getString("rsdk_captcha_loading", mContext));
        tipsText.setText("");
        captchaImage.setImageBitmap(null);
        blockImage.setImageBitmap(null);
        blockImage.setX(0);
        sliderBlock.setEnabled(false);
        refreshView.setEnabled(false);
        presenter.showCaptcha(mContext, clearCache, needToken, captchaImage, blockImage);
    }
}
