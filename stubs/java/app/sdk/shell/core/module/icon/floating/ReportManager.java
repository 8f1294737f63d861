// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): float-menu event reports; Tencent's collector cannot be reached, so they go to logcat.
package app.sdk.shell.core.module.icon.floating;

import android.util.Log;

import java.util.Map;

import app.sdk.shell.core.module.report.ReportModule;
import sdk.plugin.core.impl.module.stat.ReportAction;

public final class ReportManager {

    private static final String TAG = "YSDK_ICON_REPORT";

    private ReportManager() {
    }

    public static void report(String name, int type, String desc, Map extras, ReportAction action, String position) {
        Log.d(TAG, name + " " + desc + " " + extras + " " + action + " " + position);
    }

    public static void report(String name, int type, String desc, Map extras) {
        Log.d(TAG, name + " " + desc + " " + extras);
    }

    public static void report(ReportEvent event) {
        Log.d(TAG, event.eventName + " " + event.description + " " + event.extras + " " + event.action);
    }

    public static class ReportEvent {
        String eventName;
        int eventType;
        String description;
        ReportModule module;
        String status;
        ReportAction action;
        String position;
        Map extras;
        String uniqId;

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setModule(ReportModule module) {
            this.module = module;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setAction(ReportAction action) {
            this.action = action;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setExtras(Map extras) {
            this.extras = extras;
        }

        public void setUniqId(String uniqId) {
            this.uniqId = uniqId;
        }
    }
}
