/*
 * Reads the app settings from an assets properties file and checks the required keys. It fills
 * defaults for the optional keys, stores the values through SdkPrefs and returns them in an
 * AppBean. An unreadable file or any missing required key ends the call with null, so callers must
 * check for null before using the bean. The prefs writes happen before the bean is filled, so on
 * success both hold the same ids and version.
 */
package com.dalterio.msdk.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.BrowserUtils;
import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.msdk.model.bean.AppBean;

import java.util.Properties;

/**
 * ini文件读取类
 */ 
public class MAppConfig {

  // sjoys_app.ini
  private static String CONFIG_FILE_NAME = "sjoys_app.ini";

  public static AppBean initConfig(Context context) {

    // The bean is returned only on the success path; every early exit returns null instead of a
    // partly filled bean.
    AppBean appBean = new AppBean();

    Properties appSdkConfig = AppUtils2.loadAssetProperties(context, CONFIG_FILE_NAME);
    if (appSdkConfig != null) {
      String app_id = appSdkConfig.getProperty("app_id");
      String cch_id = appSdkConfig.getProperty("cch_id");
      String md_id = appSdkConfig.getProperty("md_id");
      String debug = appSdkConfig.getProperty("debug");
      String sdkVersion = appSdkConfig.getProperty("sdkversion");
      String location = appSdkConfig.getProperty("sdk_floatwindow_lacation");
      String requestPermissions = appSdkConfig.getProperty("requestPermissions");
      String autoRegisterVisitor = appSdkConfig.getProperty("autoRegisterVisitor");
      String oneKeyLogin = appSdkConfig.getProperty("oneKey_login");
      // Required keys are checked in the order app_id, cch_id, md_id, sdkversion. The first empty
      // one shows an error and stops, so later empty keys are not reported in the same run.
      if (TextUtils.isEmpty(app_id)) {
        BrowserUtils.showError(context, "please check assets/sjoys_app.ini，app_id is null!");
        return null;
      }
      if (TextUtils.isEmpty(cch_id)) {
        BrowserUtils.showError(context, "please cheak assets/sjoys_app.ini，cch_id  is null!");
        return null;
      }
      if (TextUtils.isEmpty(md_id)) {
        BrowserUtils.showError(context, "please cheak assets/sjoys_app.ini，md_id  is null!");
        return null;
      }
      if (TextUtils.isEmpty(sdkVersion)) {
        BrowserUtils.showError(context, "please cheak assets/sjoys_app.ini，sdkVersion is null!");
        return null;
      }

      // 只有配置了 debug 时才校验版本号
      if (TextUtils.isEmpty(debug)) {
        debug = "0";
      } else if (!"6.0.0".equals(sdkVersion)) {
        BrowserUtils.showError(context, "please cheak assets/sjoys_app.ini，sdkversion is illegal!");
        return null;
      }
      // Optional keys default to "0", except oneKey_login, which defaults to "1".
      if (TextUtils.isEmpty(location)){
        location = "0";
      }
      if (TextUtils.isEmpty(requestPermissions)){
        requestPermissions = "0";
      }
      if (TextUtils.isEmpty(autoRegisterVisitor)){
        autoRegisterVisitor = "0";
      }
      if (TextUtils.isEmpty(oneKeyLogin)){
        oneKeyLogin = "1";
      }

      SdkPrefs.setAppId(context, app_id);
      SdkPrefs.setChannelId(context, cch_id);
      SdkPrefs.setMdId(context, md_id);
      SdkPrefs.setSdkVersion(context,sdkVersion);
      SdkPrefs.setFloatWindowLocation(context,location);
      SdkPrefs.setRequestPermissions(context,requestPermissions);
      SdkPrefs.setOneKeyLogin(context,oneKeyLogin);

      // The node version is the stored sdk version plus a suffix: "0" gives _A, "1" gives _B and
      // any other value gives _C. For example, sdkversion 6.0.0 with autoRegisterVisitor 1 stores
      // android_6.0.0_B. The version is read through SdkPrefs, so this must stay after
      // setSdkVersion.
      if (autoRegisterVisitor.equals("0")){
        SdkPrefs.setSdkNodeVersion(context,String.format("android_%s",SdkPrefs.getSdkVersion(context))+"_A");
      }else if (autoRegisterVisitor.equals("1")){
        SdkPrefs.setSdkNodeVersion(context,String.format("android_%s",SdkPrefs.getSdkVersion(context))+"_B");
      }else {
        SdkPrefs.setSdkNodeVersion(context,String.format("android_%s",SdkPrefs.getSdkVersion(context))+"_C");
      }
      SdkPrefs.setAutoRegisterVisitor(context,autoRegisterVisitor);

      appBean.setApp_id(app_id);
      appBean.setCch_id(cch_id);
      appBean.setMd_id(md_id);
      appBean.setSdk_version(sdkVersion);
      // Only the exact string "1" turns debug on; the defaulted "0" and any other value give
      // false.
      appBean.setDebug("1".equals(debug));
      appBean.setSdk_floatwindow_lacation(location);
      appBean.setAutoRegisterVisitor(autoRegisterVisitor);

    } else {
      Log.w("RS_M", "sjoys_app.ini params read exception, appBean is null.");
      return null;
    }
    return appBean;
  }
  
}
