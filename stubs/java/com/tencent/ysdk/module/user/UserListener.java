// Stand-in of Tencent YSDK: sign-in, wake-up and relation notices.
package com.tencent.ysdk.module.user;

public interface UserListener {

    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet ret);
}
