package com.dalterio.module.trackcore.utils;

import com.dalterio.framework.log.LogUtil2;

/**
 * 数据收集日志：由 TrackManager.init 的日志开关控制
 */
public final class TrackLog {

    private static final String TAG = "RastarTrack";

    private static volatile boolean enabled;

    private TrackLog(Builder builder) {
        enabled = builder.enabled;
    }

    public static void debug(String message) {
        if (enabled) {
            LogUtil2.debugTagged(TAG, message);
        }
    }

    public static class Builder {

        private boolean enabled;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public TrackLog build() {
            return new TrackLog(this);
        }
    }
}
