// Stand-in of Tencent YSDK: sharing to QQ/WeChat. No share is ever started here, so the callback is only kept.
package com.tencent.ysdk.module.share;

import android.content.Intent;

import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

public final class ShareApi {

    private static final ShareApi INSTANCE = new ShareApi();

    private ShareCallBack callBack;
    private IScreenImageCapturer capturer;

    public static ShareApi getInstance() {
        return INSTANCE;
    }

    public void regShareCallBack(ShareCallBack callBack) {
        this.callBack = callBack;
    }

    public void setScreenCapturer(IScreenImageCapturer capturer) {
        this.capturer = capturer;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
