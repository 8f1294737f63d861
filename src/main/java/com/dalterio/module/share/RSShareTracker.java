/*
 * Reports share-panel events. Each static method sends one fixed node name through
 * NodeTracker.trackNode with the given Context: one for opening the panel, and one for each share
 * target that completes.
 */
package com.dalterio.module.share;

import android.content.Context;

import com.dalterio.module.analytics.NodeTracker;

/**
 * Holds no state, so any caller with a Context can use it.
 */
public class RSShareTracker {

    //分享主面板
    public static void trackShareNodeLog(Context context) {
        NodeTracker.trackNode(context,"share_index");
    }
    //微信
    public static void trackShareWeiXinNodeLog(Context context) {
        NodeTracker.trackNode(context,"share_weixin_done");
    }
    //朋友圈
    public static void trackShareWeiXinPYQNodeLog(Context context) {
        NodeTracker.trackNode(context,"share_weixinpyq_done");
    }
    //新浪微博
    public static void trackShareWeiBoNodeLog(Context context) {
        NodeTracker.trackNode(context,"share_weibo_done");
    }
    //qq
    public static void trackShareQQNodeLog(Context context) {
        NodeTracker.trackNode(context,"share_qq_done");
    }
    //qq空间
    public static void trackShareQZoneNodeLog(Context context) {
        NodeTracker.trackNode(context,"share_qzone_done");
    }
    //分享链接
    public static void trackShareURLNodeLog(Context context) {
        NodeTracker.trackNode(context,"share_url_done");
    }
}
