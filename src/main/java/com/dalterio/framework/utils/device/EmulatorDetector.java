package com.dalterio.framework.utils.device;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器检测：根据Build信息判断
 */
public class EmulatorDetector {

    private static final EmulatorDetector instance = new EmulatorDetector();

    private EmulatorDetector() {
    }

    public static EmulatorDetector getInstance() {
        return instance;
    }

    /**
     * 是否运行在模拟器上
     */
    public boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MODEL.startsWith("sdk_")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.startsWith("sdk")
                || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.contains("simulator");
    }
}
