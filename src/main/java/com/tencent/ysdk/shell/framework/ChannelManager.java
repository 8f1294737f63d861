/*
 * Keeps one app's channel settings, read from the launching activity: a channel id taken from the
 * comment of the installed APK, an extra string and an integer flag read through AppInfoReader,
 * and the screen orientation declared for that activity. One lazily created instance holds these
 * values for the whole process. Until init runs, the getters return the field defaults
 * ("00000000", "", 0 and SENSOR). checkRegChannel compares a registration channel against the same
 * default id that readChannelId falls back to.
 */
package com.tencent.ysdk.shell.framework;

import sdk.plugin.core.impl.lib.app.AppInfoReader;
import sdk.plugin.core.impl.lib.util.Logger2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.apk.ApkCommentReader;
import com.tencent.ysdk.shell.framework.orientation.ScreenOrientation;
import com.tencent.ysdk.shell.framework.util.PackageUtils;

import java.io.IOException;

public class ChannelManager {

  /**
   * Volatile so that the double-checked locking in getInstance never lets a thread see a
   * half-built instance.
   */
  private static volatile ChannelManager instance = null;
  /**
   * Keeps this default until init runs; readChannelId returns the same string whenever it finds no
   * usable comment.
   */
  private String channelId = "00000000";
  private String channelExtra = "";
  private int appFlag = 0;
  private ScreenOrientation mode = ScreenOrientation.SENSOR;

  private ChannelManager() {
  }

  // The channel id is stored in the comment of the installed APK file
  private String readChannelId(Activity activity) {
    // getPackageCodePath gives the path of the APK file itself, and the comment is read from that
    // file.
    String sourceDir = activity.getPackageCodePath();
    try {
      String comment = ApkCommentReader.readComment(sourceDir);
      Logger2.log("Comment: " + comment);
      // A null or empty comment falls through to the default, as an IOException does, so the
      // result is never null or empty.
      if (!TextUtils.isEmpty(comment)) {
        return comment;
      }
    } catch (IOException error) {
      Logger2.logError("Read apk file for channelId Error");
    }
    return "00000000";
  }

  private int queryFlag(Activity activity) {
    String packageName = PackageUtils.getPackageName(activity);
    return AppInfoReader.readFlag(activity, packageName);
  }

  private String queryExtra(Activity activity) {
    String packageName = PackageUtils.getPackageName(activity);
    return AppInfoReader.readExtra(activity, packageName);
  }

  /**
   * The second null check inside the lock stops two threads that both passed the first check from
   * each creating an instance.
   */
  public static ChannelManager getInstance() {
    if (instance == null) {
      synchronized (ChannelManager.class) {
        if (instance == null) {
          instance = new ChannelManager();
        }
      }
    }
    return instance;
  }

  protected String getChannelId() {
    return channelId;
  }

  /**
   * Returns true only for a null, empty or default ("00000000") regChannel; for example "10001"
   * logs and returns false, while "" returns true.
   */
  protected boolean checkRegChannel(String regChannel) {
    if (!TextUtils.isEmpty(regChannel) && !regChannel.equals("00000000")) {
      Logger2.logTagged("YSDKGame", "reg channel is not default");
      return false;
    }
    return true;
  }

  protected ScreenOrientation getMode() {
    return this.mode;
  }

  /**
   * Each call overwrites the id, extra and flag. The orientation lookup takes the package name
   * from YsdkCore's app context but the class name from this activity. If that lookup throws
   * NameNotFoundException, mode keeps its previous value (SENSOR on the first call).
   */
  public void init(Activity activity) {
    this.channelId = readChannelId(activity);
    this.channelExtra = queryExtra(activity);
    this.appFlag = queryFlag(activity);
    String packageName = PackageUtils
        .getPackageName(YsdkCore.getInstance().getAppContext());
    try {
      this.mode = ScreenOrientation
          .fromValue(PackageUtils.getScreenOrientation(activity, packageName, activity.getClass().getName()));
    } catch (PackageManager.NameNotFoundException error) {
      Logger2.logException("YSDKGame", error);
    }
  }

  protected int getFlag() {
    return appFlag;
  }

  protected String getExtra() {
    return channelExtra;
  }

}
