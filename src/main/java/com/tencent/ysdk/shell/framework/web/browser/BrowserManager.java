/*
 * Keeps a process-wide registry of BrowserWrapper objects keyed by int, so callers can create,
 * look up, close or drop a browser by key. getOrCreate and attachView add an entry only when the
 * key is absent. removeBrowser closes the wrapper it removes, while discard only forgets it.
 * initPreload schedules a one-time build of the key-16 browser on the calling thread's idle queue,
 * and pauseAll/resumeAll pass lifecycle calls to each registered wrapper.
 */
package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;

import com.tencent.ysdk.shell.framework.YsdkCore;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class BrowserManager {
	
	/**
	 * Concurrent map, so the unsynchronized readers and removers can run alongside the
	 * synchronized creators.
	 */
	private static ConcurrentHashMap browsers = new ConcurrentHashMap();
	
	private static BrowserWrapper preloadBrowser;
	
	private static volatile boolean preloadStarted = false;
	
	public static synchronized BrowserWrapper getOrCreate(int key,Context context,float percentWidth,float percentHeight) {
		BrowserWrapper browser = (BrowserWrapper)browsers.get(key);
		if (browser == null) {
			browser = new BrowserWrapper(context,percentWidth,percentHeight,key);
			browsers.put(Integer.valueOf(key), browser);
		}else {
			// An existing browser keeps its original view and is only resized; the context
			// argument is ignored here.
			browser.setSizePercent(percentWidth, percentHeight);
		}
		return browser;
	}
	
	public static synchronized BrowserWrapper attachView(int key, BrowserView view) {
		BrowserWrapper browser = (BrowserWrapper)browsers.get(key);
		// If the key is taken, the given view is not used and the registered wrapper is returned
		// instead.
		if (browser == null) {
			
			browser = new BrowserWrapper(view,key);
			browsers.put(Integer.valueOf(key), browser);
		}
		return browser;
	}
	
	public static boolean removeBrowser(int key){
		BrowserWrapper browser = (BrowserWrapper)browsers.remove(Integer.valueOf(key));
		if (browser != null) {
			// True only means an entry was removed; the close itself is posted to the view's
			// queue.
			browser.close();
			return true;
		}
		return false;
	}
	public static synchronized void initPreload(){
		if(preloadStarted)return;
		Log.d("YSDKWebBrowserManager", "initPreLoadSW start");
		// Set before the idle handler runs, so repeated calls return early even if preloading
		// later fails.
		preloadStarted = true;
		MessageQueue.IdleHandler ih = new MessageQueue.IdleHandler() {
			@Override
			public boolean queueIdle() {
				try {
					preloadBrowser = getOrCreate(
							16, 
							YsdkCore.getInstance().getPluginContext(), 1, 1);
					preloadBrowser.load("https://preload.example/sw-page/preload.html");
					Log.d("YSDKWebBrowserManager", "initPreLoadSW executed");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returning false unregisters the handler, so the preload body runs at most once.
				return false;
			} };
		// Needs a Looper on the calling thread; the handler fires the next time that queue goes
		// idle.
		Looper.myQueue().addIdleHandler(ih);
		Log.d("YSDKWebBrowserManager", "initPreLoadSW end");
	}
	
	public static void discard(int key) {
		browsers.remove(Integer.valueOf(key));
	}
	public static BrowserWrapper getBrowser(int key) {
		return (BrowserWrapper)browsers.get(Integer.valueOf(key));
	}
	
	public static void pauseAll() {
		for (Iterator localIterator = browsers.keySet().iterator(); localIterator.hasNext(); ) { 
			Object key = localIterator.next();BrowserWrapper wrapper = (BrowserWrapper)browsers.get(key); 
			// The null check covers a key removed between iteration and get; the concurrent map's
			// iterator does not throw on such changes.
			if (wrapper != null)
			wrapper.onPause();
		}
	}
	
	public static void resumeAll() {
		for (Iterator localIterator = browsers.keySet().iterator(); localIterator.hasNext();) {
			Object key = localIterator.next();
			BrowserWrapper wrapper = (BrowserWrapper)browsers.get(key);
			if (wrapper != null)
			wrapper.onResume();
		}
	}

}
