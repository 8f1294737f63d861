/*
 * Static helpers for the platform layer: preference lookups for key, token, user and channel data,
 * MD5 signing of request parameters, and small Android conveniences for toasts, resource IDs,
 * network state and opening URLs. Signing follows one pattern in two places: sort the map keys,
 * join the non-empty entries as key=value&, append a secret, and store the lowercase MD5 hex of
 * that string back into the map. openSuperQQMemberWeb chains getParams and then buildUrlParams to
 * build a signed page address and shows it in a WebViewDialog. Every preference read goes to the
 * private "sjoy_pref" file.
 */
package com.dalterio.msdk.platform;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.platform.web.WebViewDialog;
import com.dalterio.open.common.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Utils {
	
	private static String TAG = Utils.class.getSimpleName();
	
    /**
     * 打开QQ会员的WEB接口
     *
     * @param context
     * @param appid     平台id
     * @param openid    用户openid
     * @param openkey   用户openkey
     * @param roleid    角色id
     * @param partition 分区id
     * @param appkey    appkey
     */
    public static void openSuperQQMemberWeb(Context context, String appid,
                                            String openid, String openkey, String roleid, String partition, String appkey) {
        // All six inputs are required; any null or empty one stops here before a dialog is
        // created, and the message goes to standard out, not the log.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(openid) || TextUtils.isEmpty(openkey) || TextUtils.isEmpty(roleid) || TextUtils.isEmpty(partition) || TextUtils.isEmpty(appkey)) {
            System.out.println("qq会员参数不完整");
            return;
        }
        // The returned map holds the five request fields plus signature; appkey only feeds the
        // signature and never reaches the URL.
        HashMap<String, String> map = getParams(appid, openid, openkey, roleid, partition, appkey);
        String paramsUrl = buildUrlParams(map);
        System.out.println("paramsUrl built");

        if (TextUtils.isEmpty(paramsUrl)) {
            Log.d(TAG, "URL is null");
            return;
        }

        // The dialog is opaque and can be closed by back, by cancel or by a touch outside.
        WebViewDialog webViewDialog = new WebViewDialog(context);
        webViewDialog.setTransparent(false);
        webViewDialog.setCanBackClose(true);
        webViewDialog.setUrl(paramsUrl);
        webViewDialog.setCancelable(true);
        webViewDialog.setCanceledOnTouchOutside(true);
        webViewDialog.show();

    }

    /**
     * Signs the five fields in ascending key order: appid, openid, openkey, partition, roleid.
     * Example: values A, O, K, P, R with appkey X give
     * appid=A&openid=O&openkey=K&partition=P&roleid=R&appkey=X, whose MD5 hex becomes signature.
     * Keys starting with "_" and empty values are left out of the string but stay in the map.
     */
    private static HashMap<String, String> getParams(String appid,
                                                     String openid, String openkey, String roleid, String partition, String appkey) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", appid);
        map.put("openid", openid);
        map.put("openkey", openkey);
        map.put("roleid", roleid);
        map.put("partition", partition);
        // The key set is copied into an array so it can be sorted, since HashMap iteration order
        // is not sorted.
        Set<String> keySet = map.keySet();
        int leng = keySet.size();
        String[] keys = new String[leng];
        Iterator<String> gs = keySet.iterator();
        int m = 0;
        while (gs.hasNext()) {
            String nameS = gs.next();
            keys[m] = nameS;
            m++;
        }
        Arrays.sort(keys);
        StringBuilder args = new StringBuilder();
        for (int i = 0; i < leng; i++) {
            String key = keys[i];
            String val = map.get(key);
            if (!TextUtils.isEmpty(val) && !key.startsWith("_")) {
                val.trim();
                args.append(key + "=" + val + "&");
            }
        }
        // appkey is added after the loop with no trailing &, so it always comes last even though
        // "appkey" sorts between "appid" and "openid".
        args.append("appkey=" + appkey);
        map.put("signature", Md5(args.toString()).toLowerCase());
        return map;
    }

    /**
     * Joins the entries in HashMap iteration order, which is unspecified, so the query order can
     * differ from the sorted order used for signing; the cut at the last & drops the trailing
     * separator.
     */
    private static String buildUrlParams(HashMap<String, String> map) {
        String params = null;
        if (map != null) {
            StringBuilder sb = new StringBuilder();
            Set<Map.Entry<String, String>> entries = map.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                sb.append(entry.getKey() + "=" + entry.getValue() + "&");
            }
            String str = sb.toString();
            params = str.substring(0, str.lastIndexOf("&"));
        }
        return "https://mq.vip.qq.com/m/game/embed?" + params;
    }

    /**
     * Looks up a resource ID by name and type in the app's own package; getIdentifier gives 0 when
     * nothing matches and the exception path also leaves 0, so 0 means not found.
     */
    public static int getResourcesID(String name, String type, Context context) {

        int resColorT = 0;

        try {
            resColorT = context.getResources().getIdentifier(name, type, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(" type:" + type + ",name:" + name + " NOT FOUND!");
        }
        return resColorT;
    }

    /**
     * One toast is shared by all calls: the first call creates it with that call's context, and
     * later calls only change its text and show it again.
     */
    private static Toast toast;

    public static void showToast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }
        toast.setText(msg);
        toast.show();
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as lowercase hex, always 32 characters; both checked
     * exceptions are rethrown unchecked because MD5 and UTF-8 are standard on the platform.
     */
    public static String Md5(String plainText) {
        byte[] secretBytes = null;
        try {
            secretBytes = MessageDigest.getInstance("MD5").digest(
                    plainText.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder builder = new StringBuilder(secretBytes.length * 2);
        for (byte b : secretBytes) {
            // Masking gives 0 to 255 and short values get a leading zero: byte -1 becomes 255,
            // "ff"; byte 10 becomes "0a", where toHexString alone would give "a".
            int i = b & 0xFF;
            if (i < 0x10) builder.append('0');
            builder.append(Integer.toHexString(i));
        }
        return builder.toString();
    }

    public static boolean isNetConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the viewer; startActivity throws
     * ActivityNotFoundException when no app handles the URI.
     */
    public static void toUri(Context context, String url) {
        Intent it = new Intent();
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setAction(Intent.ACTION_VIEW);
        it.setData(Uri.parse(url));
        context.startActivity(it);
    }


    /**
     * The getters below pass "" as the default, so a missing key comes back as an empty string
     * rather than null.
     */
    private static String getStringData(Context mContext, String key,String defVal){

        SharedPreferences preferences = mContext.getSharedPreferences("sjoy_pref", Context.MODE_PRIVATE);

        String value= preferences.getString(key,defVal);
        return value;
    }

    public static boolean getBooleanData(Context context,String key,boolean defVal){
        SharedPreferences prefs = context.getSharedPreferences("sjoy_pref",Context.MODE_PRIVATE);

        return prefs.getBoolean(key,defVal);
    }
    public static String getGameKey(Context context) {
        return getStringData(context, "app_key", "");
    }

    public static String getUserToken(Context context) {
        return getStringData(context, "token", "");
    }

    public static String getUserId(Context context) {
        return getStringData(context, "userid", "");
    }

    public static String getUserName(Context context) {
        return getStringData(context, "username", "");
    }

    public static String getGameCchId(Context context) {
        return getStringData(context, "cch_id", "");
    }

    public static boolean getIsNewLogin(Context context) {
        return getBooleanData(context, "isNewLogin", false);
    }

    /**
     * 是否自建流程
     */
    public static boolean isToSelfFlow(Context context) {
        // True when the stored cch_id is in RS_CCH_ID or the isNewLogin flag is set; the channel
        // test runs first, so the flag is read only when it fails.
        return isRSPlatform(context) || getIsNewLogin(context);
    }

    /**
     * Exact string matches only: a stored cch_id of "0100" or " 100" does not count.
     */
    private static final String[] RS_CCH_ID = new String[]{"100", "185", "212", "213", "214", "215", "216", "217", "218", "219", "220", "221"};

    /**
     * A missing cch_id comes back as "", which matches none of the entries, so the result is
     * false.
     */
    private static boolean isRSPlatform(Context context) {
        String cchID = getGameCchId(context);
        for (String aRS_CCH_ID : RS_CCH_ID) {
            if (cchID.equals(aRS_CCH_ID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * http参数加密通用
     */
    public static HashMap<String, String> httpSignParamsCommon(Context mContext, HashMap<String, String> params) {
        // Modifies and returns the same map; a null map is returned as null with nothing signed.
        if (null == params) return params;
        // tm is Unix time in whole seconds.
        long tm = System.currentTimeMillis() / 1000;
        params.put("tm", tm + "");
        params.put("app_id", SJoyMSDK.getInstance().getAppConfig(mContext).getApp_id());
        params.put("cch_id", SJoyMSDK.getInstance().getAppConfig(mContext).getCch_id());
        params.put("md_id", SJoyMSDK.getInstance().getAppConfig(mContext).getMd_id());
        params.put("device_id",SJoyMSDK.getInstance().getSdkDev(mContext));
        Set<String> keySet = params.keySet();
        int leng = keySet.size();
        String[] keys = new String[leng];
        Iterator<String> gs = keySet.iterator();
        int m = 0;
        while (gs.hasNext()) {
            String nameS = gs.next();
            keys[m] = nameS;
            m++;
        }
        Arrays.sort(keys);
        StringBuilder args = new StringBuilder();

        for (int i = 0; i < leng; i++) {
            String key = keys[i];
            String val = params.get(key);
            // Empty values are skipped in the signed string but stay in the map. Example with
            // params {a=1}: the sorted keys a, app_id, cch_id, device_id, md_id, tm give
            // a=1&app_id=..&cch_id=..&device_id=..&md_id=..&tm=..& before the game key.
            if (!TextUtils.isEmpty(val)) {
                val.trim();
                args.append(key + "=" + val + "&");
            }
        }
        // The game key goes straight after the final & with no key= prefix, unlike getParams,
        // which adds appkey=; sign is put in only after hashing, so it is not part of its own
        // input.
        String sign = Md5(args.append(getGameKey(mContext)).toString()).toLowerCase();

        params.put("sign", sign);

        return params;
    }
}
