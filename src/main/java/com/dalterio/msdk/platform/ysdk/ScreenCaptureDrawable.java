package com.dalterio.msdk.platform.ysdk;

import android.graphics.Bitmap;

/**
 * 游戏提供的截屏（渠道分享使用）
 */
public interface ScreenCaptureDrawable {

    Bitmap captureImage();
}
