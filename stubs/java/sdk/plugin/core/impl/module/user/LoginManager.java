// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): Tencent (QQ / WeChat) sign-in. One class for the three
// LoginManager the shell imports (ysdk.inner.lib.impl.module.user, sdk.plugin.core.impl.module.user,
// app.sdk.shell.core.module.user). Tencent's sign-in cannot be reached: no Tencent user signs in unless a test's own
// call (setTencentUser) sets one; login(platform) then signs that user in if the platform matches, else it answers
// flag -1 "no Tencent user". Answers come on the main thread, as YSDK's do.
package sdk.plugin.core.impl.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.HashMap;

public final class LoginManager {

    public static final int FLAG_NO_USER = -1;

    private static final LoginManager INSTANCE = new LoginManager();
    private static volatile UserLoginRet tencentUser;

    private UserListener listener;
    private UserLoginRet record;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** For tests: the Tencent account that signs in on this platform (null: none). */
    public static void setTencentUser(ePlatform platform, String openId, String accessToken, String payToken) {
        if (platform == null) {
            tencentUser = null;
            return;
        }
        UserLoginRet user = new UserLoginRet();
        user.ret = 0;
        user.flag = 0;
        user.msg = "success";
        user.platform = platform == ePlatform.QQ ? 1 : 2;
        user.open_id = openId;
        user.accessToken = accessToken;
        user.payToken = payToken;
        user.pf = "ysdk";
        user.pf_key = "pfkey";
        tencentUser = user;
    }

    public static void reportGameRoleInfo(String level, String serverId, String serverName, String roleId,
                                          long gold, long silver, long tb, HashMap extra) {
    }

    public void setUserListener(UserListener listener) {
        this.listener = listener;
    }

    public void login(ePlatform platform) {
        UserLoginRet user = tencentUser;
        UserLoginRet ret;
        if (user != null && ePlatform.getEnum(user.platform) == platform) {
            record = copy(user);
            ret = copy(user);
        } else {
            ret = notSignedIn();
            ret.platform = platform == ePlatform.QQ ? 1 : 2;
        }
        notifyLogin(ret);
    }

    public void autoLogin() {
        notifyLogin(getLoginRecord());
    }

    public int fillLoginRecord(UserLoginRet ret) {
        copyInto(getLoginRecord(), ret);
        return ret.flag;
    }

    public UserLoginRet getLoginRecord() {
        return record == null ? notSignedIn() : copy(record);
    }

    public void logout() {
        record = null;
    }

    public boolean switchUser(boolean clearLastLoginInfo) {
        return false;
    }

    public String getRegisterChannelId() {
        return "";
    }

    public void queryUserInfo(ePlatform platform, final UserRelationListener callback) {
        if (callback == null) {
            return;
        }
        final UserRelationRet ret = new UserRelationRet();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.OnRelationNotify(ret);
            }
        });
    }

    public void handleIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    private void notifyLogin(final UserLoginRet ret) {
        final UserListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.OnLoginNotify(ret);
            }
        });
    }

    private static UserLoginRet notSignedIn() {
        UserLoginRet ret = new UserLoginRet();
        ret.ret = FLAG_NO_USER;
        ret.flag = FLAG_NO_USER;
        ret.msg = "no Tencent user";
        return ret;
    }

    private static UserLoginRet copy(UserLoginRet from) {
        return copyInto(from, new UserLoginRet());
    }

    private static UserLoginRet copyInto(UserLoginRet from, UserLoginRet ret) {
        ret.ret = from.ret;
        ret.flag = from.flag;
        ret.msg = from.msg;
        ret.platform = from.platform;
        ret.open_id = from.open_id;
        ret.pf = from.pf;
        ret.pf_key = from.pf_key;
        ret.accessToken = from.accessToken;
        ret.payToken = from.payToken;
        return ret;
    }
}
