// Stand-in of Tencent YSDK: answer of a user-info query.
package com.tencent.ysdk.module.user;

public interface UserRelationListener {

    void OnRelationNotify(UserRelationRet ret);
}
