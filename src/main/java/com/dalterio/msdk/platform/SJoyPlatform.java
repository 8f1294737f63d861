/*
 * Default channel setup on top of PlatformCore; its only override, the extended-API entry, just
 * logs the bundle it receives.
 */
package com.dalterio.msdk.platform;

import android.os.Bundle;

import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.msdk.platform.api.PlatformCore;

/**
 * 默认的渠道配置
 */
public class SJoyPlatform extends PlatformCore {

    @Override
    public void mCallExtendsAPI(Bundle params) {
        ResourceUtils.d(mContext, "mCallExtendsAPI bundle --> " + params.toString());

    }
}
