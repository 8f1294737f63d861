// Stand-in of Tencent YSDK: the sign-in platforms; the value is UserLoginRet.platform (1 QQ, 2 WX).
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ(1), WX(2), MyApp(3);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    /** The platform with this value, or null. */
    public static ePlatform getEnum(int value) {
        for (ePlatform platform : values()) {
            if (platform.value == value) {
                return platform;
            }
        }
        return null;
    }
}
