package com.tencent.ysdk.shell.framework.report;

import android.text.TextUtils;

import app.sdk.shell.core.common.text.UrlUtils;
import sdk.plugin.core.impl.module.stat.StatManager;

import java.util.HashMap;

/**
 * 内置浏览器的统计：打开、开始加载、关闭和停留时长，交给 YSDK 的统计模块
 */
public class BrowserReporter {

	/**
	 * 推送打开的网页在 url 上带上 pushId / businessId
	 */
	public static String appendPushParams(String url, String pushId, String businessId) {
		StringBuilder query = new StringBuilder();
		if (!TextUtils.isEmpty(pushId)) {
			query.append("pushId=").append(UrlUtils.encode(pushId));
		}
		if (!TextUtils.isEmpty(businessId)) {
			if (query.length() > 0) {
				query.append("&");
			}
			query.append("businessId=").append(UrlUtils.encode(businessId));
		}
		return UrlUtils.appendParams(url, query.toString());
	}

	public static void reportLoadStart(long startTime, String url, boolean floatMenu) {
		HashMap<String, String> params = params(url, floatMenu);
		params.put("startTime", String.valueOf(startTime));
		StatManager.getInstance().reportEvent("YSDK_Browser_Load_Start", params, false);
	}

	public static void reportOpen(String url, boolean floatMenu, String source) {
		HashMap<String, String> params = params(url, floatMenu);
		params.put("source", source);
		StatManager.getInstance().reportEvent("YSDK_Browser_Open", params, false);
	}

	public static void reportClose(String url, boolean floatMenu, int closeCode, boolean loading) {
		HashMap<String, String> params = params(url, floatMenu);
		params.put("closeCode", String.valueOf(closeCode));
		params.put("loading", String.valueOf(loading));
		StatManager.getInstance().reportEvent("YSDK_Browser_Close", params, false);
	}

	public static void reportDuration(long duration, String url, boolean floatMenu) {
		HashMap<String, String> params = params(url, floatMenu);
		params.put("duration", String.valueOf(duration));
		StatManager.getInstance().reportEvent("YSDK_Browser_Duration", params, false);
	}

	private static HashMap<String, String> params(String url, boolean floatMenu) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("url", String.valueOf(url));
		params.put("floatMenu", floatMenu ? "1" : "0");
		return params;
	}
}
