// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): QR-code sign-in presenter (no members are called).
package sdk.plugin.core.impl.module.user.impl.login.qrcode;

import android.app.Activity;

public final class QRPresenter {

    private QRPresenter() {
    }

    public static QRPresenter create(Activity activity) {
        return new QRPresenter();
    }
}
