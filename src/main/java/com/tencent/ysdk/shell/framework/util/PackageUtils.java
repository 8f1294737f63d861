package com.tencent.ysdk.shell.framework.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 包信息
 */
public class PackageUtils {

  public static String getPackageName(Context context) {
    return context.getPackageName();
  }

  /**
   * manifest 中为该 Activity 配置的 screenOrientation
   */
  public static int getScreenOrientation(Context context, String packageName, String className)
      throws PackageManager.NameNotFoundException {
    return context.getPackageManager().getActivityInfo(new ComponentName(packageName, className), 0).screenOrientation;
  }
}
