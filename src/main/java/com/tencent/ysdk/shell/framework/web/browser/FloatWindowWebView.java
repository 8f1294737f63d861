package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 悬浮菜单中内嵌的浏览器（在 com_tencent_ysdk_icon_float_menu_view_* 布局里），随菜单一起显示，不单独加到窗口上
 */
public class FloatWindowWebView extends BrowserView {

	public FloatWindowWebView(Context context) {
		super(context);
	}

	public FloatWindowWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void show() {
		setVisibility(View.VISIBLE);
	}
}
