// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): launch intents from Tencent's apps; none are handled here.
package sdk.internal.lib.core.module.launch;

import android.content.Intent;

public final class LaunchIntentHandler {

    private LaunchIntentHandler() {
    }

    public static void handle(Intent intent) {
    }
}
