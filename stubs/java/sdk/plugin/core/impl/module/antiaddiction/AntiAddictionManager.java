// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): Tencent's anti-addiction service. It cannot be
// reached, so it sends no instruction unless a test's own call (notifyTimeLimit) sends one, has no real-name record
// (query answers -1) and the player is no visitor.
package sdk.plugin.core.impl.module.antiaddiction;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;

public final class AntiAddictionManager {

    private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();

    private AntiAddictListener listener;
    private AntiRegisterWindowCloseListener windowCloseListener;
    private boolean logEnable;
    private boolean loggedIn;
    private boolean playing;

    public static AntiAddictionManager getInstance() {
        return INSTANCE;
    }

    public void setAntiAddictListener(AntiAddictListener listener) {
        this.listener = listener;
    }

    public void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        this.windowCloseListener = listener;
    }

    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public void setLoginState(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean setGameStart() {
        playing = true;
        return true;
    }

    public boolean setGameEnd() {
        playing = false;
        return true;
    }

    /** For tests: Tencent's service sends this instruction during play. */
    public void notifyTimeLimit(AntiAddictRet ret) {
        listener.onTimeLimitNotify(ret);
    }

    public void reportAntiAddictExecute(AntiAddictRet ret, long time) {
    }

    public void queryCertification(QueryCertificationCallback callback) {
        callback.onQueryCertification(new CertificationRect(-1, "no real-name record"));
    }

    public boolean isVisitorState() {
        return false;
    }
}
