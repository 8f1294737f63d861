/*
 * Public entry point for translation. Each request method puts its arguments and the API key into
 * a fresh parameter map and hands it, with the matching GoogleAPIUrl endpoint, to the GoogleAPI
 * singleton, which reports back through the listener. A needs-translate flag is kept here for
 * callers; none of the request methods reads it.
 */
package com.dalterio.module.googletranslate;

import com.dalterio.framework.pref.SdkConfig;

import java.util.HashMap;

/**
 * Google翻译类
 */

public class GoogleTranslateManager {

    private static GoogleTranslateManager defaultInstance;
    /**
     * Read once when the class is initialized, so a later change to SdkConfig.googleApiKey does
     * not reach requests made afterwards.
     */
    private static String KEY = SdkConfig.googleApiKey;
    private boolean isNeedTranslate;

    private GoogleTranslateManager() {

    }

    public static GoogleTranslateManager getInstance() {
        if (defaultInstance == null) {
            synchronized (GoogleTranslateManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new GoogleTranslateManager();
                }
            }
        }

        return defaultInstance;
    }

    public boolean isNeedTranslate() {
        return isNeedTranslate;
    }

    public void setNeedTranslate(boolean needTranslate) {
        isNeedTranslate = needTranslate;
    }

    /**
     * 翻译文本
     *
     * @param text 需要翻译的文本
     */
    public void googleTranslate(String text, String from, String to, GoogleTranslateListener listener) {
        // A new map per call means concurrent requests never share or overwrite each other's
        // parameters.
        HashMap<String, String> params = new HashMap<>();
        params.put("q", text);
        params.put("source", from);
        params.put("target", to);
        // "text" tells the service to treat q as plain text rather than HTML.
        params.put("format", "text");
        params.put("key", KEY);

        GoogleAPI.getInstance().googleTranslate(GoogleAPIUrl.GOOGLE_API_TRANSLATE, params, listener);
    }

    /**
     * 语言检测
     */
    public void googleDetectLanguage(String text, GoogleTranslateListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("q", text);
        params.put("key", KEY);

        GoogleAPI.getInstance().googleDetectLanguage(GoogleAPIUrl.GOOGLE_API_DETECT, params, listener);
    }

    /**
     * 检测语言是否支持
     */
    public void googleCheckSupportLanguage(String from, String to, GoogleTranslateListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source", from);
        params.put("target", to);
        params.put("key", KEY);

        GoogleAPI.getInstance().googleCheckSupportLanguage(GoogleAPIUrl.GOOGLE_API_LANGUAGE, params, listener);
    }

}
