/*
 * Loads an assets properties file into a MacBean and never returns null.
 */
package com.dalterio.msdk.model;

import android.content.Context;

import com.dalterio.framework.utils.AppUtils2;

import java.util.Properties;

public class MacConfig {

  private static String CONFIG_FILE_NAME = "sjoys_com.ini";

  public static MacBean initConfig(Context context) {
    Properties properties = AppUtils2.loadAssetProperties(context, CONFIG_FILE_NAME);
    MacBean bean = MacBean.initBean(context, properties);
    // If initBean gives null, the fallback bean has showSplash and showExit set to 1 and
    // loggerSwitch set to 0.
    if (bean == null) {
      bean = new MacBean();
      bean.setShowSplash(1);
      bean.setShowExit(1);
      bean.setLoggerSwitch(0);

    }
    return bean;
  }

}
