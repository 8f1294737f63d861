// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): external storage state.
package sdk.plugin.core.impl.lib.util;

import android.content.Context;
import android.os.Environment;

public final class StorageUtils {

    private StorageUtils() {
    }

    public static boolean isExternalStorageAvailable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
