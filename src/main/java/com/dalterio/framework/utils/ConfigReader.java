/*
 * Reads the asset rsdk/rconf.ini as JSON and answers three questions from it. These are whether
 * the permisson block's employ flag is set, which platform names that block lists, and whether the
 * top-level update flag is set. Each public method delegates to a private reader that reloads and
 * reparses the whole file on every call, so nothing is cached between calls. A missing, unreadable
 * or malformed file yields false or null instead of an exception.
 */
package com.dalterio.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读标准配置（渠道+白名单）
 */
public class ConfigReader {

    public static boolean isEmployed(Context application) {
        return readEmployFlag(application);
    }

    /**
     * Returns null, not an empty list, when the file is empty, employ is false, or parsing fails.
     */
    public static List<String> getPlatforms(Context application) {
        return readPlatformList(application);
    }

    public static boolean isUpdateRequired(Context application) {
        return readUpdateFlag(application);
    }

    /**
     * Joins the file's lines with no separator between them. On any exception it logs the error
     * and returns what was read so far, which is empty when the asset cannot be opened.
     */
    private static String readAssetFile(Context application, String filePath) {
        String result = "";
        try {
            InputStreamReader isr = new InputStreamReader(application.getResources()
                    .getAssets().open(filePath));
            BufferedReader br = new BufferedReader(isr);
            String mimeTypeLine = null;
            while ((mimeTypeLine = br.readLine()) != null) {
                result += mimeTypeLine;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static boolean readEmployFlag(Context application) {
        // File.separator is the slash on Android, so this names the asset path rsdk/rconf.ini.
        String config = readAssetFile(application, "rsdk" + File.separator + "rconf.ini");
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(config);
            // getJSONObject throws when permisson is missing or not an object, and getBoolean
            // throws when employ is absent; both cases land in the catch and give false.
            JSONObject rInfo = jsonObject.getJSONObject("permisson");
            return rInfo.getBoolean("employ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static List<String> readPlatformList(Context application) {
        String config = readAssetFile(application, "rsdk" + File.separator + "rconf.ini");
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(config);
            // JsonUtils returns null for a missing or empty permisson entry. A non-object value is
            // rethrown as the original JSONException and caught below.
            JSONObject rInfo = JsonUtils.getJsonObject(jsonObject, "permisson");
            // Example: {"permisson":{"employ":true,"platform":["a","b"]}} yields the list a, b;
            // with employ false the method falls through to null.
            if (rInfo != null && rInfo.getBoolean("employ")) {
                List<String> pfList = new ArrayList<>();
                // A missing platform array throws JSONException, so the method returns null rather
                // than an empty list.
                JSONArray pfs = rInfo.getJSONArray("platform");
                for (int i = 0; i < pfs.length(); i++) {
                    pfList.add(pfs.getString(i));
                }
                return pfList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean readUpdateFlag(Context application) {
        String config = readAssetFile(application, "rsdk" + File.separator + "rconf.ini");
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(config);
            // A missing update key gives false through JsonUtils; a value that is not a boolean
            // throws and also ends as false.
            return JsonUtils.getBoolean(jsonObject, "update");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


}
