// Stand-in of Tencent YSDK: module API (type only).
package com.tencent.ysdk.module.share;

public interface IShareApi {
}
