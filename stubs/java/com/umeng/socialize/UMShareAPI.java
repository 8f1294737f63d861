/* Plain stand-in of Umeng U-Share (com.umeng.socialize, an AAR not served by Maven Central): the QQ / WeChat sign-in
 * members this project calls. Neither app is installed here, so getPlatformInfo reports U-Share's "app not installed"
 * error (2008), unless a test's own call to setUser(...) has set the user that platform's app would return; then it
 * reports that user (openid, unionid, uid, name, gender, iconurl), as U-Share does, on the main thread. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** UMAuthListener action of getPlatformInfo */
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, Map<String, String>> users = new EnumMap<>(SHARE_MEDIA.class);

    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Test hook: the user the platform's app returns from now on (null: the app is not installed). */
    public static synchronized void setUser(SHARE_MEDIA platform, Map<String, String> user) {
        if (user == null) {
            users.remove(platform);
        } else {
            users.put(platform, new HashMap<>(user));
        }
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        final Map<String, String> user;
        synchronized (UMShareAPI.class) {
            user = users.get(platform);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    listener.onError(platform, ACTION_GET_PROFILE, new Throwable("错误码：2008 错误信息：没有安装应用"));
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(user));
                }
            }
        });
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    }

    public void release() {
    }
}
