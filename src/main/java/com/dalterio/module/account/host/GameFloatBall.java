/*
 * Draggable floating ball drawn in its own sub-panel window above an Activity. It snaps to the
 * left or right edge, shrinks to a half-hidden edge image after two idle seconds, and closes when
 * dropped on a bottom drop zone. Touch events pass from the touch listener to moveBallTo, to the
 * drop-zone panel methods and then to onBallReleased. The collapse and restore CountDownTimers
 * drive setCollapsed, which swaps between the expanded and edge images. The ball position is
 * written to SdkPrefs on moves and removals and read back by show and restoreBall, so the ball
 * reappears on the same edge. Static fields hold cutout insets, sleeping mode and message flags,
 * and every instance shares them.
 */
package com.dalterio.module.account.host;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.image.ImageDisplayCallback;
import com.dalterio.framework.image.ImageManager;
import com.dalterio.framework.pref.SdkConfig;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.DensityUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.ScreenUtils;
import com.dalterio.framework.utils.VibrateUtils;
import com.dalterio.framework.view.dialog.Attention.ShakeVertical;
import com.dalterio.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.dalterio.module.account2.SecurityChecker;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.account.store.AccountCache;

import java.util.List;

public class GameFloatBall {

    /**
     * Host Activity. It supplies the WindowManager, the resource lookups and the preference
     * context, and both windows are added through its window manager.
     */
    private Activity activity;
    /**
     * Notified when the close animation starts. It may be null, and playCloseAnimation checks for
     * that before calling it.
     */
    private BallCallback callback;
    private WindowManager windowManager;
    /**
     * Root of the ball window. Its touch listener consumes every event, so a tap reaches the click
     * listener only through performClick on ACTION_UP.
     */
    private View ballView;
    /**
     * Added as a separate bottom-anchored window only while a drag is in progress, and removed
     * again on release.
     */
    private View hidePanel; // 隐藏面板
    private RelativeLayout ballContent;
    private ImageView logoImage;
    private ImageView leftImage;
    private ImageView rightImage;
    /**
     * Shown beside the logo in the expanded state; while the finger is down, setCollapsed switches
     * it to the pressed drawable.
     */
    private ImageView outImage;
    /**
     * An 8dp dot shown whenever SecurityChecker reports a pending verification;
     * updateMsgPointLayout pins it to the side facing the screen centre.
     */
    private ImageView msgPoint;
    /**
     * The two message bubbles appear only in sleeping mode, and only the one on the side facing
     * the screen centre is used.
     */
    private ImageView msgLeftImage;
    private ImageView msgRightImage;

    private ImageView hideIcon;
    private TextView hideText;
    /**
     * Because gravity is LEFT|TOP, x and y are pixel offsets of the ball window from the top-left
     * corner; after snapping, x is either 0 or screenWidth.
     */
    private WindowManager.LayoutParams ballParams;
    private WindowManager.LayoutParams hidePanelParams;
    /**
     * Created lazily on the first drop into the hide area and reused on every later drop.
     */
    private HideTipsDialog exitDialog;

    /**
     * Cached in initViews and refreshed by show; initLayoutParams and restoreBall use it to pick
     * the edge to snap to.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * True from a successful show until removal. It keeps the cutout insets listener from
     * relayouting a window that was never added.
     */
    private boolean attached = false;
    /**
     * Chooses the click path: a collapsed ball first restores its expanded images before the close
     * animation plays.
     */
    private boolean collapsed = false;
    private boolean pressed = false;
    /**
     * Pairs every addView with exactly one removeView in removeBall, so repeated show or
     * removeBall calls do not add or remove the window twice.
     */
    private boolean ballAdded = false;
    /**
     * Ensures the drop-zone window is added at most once per drag; removeHidePanel resets it.
     */
    private boolean hidePanelShown = false;
    /**
     * True means the haptic pulse is armed. It is cleared after one vibration on entering the drop
     * zone and re-armed when the finger leaves it.
     */
    private boolean vibrated = true;
    /**
     * Captured once at construction; the drop-zone logic reads the current configuration instead
     * of this field.
     */
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private RelativeLayout hideContent;


    /**
     * Written by the insets listener on API 28+, and read by collapseTimer to keep the ball
     * expanded on an edge with a cutout.
     */
    public static boolean hasCutout;
    public static int cutoutLeft;
    public static int cutoutRight;
    public static int cutoutTop;
    public static int cutoutBottom;
    /**
     * In sleeping mode the ball cannot be dragged, shows a message bubble and returns to normal
     * after restoreTimer. This class only ever sets it back to false.
     */
    public static boolean sleeping = false;

    /**
     * Chooses the bubble drawable in restoreBall, with priority kefu, then gift, then normal.
     */
    public static boolean hasNormalMessage;
    public static boolean hasGiftMessage;
    public static boolean hasKefuMessage;
    public static boolean hasPendingGame;
    /**
     * Drop-zone size and bottom margin in dp. At density 3 they become 390 x 270 px with a 90 px
     * margin.
     */
    private final int hidePanelWidth = 130;
    private final int hidePanelHeight = 90;
    private final int hidePanelMargin = 30;

    /**
     * initViews must run before initLayoutParams, because the latter snaps the saved X against the
     * screenWidth that initViews sets.
     */
    public GameFloatBall(Activity activity, BallCallback callback) {
        this.activity = activity;
        this.callback = callback;
        initViews();
        initLayoutParams();
    }


    /**
     * Lets the host react at the moment the close animation begins, before the window is removed.
     */
    public interface BallCallback {
        void onHideStart();
    }

    /**
     * Inflates both layouts, binds their child views, installs the insets, touch and click
     * listeners, and loads the default icons.
     */
    private void initViews() {
        // Obtained once and reused for every addView, updateViewLayout and removeView on both
        // windows.
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        }
        ballView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_ball_layout", activity), null);
        ballContent = ballView.findViewById(ResourceUtils.getId("rsdk_fw_bl_content_rl", activity));
        logoImage = ballView.findViewById(ResourceUtils.getId("rsdk_fw_bl_logo_img", activity));
        outImage = ballView.findViewById(ResourceUtils.getId("rsdk_fw_bl_out_img", activity));
        leftImage = ballView.findViewById(ResourceUtils.getId("rsdk_fw_bl_left_img", activity));
        rightImage = ballView.findViewById(ResourceUtils.getId("rsdk_fw_bl_right_img", activity));
        msgPoint = ballView.findViewById(ResourceUtils.getId("rsdk_fw_msg_point", activity));
        msgLeftImage = ballView.findViewById(ResourceUtils.getId("rsdk_fw_msg_left_img", activity));
        msgRightImage = ballView.findViewById(ResourceUtils.getId("rsdk_fw_msg_right_img", activity));

        hidePanel = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_ball_hide_layout", activity), null);
        hideContent = hidePanel.findViewById(ResourceUtils.getId("rsdk_fw_bh_content_rl", activity));
        hideIcon = hidePanel.findViewById(ResourceUtils.getId("rsdk_fw_bh_img", activity));
        hideText = hidePanel.findViewById(ResourceUtils.getId("rsdk_fw_bh_tv", activity));
        // Full width with wrapped height, so the drop-zone content is centred horizontally within
        // the bottom panel.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        hidePanel.setLayoutParams(params);

        // On API 28+, insets dispatch on the decor view records cutout safe insets into the shared
        // static fields.
        if (Build.VERSION.SDK_INT >= 28) {
            //刘海屏相关
            activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    try {
                        DisplayCutout displayCutout = insets.getDisplayCutout();
                        if (displayCutout != null) {
                            List<Rect> rects = displayCutout.getBoundingRects();
                            // With no bounding rects the ball is treated as having no cutout; the
                            // old inset values are left in place but are ignored while hasCutout
                            // is false.
                            if (rects == null || rects.size() == 0) {
                                hasCutout = false;
                            } else {
                                hasCutout = true;
                                cutoutLeft = displayCutout.getSafeInsetLeft();
                                cutoutRight = displayCutout.getSafeInsetRight();
                                cutoutTop = displayCutout.getSafeInsetTop();
                                cutoutBottom = displayCutout.getSafeInsetBottom();
                                // Re-expands an already attached ball so a new cutout layout
                                // cannot leave it collapsed under the notch edge.
                                if (attached) {
                                    try {
                                        setCollapsed(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        hasCutout = false;
                    }
                    // Returns the insets with the system-window part marked as consumed.
                    return insets.consumeSystemWindowInsets();
                }
            });

        }
        ballView.setOnTouchListener(touchListener);
        // Cancels both timers first so neither fires setCollapsed while the close animation runs;
        // both branches end in playCloseAnimation.
        ballView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseTimer.cancel();
                restoreTimer.cancel();
                if (collapsed) {
                    closeMenu();
                } else {
                    playCloseAnimation();
                }
            }
        });
        // Must follow the findViewById calls above, because it sets drawables on logoImage,
        // leftImage and rightImage.
        loadDefaultIcons();

        // Screen size is measured once here; show and the hide-area methods query ScreenUtils
        // again later.
        orientation = activity.getResources().getConfiguration().orientation;
        screenWidth = ScreenUtils.getScreenWidth((Context) activity);
        screenHeight = ScreenUtils.getScreenHeight((Context) activity);
    }

    private void initLayoutParams() {
        // A sub-panel window of the Activity. NOT_FOCUSABLE with NOT_TOUCH_MODAL lets touches
        // outside the ball reach the game window beneath.
        ballParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.RGBA_8888);
        if (Build.VERSION.SDK_INT >= 28) {
            //刘海屏相关
            ballParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            ballParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        ballParams.gravity = Gravity.LEFT | Gravity.TOP;
        String location = SdkPrefs.getFloatWindowLocation(activity);

        int initialX;
        int initialY;
        // A location value of "1" pins the ball to the left edge at the saved Y. Otherwise the
        // saved X snaps to the nearer edge: with width 1080, a saved 700 gives 1080 and a saved
        // 300 gives 0.
        if (location.equals("1")) {
            SdkPrefs.getFwLastX(activity);
            initialX = 0;
            initialY = SdkPrefs.getFwLastY(activity);
        } else {
            initialX = SdkPrefs.getFwLastX(activity) > screenWidth / 2 ? screenWidth
                    : 0;
            initialY = SdkPrefs.getFwLastY(activity);
        }
        ballParams.x = initialX;
        ballParams.y = initialY;
        // Full-width panel window on the bottom edge; it uses the same focus and touch flags as
        // the ball.
        hidePanelParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.RGBA_8888);
        if (Build.VERSION.SDK_INT >= 28) {
            //刘海屏相关
            hidePanelParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            hidePanelParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        hidePanelParams.gravity = Gravity.BOTTOM;
    }

    /**
     * Picks the icon set first, then adds the window only if it is not already added and the
     * float-ball switch is on.
     */
    public void show() {
        if (AccountCache.redPacketEnabled) {
            loadRedPacketIcons();
        } else {
            loadDefaultIcons();
        }
        if (!ballAdded && SdkPrefs.isFloatBallSwitch(activity)) {
            ballAdded = true;

            int targetLastX = SdkPrefs.getFwLastX(activity);
            int targetLastY = SdkPrefs.getFwLastY(activity);
            screenWidth = ScreenUtils.getScreenWidth((Context) activity);
            // Recomputes the snapped edge from the saved X using a fresh screen width, which
            // matters after a rotation.
            int initialX = targetLastX > screenWidth / 2 ? screenWidth
                    : 0;
            int initialY = targetLastY;
            // After the user confirmed hiding and the ball is shown again, it starts at half the
            // screen height. The flag is cleared so this happens only once.
            if(SdkPrefs.isFloatBallRecoverFromClose(activity)){
                initialY = ScreenUtils.getScreenHeight((Context) activity) / 2;
            }
            SdkPrefs.setFloatBallRecoverFromClose(activity,false);
            ballParams.x = initialX;
            ballParams.y = initialY;
            // The dot must be laid out before addView so it starts on the correct side.
            if (SecurityChecker.hasPendingVerify()) {
                updateMsgPointLayout(false);
                msgPoint.setVisibility(View.VISIBLE);
            } else {
                msgPoint.setVisibility(View.GONE);
            }
            msgLeftImage.setVisibility(View.GONE);
            msgRightImage.setVisibility(View.GONE);
            windowManager.addView(ballView, ballParams);
            // Sleeping mode shows the ball expanded and starts only restoreTimer; collapsing
            // resumes after restoreTimer ends. Otherwise collapseTimer hides the ball after 2 s.
            if (sleeping) {
                restoreTimer.start();
                setCollapsed(false);
                collapseTimer.cancel();
            } else {
                collapseTimer.start();
                setCollapsed(false);
            }
            // Set after addView so the insets listener and setCollapsed can update the window from
            // here on.
            attached = true;
            TrackManager.trackEvent(activity, "ball_index");
        }
    }

    /**
     * The parameter shadows the field. It picks the 30dp margin for the narrow edge image or 2dp
     * for the full ball. Example: a ball on the right half pins the dot to the left side.
     */
    private void updateMsgPointLayout(boolean collapsed) {
        int initialX = ballParams.x;
        RelativeLayout.LayoutParams msgPointLayout = new RelativeLayout.LayoutParams(DensityUtils.dp2px(activity, 8), DensityUtils.dp2px(activity, 8));
        if (initialX > ScreenUtils.getScreenWidth((Context) activity) / 2) {
            msgPointLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            if (collapsed) {
                msgPointLayout.leftMargin = DensityUtils.dp2px(activity, 30);
            } else {
                msgPointLayout.leftMargin = DensityUtils.dp2px(activity, 2);
            }
        } else {
            msgPointLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (collapsed) {
                msgPointLayout.rightMargin = DensityUtils.dp2px(activity, 30);
            } else {
                msgPointLayout.rightMargin = DensityUtils.dp2px(activity, 2);
            }
        }
        msgPoint.setLayoutParams(msgPointLayout);
    }


    /**
     * Leaves sleeping mode visually without removing the window. It acts only when the ball is
     * added, the switch is on and sleeping is set; otherwise it only cancels the timers and saves
     * the position.
     */
    public void restoreBall() {
        collapseTimer.cancel();
        restoreTimer.cancel();
        // The position is saved before it is read back below, so the snapping uses the ball's
        // current location.
        SdkPrefs.setFwLastX(activity, ballParams.x);
        SdkPrefs.setFwLastY(activity, ballParams.y);
        if (ballAdded && SdkPrefs.isFloatBallSwitch(activity)) {
            if (sleeping) {
                int targetLastX = SdkPrefs.getFwLastX(activity);
                int targetLastY = SdkPrefs.getFwLastY(activity);
                int initialX = targetLastX > screenWidth / 2 ? screenWidth
                        : 0;
                int initialY = targetLastY;
                if(SdkPrefs.isFloatBallRecoverFromClose(activity)){
                    initialY = ScreenUtils.getScreenHeight((Context) activity) / 2;
                }
                SdkPrefs.setFloatBallRecoverFromClose(activity,false);
                ballParams.x = initialX;
                ballParams.y = initialY;
                logoImage.setVisibility(View.VISIBLE);
                outImage.setVisibility(View.VISIBLE);
                leftImage.setVisibility(View.GONE);
                rightImage.setVisibility(View.GONE);
                if (SecurityChecker.hasPendingVerify()) {
                    updateMsgPointLayout(false);
                    msgPoint.setVisibility(View.VISIBLE);
                } else {
                    msgPoint.setVisibility(View.GONE);
                }
                // A ball on the right half shows the bubble on its left, using the drawables whose
                // names end in "_right", and the reverse on the left half.
                if (ballParams.x > ScreenUtils.getScreenWidth((Context) activity) / 2) {
                    msgLeftImage.setVisibility(View.VISIBLE);
                    // If no flag is set, the bubble is made visible without a new drawable.
                    if (hasKefuMessage) {
                        msgLeftImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_msg_kefu_right", activity));
                    } else if (hasGiftMessage) {
                        msgLeftImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_msg_gift_right", activity));
                    } else if (hasNormalMessage) {
                        msgLeftImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_msg_normal_right", activity));
                    }
                } else {
                    msgRightImage.setVisibility(View.VISIBLE);
                    if (hasKefuMessage) {
                        msgRightImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_msg_kefu_left", activity));
                    } else if (hasGiftMessage) {
                        msgRightImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_msg_gift_left", activity));
                    } else if (hasNormalMessage) {
                        msgRightImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_msg_normal_left", activity));
                    }
                }
                // Sets the flag directly instead of calling setCollapsed, because the visibilities
                // are already set above.
                collapsed = false;
                // When it ends, sleeping is cleared, the bubble is hidden and the normal collapse
                // cycle restarts.
                restoreTimer.start();
                try {
                    windowManager.updateViewLayout(ballView, ballParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TrackManager.trackEvent(activity, "ball_index");
            }
        }
    }

    /**
     * Stops both timers, ends sleeping mode and saves the position, then removes the window only
     * if it was added. This makes a second call harmless.
     */
    public void removeBall() {
        restoreTimer.cancel();
        collapseTimer.cancel();
        sleeping = false;
        SdkPrefs.setFwLastX(activity, ballParams.x);
        SdkPrefs.setFwLastY(activity, ballParams.y);
        if (ballAdded) {
            ballAdded = false;
            windowManager.removeView(ballView);
            attached = false;
        }
    }

    /**
     * Cancels timers and removes the window if added. Unlike removeBall, it does not save the
     * position or clear sleeping or ballAdded.
     */
    public void destroy() {
        restoreTimer.cancel();
        collapseTimer.cancel();
        if (ballAdded) {
            windowManager.removeView(ballView);
            attached = false;
        }
    }

    /**
     * Runs 3 s with 1 s ticks, which are ignored; only onFinish matters.
     */
    private CountDownTimer restoreTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // The work is posted to the main-looper handler, so the view and window updates run on
            // the UI thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Skips everything if sleeping already ended, for example because removeBall
                    // ran in the meantime.
                    if (sleeping) {
                        sleeping = false;
                        collapseTimer.cancel();
                        // Cancelling before start restarts the full 2 s countdown even if one was
                        // already running.
                        collapseTimer.start();
                        if (ballParams.x > ScreenUtils.getScreenWidth((Context) activity) / 2) {
                            msgLeftImage.setVisibility(View.GONE);
                        } else {
                            msgRightImage.setVisibility(View.GONE);
                        }
                        SdkPrefs.setFwLastX(activity, ballParams.x);
                        SdkPrefs.setFwLastY(activity, ballParams.y);
                        try {
                            windowManager.updateViewLayout(ballView, ballParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });

        }
    };

    /**
     * Idle countdown of 2 s; onFinish decides whether the ball retreats to the edge image.
     */
    private CountDownTimer collapseTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Stays expanded when the ball's edge has a non-zero cutout inset. Example:
                    // width 1080 and x 0 with cutoutLeft 80 stays expanded; x exactly 540 matches
                    // neither side and collapses.
                    if (hasCutout && cutoutLeft != 0 && ballParams.x < ScreenUtils.getScreenWidth((Context) activity) / 2) {
                        setCollapsed(false);
                    } else if (hasCutout && cutoutRight != 0 && ballParams.x > ScreenUtils.getScreenWidth((Context) activity) / 2) {
                        setCollapsed(false);
                    } else {
                        setCollapsed(true);
                    }
                }
            });
        }
    };

    /**
     * Switches between the full ball (logo and out image) and the single edge image, then always
     * pushes the layout to the window.
     */
    private void setCollapsed(boolean collapsed) {
        if (collapsed) {
            logoImage.setVisibility(View.GONE);
            outImage.setVisibility(View.GONE);
            if (SecurityChecker.hasPendingVerify()) {
                updateMsgPointLayout(true);
                msgPoint.setVisibility(View.VISIBLE);
            } else {
                msgPoint.setVisibility(View.GONE);
            }
            // A ball on the right half shows leftImage and one on the left shows rightImage; the
            // left/right decision matches updateMsgPointLayout.
            if (ballParams.x > ScreenUtils.getScreenWidth((Context) activity) / 2) {
                leftImage.setVisibility(View.VISIBLE);
                rightImage.setVisibility(View.GONE);
            } else {
                leftImage.setVisibility(View.GONE);
                rightImage.setVisibility(View.VISIBLE);
            }
            this.collapsed = true;
            // Once collapsed, any pending countdown is stopped so it cannot fire a redundant
            // collapse.
            collapseTimer.cancel();
        } else {
            logoImage.setVisibility(View.VISIBLE);
            outImage.setVisibility(View.VISIBLE);
            // Expanding during a touch shows the pressed out drawable; ACTION_UP restores the
            // normal one.
            if (pressed) {
                outImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_ball_game_out_press", activity));
            }
            if (SecurityChecker.hasPendingVerify()) {
                updateMsgPointLayout(false);
                msgPoint.setVisibility(View.VISIBLE);
            } else {
                msgPoint.setVisibility(View.GONE);
            }
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
            this.collapsed = false;
            // While sleeping, the expanded ball also shows the bubble toward the screen centre.
            if (sleeping) {
                if (ballParams.x > ScreenUtils.getScreenWidth((Context) activity) / 2) {
                    msgLeftImage.setVisibility(View.VISIBLE);
                } else {
                    msgRightImage.setVisibility(View.VISIBLE);
                }
            }
        }
        // The exception is caught because updateViewLayout throws when the view is not attached,
        // for example when the insets listener fires around removal.
        try {
            windowManager.updateViewLayout(ballView, ballParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A 100 ms fade from 1 to 0 combined with a scale to 0.8. fillAfter keeps the logo faded,
     * onStart notifies the callback and onEnd removes the window.
     */
    private void playCloseAnimation() {
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        set.setDuration(100);
        set.setFillAfter(true);
        // The pivot sits at 80% of the logo's width and height, so it shrinks toward its
        // lower-right area.
        Animation anim = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.8f);
        anim.setDuration(100);
        anim.setFillAfter(true);
        set.addAnimation(alphaAnimation);
        set.addAnimation(anim);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (callback != null) {
                    callback.onHideStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal waits for the animation end, so the fade is visible before the window
                // disappears.
                removeBall();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The out image is hidden immediately because only logoImage is animated.
        outImage.setVisibility(View.GONE);
        logoImage.startAnimation(set);
    }

    /**
     * From the collapsed state, restores the expanded images first so the close animation has the
     * logo to fade.
     */
    private void closeMenu() {
        leftImage.setVisibility(View.GONE);
        rightImage.setVisibility(View.GONE);
        logoImage.setVisibility(View.VISIBLE);
        outImage.setVisibility(View.VISIBLE);
        playCloseAnimation();
    }

    /**
     * Raw screen position of ACTION_DOWN. ACTION_UP compares against it to tell a tap from a drag.
     */
    private float pressRawX;
    private float pressRawY;
    /**
     * Touch point inside the ball view. Subtracting it from raw coordinates keeps the same spot of
     * the ball under the finger.
     */
    private float downX;
    private float downY;
    /**
     * Latest raw finger position during a move.
     */
    private float moveX;
    private float moveY;

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Expanding on touch means a collapsed ball pops out as soon as it is pressed,
                    // and the idle countdown stops.
                    pressed = true;
                    downX = event.getX();
                    downY = event.getY();
                    moveX = event.getRawX();
                    moveY = event.getRawY();
                    pressRawX = event.getRawX();
                    pressRawY = event.getRawY();
                    setCollapsed(false);
                    collapseTimer.cancel();
                    break;
                case MotionEvent.ACTION_UP:
                    pressed = false;
                    // Movement over 12 px on either axis counts as a drag release; anything
                    // smaller is treated as a tap.
                    if (Math.abs(event.getRawX() - pressRawX) > 12 || Math.abs(event.getRawY() - pressRawY) > 12) {
                        onBallReleased(event.getRawX(), event.getRawY());
                        setCollapsed(false);
                    } else {
                        // performClick is needed because this listener returns true, so the view
                        // never sees the tap itself.
                        ballView.performClick();
                    }
                    // Always restores the normal out drawable after the pressed one used during
                    // the touch.
                    outImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_ball_game_out", activity));
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Sleeping mode blocks dragging, so nothing moves and the drop zone never
                    // opens.
                    if (sleeping) break;
                    moveX = event.getRawX();
                    moveY = event.getRawY();
                    // Example: a press at (20,30) inside the view with raw (500,800) places the
                    // window at (480,770).
                    moveBallTo(moveX - downX, moveY - downY);
                    showHidePanelIfNeeded(pressRawX, moveX, pressRawY, moveY);
                    updateHidePanel(moveX, moveY);
                    break;
                default:
                    break;
            }
            // Every event is consumed, so the view's default click and long-press handling never
            // runs.
            return true;
        }
    };

    /**
     * Moves the window to absolute pixel coordinates and saves them. It has no try/catch, so it
     * expects the ball to be attached.
     */
    private void moveBallTo(float x, float y) {
        int oldX = ballParams.x;
        int oldY = ballParams.y;
        ballParams.x = (int) x;
        ballParams.y = (int) y;
        // Saved on every move, so even an interrupted drag leaves the last position stored.
        SdkPrefs.setFwLastX(activity, ballParams.x);
        SdkPrefs.setFwLastY(activity, ballParams.y);
        windowManager.updateViewLayout(ballView, ballParams);
    }


    /**
     * Opens the drop zone at most once per drag, after the finger passes the 12 px drag threshold.
     * Movement along the screen's short axis opens it at once; otherwise it waits until the finger
     * is away from the near edges.
     */
    private void showHidePanelIfNeeded(float pressX, float rawX, float pressY, float rawY) {
        if (hidePanelShown || hidePanelParams == null || activity == null) {
            return;
        }

        int screenWidth = ScreenUtils.getScreenWidth((Context) activity);
        int screenHeight = ScreenUtils.getScreenHeight((Context) activity);

        // 判断是否显示隐藏面板
        boolean shouldShow = false;
        float offsetX = pressX - rawX;
        // Mixes units. At density 3: 12 px starts a drag, 10dp = 30 px of cross movement shows the
        // panel, and 35dp = 105 px is the edge band where it stays hidden.
        if (Math.abs(offsetX) > 12 || Math.abs(pressY - rawY) > 12) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //手机处于横屏时
                if (Math.abs(pressY - rawY) > DensityUtils.dp2px(activity, 10)) {
                    // y轴移动时直接显示
                    shouldShow = true;
                } else {
                    // 靠近左右边界时不显示
                    shouldShow = !(rawX < DensityUtils.dp2px(activity, 35) || rawX > screenWidth - DensityUtils.dp2px(activity, 35));
                }

            } else {
                // 手机处于竖屏时
                if (Math.abs(offsetX) > DensityUtils.dp2px(activity, 10)) {
                    // x轴移动时直接显示
                    shouldShow = true;
                } else {
                    // 靠近上下边界时不显示
                    shouldShow = !(rawY < DensityUtils.dp2px(activity, 35) || rawY > screenHeight - DensityUtils.dp2px(activity, 35));
                }
            }
            // Sizes the inner box to the same dp rectangle that isInHideArea tests, so the visual
            // target and the hit test agree.
            if (shouldShow) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hideContent.getLayoutParams();
                params.width = DensityUtils.dp2px(activity, hidePanelWidth);
                params.height = DensityUtils.dp2px(activity, hidePanelHeight);
                params.setMargins(0, 0, 0, DensityUtils.dp2px(activity, hidePanelMargin));
                // Added only here and removed only in removeHidePanel, with hidePanelShown pairing
                // the two calls.
                windowManager.addView(hidePanel, hidePanelParams);
                hidePanelShown = true;
            }
        }
    }

    /**
     * Highlights the drop zone while the finger is over it and vibrates once on entry. The window
     * layout is refreshed on every move.
     */
    private void updateHidePanel(float rawX, float rawY) {
        if (!hidePanelShown || hidePanelParams == null || activity == null) {
            return;
        }

        if (isInHideArea(rawX, rawY)) {
            hideIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_hide_closing", activity));
            hideText.setTextColor(Color.parseColor("#EC6B62"));
            // Vibrates 50 ms once per entry; leaving the zone re-arms the pulse for the next
            // entry.
            if (vibrated) {
                VibrateUtils.vibrate(activity, 50);
                vibrated = false;
            }
        } else {
            hideIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_hide_close", activity));
            hideText.setTextColor(Color.WHITE);
            vibrated = true;
        }
        windowManager.updateViewLayout(hidePanel, hidePanelParams);
    }

    /**
     * Safe to call when the panel is not shown; it only removes the window if hidePanelShown is
     * true.
     */
    private void removeHidePanel() {
        if (hidePanelParams == null) {
            return;
        }

        if (hidePanelShown) {
            windowManager.removeView(hidePanel);
            hidePanelShown = false;
        }
    }

    /**
     * Computes the drop rectangle in raw pixels, centred horizontally and raised by the margin
     * from the bottom. Example: 1080 x 2340 at density 3 gives x 345–735 and y 1980–2250.
     */
    private boolean isInHideArea(float rawX, float rawY) {
        int panelWidth = DensityUtils.dp2px(activity, hidePanelWidth);
        int panelHeight = DensityUtils.dp2px(activity, hidePanelHeight);
        int panelMargin = DensityUtils.dp2px(activity,hidePanelMargin);

        int centerX = ScreenUtils.getScreenWidth((Context) activity) / 2;

        int panelLeft = centerX - panelWidth / 2;
        int panelRight = ScreenUtils.getScreenWidth((Context) activity) / 2 + panelWidth / 2;

        // 面板垂直区域
        int panelTop = ScreenUtils.getScreenHeight((Context) activity) - panelHeight - panelMargin;
        int panelBottom = panelTop + panelHeight;

        // Strict comparisons, so a finger exactly on the border counts as outside.
        return rawX > panelLeft && rawX < panelRight && rawY > panelTop && rawY < panelBottom;
    }

    /**
     * A release inside the drop zone closes the ball and asks the user through the dialog; a
     * release elsewhere snaps the ball to the nearer edge.
     */
    private void onBallReleased(float rawX, float rawY) {
        if (isInHideArea(rawX, rawY)) {
            removeHidePanel();
            // Saves the drop point and clears sleeping, so a later show snaps from that saved X.
            removeBall(); // 彻底关闭悬浮球

            // 隐藏提示弹窗
            if (exitDialog == null) {
                // The listener is bound once. Dismissing re-adds the ball, and confirming turns
                // the switch off and marks a mid-height return for the next show.
                exitDialog = new HideTipsDialog(activity, new HideTipsDialog.HideTipsListener() {

                    @Override
                    public void onHideDismissed() {
                        // The switch is still on here, so show re-adds the ball on the edge nearer
                        // the saved drop point.
                        show();
                    }

                    @Override
                    public void onHideConfirmed() {
                        // With the switch off, show adds nothing until the switch is turned on
                        // again; the recover flag then places the ball at half the screen height.
                        SdkPrefs.setFloatBallSwitch(activity,false);
                        SdkPrefs.setFloatBallRecoverFromClose(activity,true);
                    }
                });
                exitDialog.showAnim(new ShakeVertical()).dismissAnim(new ZoomOutExit()).dimEnabled(true);
            }
            // A dialog that is already showing is dismissed first, so show always starts from a
            // closed dialog.
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            exitDialog.show();
        } else {
            removeHidePanel();

            int half = ScreenUtils.getScreenWidth((Context) activity) / 2;
            // Example: width 1080 with x 600 snaps to 1080; x 540 or less snaps to 0.
            int targetX = ballParams.x > half ? ScreenUtils.getScreenWidth((Context) activity) : 0;
            moveBallTo(targetX, ballParams.y);

            // A sleeping ball has restoreTimer for its timing, so collapseTimer starts only
            // outside sleeping mode.
            if (!sleeping) {
                collapseTimer.start();
            }
        }
    }

    /**
     * 加载红包图标
     */
    public void loadRedPacketIcons() {
        // Bundled red-packet drawables are set first. Then each non-empty config value is passed
        // to ImageManager for its view, and a successful load replaces the drawable while a
        // failure leaves the bundled one.
        logoImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_ball_game_redpacket", activity));
        leftImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_ball_game_left_redpacket", activity));
        rightImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_ball_game_right_redpacket", activity));
        // An empty value skips the load, leaving the bundled drawable.
        if (!TextUtils.isEmpty(SdkConfig.productId)) {
            ImageManager.getInstance(activity).display(SdkConfig.productId, logoImage, new ImageDisplayCallback() {
                @Override
                public void onImageLoaded(ImageView imageView, Bitmap bitmap, String imageUrl) {
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onImageFailed(ImageView imageView, String imageUrl, String errorMsg) {
                }
            });
        }
        if (!TextUtils.isEmpty(SdkConfig.subChannelId)) {
            ImageManager.getInstance(activity).display(SdkConfig.subChannelId, leftImage, new ImageDisplayCallback() {
                @Override
                public void onImageLoaded(ImageView imageView, Bitmap bitmap, String imageUrl) {
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onImageFailed(ImageView imageView, String imageUrl, String errorMsg) {
                }
            });
        }

        if (!TextUtils.isEmpty(SdkConfig.channelId)) {
            ImageManager.getInstance(activity).display(SdkConfig.channelId, rightImage, new ImageDisplayCallback() {
                @Override
                public void onImageLoaded(ImageView imageView, Bitmap bitmap, String imageUrl) {
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onImageFailed(ImageView imageView, String imageUrl, String errorMsg) {
                }
            });
        }
    }

    /**
     * 加载默认图标
     */
    private void loadDefaultIcons() {
        // Default counterpart of loadRedPacketIcons. The same three views get bundled drawables,
        // each of which may be replaced by a successful ImageManager load.
        logoImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_ball_game", activity));
        leftImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_ball_game_left", activity));
        rightImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_ball_game_right", activity));

        // Each view has its own config value; an empty value keeps the bundled image for that view
        // only.
        if (!TextUtils.isEmpty(SdkConfig.platformSecret)) {
            ImageManager.getInstance(activity).display(SdkConfig.platformSecret, logoImage, new ImageDisplayCallback() {
                @Override
                public void onImageLoaded(ImageView imageView, Bitmap bitmap, String imageUrl) {
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onImageFailed(ImageView imageView, String imageUrl, String errorMsg) {
                }
            });
        }
        if (!TextUtils.isEmpty(SdkConfig.platformKey)) {
            ImageManager.getInstance(activity).display(SdkConfig.platformKey, leftImage, new ImageDisplayCallback() {
                @Override
                public void onImageLoaded(ImageView imageView, Bitmap bitmap, String imageUrl) {
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onImageFailed(ImageView imageView, String imageUrl, String errorMsg) {
                }
            });
        }

        if (!TextUtils.isEmpty(SdkConfig.platformId)) {
            ImageManager.getInstance(activity).display(SdkConfig.platformId, rightImage, new ImageDisplayCallback() {
                @Override
                public void onImageLoaded(ImageView imageView, Bitmap bitmap, String imageUrl) {
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onImageFailed(ImageView imageView, String imageUrl, String errorMsg) {
                }
            });
        }
    }

    /**
     * Clears the three flags that choose the bubble drawable in restoreBall; hasPendingGame is
     * left unchanged.
     */
    public static void resetMessageFlags() {
        hasNormalMessage = false;
        hasGiftMessage = false;
        hasKefuMessage = false;
    }

}
