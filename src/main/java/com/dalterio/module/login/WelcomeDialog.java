/*
 * Shows a top-anchored, non-cancelable banner with the logged-in account and an icon chosen from
 * the account's form, then hides itself. Once attached, it slides in over 500 ms, waits 1500 ms
 * when the switch button is shown or 1000 ms otherwise, then slides out and dismisses. Tapping the
 * switch button dismisses it at once. Whichever path closes it, the dismiss listener learns
 * whether the switch button was tapped. Showing the banner and tapping the button each log a
 * tracking node.
 */
package com.dalterio.module.login;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.ScreenUtils;
import com.dalterio.framework.view.dialog.BaseDialog;
import com.dalterio.framework.view.dialog.SlideEnter.SlideTopEnter;
import com.dalterio.framework.view.dialog.SlideExit.SlideTopExit;
import com.dalterio.framework.view.dialog.animation.BaseAnimatorSet;
import com.dalterio.module.analytics.TrackManager;

public class WelcomeDialog extends BaseDialog<WelcomeDialog> {

    private ImageView logoView;
    private TextView messageView;
    private ImageView switchButton;
    private View contentView;

    private String account;
    private boolean showSwitch = false;

    /**
     * Callback run on every dismissal; its argument tells the caller whether the switch button was
     * tapped.
     */
    public interface DismissListener {
        void onDismissed(boolean switchClicked);
    }

    private DismissListener listener;
    /**
     * Set only by the switch button's click handler and read by the dismiss listener.
     */
    private boolean switchClicked = false;

    public WelcomeDialog(Context context, boolean switchShow, String account, DismissListener dismissListener) {
        super(context,true);
        this.showSwitch = switchShow;
        this.account = account;
        this.listener = dismissListener;
    }

    @Override
    public View onCreateView() {
        // Layout and view ids are resolved by resource name at runtime.
        contentView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("rsdk_user_welcome_layout", mContext), null);
        logoView = (ImageView) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_wl_logo", mContext));
        messageView = (TextView) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_wl_user_msg", mContext));
        switchButton = (ImageView) contentView.findViewById(ResourceUtils.getViewId("rsdk_user_wl_user_switch", mContext));
        getWindow().setGravity(Gravity.TOP);
        // Back presses and outside touches cannot close the dialog, so it closes only through the
        // switch tap or the end of the exit animation.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Registered here so that both dismissal paths report through the same listener.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismissed(switchClicked);
                }
            }
        });
        return contentView;
    }

    @Override
    public void setUiBeforeShow() {
        // The banner width is 45 percent of the screen on tablets and 85 percent elsewhere.
        if(ScreenUtils.isTablet(mContext)){
            widthScale(0.45f);
        }else{
            widthScale(0.85f);
        }
        if (showSwitch) {
            switchButton.setVisibility(View.VISIBLE);
        } else {
            switchButton.setVisibility(View.GONE);
        }

        // Text and icon are chosen in this order. A phone number of exactly 11 characters is shown
        // masked with a phone icon. Otherwise a "wx" or "qq" prefix selects the WeChat or QQ icon
        // with the account shown in full. Anything else gets the generic person icon. For example,
        // "qq12345" shows unmasked text with the QQ icon.
        if (AppUtils2.isPhoneNumber(account) && account.length() == 11) {
            messageView.setText(AppUtils2.maskPhone(account));
            logoView.setImageResource(ResourceUtils.getDrawableId("rsdk_user_red_phone", mContext));
        } else if (account.startsWith("wx")) {
            messageView.setText(account);
            logoView.setImageResource(ResourceUtils.getDrawableId("rsdk_user_icon_wechat", mContext));
        } else if (account.startsWith("qq")) {
            messageView.setText(account);
            logoView.setImageResource(ResourceUtils.getDrawableId("rsdk_user_icon_qq", mContext));
        } else {
            messageView.setText(account);
            logoView.setImageResource(ResourceUtils.getDrawableId("rsdk_user_red_people", mContext));
        }

        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager.trackNode(mContext, "autologin_button_new");
                // The flag is set before dismiss() so that the dismiss listener receives true.
                switchClicked = true;
                dismiss();
            }
        });
    }

    // 入场动画配置
    private BaseAnimatorSet enterAnimator = new SlideTopEnter().duration(500);
    // 退场动画配置
    private BaseAnimatorSet exitAnimator = new SlideTopExit().duration(500);

    /**
     * Bound to the main looper, so the delayed exit animation runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 执行入场动画
        enterAnimator
                .listener(new BaseAnimatorSet.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // 入场结束后延时播放退场动画
                        if (showSwitch) {
                            // With the switch button visible the banner is held 1500 ms instead of
                            // 1000 ms, so the whole sequence lasts about 500 + 1500 + 500 ms.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playExitAnimation();
                                }
                            }, 1500);
                        } else {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playExitAnimation();
                                }
                            }, 1000);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .playOn(contentView);
    }

    /**
     * Slides the content out and calls dismiss() once that animation ends. The method is public,
     * so other code can also end the banner early.
     */
    public void playExitAnimation() {
        // 执行退出动画
        exitAnimator
                .listener(new BaseAnimatorSet.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // 动画结束后
                        dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .playOn(contentView);
    }

    @Override
    public void show() {
        // The tracking node is logged only after super.show() has returned.
        super.show();
        TrackManager.trackNode(mContext, "autologin_new_index");
    }
}
