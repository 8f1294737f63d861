package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;

import lib.base.common.core.module.share.bbs.ShareManager;

import java.util.HashMap;

/**
 * 浏览器代理类
 */
public class BrowserWrapper {
	
	
	private BrowserView view;
	private BrowserDelegate delegate;
	
	public static String TAG = "YSDK_Browser";
	/**
	 * 普通模式：满屏显示，带关闭按钮
	 * 悬浮窗模式：占据屏幕左边一侧
	 *  */
	public enum DisplayMode {
		/**
		 * NORMAL fills the screen with a close button. FLOAT_MENU uses the computed width at full
		 * height and lets outside touches through.
		 */
		NORMAL,
		FLOAT_MENU
	}
	
	public static interface BrowserCallback{
		
		public void onShow();
		
		public void onClose(int code);
		
		public void onHide();
		
	}
	
	/**
	 * Package-private. BrowserManager creates instances and stores each under its key.
	 */
	BrowserWrapper(Context context,float percentWidth,float percentHeight,int key){
		view = new BrowserView(context,percentWidth,percentHeight);
		delegate = new BrowserDelegate(view,key);
	}
	/**
	 * Reuses an existing view, which keeps whatever size it already has.
	 */
	BrowserWrapper(BrowserView view,int key) {
		this.view = view;
		delegate = new BrowserDelegate(view,key);
	}
	
	/**关闭WebView*/
	public void close() {
		if (this.view != null) {
			// Code 4 marks a close requested through the wrapper or manager rather than through
			// the page's own controls.
			this.view.closeWithCode(4);
		}
	}
	
	 /**
     * 设置窗口占据屏幕的百分比的宽高
     * 
     * @param percentWidth
     * @param percentHeight
     */
    public void setSizePercent(float percentWidth, float percentHeight) {
    	if(view != null){
    		this.view.setSizePercent(percentWidth, percentHeight);
    	}
    	
    }
    
    /**
     * 为webview注册社区自定义的share方法     
     * 
     * @param shareManager 
     */
    public void registerShareManager(ShareManager shareManager ){
    	delegate.getWebInterface().regShareManagerBBS(shareManager);
    }
    
    /**
     * 设置webview的显示模式
     * 
     * @param displayMode  the display mode in {@link DisplayMode}
     */
    public void setHost(DisplayMode displayMode) {
    	// Only sets the display mode. The view reads it when shown and when reporting.
    	if(this.view != null){
			this.view.setDisplayMode(displayMode);
		}
    	
    }
    
    /**
     * 设置回调监听
     * 
     * @param listener the {@link BrowserCallback}
     */
    public void setListener(final BrowserCallback listener) {
    	delegate.setCallback(listener);
    }

    /**
     * 加载指定网页
     * 
     * @param url the url
     */
    public void load(String url) {
		// The missing gif list and map are passed on as null.
		load(url, null);
    }
    /**
     * 加载指定网页
     * 
     * @param url the url
     * @param gifList the gif list
     */
    public void load(String url, HashMap gifList) {
		load(url, gifList, null);
    }
    
    /**
     * 加载指定网页
     * 
     * @param url
     * @param gifList
     * @param map
     */
    public  void load(final String url, final HashMap gifList, final HashMap map) {
    	delegate.load(url, gifList, map);
    }
    
    public void setHidden(boolean hiden){
    	view.setHidden(hiden);
    }
    
    /**
     * 隐藏关闭按钮
     * 
     */
    public void hideCloseButton() {
    	if(view!= null){
    		view.hideCloseButton();
    	}
    	
    }
    /**
     * 设置webview大小
     * 
     * @param width
     * @param height
     */
    public void setViewSize(float width, float height) {
    	if(view != null){
    		view.setViewSize(width, height);
    	}
    	
    }

	/**
	 * Called by BrowserManager.pauseAll and resumeAll for every registered browser.
	 */
	void onPause() {
		delegate.onPause();
    }

	void onResume() {
		delegate.onResume();
	}
	
}
