// Stand-in of Tencent YSDK: the real-name registration window was closed.
package com.tencent.ysdk.module.antiaddiction.listener;

public interface AntiRegisterWindowCloseListener {

    void onWindowClose();
}
