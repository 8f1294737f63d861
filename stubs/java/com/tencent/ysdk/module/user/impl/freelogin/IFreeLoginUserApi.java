// Stand-in of Tencent YSDK: free-login (cloud game) API.
package com.tencent.ysdk.module.user.impl.freelogin;

public interface IFreeLoginUserApi {

    boolean isCloudEnv();
}
