package com.tencent.ysdk.shell.framework.floatingwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ui.floatmenu.FloatMenuConfig;
import app.ui.floatmenu.FloatMenuView;

/**
 * YSDK 悬浮窗：在游戏 Activity 上显示悬浮图标，点击后展开悬浮菜单 FloatMenuView；菜单收起后重新显示图标。
 * 悬浮菜单的配置（FloatMenuConfig）没有 tab 时不显示图标。
 */
public class FloatingWindowManager {

    private static volatile FloatingWindowManager instance;

    private Activity activity;
    private View iconView;
    private View activeView;
    private boolean notchSupport;

    public static FloatingWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatingWindowManager.class) {
                if (instance == null) {
                    instance = new FloatingWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * 在 activity 上显示悬浮图标
     */
    public void show(Activity activity) {
        if (FloatMenuConfig.getInstance().getTabs() == null) {
            return;
        }
        if (iconView != null && this.activity == activity) {
            if (activeView == null) {
                iconView.setVisibility(View.VISIBLE);
            }
            return;
        }
        setActiveView(null);
        removeFromParent(iconView);
        this.activity = activity;

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#1F8FFF"));
        ImageView icon = new ImageView(activity);
        icon.setBackgroundDrawable(background);
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
        if (!notchSupport) {
            // 不使用刘海区域时，图标让开刘海（与状态栏同高）
            params.leftMargin = statusBarHeight(activity);
        }
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu();
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(icon, params);
        iconView = icon;
    }

    /**
     * 菜单收起：重新显示悬浮图标
     */
    public void onMenuHidden() {
        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置当前展开的菜单；传 null 时关闭并移除当前菜单
     */
    public void setActiveView(View view) {
        View old = activeView;
        activeView = view;
        if (old != null && old != view) {
            if (old instanceof FloatMenuView) {
                ((FloatMenuView) old).destroy();
            }
            removeFromParent(old);
        }
    }

    public void setNotchSupport(boolean useNotch) {
        notchSupport = useNotch;
    }

    private void openMenu() {
        FloatMenuView menu = new FloatMenuView(activity);
        menu.initialize();
        menu.refresh();
        ((ViewGroup) activity.getWindow().getDecorView()).addView(menu,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setActiveView(menu);
        iconView.setVisibility(View.GONE);
        menu.animateSlide(menu.isLandscape(activity));
    }

    private static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
