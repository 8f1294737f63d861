package com.tencent.ysdk.shell.framework.orientation;

/**
 * 游戏 Activity 的屏幕方向（取值同 ActivityInfo.screenOrientation），即 YsdkCore.getSdkConfig() 给出的游戏屏幕方向
 */
public enum ScreenOrientation {
  UNSPECIFIED(-1), LANDSCAPE(0), PORTRAIT(1), USER(2), BEHIND(3), SENSOR(4), NOSENSOR(5),
  SENSOR_LANDSCAPE(6), SENSOR_PORTRAIT(7), REVERSE_LANDSCAPE(8), REVERSE_PORTRAIT(9), FULL_SENSOR(10),
  USER_LANDSCAPE(11), USER_PORTRAIT(12), FULL_USER(13), LOCKED(14);

  private final int value;

  ScreenOrientation(int value) {
    this.value = value;
  }

  public static ScreenOrientation fromValue(int value) {
    for (ScreenOrientation orientation : values()) {
      if (orientation.value == value) {
        return orientation;
      }
    }
    return UNSPECIFIED;
  }

  public int getValue() {
    return value;
  }
}
