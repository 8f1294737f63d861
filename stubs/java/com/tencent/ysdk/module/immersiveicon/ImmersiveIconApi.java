// Stand-in of Tencent YSDK: opens YSDK's forum ("bbs") or video ("vplayer") page in the shell's in-game browser, full screen with
// its close button, over the current game Activity. The pages are Tencent's; here they stand at fixed placeholder URLs.
package com.tencent.ysdk.module.immersiveicon;

import com.tencent.ysdk.shell.framework.YsdkCore;
import com.tencent.ysdk.shell.framework.web.browser.BrowserManager;

public final class ImmersiveIconApi {

    /** Browser key of the feature pages (1 is the float menu's, 16 the preload's). */
    public static final int FEATURE_BROWSER_KEY = 2;
    public static final String BBS_URL = "https://ysdk.example/bbs";
    public static final String VPLAYER_URL = "https://ysdk.example/vplayer";

    private static final ImmersiveIconApi INSTANCE = new ImmersiveIconApi();

    public static ImmersiveIconApi getInstance() {
        return INSTANCE;
    }

    public void performFeature(String feature) {
        String url = "bbs".equals(feature) ? BBS_URL : "vplayer".equals(feature) ? VPLAYER_URL : null;
        if (url == null || YsdkCore.getInstance().getCurrentActivity() == null) {
            return;
        }
        BrowserManager.getOrCreate(FEATURE_BROWSER_KEY, YsdkCore.getInstance().getCurrentActivity(), -1, -1).load(url);
    }
}
