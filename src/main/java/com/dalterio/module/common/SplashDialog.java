/*
 * Full-screen, non-cancellable splash dialog that shows an orientation-specific image from the
 * app's assets and reports its dismissal to an optional DismissListener. onCreate styles the
 * window through setupWindow, builds a LinearLayout holding a single ImageView in code, and sets
 * that as the content. onAttachedToWindow later loads the bitmap into the ImageView, and
 * onWindowFocusChanged keeps the system bars hidden. The caller ends the splash by calling
 * dismiss, since touch-outside and back-key cancellation are both disabled.
 */
package com.dalterio.module.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalterio.framework.utils.AppUtils;

import java.io.File;

@SuppressWarnings("deprecation")
public class SplashDialog extends Dialog {

    private Context context;
    private DismissListener listener;

    private LinearLayout layout;
    private ImageView splashView;

    public SplashDialog(Context context, DismissListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * 调整样式
     */
    private void setupWindow() {
        // Called from onCreate before setContentView, which requestWindowFeature requires; the
        // transparent background, cleared dim flag and zero decor padding let the image reach the
        // window edges.
        Window window = getWindow();
        if (window != null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);

            // attributes is fetched before the cutout block and written back last, so its
            // MATCH_PARENT size is what the final setAttributes applies.
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            // On Android 9 and later, content may extend into the display cutout along the short
            // edges, and the layout flags place content behind the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            window.setAttributes(attributes);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置样式
        setupWindow();

        // 添加 layout
        layout = new LinearLayout(context);
        // The layout and image view are built in code rather than inflated, and both fill the
        // whole window.
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // 添加 imageView
        splashView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layout.addView(splashView, params);

        // 点击外部不关闭
        setCanceledOnTouchOutside(false);
        // 返回键不动
        setCancelable(false);
        // 销毁监听
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Fires on any dismissal; with a null listener the dismissal is silent.
                if (listener != null) listener.onDismissed();
            }
        });

        setContentView(layout);
    }

    /**
     * 设置全屏
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied every time focus returns, because hidden system bars can come back while focus
        // is elsewhere; IMMERSIVE_STICKY lets a swipe show them only briefly.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //保持窗口全屏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 获取图片并设置好裁剪模式（如果存在）
        Bitmap bitmap = null;
        // Orientation is read when the dialog attaches, so a later rotation does not reload the
        // image here.
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            bitmap = AppUtils.getAssetsBitmap(context, "sjoy_splash" + File.separator + "sjoy_splash_port.jpg");
        } else { // 横屏
            bitmap = AppUtils.getAssetsBitmap(context, "sjoy_splash" + File.separator + "sjoy_splash_land.jpg");
        }
        // CENTER_CROP scales the bitmap to cover the whole view while keeping its aspect ratio.
        // For example, a 1080x1920 image on a 1080x2400 view is scaled by 1.25 to 1350 wide,
        // trimming 135 pixels from each side.
        splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        splashView.setImageBitmap(bitmap);
    }

    /**
     * Invoked on every dismissal, not only after the splash has been shown in full.
     */
    public interface DismissListener {
        void onDismissed();
    }
}
