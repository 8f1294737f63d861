/*
 * Static wrappers that forward each message to Logger at one level; the Tagged variants first call
 * Logger.t(tag) to give the chained call that tag.
 */
package com.dalterio.framework.log;

import com.orhanobut.logger.Logger;

/**
 * 日志工具管理类
 */
public class LogUtil2 {

    public static void info(String message) {
        Logger.i(message);
    }

    public static void infoTagged(String tag, String message) {
        Logger.t(tag).i(message);
    }

    public static void debug(String message) {
        Logger.d(message);
    }

    public static void debugTagged(String tag, String message) {
        Logger.t(tag).d(message);
    }

    public static void error(String message) {
        Logger.e(message);
    }

    /**
     * Behaves exactly like debugTagged.
     */
    public static void debugWithTag(String tag, String message) {
        Logger.t(tag).d(message);
    }

    public static void warn(String message) {
        Logger.w(message);
    }

    public static void warnTagged(String tag, String message) {
        Logger.t(tag).w(message);
    }

    /**
     * Behaves exactly like info; infoAltTagged likewise matches infoTagged.
     */
    public static void infoAlt(String message) {
        Logger.i(message);
    }

    public static void infoAltTagged(String tag, String message) {
        Logger.t(tag).i(message);
    }

    public static void verbose(String message) {
        Logger.v(message);
    }

    public static void verboseTagged(String tag, String message) {
        Logger.t(tag).v(message);
    }

    /**
     * Logger.json and Logger.xml format the given text before logging it.
     */
    public static void json(String json) {
        Logger.json(json);
    }

    public static void jsonTagged(String tag, String json) {
        Logger.t(tag).json(json);
    }

    public static void xml(String xml) {
        Logger.xml(xml);
    }

    public static void xmlTagged(String tag, String xml) {
        Logger.t(tag).xml(xml);
    }


}
