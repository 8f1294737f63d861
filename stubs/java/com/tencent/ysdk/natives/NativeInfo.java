// Stand-in of Tencent YSDK: no native library is bundled.
package com.tencent.ysdk.natives;

public final class NativeInfo {

    private NativeInfo() {
    }

    public static String getSoInfo() {
        return "";
    }
}
