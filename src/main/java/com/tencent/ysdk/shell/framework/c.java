package com.tencent.ysdk.shell.framework;

import app.sdk.shell.core.common.ui.ImageLoader;

import com.tencent.ysdk.shell.framework.floatingwindow.RoundCornerImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 悬浮菜单的用户信息缓存（FloatMenuView 按混淆名 c 调用）：按 openId 记住昵称和头像地址。
 * a() 单例；a(openId) 取该用户缓存的昵称并把他记为当前用户；b() 当前用户的昵称；
 * a(view) 把当前用户的头像载入 view；a(openId, nickName, pictureUrl) 写入缓存并记为当前用户
 */
public class c {

	private static final c instance = new c();

	private final Map<String, String[]> users = new HashMap<String, String[]>();
	private String currentOpenId;

	public static c a() {
		return instance;
	}

	public synchronized String a(String openId) {
		currentOpenId = openId;
		String[] user = current();
		return user == null ? null : user[0];
	}

	public synchronized String b() {
		String[] user = current();
		return user == null ? "" : user[0];
	}

	public void a(RoundCornerImageView view) {
		String[] user;
		synchronized (this) {
			user = current();
		}
		if (user != null) {
			ImageLoader.loadImage(view, user[1]);
		}
	}

	public synchronized void a(String openId, String nickName, String pictureUrl) {
		users.put(openId, new String[] {nickName, pictureUrl});
		currentOpenId = openId;
	}

	private String[] current() {
		return currentOpenId == null ? null : users.get(currentOpenId);
	}
}
