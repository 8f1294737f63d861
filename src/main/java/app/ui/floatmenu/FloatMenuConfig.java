package app.ui.floatmenu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sdk.plugin.core.impl.lib.util.Logger2;
import ysdk.inner.lib.impl.module.cloud.CloudManager;

/**
 * 悬浮菜单配置，即 YSDK 云控下发的 "float_menu"（JSON）：
 * {"darkMode":true,"preload":true,"bafuImageUrl":"…","backgroundUrl":"…","backgroundColor":"#202127",
 *  "tabs":[{"name":"福利","source":1,"h5Url":"https://…","uniqId":"…","iconUrl":"…","iconSelectedUrl":"…","selected":true}]}
 * 云控没有下发或没有 tab 时 getTabs() 为 null。
 */
public class FloatMenuConfig {

	public static final String SETTING_KEY = "float_menu";

	private static final FloatMenuConfig instance = new FloatMenuConfig();

	private String raw;
	private JSONObject config = new JSONObject();
	private List tabs;

	public static FloatMenuConfig getInstance() {
		instance.refresh();
		return instance;
	}

	// 云控内容变化时重新解析
	private synchronized void refresh() {
		String value = CloudManager.getInstance().getSetting(SETTING_KEY);
		if (value == null ? raw == null : value.equals(raw)) {
			return;
		}
		raw = value;
		config = new JSONObject();
		tabs = null;
		if (value == null) {
			return;
		}
		try {
			config = new JSONObject(value);
			JSONArray array = config.optJSONArray("tabs");
			if (array != null && array.length() > 0) {
				List list = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					list.add(new MenuTab(array.getJSONObject(i)));
				}
				tabs = list;
			}
		} catch (JSONException e) {
			Logger2.logError("float menu config is bad: " + e.getMessage());
		}
	}

	public String getBafuImageUrl() {
		return config.optString("bafuImageUrl");
	}

	public String getBackgroundUrl() {
		return config.optString("backgroundUrl");
	}

	public String getBackgroundColor() {
		return config.optString("backgroundColor");
	}

	public synchronized List getTabs() {
		return tabs;
	}

	public boolean isDarkMode() {
		return config.optBoolean("darkMode", true);
	}

	public boolean isPreloadEnabled() {
		return config.optBoolean("preload", false);
	}
}
