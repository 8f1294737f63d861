/*
 * Static entry point for data collection, forwarding to TrackManager or to the OAID API held by
 * OaidServiceHolder. initActive validates its arguments, makes sure an OAID is stored in
 * SharedPrefs (fetching one when the stored value is empty or "0"), then starts TrackManager. The
 * reporting methods pass their arguments straight on.
 */
package com.dalterio.module.trackcore;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dalterio.module.trackcore.config.SharedPrefs;
import com.dalterio.module.trackcore.bean.RoleParams;
import com.dalterio.module.trackcore.utils.OaidServiceHolder;
import com.dalterio.module.trackcore.msa.MittApi;

/**
 * Description : 数据收集请求入口
 */
public final class RastarTrackHelper {

    private RastarTrackHelper() {
    }

    /**
     * 获取oaid结果
     * @param result
     */
    public static void initObtainOaid(final Context context, final RastarTrackResult result) {
        // A null argument returns silently and the result is never called back, unlike initActive,
        // which throws.
        if (context == null || result == null) {
            return;
        }
        TrackManager.loadOaid(context,result);
    }

    /**
     * 初始化 数据收集
     *
     * @param context
     * @param appId
     * @param channel
     * @param appKey
     * @param isCskDebug
     */
    public static void initActive(final Context context, final String appId, final String channel, final String mdid,final String appKey, final boolean isCskDebug) {
        // Every check throws NullPointerException, also for an empty string, before any OAID or
        // TrackManager work starts.
        if (context == null)
            throw new NullPointerException("Context can not be null!");

        if (TextUtils.isEmpty(appId)) {
            throw new NullPointerException("appid can not be empty!");
        }

        if (TextUtils.isEmpty(channel)) {
            throw new NullPointerException("channel can not be empty!");
        }

        if (TextUtils.isEmpty(mdid)) {
            throw new NullPointerException("mdid can not be empty!");
        }

        if (TextUtils.isEmpty(appKey)) {
            throw new NullPointerException("appkey can not be empty!");
        }

        String oaid = SharedPrefs.getDeviceOaid(context);
        // Empty and "0" both mean no usable OAID. "0" is both the SharedPrefs default and the
        // marker written below after a failed attempt, so a device without an OAID retries on
        // every call.
        if (TextUtils.isEmpty(oaid) || "0".equals(oaid)) {
            //获取oaid
            boolean isOaidSuccess = false;
            // Below API 21 no request is made, isOaidSuccess stays false and "0" is stored.
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    // The boolean only tells whether the request started; the OAID arrives in the
                    // callback, possibly after this method returns. An exception is printed and
                    // counts as failure.
                    isOaidSuccess = OaidServiceHolder.getInstance().getOaidApi().getDeviceOAID(context, new MittApi.OaidCallback() {
                        @Override
                        public void onOaidResult(String oaid) {
                            try {
                                if (TextUtils.isEmpty(oaid)) {
                                    oaid = "";
                                }
                            } catch (Throwable e) {
                                oaid = "";
                                e.printStackTrace();
                            }
                            // Only a non-empty OAID is saved, and TrackManager.init runs again
                            // with it stored; an empty result leaves the stored value unchanged.
                            if (!TextUtils.isEmpty(oaid)) {
                                SharedPrefs.saveDeviceOaid(context, oaid);
                                TrackManager.init(context, appId, channel,mdid, appKey, isCskDebug);
                            }
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            //判断获取是否成功
            if (!isOaidSuccess) {
                // Writing "0" keeps the retry condition above true for the next call.
                SharedPrefs.saveDeviceOaid(context, "0");
            }
        }


        // Runs whether or not an OAID was found or the callback has fired yet.
        TrackManager.init(context, appId, channel,mdid, appKey, isCskDebug);
    }

    /**
     * 游戏角色数据收集
     *
     * @param roleParams
     * @param userId
     * @param eventType
     */
    public static void onEventGameRole(RoleParams roleParams, String userId, RastarEventType eventType) {
        // Only this reporting method rejects null input; the others forward their arguments
        // unchecked.
        if (roleParams == null)
            throw new NullPointerException("RoleParams can not be null!");

        TrackManager.reportRoleEvent(roleParams, userId, eventType);
    }

    /**
     * 标记节点
     *
     * @param node
     */
    public static void onEventNode(String node) {
        TrackManager.reportDot(node);
    }

    /**
     * 额外埋点
     *
     * @param node
     */
    public static void onEventRunning(String node) {
        TrackManager.reportRunLog(node);
    }

    /**
     * 记录错误信息
     *
     * @param errcode
     * @param node
     */
    public static void onEventRunError(String errcode, String node) {
        TrackManager.reportRunError(errcode, node);
    }

    /**
     * 陀螺仪数据上报
     *
     * @param node
     */
    public static void onEventGyro(String node) {
        TrackManager.reportGyro(node);
    }

    /**
     * 任务相关上报
     *
     * @param roleParams
     * @param taskName
     */
    public static void onEventRoleTask(RoleParams roleParams, String taskName) {
        TrackManager.reportRoleTask(roleParams, taskName);
    }

    /**
     * Calls the OAID API directly, without reading or writing the SharedPrefs copy.
     */
    public static boolean getDeviceOAID(Context context, MittApi.OaidCallback callback) {
        return OaidServiceHolder.getInstance().getOaidApi().getDeviceOAID(context, callback);
    }

    public static void initEntry(Context context) {
        OaidServiceHolder.getInstance().getOaidApi().initEntry(context);
    }

    /**
     * 明日登录
     *
     * @param userId
     * @param lastLoginTime
     * @param currentLoginTime
     */
    public static void onEvenDaySpan(String userId, String lastLoginTime, String currentLoginTime) {
        TrackManager.reportTomorrowLogin(userId, lastLoginTime, currentLoginTime);
    }

    public static void onEventInitDevice(Context context){
        TrackManager.reportDeviceActive(context,0);
    }
}
