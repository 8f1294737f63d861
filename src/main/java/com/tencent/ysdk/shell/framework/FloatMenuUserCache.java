package com.tencent.ysdk.shell.framework;

import app.sdk.shell.core.common.ui.ImageLoader;

import com.tencent.ysdk.shell.framework.floatingwindow.RoundCornerImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 悬浮菜单的用户信息缓存：按 openId 记住昵称和头像地址。
 * selectUser(openId) 取该用户缓存的昵称并把他记为当前用户；getNickName() 当前用户的昵称；
 * loadAvatar(view) 把当前用户的头像载入 view；putUser(openId, nickName, pictureUrl) 写入缓存并记为当前用户
 */
public class FloatMenuUserCache {

	private static final FloatMenuUserCache instance = new FloatMenuUserCache();

	private final Map<String, String[]> users = new HashMap<String, String[]>();
	private String currentOpenId;

	public static FloatMenuUserCache getInstance() {
		return instance;
	}

	public synchronized String selectUser(String openId) {
		currentOpenId = openId;
		String[] user = current();
		return user == null ? null : user[0];
	}

	public synchronized String getNickName() {
		String[] user = current();
		return user == null ? "" : user[0];
	}

	public void loadAvatar(RoundCornerImageView view) {
		String[] user;
		synchronized (this) {
			user = current();
		}
		if (user != null) {
			ImageLoader.loadImage(view, user[1]);
		}
	}

	public synchronized void putUser(String openId, String nickName, String pictureUrl) {
		users.put(openId, new String[] {nickName, pictureUrl});
		currentOpenId = openId;
	}

	private String[] current() {
		return currentOpenId == null ? null : users.get(currentOpenId);
	}
}
