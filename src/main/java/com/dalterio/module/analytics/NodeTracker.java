package com.dalterio.module.analytics;

import android.content.Context;

/**
 * 节点打点（同 TrackManager.trackNode）
 */
public class NodeTracker {

    public static void trackNode(Context context, String node) {
        TrackManager.trackNode(context, node);
    }
}
