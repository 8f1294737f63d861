/*
 * Callback with no arguments, passed on by RastarTrackHelper.initObtainOaid.
 */
package com.dalterio.module.trackcore;

public interface RastarTrackResult {

    void onResult();
}
