// Stand-in of Tencent YSDK: extra data attached to crash reports.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {

    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
