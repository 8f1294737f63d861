// Stand-in of Tencent YSDK: supplies the screenshot YSDK shares (method name as YSDK spells it).
package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

public interface IScreenImageCapturer {

    Bitmap caputureImage();
}
