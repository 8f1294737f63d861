/*
 * Sends each kind of collection record to DATA_COLLECT_URL as a signed GET. Each submit method
 * checks that trackInfos carries its own payload string and an event name, then builds a fresh
 * parameter map. It puts the payload in the data field through RequestSigner and passes the
 * callback to HttpRequester. submitInit also parses the basic info into the static basicInfo.
 * submitSdkRun, submitSdkRunError, submitGyro, submitRoleTask and submitTomorrowLogin send nothing
 * until that field is set, so submitInit must run first in the process. Incomplete input is only
 * logged, and the callback is not called.
 */
package com.dalterio.module.trackcore.storage;

import android.content.Context;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dalterio.module.trackcore.RastarTrackHttpCallback;
import com.dalterio.module.trackcore.bean.Comm;
import com.dalterio.module.trackcore.bean.TrackInfos;
import com.dalterio.module.trackcore.config.TrackUrls;
import com.dalterio.module.trackcore.utils.TrackLog;
import com.dalterio.open.common.EncodeUtils;

import java.util.HashMap;

/**
 * 请求提交
 */
public class TrackRequests {

    /**
     * 激活时解析的 basicinfo，用于判断是否已初始化
     */
    private static Comm.BasicInfo basicInfo;

//-----------------------------------1. 激活-----------------------------
    /**
     * 提交激活数据
     */
    public static void submitInit(final Context context, final TrackInfos trackInfos,final RastarTrackHttpCallback callback) {
        // Requires both the basic info and the device active info, although only the latter is
        // sent.
        if (trackInfos == null || TextUtils.isEmpty(trackInfos.getBasicInfoStr()) || TextUtils.isEmpty(trackInfos.getDeviceActiveInfoStr()) || TextUtils.isEmpty(trackInfos.getTrackEvent())) {
            TrackLog.debug("reqInitCollect TrackInfos 参数不完整");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        try {
            // Parsed from base64 before the request goes out, so basicInfo is set even if the
            // request later fails. A malformed payload sets it to null, which keeps the gated
            // methods blocked. Each call replaces the previous value.
            basicInfo = Comm.BasicInfo.parseFrom(EncodeUtils.base64Decode(trackInfos.getBasicInfoStr()));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            basicInfo = null;
        }
        HttpRequester.get(TrackUrls.DATA_COLLECT_URL, RequestSigner.buildSignedParams(context, params, trackInfos, trackInfos.getDeviceActiveInfoStr()), RequestSigner.buildHeaders(), callback);
    }

//-----------------------------------2.提交角色信息-----------------------------
    /**
     * 提交角色信息
     *
     */
    public static void submitRole(final Context context, final TrackInfos trackInfos, final RastarTrackHttpCallback callback) {
        // Not gated on basicInfo, so role data can be sent before submitInit.
        if (trackInfos == null || TextUtils.isEmpty(trackInfos.getRoleInfoStr()) || TextUtils.isEmpty(trackInfos.getTrackEvent())) {
            TrackLog.debug("reqSubmitRoleInfos TrackInfos 参数不完整");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        HttpRequester.get(TrackUrls.DATA_COLLECT_URL, RequestSigner.buildSignedParams(context, params, trackInfos, trackInfos.getRoleInfoStr()), RequestSigner.buildHeaders(), callback);
    }

//-----------------------------------3.sdk 节点打点-----------------------------
    /**
     * sdk节点打点统计
     */
    public static void submitSdkNode(final Context context, final TrackInfos trackInfos,final RastarTrackHttpCallback callback) {
        // Also not gated on basicInfo.
        if (trackInfos == null || TextUtils.isEmpty(trackInfos.getSdkDotInfoStr()) || TextUtils.isEmpty(trackInfos.getTrackEvent())) {
            TrackLog.debug("reqSdkNodeLog TrackInfos 参数不完整");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        HttpRequester.get(TrackUrls.DATA_COLLECT_URL, RequestSigner.buildSignedParams(context, params, trackInfos, trackInfos.getSdkDotInfoStr()), RequestSigner.buildHeaders(), callback);

    }

//-----------------------------------4.sdk运行日志信息-----------------------------
    /**
     * 提交sdk运行日志
     */
    public static void submitSdkRun(final Context context, final TrackInfos trackInfos,final RastarTrackHttpCallback callback) {
        // The initialisation check comes before payload validation, so before submitInit every
        // record is dropped with the same log line.
        if (basicInfo == null) {
            TrackLog.debug("please init collect first!");
            return;
        }
        if (trackInfos == null || TextUtils.isEmpty(trackInfos.getSdkRunLogInfoStr()) || TextUtils.isEmpty(trackInfos.getTrackEvent())) {
            TrackLog.debug("reqSdkRunLog TrackInfos 参数不完整");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        HttpRequester.get(TrackUrls.DATA_COLLECT_URL, RequestSigner.buildSignedParams(context, params, trackInfos, trackInfos.getSdkRunLogInfoStr()), RequestSigner.buildHeaders(), callback);

    }

//-----------------------------------5. sdk 运行错误日志-----------------------------
    /**
     * sdk 运行错误日志
     */
    public static void submitSdkRunError(final Context context, final TrackInfos trackInfos,final RastarTrackHttpCallback callback) {
        // Error logs are dropped until submitInit has parsed a basic info.
        if (basicInfo == null) {
            TrackLog.debug("please init collect first!");
            return;
        }
        if (trackInfos == null || TextUtils.isEmpty(trackInfos.getSdkRunErrInfoStr()) || TextUtils.isEmpty(trackInfos.getTrackEvent())) {
            TrackLog.debug("reqSdkRunError TrackInfos 参数不完整");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        HttpRequester.get(TrackUrls.DATA_COLLECT_URL, RequestSigner.buildSignedParams(context, params, trackInfos, trackInfos.getSdkRunErrInfoStr()), RequestSigner.buildHeaders(), callback);
    }

//-----------------------------------6.1 sdk收集陀螺仪-----------------------------
    public static void submitGyro(final Context context, final TrackInfos trackInfos,final RastarTrackHttpCallback callback) {
        // Gyro data is dropped until submitInit has parsed a basic info.
        if (basicInfo == null) {
            TrackLog.debug("please init collect first!");
            return;
        }
        if (trackInfos == null || TextUtils.isEmpty(trackInfos.getGyroInfoStr()) || TextUtils.isEmpty(trackInfos.getTrackEvent())) {
            TrackLog.debug("reqSdkGyroscope TrackInfos 参数不完整");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        HttpRequester.get(TrackUrls.DATA_COLLECT_URL, RequestSigner.buildSignedParams(context, params, trackInfos, trackInfos.getGyroInfoStr()), RequestSigner.buildHeaders(), callback);
    }

//-----------------------------------6.2 角色任务上报-----------------------------
    public static void submitRoleTask(final Context context, final TrackInfos trackInfos,final RastarTrackHttpCallback callback) {
        // Task reports are dropped until submitInit has parsed a basic info.
        if (basicInfo == null) {
            TrackLog.debug("please init collect first!");
            return;
        }
        if (trackInfos == null || TextUtils.isEmpty(trackInfos.getSdkRoleTaskStr()) || TextUtils.isEmpty(trackInfos.getTrackEvent())) {
            TrackLog.debug("reqSdkRoleTask TrackInfos 参数不完整");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        HttpRequester.get(TrackUrls.DATA_COLLECT_URL, RequestSigner.buildSignedParams(context, params, trackInfos, trackInfos.getSdkRoleTaskStr()), RequestSigner.buildHeaders(), callback);
    }

//-----------------------------------记录 收集到的device信息-----------------------------
    /**
     * 提交设备信息
     */
    public static void submitDevice(final Context context, final TrackInfos trackInfos,final RastarTrackHttpCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // Sends the same device active string as submitInit, but it neither sets basicInfo nor is
        // gated on it.
        if (trackInfos == null || TextUtils.isEmpty(trackInfos.getDeviceActiveInfoStr()) || TextUtils.isEmpty(trackInfos.getTrackEvent())) {
            TrackLog.debug("reqSdkDevice TrackInfos 参数不完整");
            return;
        }
        HttpRequester.get(TrackUrls.DATA_COLLECT_URL, RequestSigner.buildSignedParams(context, params, trackInfos, trackInfos.getDeviceActiveInfoStr()), RequestSigner.buildHeaders(), callback);
    }

//-----------------------------------7.明日登录-----------------------------
    /**
     * 提交明日登录
     */
    public static void submitTomorrowLogin(final Context context, final TrackInfos trackInfos,final RastarTrackHttpCallback callback) {
        // Next-day login records are dropped until submitInit has parsed a basic info.
        if (basicInfo == null) {
            TrackLog.debug("please init collect first!");
            return;
        }
        if (trackInfos == null || TextUtils.isEmpty(trackInfos.getSdkTomorrowLoginLogStr()) || TextUtils.isEmpty(trackInfos.getTrackEvent())) {
            TrackLog.debug("reqSdkTomorrowLoginLog TrackInfos 参数不完整");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        HttpRequester.get(TrackUrls.DATA_COLLECT_URL, RequestSigner.buildSignedParams(context, params, trackInfos, trackInfos.getSdkTomorrowLoginLogStr()), RequestSigner.buildHeaders(), callback);
    }

}
