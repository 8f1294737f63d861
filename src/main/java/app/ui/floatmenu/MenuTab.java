package app.ui.floatmenu;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * 悬浮菜单的一个 tab：名称、来源、H5 地址和图标。selected 为云控标出的新 tab，玩家打开过后清除
 */
public class MenuTab {

	private static final int highlightTextColor = Color.parseColor("#1F8FFF");
	private static final int lightTextColor = Color.parseColor("#A6000000");
	private static final int darkTextColor = Color.parseColor("#A6FFFFFF");
	private static final int lightSelectedBackground = Color.parseColor("#FFFFFF");
	private static final int darkSelectedBackground = Color.parseColor("#2C2D33");

	private final String name;
	private final int source;
	private final String h5Url;
	private final String uniqId;
	private final String iconUrl;
	private final String iconSelectedUrl;
	private boolean selected;

	MenuTab(JSONObject json) {
		name = json.optString("name");
		source = json.optInt("source");
		h5Url = json.optString("h5Url");
		uniqId = json.optString("uniqId");
		iconUrl = json.optString("iconUrl");
		iconSelectedUrl = json.optString("iconSelectedUrl");
		selected = json.optBoolean("selected", false);
	}

	public String getName() {
		return name;
	}

	public int getSource() {
		return source;
	}

	public String getH5Url() {
		return h5Url;
	}

	public String getUniqId() {
		return uniqId;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getIconSelectedUrl() {
		return iconSelectedUrl;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * 按是否为当前 tab 和明暗主题设置 tab 按钮的样式
	 */
	public void bindView(TabItemView item, boolean current, boolean darkMode) {
		item.setSelected(current);
		item.setBackgroundColor(current ? (darkMode ? darkSelectedBackground : lightSelectedBackground) : Color.TRANSPARENT);
		item.titleView.setTextColor(current || selected ? highlightTextColor : (darkMode ? darkTextColor : lightTextColor));
	}
}
