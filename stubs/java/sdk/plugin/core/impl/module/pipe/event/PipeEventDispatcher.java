// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): pipe events to the plugin; no module answers, so the answer is empty.
package sdk.plugin.core.impl.module.pipe.event;

import java.util.HashMap;
import java.util.Map;

public final class PipeEventDispatcher {

    private PipeEventDispatcher() {
    }

    public static Map dispatchEvent(int event, Map params) {
        return new HashMap();
    }
}
