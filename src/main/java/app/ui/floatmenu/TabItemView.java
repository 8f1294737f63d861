package app.ui.floatmenu;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 悬浮菜单的 tab 按钮：横屏时竖排在菜单左侧，竖屏时横排在菜单顶部
 */
public class TabItemView extends LinearLayout {

	public TextView titleView;

	public TabItemView(Context context, boolean landscape) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setClickable(true);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		setPadding(padding, padding, padding, padding);
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setSingleLine(true);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setLayoutParams(landscape ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
				: new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
	}
}
