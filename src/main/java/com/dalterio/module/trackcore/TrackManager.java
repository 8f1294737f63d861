/*
 * Builds analytics records for one app install and posts them to a reporting backend: device
 * activation, role events, custom dots, SDK run logs and errors, gyroscope readings, role tasks
 * and next-day logins. init must run first. It stores the Context and builds the shared basicInfo
 * and deviceActive protobuf snapshots, and every public report method returns early until both
 * exist. Each report method wraps one protobuf message as a Base64 string in a TrackInfos envelope
 * and hands it to a matching send method. The send method posts through TrackRequests, may retry
 * on the shared main-thread Handler, and passes records that still fail to the TrackInfoStore.
 */
package com.dalterio.module.trackcore;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.dalterio.module.testcore.RastarTestAbs;
import com.dalterio.module.trackcore.bean.Comm;
import com.dalterio.module.trackcore.bean.DeviceActiveOuterClass;
import com.dalterio.module.trackcore.bean.GyroOuterClass;
import com.dalterio.module.trackcore.bean.RoleOuterClass;
import com.dalterio.module.trackcore.bean.RoleParams;
import com.dalterio.module.trackcore.bean.Roletask;
import com.dalterio.module.trackcore.bean.SdkDotOuterClass;
import com.dalterio.module.trackcore.bean.SdkRunErrOuterClass;
import com.dalterio.module.trackcore.bean.SdkRunLogOuterClass;
import com.dalterio.module.trackcore.bean.TomorrowLoginLogClass;
import com.dalterio.module.trackcore.bean.TrackInfos;
import com.dalterio.module.trackcore.config.SharedPrefs;
import com.dalterio.module.trackcore.utils.TrackLog;
import com.dalterio.module.trackcore.utils.SystemInfo;
import com.dalterio.framework.device.DeviceIdManager;
import com.dalterio.module.trackcore.utils.OaidServiceHolder;
import com.dalterio.module.trackcore.msa.MittApi;
import com.dalterio.module.trackcore.storage.TrackInfoStore;
import com.dalterio.module.trackcore.storage.TrackRequests;
import com.dalterio.open.common.EncodeUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

/**
 * Static-only holder; every field below is process-wide, so all report calls share one context,
 * one basicInfo snapshot and one store.
 */
public final class TrackManager {

    /**
     * Set by init and never cleared; a null value is what makes the report methods refuse to run.
     */
    private static Context context;

    /**
     * Created with the no-arg Handler constructor when the class loads, so it binds to that
     * thread's Looper; every delayed retry and the OAID delay run on that thread.
     */
    private static Handler handler = new Handler();
    /**
     * Written by reportRoleEvent and read later inside the role callback when it is passed to
     * testCore, so the callback sees whatever the latest role call stored.
     */
    private static String eventType;
    /**
     * Created by init and recreated lazily by the report methods if still null; sendRoleReport
     * gets it through reportRole rather than as a local.
     */
    private static TrackInfoStore reporter;
    /**
     * Built only on the first init call, so the logging flag from later init calls is ignored.
     */
    private static TrackLog config;
    /**
     * App, channel and game ids plus the device id, embedded in every message and also sent
     * Base64-encoded as the envelope's basic field.
     */
    private static Comm.BasicInfo basicInfo;
    /**
     * Snapshot of device properties taken in init; reportDeviceActive resends this same object
     * rather than re-reading the device.
     */
    private static DeviceActiveOuterClass.DeviceActive deviceActive;
    /**
     * Filled by reflection in sendRoleReport when that class is on the classpath; while null, role
     * responses are not forwarded.
     */
    public static RastarTestAbs testCore;

    /**
     * Private so the class is used only through its static methods.
     */
    private TrackManager() {
    }

    /**
     * 获取设备唯一标示oaid
     *
     * @param context Application上下文实例
     */
    public static void loadOaid(final Context context, final RastarTrackResult result) {
        // True only when the OAID provider reports it will call back; this decides whether the
        // result is delivered at once or delayed.
        boolean validOAID = false;
        // Below API 21 the provider is never asked, validOAID stays false and the result fires
        // immediately.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                MittApi.OaidCallback oaidCallback = new MittApi.OaidCallback() {
                    @Override
                    public void onOaidResult(String oaid) {
                        // Normalises a null OAID to an empty string before the emptiness test
                        // below.
                        try {
                            if (TextUtils.isEmpty(oaid)) {
                                oaid = "";
                            }
                        } catch (Throwable e) {
                            oaid = "";
                            e.printStackTrace();
                        }
                        // Only a non-empty OAID is persisted; init later reads it from SharedPrefs
                        // into deviceActive, so calling this before init is what gets the OAID
                        // into the activation snapshot.
                        if (!TextUtils.isEmpty(oaid)) {
                            SharedPrefs.saveDeviceOaid(context, oaid);
                        }
                    }
                };
                // Any Throwable from the provider leaves validOAID false, so the caller is still
                // notified, just without waiting.
                validOAID = OaidServiceHolder.getInstance().getMittApi().getDeviceOAID(context,
                        oaidCallback);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Immediate path when no callback is expected; otherwise the result is posted 800 ms later
        // on the shared handler and never waits for the OAID to actually arrive.
        if (!validOAID) {
            if (result != null) {
                result.onResult();
            }
        } else {
            //给oaid回调留出时间后再通知结果
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the handler's thread 800 ms after loadOaid; a null result is simply
                    // skipped in both branches.
                    if (result != null) {
                        result.onResult();
                    }
                }
            }, 800);
        }
    }

    /**
     * 初始化sdk, 给不同设备唯一代码ID  并提交设备信息
     *
     * @param context     Application上下文实例
     * @param appId       应用id
     * @param mdId        游戏id
     * @param cchId       渠道码
     * @param appKey      应用秘钥
     * @param trackLogger 日志开关
     */
    public static void init(Context context, String appId, String cchId, String mdId, String appKey,
                            boolean trackLogger) {
        // Context is stored before any parsing, so if a later step throws, context is set while
        // basicInfo may still be null and the report methods still refuse to run.
        TrackManager.context = context;
        // Persisted before the first request so request code reading the key from SharedPrefs
        // finds it.
        SharedPrefs.saveAppKey(context, appKey);
        // A fresh run id per init: the MD5 of the device id followed by the current milliseconds,
        // so two inits in the same app run get different ids; reportRunLog and reportRunError both
        // tag records with it.
        SharedPrefs.saveSdkRunId(context, SystemInfo.md5(DeviceIdManager.getInstance().getDeviceId(context)+System.currentTimeMillis()));
        // Builder runs only when config is null, so only the first trackLogger value takes effect.
        if (config == null) {
            config = new TrackLog.Builder()
                    .setEnabled(trackLogger)
                    .build();
        }
        // The ids must be decimal int strings after trim; a null argument throws
        // NullPointerException and text such as "12a" throws NumberFormatException, in both cases
        // leaving basicInfo unchanged.
        basicInfo = Comm.BasicInfo.newBuilder()
                .setAppId(Integer.parseInt(appId.trim()))
                .setCchId(Integer.parseInt(cchId.trim()))
                .setMdId(Integer.parseInt(mdId.trim()))
                .setDeviceId(DeviceIdManager.getInstance().getDeviceId(context))
                .build();
        // OAID comes from SharedPrefs, not from loadOaid directly, so it holds whatever was saved
        // before this line; an OAID saved afterwards is not in this snapshot.
        deviceActive = DeviceActiveOuterClass.DeviceActive.newBuilder()
                .setBasic(basicInfo)
                .setAdnetId("0")
                .setAndroidId(SystemInfo.getAndroidId(context))
                .setOaid(SharedPrefs.getDeviceOaid(context))
                .setMac(DeviceIdManager.getInstance().getMac(context))
                .setImei(DeviceIdManager.getInstance().getImei(context))
                .setPackageName(SystemInfo.getPackageName(context))
                .setDeviceBrand(SystemInfo.getManufacturer())
                .setDeviceModel(SystemInfo.getModel())
                .setOsValue(SystemInfo.getVersionCode())
                .setOsVer(SystemInfo.getOsVersion())
                .setSdkVer(SystemInfo.getSdkVersionName())
                .setWpi(SystemInfo.getScreenWidth(context))
                .setHpi(SystemInfo.getScreenHeight(context))
                .setMemtotal(SystemInfo.getTotalMemory())
                .setCpuArchitecture(SystemInfo.getCpuArchitecture())
                .setNet(SystemInfo.getNetworkType(context))
                .setAppVer(SystemInfo.getAppVersionName(context))
                .setAppVersionCode(SystemInfo.getAppVersionCode(context))
                .setTimeZone(SystemInfo.getTimeZone())
                .setLanguage(SystemInfo.getLanguage() + "")
                .setDisk(SystemInfo.getDiskSize())
                .setCarrierInfo(SystemInfo.getCarrierInfo(context))
                .setCountryCode(SystemInfo.getCountryCode(context))
                .build();
        // Every payload field of the envelope is set, with only the ones for this event non-empty;
        // the other report methods follow the same pattern with a different filled field.
        TrackInfos trackInfos = new TrackInfos();
        trackInfos.setTime(System.currentTimeMillis() + "");
        trackInfos.setBasicInfoStr(EncodeUtils.base64Encode2String(basicInfo.toByteArray()));
        trackInfos.setSdkRunLogInfoStr("");
        trackInfos.setSdkRunErrInfoStr("");
        trackInfos.setSdkDotInfoStr("");
        trackInfos.setRoleInfoStr("");
        trackInfos.setDeviceActiveInfoStr(EncodeUtils.base64Encode2String(deviceActive.toByteArray()));
        trackInfos.setGyroInfoStr("");
        // Activation events are tagged "active" here, while reportDeviceActive tags its resend
        // "cacheDeviceInfo".
        trackInfos.setTrackEvent("active");
        trackInfos.setSdkRoleTaskStr("");
        trackInfos.setSdkTomorrowLoginLogStr("");
        // A new store replaces any earlier one on each init.
        reporter = new TrackInfoStore(context);
        //先导入以前数据
        reporter.restore();
        //再提交新数据
        sendInitCollect(context, trackInfos, reporter, true, 60);
    }

    /**
     * 设备唯一性（角色相关上报）
     *
     * @param params  角色参数
     * @param type    角色操作类型
     * @param account 用户
     */
    public static void reportRoleEvent(RoleParams params, String account, RastarEventType type) {
        // Returns silently if init has not completed; nothing is stored for later.
        if (context == null || basicInfo == null) {
            TrackLog.debug("please init sdk first...");
            return;
        }
        // Remains 0 for ENTER_GAME and for any type that reaches default, which then also skips
        // validation.
        int act = 0;
        // A null type throws NullPointerException here, before the switch.
        eventType = type.getSubmitType();
        // Each case fixes the action code passed to reportRole and rejects params with any empty
        // required field; a null params throws NullPointerException in the checks.
        switch (type) {
            case ROLE_CREATE:
                act = 1;
                // Create and enter-game require the same eight fields; a rejected call only logs,
                // it does not store or send anything.
                if (TextUtils.isEmpty(params.getRoleId())
                        || TextUtils.isEmpty(params.getRoleName())
                        || TextUtils.isEmpty(params.getRoleLevel())
                        || TextUtils.isEmpty(params.getServerId())
                        || TextUtils.isEmpty(params.getServerName())
                        || TextUtils.isEmpty(params.getVip())
                        || TextUtils.isEmpty(params.getPartyName())
                        || TextUtils.isEmpty(String.valueOf(params.getCreateTime()))) {
                    TrackLog.debug("RoleParams 参数不完整");
                    return;
                }
                break;
            case ENTER_GAME:
                act = 0;
                if (TextUtils.isEmpty(params.getRoleId())
                        || TextUtils.isEmpty(params.getRoleName())
                        || TextUtils.isEmpty(params.getRoleLevel())
                        || TextUtils.isEmpty(params.getServerId())
                        || TextUtils.isEmpty(params.getServerName())
                        || TextUtils.isEmpty(params.getVip())
                        || TextUtils.isEmpty(params.getPartyName())
                        || TextUtils.isEmpty(String.valueOf(params.getCreateTime()))) {
                    TrackLog.debug("RoleParams 参数不完整");
                    return;
                }
                break;
            // Level-up adds levelUpTime to the same checks and sends action code 2.
            case ROLE_LEVELUP:
                act = 2;
                if (TextUtils.isEmpty(params.getRoleId())
                        || TextUtils.isEmpty(params.getRoleName())
                        || TextUtils.isEmpty(params.getRoleLevel())
                        || TextUtils.isEmpty(params.getServerId())
                        || TextUtils.isEmpty(params.getServerName())
                        || TextUtils.isEmpty(params.getVip())
                        || TextUtils.isEmpty(params.getPartyName())
                        || TextUtils.isEmpty(String.valueOf(params.getCreateTime()))
                        || TextUtils.isEmpty(String.valueOf(params.getLevelUpTime()))) {
                    TrackLog.debug("RoleParams 参数不完整");
                    return;
                }
                break;
            // Update checks seven fields, without createTime, and sends action code 3.
            case ROLE_UPDATE:
                act = 3;
                if (TextUtils.isEmpty(params.getRoleId())
                        || TextUtils.isEmpty(params.getRoleName())
                        || TextUtils.isEmpty(params.getRoleLevel())
                        || TextUtils.isEmpty(params.getServerId())
                        || TextUtils.isEmpty(params.getServerName())
                        || TextUtils.isEmpty(params.getVip())
                        || TextUtils.isEmpty(params.getPartyName())) {
                    TrackLog.debug("RoleParams 参数不完整");
                    return;
                }
                break;
            // Other event types send with action 0 and no field checks.
            default:
                break;
        }
        //存储数据
        if (reporter == null) {
            // Lazily recreated here so role events still have a store if init's instance was never
            // set.
            reporter = new TrackInfoStore(context);
        }
        //先导入以前数据
        reporter.restore();
        // The account string becomes the uid, and reportRole parses it as an int.
        reportRole(params, account, act);
    }

    /**
     * 设备唯一性（埋点相关上报）
     *
     * @param node 埋点ID
     */
    public static void reportDot(String node) {
        // Same init guard as the other report methods.
        if (context == null || basicInfo == null) {
            TrackLog.debug("please init sdk first...");
            return;
        }
        // The node id is sent as given; there is no empty or null check before building the
        // message.
        SdkDotOuterClass.SdkDot sdkDot =
                SdkDotOuterClass.SdkDot.newBuilder()
                        .setBasic(basicInfo)
                        .setNode(node)
                        .build();
        TrackInfos trackInfos = new TrackInfos();
        trackInfos.setBasicInfoStr(EncodeUtils.base64Encode2String(basicInfo.toByteArray()));
        // The envelope event name tells the backend which payload field to read, here the dot
        // field.
        trackInfos.setTrackEvent("sdkDot");
        trackInfos.setTime(System.currentTimeMillis() + "");
        trackInfos.setSdkRunLogInfoStr("");
        trackInfos.setSdkRunErrInfoStr("");
        trackInfos.setSdkDotInfoStr(EncodeUtils.base64Encode2String(sdkDot.toByteArray()));
        trackInfos.setRoleInfoStr("");
        trackInfos.setDeviceActiveInfoStr("");
        trackInfos.setGyroInfoStr("");
        trackInfos.setSdkRoleTaskStr("");
        trackInfos.setSdkTomorrowLoginLogStr("");
        if (reporter == null) {
            reporter = new TrackInfoStore(context);
        }
        // Restore is called before every send, in the same order init uses.
        reporter.restore();
        // Starts with 60 attempts and permission to trigger one device-activation resend.
        sendDotReport(context, trackInfos, reporter, true, 60);
    }

    /**
     * sdk运行相关
     *
     * @param action 运行step
     */
    public static void reportRunLog(String action) {
        if (context == null || basicInfo == null) {
            TrackLog.debug("please init sdk first...");
            return;
        }

        // Ties the log line to the run id created by the last init, read back from SharedPrefs.
        SdkRunLogOuterClass.SdkRunLog sdkRunLog =
                SdkRunLogOuterClass.SdkRunLog.newBuilder()
                        .setBasic(basicInfo)
                        .setRunId(SharedPrefs.getSdkRunId(context))
                        .setAction(action)
                        .build();

        TrackInfos trackInfos = new TrackInfos();
        trackInfos.setBasicInfoStr(EncodeUtils.base64Encode2String(basicInfo.toByteArray()));
        trackInfos.setTrackEvent("sdkRuning");
        trackInfos.setTime(System.currentTimeMillis() + "");
        trackInfos.setSdkRunLogInfoStr(EncodeUtils.base64Encode2String(sdkRunLog.toByteArray()));
        trackInfos.setSdkRunErrInfoStr("");
        trackInfos.setSdkDotInfoStr("");
        trackInfos.setRoleInfoStr("");
        trackInfos.setDeviceActiveInfoStr("");
        trackInfos.setGyroInfoStr("");
        trackInfos.setSdkRoleTaskStr("");
        trackInfos.setSdkTomorrowLoginLogStr("");
        if (reporter == null) {
            reporter = new TrackInfoStore(context);
        }
        reporter.restore();
        // Run logs follow the same 60-attempt chain as dots.
        sendRunLogReport(context, trackInfos, reporter, true, 60);
    }

    /**
     * sdk运行发生错误上报
     *
     * @param action 错误对应的step
     * @param errMsg 错误提示
     */
    public static void reportRunError(String action, String errMsg) {
        if (context == null || basicInfo == null) {
            TrackLog.debug("please init sdk first...");
            return;
        }
        // Shares the run id with reportRunLog, so errors and log steps from one init can be
        // matched.
        SdkRunErrOuterClass.SdkRunErr sdkRunErr =
                SdkRunErrOuterClass.SdkRunErr.newBuilder()
                        .setBasic(basicInfo)
                        .setRunId(SharedPrefs.getSdkRunId(context))
                        .setAction(action)
                        .setErrMsg(errMsg)
                        .build();

        TrackInfos trackInfos = new TrackInfos();
        trackInfos.setBasicInfoStr(EncodeUtils.base64Encode2String(basicInfo.toByteArray()));
        trackInfos.setTrackEvent("sdkRunError");
        trackInfos.setTime(System.currentTimeMillis() + "");
        trackInfos.setSdkRunLogInfoStr("");
        // Only the error payload is filled, so the backend can tell errors from normal run steps.
        trackInfos.setSdkRunErrInfoStr(EncodeUtils.base64Encode2String(sdkRunErr.toByteArray()));
        trackInfos.setSdkDotInfoStr("");
        trackInfos.setRoleInfoStr("");
        trackInfos.setDeviceActiveInfoStr("");
        trackInfos.setGyroInfoStr("");
        trackInfos.setSdkRoleTaskStr("");
        trackInfos.setSdkTomorrowLoginLogStr("");

        if (reporter == null) {
            reporter = new TrackInfoStore(context);
        }
        reporter.restore();
        sendRunErrReport(context, trackInfos, reporter, true, 60);
    }

    /**
     * 陀螺仪上报
     *
     * @param xyz xyz轴参数
     */
    public static void reportGyro(String xyz) {
        if (context == null || basicInfo == null) {
            TrackLog.debug("please init sdk first...");
            return;
        }
        // The xyz string is sent unparsed in a single field.
        GyroOuterClass.Gyro gyro =
                GyroOuterClass.Gyro.newBuilder()
                        .setBasic(basicInfo)
                        .setXyz(xyz)
                        .build();

        TrackInfos trackInfos = new TrackInfos();
        trackInfos.setBasicInfoStr(EncodeUtils.base64Encode2String(basicInfo.toByteArray()));
        trackInfos.setTrackEvent(" gyroChange");
        trackInfos.setTime(System.currentTimeMillis() + "");
        trackInfos.setSdkRunLogInfoStr("");
        trackInfos.setSdkRunErrInfoStr("");
        trackInfos.setSdkDotInfoStr("");
        trackInfos.setRoleInfoStr("");
        trackInfos.setDeviceActiveInfoStr("");
        trackInfos.setGyroInfoStr(EncodeUtils.base64Encode2String(gyro.toByteArray()));
        trackInfos.setSdkRoleTaskStr("");
        trackInfos.setSdkTomorrowLoginLogStr("");

        if (reporter == null) {
            reporter = new TrackInfoStore(context);
        }
        reporter.restore();
        // Gyro sends use a different retry loop from the other events; see sendGyroReport.
        sendGyroReport(context, trackInfos, reporter, true, 60);
    }

    /**
     * 角色新手引导上报
     *
     * @param params 角色参数
     * @param uid    用户
     */
    public static void reportRoleTask(RoleParams params, String uid) {
        if (context == null || basicInfo == null) {
            TrackLog.debug("please init sdk first...");
            return;
        }
        // The uid is checked before params, so an empty uid is rejected even with complete params.
        if (TextUtils.isEmpty(uid)) {
            TrackLog.debug("userId can not be null");
            return;
        }
        // Task events require task ids and name in place of the vip, party and time fields that
        // role events check.
        if (TextUtils.isEmpty(params.getRoleId())
                || TextUtils.isEmpty(params.getRoleName())
                || TextUtils.isEmpty(params.getRoleLevel())
                || TextUtils.isEmpty(params.getServerId())
                || TextUtils.isEmpty(params.getServerName())
                || TextUtils.isEmpty(params.getTaskParentId())
                || TextUtils.isEmpty(params.getTaskId())
                || TextUtils.isEmpty(params.getTaskName())) {
            TrackLog.debug("RoleParams 参数不完整");
            return;
        }
        // Parsing below can throw NumberFormatException out of this method: uid must fit an int
        // and roleLevel a long, for example "7" and "45".
        Roletask.RoleTask roleTask =
                Roletask.RoleTask.newBuilder()
                        .setBasic(basicInfo)
                        .setUid(Integer.parseInt(uid))
                        .setRoleName(params.getRoleName())
                        .setRoleId(params.getRoleId())
                        .setRoleLevel(Long.parseLong(params.getRoleLevel()))
                        .setServerName(params.getServerName())
                        .setServerId(params.getServerId())
                        .setTaskParentId(params.getTaskParentId())
                        .setTaskId(params.getTaskId())
                        .setTaskName(params.getTaskName())
                        .setCoastTime(params.getCoastTime())
                        .setRealServerId(params.getRealServerId())
                        .setRealServerName(params.getRealServerName())
                        .build();

        TrackInfos trackInfos = new TrackInfos();
        trackInfos.setBasicInfoStr(EncodeUtils.base64Encode2String(basicInfo.toByteArray()));
        trackInfos.setTrackEvent("roleTask");
        trackInfos.setTime(System.currentTimeMillis() + "");
        trackInfos.setSdkRunLogInfoStr("");
        trackInfos.setSdkRunErrInfoStr("");
        trackInfos.setSdkDotInfoStr("");
        trackInfos.setRoleInfoStr("");
        trackInfos.setDeviceActiveInfoStr("");
        trackInfos.setGyroInfoStr("");
        trackInfos.setSdkRoleTaskStr(EncodeUtils.base64Encode2String(roleTask.toByteArray()));
        trackInfos.setSdkTomorrowLoginLogStr("");

        if (reporter == null) {
            reporter = new TrackInfoStore(context);
        }
        reporter.restore();
        sendRoleTaskReport(context, trackInfos, reporter, true, 60);
    }

    /**
     * 次留上报
     *
     * @param uid   用户ID
     * @param uname 用户名称
     * @param ext   扩展字段
     */
    public static void reportTomorrowLogin(String uid, String uname, String ext) {
        if (context == null || basicInfo == null) {
            TrackLog.debug("please init sdk first...");
            return;
        }
        // No init-independent checks here: uid must be a decimal int string or parseInt throws,
        // and uname and ext are passed as given.
        TomorrowLoginLogClass.TomorrowLgoinLog tomorrowLgoinLog =
                TomorrowLoginLogClass.TomorrowLgoinLog.newBuilder()
                        .setBasic(basicInfo)
                        .setUid(Integer.parseInt(uid))
                        .setUname(uname)
                        .setExt(ext)
                        .build();

        TrackInfos trackInfos = new TrackInfos();
        trackInfos.setBasicInfoStr(EncodeUtils.base64Encode2String(basicInfo.toByteArray()));
        trackInfos.setTrackEvent("tomorrow_login");
        trackInfos.setTime(System.currentTimeMillis() + "");
        trackInfos.setSdkRunLogInfoStr("");
        trackInfos.setSdkRunErrInfoStr("");
        trackInfos.setSdkDotInfoStr("");
        trackInfos.setRoleInfoStr("");
        trackInfos.setDeviceActiveInfoStr("");
        trackInfos.setGyroInfoStr("");
        trackInfos.setSdkRoleTaskStr("");
        trackInfos.setSdkTomorrowLoginLogStr(EncodeUtils.base64Encode2String(tomorrowLgoinLog.toByteArray()));

        if (reporter == null) {
            reporter = new TrackInfoStore(context);
        }
        reporter.restore();
        // Starts the usual 60-attempt chain with the next-day login payload.
        sendTomorrowLoginReport(context, trackInfos, reporter, true, 60);
    }

    /**
     * 角色操作相关上报
     *
     * @param params 角色参数
     * @param uid    用户
     * @param act    操作类型 0:上线 1:创建角色 2:角色升级 3:角色属性更新
     */
    private static void reportRole(RoleParams params, String uid, int act) {
        // uid, vip and roleLevel are parsed as ints here, so a value such as "Lv5" throws
        // NumberFormatException out of reportRoleEvent after restore has already run.
        RoleOuterClass.Role role = RoleOuterClass.Role.newBuilder()
                .setBasic(basicInfo)
                .setUid(Integer.parseInt(uid))
                .setActionValue(act)
                .setRoleName(params.getRoleName())
                .setRoleId(params.getRoleId())
                .setServerName(params.getServerName())
                .setServerId(params.getServerId())
                .setPartyName(params.getPartyName())
                .setVipLevel(Integer.parseInt(params.getVip()))
                .setRoleLevel(Integer.parseInt(params.getRoleLevel()))
                .setCreateTime(params.getCreateTime())
                .setRealServerId(params.getRealServerId())
                .setRealServerName(params.getRealServerName())
                .build();

        TrackInfos trackInfos = new TrackInfos();
        trackInfos.setBasicInfoStr(EncodeUtils.base64Encode2String(basicInfo.toByteArray()));
        trackInfos.setTrackEvent("role");
        trackInfos.setTime(System.currentTimeMillis() + "");
        trackInfos.setSdkRunLogInfoStr("");
        trackInfos.setSdkRunErrInfoStr("");
        trackInfos.setSdkDotInfoStr("");
        trackInfos.setRoleInfoStr(EncodeUtils.base64Encode2String(role.toByteArray()));
        trackInfos.setDeviceActiveInfoStr("");
        trackInfos.setGyroInfoStr("");
        trackInfos.setSdkRoleTaskStr("");
        trackInfos.setSdkTomorrowLoginLogStr("");

        // Uses the static reporter that reportRoleEvent ensured is non-null just before calling
        // this.
        sendRoleReport(context, trackInfos, reporter, true, 60);
    }

    /**
     * 设备激活信息上报，失败时按剩余次数重试
     *
     * @param context    环境上下文
     * @param retryCount 剩余重试次数
     */
    public static void reportDeviceActive(final Context context, final int retryCount) {
        // Quietly does nothing before init has built both snapshots.
        if (basicInfo == null || deviceActive == null) {
            return;
        }
        TrackInfos trackInfos = new TrackInfos();
        trackInfos.setTime(System.currentTimeMillis() + "");
        trackInfos.setBasicInfoStr(EncodeUtils.base64Encode2String(basicInfo.toByteArray()));
        trackInfos.setSdkRunLogInfoStr("");
        trackInfos.setSdkRunErrInfoStr("");
        trackInfos.setSdkDotInfoStr("");
        trackInfos.setRoleInfoStr("");
        trackInfos.setDeviceActiveInfoStr(EncodeUtils.base64Encode2String(deviceActive.toByteArray()));
        trackInfos.setGyroInfoStr("");
        trackInfos.setTrackEvent("cacheDeviceInfo");
        trackInfos.setSdkRoleTaskStr("");
        trackInfos.setSdkTomorrowLoginLogStr("");

        // Decodes the payload again only to log it; a decode failure is printed and the request is
        // still sent.
        try {
            DeviceActiveOuterClass.DeviceActive parseFrom = DeviceActiveOuterClass.DeviceActive.parseFrom(EncodeUtils.base64Decode(trackInfos.getDeviceActiveInfoStr()));
            TrackLog.debug("device report collect:" + parseFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike the other send methods, this one never stores the record and retries only on a
        // received non-200 response.
        TrackRequests.submitDevice(context, trackInfos, new RastarTrackHttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response without a code, or one that is not valid JSON, ends the chain:
                    // JSON errors land in the catch and are only printed.
                    if (jsonObject.has("code") && (jsonObject.getInt("code") == 200)) {
                        TrackLog.debug("device report success!");
                    } else {
                        // Counts down to zero: started with 5, the calls run with 5, 4, 3, 2, 1,
                        // 0, at most six submissions, and the call with 0 computes -1 and stops.
                        int retry = retryCount - 1;
                        if (retry >= 0) {
                            TrackLog.debug("device report fail! 重复次数：" + retry);
                            reportDeviceActive(context, retry);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                // Transport failure is only logged; it does not count down or resend.
                TrackLog.debug("device report onFail-->code:" + code + " errorMsg:" + errorMsg);
            }
        });
    }

    /**
     * 初始化上报（设备、SDK等基础数据）
     *
     * @param context    环境上下文
     * @param trackInfos 上报数据集合
     * @param store      动态存储机制
     */
    private static void sendInitCollect(final Context context, final TrackInfos trackInfos,
                                        final TrackInfoStore store, boolean isSendDevice, final int retryTime) {
        // Logs the activation payload for debugging; the request goes out even if decoding fails.
        try {
            DeviceActiveOuterClass.DeviceActive parseFrom = DeviceActiveOuterClass.DeviceActive.parseFrom(
                    EncodeUtils.base64Decode(trackInfos.getDeviceActiveInfoStr()));
            TrackLog.debug("init collect:" + parseFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The response code decides the path: 200 is success, 11000 retries after a delay, 202 is
        // dropped quietly, and any other code is stored.
        TrackRequests.submitInit(context, trackInfos, new RastarTrackHttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Checking has before getInt keeps a response without a code from throwing;
                    // such a response takes none of the branches.
                    if (jsonObject.has("code") && (jsonObject.getInt("code") == 200)) {
                        TrackLog.debug("init collect report success!");
                    } else if (jsonObject.has("code") && (jsonObject.getInt("code") == 11000)) {
                        TrackLog.debug("init collect report resultCode:11000. Need to report again!  retryTime:" + retryTime);
                        //先补报设备激活信息
                        if (isSendDevice) {
                            // Only the first attempt has isSendDevice true, since retries pass
                            // false, so one failing record triggers at most one activation resend
                            // chain.
                            TrackManager.reportDeviceActive(context, 5);
                        }
                        // Waits one second between attempts on the shared handler, so a full chain
                        // of 60 attempts spans roughly a minute plus request time.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Trace from 60: the attempt with 60 retries with 59, and so on
                                // until the attempt with 1 computes 0 and stores the record,
                                // giving up to 60 submissions.
                                int retry = retryTime - 1;
                                if (retry > 0) {
                                    sendInitCollect(context, trackInfos, store, false, retry);
                                } else {
                                    store.addTrackInfo(trackInfos);
                                }
                            }
                        }, 1000);
                    } else if (jsonObject.has("code") && (jsonObject.getInt("code") != 202)) {
                        // Codes other than 200, 11000 and 202 store the record at once without
                        // retrying.
                        store.addTrackInfo(trackInfos);
                    }
                } catch (Exception e) {
                    // Non-JSON responses end here, so the record is neither retried nor stored.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                // A transport failure skips the 11000 retry chain and the activation resend; only
                // a single immediate resend follows.
                try {
                    DeviceActiveOuterClass.DeviceActive parseFrom = DeviceActiveOuterClass.DeviceActive.parseFrom(
                            EncodeUtils.base64Decode(trackInfos.getDeviceActiveInfoStr()));
                    TrackLog.debug("init collect:" + parseFrom);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //上报失败时立即重试一次，仍失败则存储
                TrackRequests.submitInit(context, trackInfos, new RastarTrackHttpCallback() {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // On this second attempt any non-200 code, including 11000 and 202,
                            // stores the record.
                            if (jsonObject.has("code") && (jsonObject.getInt("code") == 200)) {
                                TrackLog.debug("init collect report success!");
                            } else {
                                store.addTrackInfo(trackInfos);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        // A second transport failure stores the record.
                        store.addTrackInfo(trackInfos);
                    }
                });
            }
        });
    }

    /**
     * 角色上报（设备、SDK、角色等基础数据）
     *
     * @param context    环境上下文
     * @param trackInfos 上报数据集合
     * @param store      动态存储机制
     */
    private static void sendRoleReport(final Context context, final TrackInfos trackInfos,
                                       final TrackInfoStore store, boolean isSendDevice, final int retryTime) {
        // Logging only; a bad payload does not stop the request.
        try {
            RoleOuterClass.Role parseFrom = RoleOuterClass.Role.parseFrom(
                    EncodeUtils.base64Decode(trackInfos.getRoleInfoStr()));
            TrackLog.debug("role report:" + parseFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Loaded once per process: after one success the field is reused, while each failure
            // leaves it null so the next role report tries again.
            if (testCore == null) {
                // Found by name at runtime, so the tracking module has no compile-time link to the
                // test module.
                Class<?> aClass = Class.forName("com.dalterio.module.test.RastarTestCore");
                Constructor<?> declaredConstructor = aClass.getDeclaredConstructor();
                declaredConstructor.setAccessible(true);
                // setAccessible lets a non-public no-arg constructor be used.
                testCore = (RastarTestAbs) declaredConstructor.newInstance();
            }
        } catch (ClassNotFoundException e) {
            // A missing class is the normal case when the test module is absent; the trace is
            // printed and role reporting continues.
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Same response-code routing as sendInitCollect, with one addition for testCore.
        TrackRequests.submitRole(context, trackInfos, new RastarTrackHttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The raw response is forwarded before JSON parsing, so testCore sees it even
                    // when it is not valid JSON.
                    if (testCore != null) {
                        testCore.notifyRoleResultChange(eventType, response);
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    // Success only logs; the record is not stored.
                    if (jsonObject.has("code") && (jsonObject.getInt("code") == 200)) {
                        TrackLog.debug("role report success!");
                    } else if (jsonObject.has("code") && (jsonObject.getInt("code") == 11000)) {
                        TrackLog.debug("role report resultCode:11000. Need to report again!  retryTime:" + retryTime);
                        //先补报设备激活信息
                        if (isSendDevice) {
                            // Resends activation first so the device is known before the delayed
                            // retry.
                            TrackManager.reportDeviceActive(context, 5);
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int retry = retryTime - 1;
                                if (retry > 0) {
                                    // Retries keep the same envelope object, so its time field
                                    // still holds the original creation time.
                                    sendRoleReport(context, trackInfos, store, false, retry);
                                } else {
                                    store.addTrackInfo(trackInfos);
                                }
                            }
                        }, 1000);
                    } else if (jsonObject.has("code") && (jsonObject.getInt("code") != 202)) {
                        // Any code other than 200, 11000 or 202 is stored without retry.
                        store.addTrackInfo(trackInfos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                // Transport failure path; testCore is not notified on this branch or on the resend
                // below.
                try {
                    RoleOuterClass.Role parseFrom = RoleOuterClass.Role.parseFrom(
                            EncodeUtils.base64Decode(trackInfos.getRoleInfoStr()));
                    TrackLog.debug("role report:" + parseFrom);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //上报失败时立即重试一次，仍失败则存储
                TrackRequests.submitRole(context, trackInfos, new RastarTrackHttpCallback() {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("code") && (jsonObject.getInt("code") == 200)) {
                                TrackLog.debug("role report success!");
                            } else {
                                // On the resend, every non-200 code is stored, 11000 included.
                                store.addTrackInfo(trackInfos);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        // Both attempts failed at transport level, so the record is kept in the
                        // store.
                        store.addTrackInfo(trackInfos);
                    }
                });
            }
        });
    }

    /**
     * 埋点上报（设备、SDK等基础数据）
     *
     * @param context    环境上下文
     * @param trackInfos 上报数据集合
     * @param store      动态存储机制
     */
    private static void sendDotReport(final Context context, final TrackInfos trackInfos,
                                      final TrackInfoStore store, boolean isSendDevice, final int retryTime) {
        // Logs the whole dot message before sending; decode failure does not block the send.
        try {
            SdkDotOuterClass.SdkDot parseFrom = SdkDotOuterClass.SdkDot.parseFrom(
                    EncodeUtils.base64Decode(trackInfos.getSdkDotInfoStr()));
            TrackLog.debug("node collect:" + parseFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TrackRequests.submitSdkNode(context, trackInfos, new RastarTrackHttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("code") && (jsonObject.getInt("code") == 200)) {
                        // Decodes the payload again just to log the node name; a decode exception
                        // here lands in the outer catch after the response was accepted.
                        SdkDotOuterClass.SdkDot parseFrom = SdkDotOuterClass.SdkDot.parseFrom(
                                EncodeUtils.base64Decode(trackInfos.getSdkDotInfoStr()));
                        TrackLog.debug("node:" + parseFrom.getNode() + " report success");
                    } else if (jsonObject.has("code") && (jsonObject.getInt("code") == 11000)) {
                        // On 11000 the node name is decoded before the retry is scheduled, so a
                        // decode failure would skip the retry.
                        SdkDotOuterClass.SdkDot parseFrom = SdkDotOuterClass.SdkDot.parseFrom(
                                EncodeUtils.base64Decode(trackInfos.getSdkDotInfoStr()));
                        TrackLog.debug("node:" + parseFrom.getNode() + "report resultCode:11000. Need to report again!  retryTime:" + retryTime);
                        //先补报设备激活信息
                        if (isSendDevice) {
                            // Only the chain's first attempt can trigger the activation resend.
                            TrackManager.reportDeviceActive(context, 5);
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Same countdown as the other chains: 60 down to 1, then store.
                                int retry = retryTime - 1;
                                if (retry > 0) {
                                    sendDotReport(context, trackInfos, store, false, retry);
                                } else {
                                    store.addTrackInfo(trackInfos);
                                }
                            }
                        }, 1000);
                    } else if (jsonObject.has("code") && (jsonObject.getInt("code") != 202)) {
                        // Stored without retry for codes other than 200, 11000 and 202.
                        store.addTrackInfo(trackInfos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                // Logs the payload again before the single immediate resend.
                try {
                    SdkDotOuterClass.SdkDot parseFrom = SdkDotOuterClass.SdkDot.parseFrom(
                            EncodeUtils.base64Decode(trackInfos.getSdkDotInfoStr()));
                    TrackLog.debug("node collect:" + parseFrom);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //上报失败时立即重试一次，仍失败则存储
                TrackRequests.submitSdkNode(context, trackInfos, new RastarTrackHttpCallback() {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Second-attempt results: 200 logs the node, anything else stores.
                            if (jsonObject.has("code") && (jsonObject.getInt("code") == 200)) {
                                SdkDotOuterClass.SdkDot parseFrom = SdkDotOuterClass.SdkDot.parseFrom(
                                        EncodeUtils.base64Decode(trackInfos.getSdkDotInfoStr()));
                                TrackLog.debug("node:" + parseFrom.getNode() + " report success");
                            } else {
                                store.addTrackInfo(trackInfos);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        // Stored after two transport failures.
                        store.addTrackInfo(trackInfos);
                    }
                });
            }
        });
    }

    /**
     * sdk运行日志上报（设备、SDK等基础数据）
     *
     * @param context    环境上下文
     * @param trackInfos 上报数据集合
     * @param store      动态存储机制
     */
    private static void sendRunLogReport(final Context context, final TrackInfos trackInfos,
                                         final TrackInfoStore store, boolean isSendDevice, final int retryTime) {
        // Run-log send mirrors sendDotReport, keyed on the run-log payload field.
        try {
            SdkRunLogOuterClass.SdkRunLog parseFrom = SdkRunLogOuterClass.SdkRunLog.parseFrom(
                    EncodeUtils.base64Decode(trackInfos.getSdkRunLogInfoStr()));
            TrackLog.debug("Running collect:" + parseFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TrackRequests.submitSdkRun(context, trackInfos, new RastarTrackHttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The action name is decoded only for the success log.
                    if (jsonObject.has("code") && (jsonObject.getInt("code") == 200)) {
                        SdkRunLogOuterClass.SdkRunLog parseFrom = SdkRunLogOuterClass.SdkRunLog.parseFrom(
                                EncodeUtils.base64Decode(trackInfos.getSdkRunLogInfoStr()));
                        TrackLog.debug("Running log:" + parseFrom.getAction() + " report success!");
                    } else if (jsonObject.has("code") && (jsonObject.getInt("code") == 11000)) {
                        SdkRunLogOuterClass.SdkRunLog parseFrom = SdkRunLogOuterClass.SdkRunLog.parseFrom(
                                EncodeUtils.base64Decode(trackInfos.getSdkRunLogInfoStr()));
                        TrackLog.debug("Running log:" + parseFrom.getAction() + " report resultCode:11000. Need to report again!  retryTime:" + retryTime);
                        //先补报设备激活信息
                        if (isSendDevice) {
                            // First attempt only; later attempts pass false.
                            TrackManager.reportDeviceActive(context, 5);
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Counts down from 60; the attempt with 1 stores instead of
                                // resending.
                                int retry = retryTime - 1;
                                if (retry > 0) {
                                    sendRunLogReport(context, trackInfos, store, false, retry);
                                } else {
                                    store.addTrackInfo(trackInfos);
                                }
                            }
                        }, 1000);
                    } else if (jsonObject.has("code") && (jsonObject.getInt("code") != 202)) {
                        // Stored at once for any other coded response except 202.
                        store.addTrackInfo(trackInfos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                // Transport failure path: log, then one immediate resend.
                try {
                    SdkRunLogOuterClass.SdkRunLog parseFrom = SdkRunLogOuterClass.SdkRunLog.parseFrom(
                            EncodeUtils.base64Decode(trackInfos.getSdkRunLogInfoStr()));
                    TrackLog.debug("Running collect:" + parseFrom);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //上报失败时立即重试一次，仍失败则存储
                TrackRequests.submitSdkRun(context, trackInfos, new RastarTrackHttpCallback() {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // After the resend only 200 avoids storage.
                            if (jsonObject.has("code") && (jsonObject.getInt("code") == 200)) {
                                SdkRunLogOuterClass.SdkRunLog parseFrom = SdkRunLogOuterClass.SdkRunLog.parseFrom(
                                        EncodeUtils.base64Decode(trackInfos.getSdkRunLogInfoStr()));
                                TrackLog.debug("Running log:" + parseFrom.getAction() + " report success!");
                            } else {
                                store.addTrackInfo(trackInfos);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        // Stored after two transport failures.
                        store.addTrackInfo(trackInfos);
                    }
                });
            }
        });
    }

    /**
     * sdk运行错误上报（设备、SDK等基础数据）
     *
     * @param context    环境上下文
     * @param trackInfos 上报数据集合
     * @param store      动态存储机制
     */
    private static void sendRunErrReport(final Context context, final TrackInfos trackInfos,
                                         final TrackInfoStore store, boolean isSendDevice, final int retryTime) {
        // Run-error send mirrors sendRunLogReport, reading the run-error payload field.
        try {
            SdkRunErrOuterClass.SdkRunErr parseFrom = SdkRunErrOuterClass.SdkRunErr.parseFrom(
                    EncodeUtils.base64Decode(trackInfos.getSdkRunErrInfoStr()));
            TrackLog.debug("Runrror collect:" + parseFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TrackRequests.submitSdkRunError(context, trackInfos, new RastarTrackHttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Action decoded only to name the step in the log.
                    if (jsonObject.has("code") && (jsonObject.getInt("code") == 200)) {
                        SdkRunErrOuterClass.SdkRunErr parseFrom = SdkRunErrOuterClass.SdkRunErr.parseFrom(
                                EncodeUtils.base64Decode(trackInfos.getSdkRunErrInfoStr()));
                        TrackLog.debug("Runrror:" + parseFrom.getAction() + " report success!");
                    } else if (jsonObject.has("code") && (jsonObject.getInt("code") == 11000)) {
                        SdkRunErrOuterClass.SdkRunErr parseFrom = SdkRunErrOuterClass.SdkRunErr.parseFrom(
                                EncodeUtils.base64Decode(trackInfos.getSdkRunErrInfoStr()));
                        TrackLog.debug("Runrror:" + parseFrom.getAction() + " report resultCode:11000. Need to report again!  retryTime:" + retryTime);
                        //先补报设备激活信息
                        if (isSendDevice) {
                            // Activation is resent once per chain, from the first attempt.
                            TrackManager.reportDeviceActive(context, 5);
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Countdown from 60 with a one-second delay, storing when it
                                // reaches 0.
                                int retry = retryTime - 1;
                                if (retry > 0) {
                                    sendRunErrReport(context, trackInfos, store, false, retry);
                                } else {
                                    store.addTrackInfo(trackInfos);
                                }
                            }
                        }, 1000);
                    } else if (jsonObject.has("code") && (jsonObject.getInt("code") != 202)) {
                        // Any coded response other than 200, 11000 or 202 is stored.
                        store.addTrackInfo(trackInfos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                // Logs the error payload before the single immediate resend.
                try {
                    SdkRunErrOuterClass.SdkRunErr parseFrom = SdkRunErrOuterClass.SdkRunErr.parseFrom(
                            EncodeUtils.base64Decode(trackInfos.getSdkRunErrInfoStr()));
                    TrackLog.debug("Runrror collect:" + parseFrom);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //上报失败时立即重试一次，仍失败则存储
                TrackRequests.submitSdkRunError(context, trackInfos, new RastarTrackHttpCallback() {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Non-200 after the resend means storage.
                            if (jsonObject.has("code") && (jsonObject.getInt("code") == 200)) {
                                SdkRunErrOuterClass.SdkRunErr parseFrom = SdkRunErrOuterClass.SdkRunErr.parseFrom(
                                        EncodeUtils.base64Decode(trackInfos.getSdkRunErrInfoStr()));
                                TrackLog.debug("Runrror:" + parseFrom.getAction() + " report success!");
                            } else {
                                store.addTrackInfo(trackInfos);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        // Stored after two transport failures.
                        store.addTrackInfo(trackInfos);
                    }
                });
            }
        });
    }

    /**
     * 陀螺仪（设备、SDK等基础数据）
     *
     * @param context    环境上下文
     * @param trackInfos 上报数据集合
     * @param store      动态存储机制
     */
    private static void sendGyroReport(final Context context,
                                       final TrackInfos trackInfos,
                                       final TrackInfoStore store, boolean isSendDevice, final int retryTime) {
        // Logs only the xyz string, not the whole message.
        try {
            GyroOuterClass.Gyro parseFrom = GyroOuterClass.Gyro.parseFrom(
                    EncodeUtils.base64Decode(trackInfos.getGyroInfoStr()));
            // A decode failure is printed and the request is still sent.
            TrackLog.debug("Gyro collect:" + parseFrom.getXyz());
        } catch (Exception e) {
            e.printStackTrace();
        }

        TrackRequests.submitGyro(context, trackInfos, new RastarTrackHttpCallback() {

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success is logged with the xyz value decoded again from the envelope.
                    if (jsonObject.has("code") && (jsonObject.getInt("code") == 200)) {
                        GyroOuterClass.Gyro parseFrom = GyroOuterClass.Gyro.parseFrom(
                                EncodeUtils.base64Decode(trackInfos.getGyroInfoStr()));
                        TrackLog.debug("Gyro:" + parseFrom.getXyz() + " report success!");
                    } else if (jsonObject.has("code") && (jsonObject.getInt("code") == 11000)) {
                        GyroOuterClass.Gyro parseFrom = GyroOuterClass.Gyro.parseFrom(
                                EncodeUtils.base64Decode(trackInfos.getGyroInfoStr()));
                        TrackLog.debug("Gyro:" + parseFrom.getXyz() + " report resultCode:11000. Need to report again!  retryTime:" + retryTime);
                        //先补报设备激活信息
                        if (isSendDevice) {
                            TrackManager.reportDeviceActive(context, 5);
                        }
                        // Unlike the other chains, this retries at once without a handler delay
                        // and stops without storing: starting at 60 it submits with 60 down to 0,
                        // up to 61 times, then the call with 0 computes -1 and ends.
                        int retry = retryTime - 1;
                        if (retry >= 0) {
                            sendGyroReport(context, trackInfos, store, false, retry);
                        }
                    } else if (jsonObject.has("code") && (jsonObject.getInt("code") != 202)) {
                        // Other codes except 202 are stored, as in the other send methods.
                        store.addTrackInfo(trackInfos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {

            }
        });
    }

    /**
     * Sends a role-task record and routes the response like the other delayed chains: 200 logs,
     * 11000 resends activation once and retries every second from retryTime down to 1, then
     * stores; other codes except 202 are stored. There is no second attempt on transport failure.
     */
    private static void sendRoleTaskReport(final Context context,
                                           final TrackInfos trackInfos,
                                           final TrackInfoStore store, boolean isSendDevice, final int retryTime) {
        // Logging only; a decode failure does not stop the send.
        try {
            Roletask.RoleTask parseFrom = Roletask.RoleTask.parseFrom(
                    EncodeUtils.base64Decode(trackInfos.getSdkRoleTaskStr()));
            TrackLog.debug("roleTask report:" + parseFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TrackRequests.submitRoleTask(context, trackInfos, new RastarTrackHttpCallback() {

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success only logs.
                    if (jsonObject.has("code") && (jsonObject.getInt("code") == 200)) {
                        TrackLog.debug("roleTask report success!");
                    } else if (jsonObject.has("code") && (jsonObject.getInt("code") == 11000)) {
                        TrackLog.debug("roleTask report resultCode:11000. Need to report again!  retryTime:" + retryTime);
                        //先补报设备激活信息
                        if (isSendDevice) {
                            // First attempt only; retries pass false.
                            TrackManager.reportDeviceActive(context, 5);
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Counts 60 down to 1 with one-second gaps, then stores.
                                int retry = retryTime - 1;
                                if (retry > 0) {
                                    sendRoleTaskReport(context, trackInfos, store, false, retry);
                                } else {
                                    store.addTrackInfo(trackInfos);
                                }
                            }
                        }, 1000);
                    } else if (jsonObject.has("code") && (jsonObject.getInt("code") != 202)) {
                        // Other coded responses except 202 go to the store.
                        store.addTrackInfo(trackInfos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {

            }
        });
    }

    /**
     * Sends a next-day login record with the same routing as sendRoleReport minus the test hook:
     * delayed 11000 retries from retryTime down to 1, storage for other codes except 202, and on
     * transport failure one immediate resend before storing.
     */
    private static void sendTomorrowLoginReport(final Context context,
                                                final TrackInfos trackInfos,
                                                final TrackInfoStore store, boolean isSendDevice, final int retryTime) {
        // Logs the decoded payload; failure here does not block the request.
        try {
            TomorrowLoginLogClass.TomorrowLgoinLog parseFrom =
                    TomorrowLoginLogClass.TomorrowLgoinLog.parseFrom(
                            EncodeUtils.base64Decode(trackInfos.getSdkTomorrowLoginLogStr()));
            TrackLog.debug("TomorrowLoginLog collect:" + parseFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TrackRequests.submitTomorrowLogin(context, trackInfos, new RastarTrackHttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success only logs.
                    if (jsonObject.has("code") && (jsonObject.getInt("code") == 200)) {
                        TrackLog.debug("TomorrowLoginLog: report success!");
                    } else if (jsonObject.has("code") && (jsonObject.getInt("code") == 11000)) {
                        TrackLog.debug("TomorrowLoginLog: report resultCode:11000. Need to report again!  retryTime:" + retryTime);
                        //先补报设备激活信息
                        if (isSendDevice) {
                            // Activation resend is limited to the first attempt of each chain.
                            TrackManager.reportDeviceActive(context, 5);
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The attempt with retryTime 1 stores instead of resending; from
                                // 60 that is up to 60 submissions.
                                int retry = retryTime - 1;
                                if (retry > 0) {
                                    sendTomorrowLoginReport(context, trackInfos, store, false, retry);
                                } else {
                                    store.addTrackInfo(trackInfos);
                                }
                            }
                        }, 1000);
                    } else if (jsonObject.has("code") && (jsonObject.getInt("code") != 202)) {
                        // Codes other than 200, 11000 and 202 are stored without retry.
                        store.addTrackInfo(trackInfos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                // Transport failure path: log the payload, then resend once.
                try {
                    TomorrowLoginLogClass.TomorrowLgoinLog parseFrom =
                            TomorrowLoginLogClass.TomorrowLgoinLog.parseFrom(
                                    EncodeUtils.base64Decode(trackInfos.getSdkTomorrowLoginLogStr()));
                    TrackLog.debug("TomorrowLoginLog collect:" + parseFrom);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //上报失败时立即重试一次，仍失败则存储
                TrackRequests.submitTomorrowLogin(context, trackInfos, new RastarTrackHttpCallback() {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // After the resend, anything but 200 is stored.
                            if (jsonObject.has("code") && (jsonObject.getInt("code") == 200)) {
                                TrackLog.debug("TomorrowLoginLog: report success!");
                            } else {
                                store.addTrackInfo(trackInfos);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        // Stored after two transport failures.
                        store.addTrackInfo(trackInfos);
                    }
                });
            }
        });
    }
}
