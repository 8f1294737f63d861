/* Plain stand-in of Alibaba Cloud's phone-number sign-in SDK: its log reporter, which only takes the log switch. */
package com.mobile.auth.gatewayauth;

public class PnsReporter {

    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }
}
