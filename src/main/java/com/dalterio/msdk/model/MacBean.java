package com.dalterio.msdk.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.Properties;

/**
 * sjoys_com.ini 配置：开关与渠道参数
 */
public class MacBean {

    private int showSplash;
    private int showExit;
    private int loggerSwitch;
    /** 渠道平台类名，空为默认渠道 */
    private String platform = "";
    /** 渠道扩展参数（YSDK："1"显示调试图标） */
    public String extra1 = "";
    private String mAppId;
    private String mAppKey;
    private String mPayId;
    private String mRefer;

    /**
     * 从配置读取，配置不存在时返回null
     */
    public static MacBean initBean(Context context, Properties properties) {
        if (properties == null || properties.isEmpty()) {
            return null;
        }
        MacBean bean = new MacBean();
        bean.setShowSplash(parseInt(properties.getProperty("showSplash"), 1));
        bean.setShowExit(parseInt(properties.getProperty("showExit"), 1));
        bean.setLoggerSwitch(parseInt(properties.getProperty("loggerSwitch"), 0));
        bean.platform = properties.getProperty("platform", "");
        bean.extra1 = properties.getProperty("extra1", "");
        bean.mAppId = properties.getProperty("appId", "");
        bean.mAppKey = properties.getProperty("appKey", "");
        bean.mPayId = properties.getProperty("payId", "");
        bean.mRefer = properties.getProperty("refer", "");
        return bean;
    }

    private static int parseInt(String value, int def) {
        try {
            return TextUtils.isEmpty(value) ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int getShowSplash() {
        return showSplash;
    }

    public void setShowSplash(int showSplash) {
        this.showSplash = showSplash;
    }

    public int getShowExit() {
        return showExit;
    }

    public void setShowExit(int showExit) {
        this.showExit = showExit;
    }

    public int getLoggerSwitch() {
        return loggerSwitch;
    }

    public void setLoggerSwitch(int loggerSwitch) {
        this.loggerSwitch = loggerSwitch;
    }

    public String getPlatform() {
        return platform;
    }

    public String getmAppId() {
        return mAppId;
    }

    public String getmAppKey() {
        return mAppKey;
    }

    public String getmPayId() {
        return mPayId;
    }

    public String getmRefer() {
        return mRefer;
    }
}
