package com.tencent.ysdk.shell.framework;

import com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowManager;

/**
 * 登出时通知壳层：关闭展开着的悬浮菜单（菜单上是已登出用户的头像和昵称）
 */
public class LogoutNotifier {

  private static final LogoutNotifier instance = new LogoutNotifier();

  public static LogoutNotifier getInstance() {
    return instance;
  }

  public void onLogout() {
    FloatingWindowManager.getInstance().setActiveView(null);
  }
}
