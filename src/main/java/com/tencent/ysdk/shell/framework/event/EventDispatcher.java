package com.tencent.ysdk.shell.framework.event;

import ysdk.inner.lib.impl.module.user.tips.UserTipsListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * YSDK 事件分发：保存各模块注册的事件监听
 */
public class EventDispatcher
{
	private static volatile EventDispatcher instance;

	private final List<UserTipsListener> listeners = new CopyOnWriteArrayList<UserTipsListener>();

	public static EventDispatcher getInstance()
	{
		if (instance == null) {
			synchronized (EventDispatcher.class) {
				if (instance == null) {
					instance = new EventDispatcher();
				}
			}
		}
		return instance;
	}

	public void addListener(UserTipsListener listener)
	{
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
}
