/*
 * Lifecycle hook that starts YSDK when the host activity is created, except for two excluded app
 * IDs. After that start, it finds this package's launcher activities and logs each one's launch
 * mode before and after setting it to singleTask in the returned ActivityInfo.
 */
package com.dalterio.msdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.platform.api.GameLifeCycleLike;
import com.tencent.ysdk.api.YSDKApi;

import java.util.List;

public class YsdkGameLifeCycleLike extends GameLifeCycleLike {

    @Override
    public void onCreate(Context context) {
        // 这两个app_id不初始化YSDK
        if (!SJoyMSDK.getInstance().getAppConfig(context).getApp_id().equals("101450") && !SJoyMSDK.getInstance().getAppConfig(context).getApp_id().equals("101449"))
        {
            // context must be an Activity here, or the cast throws ClassCastException; the check
            // above also needs a non-null app_id.
            YSDKApi.onCreate((Activity) context);

            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(context.getPackageName());
            // Flag 0 asks for no extra filtering; the list is empty when no launcher activity is
            // declared, and the loop then does nothing.
            List<ResolveInfo> packageList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
            Log.i("appappinfo", " -- packageSize: " + packageList.size());
            for (int i = 0; i < packageList.size(); ++i) {
                Log.i("appappinfo", i + " -- launcherMode: " + packageList.get(i).activityInfo.launchMode);
                packageList.get(i).activityInfo.launchMode = ActivityInfo.LAUNCH_SINGLE_TASK;
                Log.i("appappinfo", i + " -- launcherMode: " + packageList.get(i).activityInfo.launchMode);
            }
        }
    }

}
