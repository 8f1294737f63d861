// Stand-in of Tencent YSDK: plugin download API (type only).
package com.tencent.ysdk.framework.dynamic.manager;

public interface IPluginDownloadApi {
}
