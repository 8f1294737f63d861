// Plain stand-in of the MSA (mobile security alliance) OAID SDK behind trackcore.msa.MittApi: the SDK is not
// served by a registry. This device offers no OAID: InitSdk reports "device not supported" and never calls back.
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {

    private JLibrary() {
    }

    /** Loads the SDK's native part; nothing to load here. */
    public static void InitEntry(Context context) {
    }
}
