/*
 * Application subclass that starts tracking as soon as a base context is attached. In onCreate it
 * records the singleton instance and pre-initializes the Umeng SDK only for listed channel ids. It
 * also creates an optional test core by class name. Umeng pre-init needs a non-empty UMAppKey in
 * the sjoys_umeng.ini properties.
 */
package com.dalterio.module;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.module.testcore.RastarTestAbs;
import com.dalterio.module.trackcore.RastarTrackHelper;
import com.dalterio.msdk.SJoyMSDK;
import com.umeng.commonsdk.UMConfigure;

import java.util.Properties;

public class SjoysApplication extends Application {
    private static SjoysApplication instance;
    public static RastarTestAbs testCore;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate and before any other component of the process
        // is created.
        RastarTrackHelper.initEntry(base);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (isUmengEnabled()) {
            initUmeng();
        }
        // The test core is looked up by class name, so builds without that class simply skip the
        // notification when no instance is returned.
        testCore = (RastarTestAbs) AppUtils2.newInstance("com.dalterio.module.test.RastarTestCore");
        if (testCore != null) {
            testCore.notifyChange("onCreate(Application)");
        }
    }

    public static SjoysApplication getInstance() {
        return instance;
    }
    /**
     * Channel ids for which Umeng pre-initialization is enabled; the app config's channel id must
     * equal one of these exactly.
     */
    public static final String[] cchIds = new String[]{
            "100","185","212","213","214","215","216","217","218","219","220","221"
    };
    private boolean isUmengEnabled() {
        for (String cchId : cchIds) {
            if (SJoyMSDK.getInstance().getAppConfig(this).getCch_id().equals(cchId)) {
                return true;
            }
        }
        return false;
    }

    private void initUmeng() {
        Properties mProperties = AppUtils2.loadProperties(this, "sjoys_umeng.ini");

        // Pre-init only happens when the key is present and non-empty; the channel falls back to
        // "umeng_sjoys" when UMChannel is absent, and both values are trimmed.
        if (mProperties != null && mProperties.containsKey("UMAppKey")
                && !TextUtils.isEmpty(mProperties.getProperty("UMAppKey"))) {

            // 预初始化SDK
            UMConfigure.preInit(this, mProperties.getProperty("UMAppKey").trim(),
                    mProperties.getProperty("UMChannel", "umeng_sjoys").trim());

            return;
        }
    }
}
