/*
 * Login callback where success and failure must be handled and the platform-switch hook defaults
 * to doing nothing.
 */
package com.dalterio.framework.callback;

import android.os.Bundle;

public abstract class RSCLoginCallback{
    public abstract void onSuccess(Bundle result);
    public abstract void onFail(String errMsg);
    public void onSwitchPlatform(){}
}
