package com.dalterio.module.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.framework.device.DeviceIdManager;
import com.dalterio.framework.http.HttpHelper;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.http.RequestParams;
import com.dalterio.framework.log.LogUtil2;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.module.trackcore.RastarEventType;
import com.dalterio.module.trackcore.RastarTrackHelper;
import com.dalterio.module.trackcore.RastarTrackResult;
import com.dalterio.module.trackcore.bean.RoleParams;
import com.dalterio.msdk.model.constant.MsdkConstant;

import java.util.HashMap;

/**
 * SDK 数据收集入口：埋点、角色、运行日志、陀螺仪、次留等交给 trackcore（RastarTrackHelper）上报到数据收集服务；
 * 接口数据格式错误等错误报告提交到 ApiUrls.errorReportUrl / ApiUrls.responseReportUrl
 */
public class TrackManager {

    private static final String LOG_TAG = "TrackManager";

    private static Context mContext;

    /**
     * 获取 oaid，完成后回调 result
     */
    public static void initOaid(Context context, RastarTrackResult result) {
        RastarTrackHelper.initObtainOaid(context, result);
    }

    /**
     * 初始化数据收集并上报设备激活
     */
    public static void initActive(Context context, String appId, String channelId, String mdId, String appKey,
                                  boolean logEnabled) {
        mContext = context.getApplicationContext();
        RastarTrackHelper.initActive(context, appId, channelId, mdId, appKey, logEnabled);
    }

    /**
     * 补报设备信息
     */
    public static void initDevice(Context context) {
        RastarTrackHelper.onEventInitDevice(context);
    }

    /**
     * 节点打点
     */
    public static void trackNode(Context context, String node) {
        RastarTrackHelper.onEventNode(node);
    }

    /**
     * 点击事件打点
     */
    public static void trackEvent(Context context, String event) {
        RastarTrackHelper.onEventNode(event);
    }

    /**
     * sdk 运行日志
     */
    public static void trackRunLog(Context context, String action) {
        RastarTrackHelper.onEventRunning(action);
    }

    /**
     * sdk 运行错误
     */
    public static void trackError(Context context, String action, String error) {
        RastarTrackHelper.onEventRunError(action, error);
    }

    /**
     * 陀螺仪数据 "x|y|z"
     */
    public static void trackGyroscope(String xyz) {
        RastarTrackHelper.onEventGyro(xyz);
    }

    /**
     * 次日登录
     */
    public static void trackDaySpan(String uid, String uname, String ext) {
        RastarTrackHelper.onEvenDaySpan(uid, uname, ext);
    }

    /**
     * 角色上报
     *
     * @param act   create / enter / up_level / update
     * @param infos 游戏提交的角色信息
     */
    public static void trackRole(Context context, String act, HashMap<String, String> infos) {
        RastarEventType type;
        switch (act) {
            case "create":
                type = RastarEventType.ROLE_CREATE;
                break;
            case "enter":
                type = RastarEventType.ENTER_GAME;
                break;
            case "up_level":
                type = RastarEventType.ROLE_LEVELUP;
                break;
            case "update":
                type = RastarEventType.ROLE_UPDATE;
                break;
            default:
                LogUtil2.debugTagged(LOG_TAG, "unknown role action: " + act);
                return;
        }
        RoleParams params = new RoleParams()
                .setRoleId(infos.get(MsdkConstant.SUBMIT_ROLE_ID))
                .setRoleName(infos.get(MsdkConstant.SUBMIT_ROLE_NAME))
                .setRoleLevel(infos.get(MsdkConstant.SUBMIT_ROLE_LEVEL))
                .setServerId(infos.get(MsdkConstant.SUBMIT_SERVER_ID))
                .setServerName(infos.get(MsdkConstant.SUBMIT_SERVER_NAME))
                .setVip(infos.get(MsdkConstant.SUBMIT_VIP))
                .setBalance(infos.get(MsdkConstant.SUBMIT_BALANCE))
                .setPartyName(infos.get(MsdkConstant.SUBMIT_PARTYNAME))
                .setCreateTime(toLong(infos.get(MsdkConstant.SUBMIT_TIME_CREATE)))
                .setLevelUpTime(toLong(infos.get(MsdkConstant.SUBMIT_TIME_LEVELUP)))
                .setRealServerId(infos.get(MsdkConstant.SUBMIT_REAL_SERVER_ID))
                .setRealServerName(infos.get(MsdkConstant.SUBMIT_REAL_SERVER_NAME));
        RastarTrackHelper.onEventGameRole(params, SdkPrefs.getUserId(context), type);
    }

    /**
     * 角色任务上报
     */
    public static void trackRoleTask(HashMap<String, String> infos) {
        RoleParams params = new RoleParams()
                .setRoleId(infos.get(MsdkConstant.SUBMIT_ROLE_ID))
                .setRoleName(infos.get(MsdkConstant.SUBMIT_ROLE_NAME))
                .setRoleLevel(infos.get(MsdkConstant.SUBMIT_ROLE_LEVEL))
                .setServerId(infos.get(MsdkConstant.SUBMIT_SERVER_ID))
                .setServerName(infos.get(MsdkConstant.SUBMIT_SERVER_NAME))
                .setRealServerId(infos.get(MsdkConstant.SUBMIT_REAL_SERVER_ID))
                .setRealServerName(infos.get(MsdkConstant.SUBMIT_REAL_SERVER_NAME))
                .setTaskParentId(infos.get(MsdkConstant.SUBMIT_GAME_TASK_PARENT_ID))
                .setTaskId(infos.get(MsdkConstant.SUBMIT_GAME_TASK_ID))
                .setTaskName(infos.get(MsdkConstant.SUBMIT_GAME_TASK_NAME))
                .setCoastTime((int) toLong(infos.get(MsdkConstant.SUBMIT_GAME_COAST_TIME)))
                .setTaskType((int) toLong(infos.get(MsdkConstant.SUBMIT_GAME_TASK_TYPE)));
        String uid = mContext == null ? "" : SdkPrefs.getUserId(mContext);
        RastarTrackHelper.onEventRoleTask(params, uid);
    }

    /**
     * 接口返回数据格式错误
     *
     * @param url 出错的接口地址
     */
    public static void trackResponseFormatError(Context context, String url) {
        sendErrorReport(context, ApiUrls.responseReportUrl, url, null);
    }

    /**
     * 接口数据解析出错
     *
     * @param url 出错的接口地址
     */
    public static void reportError(Context context, String url) {
        sendErrorReport(context, ApiUrls.errorReportUrl, url, null);
    }

    /**
     * 长连接消息解析出错
     *
     * @param url 长连接地址
     */
    public static void reportSocketError(Context context, String url) {
        sendErrorReport(context, ApiUrls.errorReportUrl, url, null);
    }

    /**
     * 提交错误报告，返回 data.id（帮助页的问题编号）
     */
    public static void trackReportError(Context context, JsonHttpCallback callback) {
        sendErrorReport(context, ApiUrls.errorReportUrl, "", callback);
    }

    private static void sendErrorReport(Context context, String reportUrl, String url, RSHttpCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
        params.put("sdk_ver", SdkPrefs.getSdkVersion(context));
        params.put("os", "android");
        HttpHelper.post2(reportUrl, RequestParams.addCommonParams(context, params),
                callback != null ? callback : new RSHttpCallback() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtil2.debugTagged(LOG_TAG, "error report --> " + data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        LogUtil2.debugTagged(LOG_TAG, "error report fail --> " + code + " " + message);
                    }
                });
    }

    private static long toLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
