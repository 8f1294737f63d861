package com.dalterio.framework.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.dalterio.framework.pref.SpUtil;

import java.util.UUID;

/**
 * 设备标识：设备ID保存在sjoy_pref中，保证同一设备上不变
 */
public class DeviceIdManager {

    private static final String KEY_DEVICE_ID = "device_id";

    private static final DeviceIdManager instance = new DeviceIdManager();

    private DeviceIdManager() {
    }

    public static DeviceIdManager getInstance() {
        return instance;
    }

    /**
     * 设备ID：首次取ANDROID_ID，取不到时用随机UUID，之后从缓存读取
     */
    public synchronized String getDeviceId(Context context) {
        String deviceId = SpUtil.getString2(context, KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
            }
            SpUtil.putString(context, KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    /**
     * IMEI：新版系统不允许普通应用读取，返回空串
     */
    public String getImei(Context context) {
        return "";
    }

    /**
     * MAC地址：新版系统不允许普通应用读取，返回空串
     */
    public String getMac(Context context) {
        return "";
    }
}
