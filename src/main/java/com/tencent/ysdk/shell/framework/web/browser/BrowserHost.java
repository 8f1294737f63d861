package com.tencent.ysdk.shell.framework.web.browser;

import lib.base.common.core.module.share.bbs.ShareManager;

/**
 * 浏览器窗口的宿主：一个 key 对应一个窗口，也是网页侧的接口对象（社区分享）。
 * 窗口关闭时通知回调，并把这个已关闭的窗口从 BrowserManager 中移除（再次打开时重新创建）
 */
public class BrowserHost {

	private final int key;
	private final BrowserDelegate delegate;
	private ShareManager shareManager;
	private boolean attached;

	BrowserHost(int key, BrowserDelegate delegate) {
		this.key = key;
		this.delegate = delegate;
	}

	public int getKey() {
		return key;
	}

	public void onAttach() {
		attached = true;
	}

	public void regShareManagerBBS(ShareManager shareManager) {
		this.shareManager = shareManager;
	}

	public void onBrowserClose(int code) {
		// 每次挂载只通知一次关闭
		if (!attached) {
			return;
		}
		attached = false;
		BrowserManager.discard(key);
		BrowserWrapper.BrowserCallback callback = delegate.getCallback();
		if (callback != null) {
			callback.onClose(code);
		}
	}
}
