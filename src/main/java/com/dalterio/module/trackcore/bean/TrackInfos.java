package com.dalterio.module.trackcore.bean;

/**
 * 一条待上报的数据收集记录：事件名、时间（存储的键）及各类记录的 base64 protobuf 文本
 */
public class TrackInfos {

    private String time;
    private String basicInfoStr;
    private String sdkRunLogInfoStr;
    private String sdkRunErrInfoStr;
    private String sdkDotInfoStr;
    private String roleInfoStr;
    private String deviceActiveInfoStr;
    private String gyroInfoStr;
    private String trackEvent;
    private String sdkRoleTaskStr;
    private String sdkTomorrowLoginLogStr;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBasicInfoStr() {
        return basicInfoStr;
    }

    public void setBasicInfoStr(String basicInfoStr) {
        this.basicInfoStr = basicInfoStr;
    }

    public String getSdkRunLogInfoStr() {
        return sdkRunLogInfoStr;
    }

    public void setSdkRunLogInfoStr(String sdkRunLogInfoStr) {
        this.sdkRunLogInfoStr = sdkRunLogInfoStr;
    }

    public String getSdkRunErrInfoStr() {
        return sdkRunErrInfoStr;
    }

    public void setSdkRunErrInfoStr(String sdkRunErrInfoStr) {
        this.sdkRunErrInfoStr = sdkRunErrInfoStr;
    }

    public String getSdkDotInfoStr() {
        return sdkDotInfoStr;
    }

    public void setSdkDotInfoStr(String sdkDotInfoStr) {
        this.sdkDotInfoStr = sdkDotInfoStr;
    }

    public String getRoleInfoStr() {
        return roleInfoStr;
    }

    public void setRoleInfoStr(String roleInfoStr) {
        this.roleInfoStr = roleInfoStr;
    }

    public String getDeviceActiveInfoStr() {
        return deviceActiveInfoStr;
    }

    public void setDeviceActiveInfoStr(String deviceActiveInfoStr) {
        this.deviceActiveInfoStr = deviceActiveInfoStr;
    }

    public String getGyroInfoStr() {
        return gyroInfoStr;
    }

    public void setGyroInfoStr(String gyroInfoStr) {
        this.gyroInfoStr = gyroInfoStr;
    }

    public String getTrackEvent() {
        return trackEvent;
    }

    public void setTrackEvent(String trackEvent) {
        this.trackEvent = trackEvent;
    }

    public String getSdkRoleTaskStr() {
        return sdkRoleTaskStr;
    }

    public void setSdkRoleTaskStr(String sdkRoleTaskStr) {
        this.sdkRoleTaskStr = sdkRoleTaskStr;
    }

    public String getSdkTomorrowLoginLogStr() {
        return sdkTomorrowLoginLogStr;
    }

    public void setSdkTomorrowLoginLogStr(String sdkTomorrowLoginLogStr) {
        this.sdkTomorrowLoginLogStr = sdkTomorrowLoginLogStr;
    }
}
