/*
 * Reads a second assets properties file and turns on isShowQQ or isShowWX when both the id and the
 * key for that pair are present and non-blank after trimming. A missing file, a missing or empty
 * UMAppKey, or a missing UMChannel returns early and leaves both flags as they were. The flags are
 * never reset to false, so a later call can only turn them on.
 */
package com.dalterio.msdk.model;

import android.content.Context;
import android.text.TextUtils;

import com.dalterio.framework.utils.AppUtils2;

import java.util.Properties;

public class MUmengConfig {

  public static boolean isShowQQ = false;
  public static boolean isShowWX = false;
  /**
   * 读取友盟平台配置
   *
   * @param context
   */
  public static void initPlatformUmengConfig(Context context) {

    Properties appSdkConfig = AppUtils2.loadAssetProperties(context, "sjoys_umeng.ini");
    if (appSdkConfig == null) {
      return;
    }
    if (!appSdkConfig.containsKey("UMAppKey") || appSdkConfig.containsKey("UMAppKey") && TextUtils.isEmpty(appSdkConfig.getProperty("UMAppKey"))) {
      return;
    }
    if (!appSdkConfig.containsKey("UMChannel")) {
      return;
    }
    if (appSdkConfig.containsKey("QQAppId") && appSdkConfig.containsKey("QQAppKey")) {
      String qqAppId = appSdkConfig.getProperty("QQAppId").trim();
      String qqAppKey = appSdkConfig.getProperty("QQAppKey").trim();
      if (!qqAppId.isEmpty() && !qqAppKey.isEmpty()) {
        isShowQQ = true;
      }
    }
    if (appSdkConfig.containsKey("WXAppId") && appSdkConfig.containsKey("WXAppKey")) {
      String wxAppId = appSdkConfig.getProperty("WXAppId").trim();
      String wxAppKey = appSdkConfig.getProperty("WXAppKey").trim();
      if (!wxAppId.isEmpty() && !wxAppKey.isEmpty()) {
        isShowWX = true;
      }
    }

  }
}
