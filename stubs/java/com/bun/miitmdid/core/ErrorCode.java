// Plain stand-in of the MSA (mobile security alliance) OAID SDK behind trackcore.msa.MittApi: the SDK is not
// served by a registry. This device offers no OAID: InitSdk reports "device not supported" and never calls back.
package com.bun.miitmdid.core;

public final class ErrorCode {

    /** The device does not support OAID. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    /** The result comes later, through the listener. */
    public static final int INIT_ERROR_RESULT_DELAY = 1008614;

    private ErrorCode() {
    }
}
