/*
 * Builds and sends the game-side HTTP requests: agreements, init, channel login, ordering, role
 * reporting, age confirmation and real-name binding. Each method fills a HashMap of request fields
 * and passes it through a RequestParams helper that adds shared fields. It then hands the map, the
 * URL and the callback to HttpHelper, so results arrive only through the callback. Token, version
 * and app key are read from SdkPrefs at call time, so these calls send whatever values are stored
 * there at that moment.
 */
package com.dalterio.msdk.request;

import android.content.Context;

import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.framework.device.DeviceIdManager;
import com.dalterio.framework.http.HttpHelper;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.http.RequestParams;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.CryptoUtils;
import com.dalterio.module.account.store.AccountCache;
import com.dalterio.open.common.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏端请求
 * 
 */
public class GameRequests {
  
  /**
   * 获取SDK用户协议
   * @param context
   * @param callback
   */
  public static void getUserAgreement(Context context, RSHttpCallback callback){
    // Sent as a GET with only the common fields added; getChannelAgreement follows the same
    // pattern against a different endpoint.
    String url = "https://sy.gamevendor.example/sdk/v2/Agreement";
    HashMap<String, String> params = new HashMap<>();
    params = RequestParams.addCommonParams(context, params);
    HttpHelper.get2(url, params, callback);
  }

  /**
   * 获取渠道协议
   * @param context
   * @param callback
   */
  public static void getChannelAgreement(Context context, RSHttpCallback callback){
    String url = "https://channel.gamevendor.example/common/Agreement";
    HashMap<String, String> params = new HashMap<>();
    params = RequestParams.addCommonParams(context, params);
    HttpHelper.get2(url, params, callback);
  }

  /**
   * SDK 初始化
   * @param context
   * @param callback
   */
  public static void init(Context context, RSHttpCallback callback) {
    String url = "https://gamesdk.gamevendor.example/sdk/v1/init";
    HashMap<String, String> params = new HashMap<>();
    // Device identifiers and the app version are added first. This method then uses
    // addBaseParamsWithNonce, while the other methods here use addCommonParams.
    params.put("mac", DeviceIdManager.getInstance().getMac(context));
    params.put("imei", DeviceIdManager.getInstance().getImei(context));
    params.put("sdk_ver", SdkPrefs.getSdkVersion(context));
    params.put("app_ver", AppUtils.getAppVersionName(context));
    params.put("app_vercode", AppUtils.getAppVersionCode(context) + "");
    params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
    params = RequestParams.addBaseParamsWithNonce(context, params);
    HttpHelper.get2(url, params, callback);
  }

  /**
   * 登录
   * @param context
   * @param cchLoginData 渠道登录返回字符串
   */
  public static void login(Context context, String cchLoginData, RSHttpCallback callback) {
    // The URL comes from ApiUrls and cchLoginData is passed through as it is; this call is a POST.
    String url = ApiUrls.channelLoginUrl;
    HashMap<String, String> params = new HashMap<>();
    params.put("cch_login_data", cchLoginData);
    params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
    params = RequestParams.addCommonParams(context, params);
    HttpHelper.post2(url, params, callback);
  }

  /**
   * 下订单接口
   * @param context
   * @param cchPayData 渠道支付额外的扩展信息
   */
  public static void pay(Context context, HashMap<String, String> payInfo, String cchPayData, RSHttpCallback callback) {

    // Maps the game's payInfo keys to the server's field names; for example, money becomes
    // order_money and server_id becomes sid. A key absent from payInfo puts a null value into the
    // map.
    String url = ApiUrls.channelOrderUrl;
    HashMap<String, String> params = new HashMap<>();
    params.put("order_money", payInfo.get("money"));
    params.put("app_order_no", payInfo.get("order_no"));
    params.put("app_subject", payInfo.get("order_name"));
    // 游戏自定义字段
    params.put("app_ext", payInfo.get("order_ext"));
    params.put("role_id", payInfo.get("role_id"));
    params.put("role_name", payInfo.get("role_name"));
    params.put("role_level", payInfo.get("role_level"));
    params.put("sid", payInfo.get("server_id"));
    params.put("sname", payInfo.get("server_name"));
    // The access token is read from SdkPrefs when the order is built, not taken from payInfo.
    params.put("access_token", SdkPrefs.getToken(context));
    params.put("cch_pay_data", cchPayData);
    params.put("sdk_ver", SdkPrefs.getSdkVersion(context));
    params.put("os", "android");
    params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
    params.put("app_ver", AppUtils.getAppVersionName(context));
    params = RequestParams.addCommonParams(context, params);
    HttpHelper.post2(url, params, callback);
  }

  /**
   * 上报角色信息
   *
   * @param context
   * @param sid 区服sid
   * @param roleName 角色名
   * @param callback 回调
   */
  public static void submitRoleInfo(Context context, String sid,
                                    String roleName, RSHttpCallback callback) {
    String url = ApiUrls.roleCreateTimeUrl;
    HashMap<String, String> params = new HashMap<>();
    params.put("role_name", roleName);
    params.put("sid", sid);
    params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
    params = RequestParams.addCommonParams(context, params);
    HttpHelper.get2(url, params, callback);
  }

  /**
   * 年龄确认，上报验证结果
   *
   * @param context
   * @param idConfirm 验证结果
   * @param age 年龄
   * @param callback2 回调
   */
  public static void submitAgeConfirm(Context context, String idConfirm, String age, RSHttpCallback callback2) {
    String url = ApiUrls.idReportUrl;
    HashMap<String, String> params = new HashMap<>();
    // The user fields go into a JSON object, which is turned into a string and encrypted with the
    // app key from SdkPrefs. The result is sent as the single u_info field.
    JSONObject uinfojsObject = new JSONObject();
    try {
      uinfojsObject.put("id_confirm", idConfirm);
      uinfojsObject.put("age", age);
      uinfojsObject.put("uname", SdkPrefs.getUsername(context));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    params.put("u_info",
        CryptoUtils.encrypt(uinfojsObject.toString(), SdkPrefs.getAppKey(context)));
    params.put("access_token", SdkPrefs.getToken(context));
    params = RequestParams.addCommonParams(context, params);
    HttpHelper.get2(url, params, callback2);
  }

  /**
   * 实名认证
   *
   * @param context
   * @param uname
   * @param real_name
   * @param id_number
   * @param phone1
   * @param phone2
   * @param phone3
   * @param callback
   */
  public static void submitRealName(Context context, String uname, String real_name,
                                    String id_number, String phone1, String phone2, String phone3,
                                    JsonHttpCallback callback) {
    String url = ApiUrls.idBindUrl;
    HashMap<String, String> params = new HashMap<>();

    // Uses the same encryption scheme as submitAgeConfirm, but the JSON holds uname, real name and
    // id number. The access token here comes from AccountCache rather than SdkPrefs.
    JSONObject uinfojsObject = new JSONObject();
    try {
      uinfojsObject.put("uname", uname);
      uinfojsObject.put("real_name", real_name);
      uinfojsObject.put("id_number", id_number);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    params.put("u_info",
            CryptoUtils.encrypt(uinfojsObject.toString(), SdkPrefs.getAppKey(context)));
    params.put("access_token", AccountCache.accessToken);
    RequestParams.addCommonParams(context, params);
    // Sent as a POST with a JsonHttpCallback, while the other methods here take an RSHttpCallback.
    HttpHelper.post2(url, params, callback);
  }
}
