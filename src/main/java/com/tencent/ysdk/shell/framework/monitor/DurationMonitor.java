package com.tencent.ysdk.shell.framework.monitor;

import android.os.SystemClock;

import sdk.internal.lib.core.module.util.timer.DurationTask;
import sdk.plugin.core.impl.module.stat.StatManager;

import java.util.HashMap;

/**
 * 前台时长统计：start 记下开始时间，stop 时把这段时长上报到统计模块
 */
public class DurationMonitor {

    private static volatile DurationMonitor instance;

    private DurationTask task;
    private long startTime;

    public static DurationMonitor getInstance() {
        if (instance == null) {
            synchronized (DurationMonitor.class) {
                if (instance == null) {
                    instance = new DurationMonitor();
                }
            }
        }
        return instance;
    }

    public synchronized void start(DurationTask task) {
        this.task = task;
        this.startTime = SystemClock.elapsedRealtime();
    }

    public synchronized void stop(String name) {
        if (task == null) {
            return;
        }
        task = null;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("duration", String.valueOf(SystemClock.elapsedRealtime() - startTime));
        StatManager.getInstance().reportEvent(name, params, false);
    }
}
