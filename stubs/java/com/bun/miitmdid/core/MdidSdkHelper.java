// Plain stand-in of the MSA (mobile security alliance) OAID SDK behind trackcore.msa.MittApi: the SDK is not
// served by a registry. This device offers no OAID: InitSdk reports "device not supported" and never calls back.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public final class MdidSdkHelper {

    private MdidSdkHelper() {
    }

    /** Asks for the device ids; here: not supported, the listener is never called. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
