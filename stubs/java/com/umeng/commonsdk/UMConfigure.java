/*
 * Plain stand-in of Umeng's common SDK (analytics / U-Share set-up), a host SDK that is not part of this build:
 * it accepts the keys it is given and sends nothing anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
