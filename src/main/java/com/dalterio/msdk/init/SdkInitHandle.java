/*
 * Runs SDK startup. It blocks a second start, optionally shows a splash, fetches the remote init
 * config with retries and a local-file fallback, then walks handleInitResponse, parseInitData,
 * handleUpdate, handleNotice and applyInitData. The chain ends in initListener.onInitDone or
 * callback.onInitFail. The splash and the network response meet through the static lastInitData:
 * while a splash is visible, the response is stored and processed only when the splash is
 * dismissed, at least two seconds after lastSplashTime; otherwise it is processed at once. The
 * static flags outlive instances, and startInitFlow and requestInitConfig are invoked separately
 * by the caller.
 */
package com.dalterio.msdk.init;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.framework.log.LogUtil2;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.pref.SdkConfig;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.pref.WebUrls;
import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.framework.utils.BrowserUtils;
import com.dalterio.framework.utils.CryptoUtils;
import com.dalterio.framework.utils.JsonUtils;
import com.dalterio.framework.utils.ToastUtils;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.common.SplashDialog;
import com.dalterio.module.common.WebDialog;
import com.dalterio.module.startup.model.AppInfo;
import com.dalterio.module.startup.model.Banner;
import com.dalterio.module.startup.model.Content;
import com.dalterio.module.startup.model.Contact;
import com.dalterio.module.startup.model.Credentials;
import com.dalterio.module.startup.model.Details;
import com.dalterio.module.startup.model.Media;
import com.dalterio.module.startup.model.Notice;
import com.dalterio.module.startup.model.Payload;
import com.dalterio.module.startup.model.Profile;
import com.dalterio.module.startup.model.Result;
import com.dalterio.module.startup.model.Settings;
import com.dalterio.module.startup.model.Urls;
import com.dalterio.module.startup.model.UserUrls;
import com.dalterio.module.startup.model.Wrapper;
import com.dalterio.module.update.UpdateDialog;
import com.dalterio.module.update.UpdateUtils;
import com.dalterio.msdk.SJoyMsdkCallback;
import com.dalterio.msdk.adapter.MsdkManager;
import com.dalterio.msdk.request.GameRequests;
import com.dalterio.msdk.model.MacBean;
import com.dalterio.msdk.model.bean.AppBean;
import com.dalterio.plugin.permission.RsdkPermissions;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkInitHandle {

    private static final String LOG_TAG = "SdkInitHandle";
    /**
     * Number of retries after the first failed request, so up to three requests are made before
     * the local fallback.
     */
    private static final int MAX_RETRY_COUNT = 2;
    /**
     * Minimum time in milliseconds a splash stays up, counted from lastSplashTime.
     */
    private static final int SPLASH_MIN_MILLIS = 2000;
    private Context context;
    private AppBean appBean;
    private MacBean macBean;
    private SJoyMsdkCallback callback;
    private SplashDialog splashDialog;
    /**
     * Counts failures for this instance and is never reset; it both limits retries and scales
     * their delay.
     */
    private int retryCount = 0;
    /**
     * Static, so the start guard covers every instance; only setInitStarted clears it.
     */
    private static boolean initStarted;
    /**
     * Cleared by the first startInitFlow that passes the appBean check, so later starts never show
     * the splash even with showSplash true.
     */
    public static boolean splashPending = true;
    /**
     * Set only while MsdkManager.resumed is true; if it is stale or zero, the elapsed time exceeds
     * the minimum and the splash closes immediately on response.
     */
    public static long lastSplashTime;
    /**
     * Static holder for the last raw init response, read by the splash dismissal listener, which
     * has no other access to it.
     */
    private static String lastInitData = "";
    /**
     * Retries and delayed splash dismissals are posted to the main looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private InitFinishListener initListener;

    public SdkInitHandle(Context context, AppBean appBean, MacBean macBean, SJoyMsdkCallback callback, InitFinishListener initListener) {
        this.context = context;
        this.appBean = appBean;
        this.macBean = macBean;
        this.callback = callback;
        this.initListener = initListener;
    }

    public static void setInitStarted(boolean started) {
        initStarted = started;
    }

    /**
     * initStarted is set before the appBean check, so a failed start with a null appBean still
     * blocks later calls until setInitStarted(false).
     */
    public void startInitFlow(boolean showSplash) {
        if(initStarted) {
            return;
        }
        initStarted = true;
        logInit("dealInitFlow do. appKey --> " + SdkPrefs.getAppKey(context));
        if(appBean == null) {
            logInit("dealInitFlow, init fail. --> " + "初始化失败，请检查sjoys_app.ini相关配置！");
            callback.onInitFail("初始化失败，请检查sjoys_app.ini相关配置！");
            return;
        }
        if(showSplash && splashPending) {
            showSplash();
        }
        splashPending = false;
    }

    /**
     * Needs a non-null macBean with a nonzero splash setting and the new-login flag off. It is
     * evaluated again in onConfigReceived, so a flag change in between switches which path handles
     * the response.
     */
    private boolean shouldShowSplash() {
        if(macBean == null) {
            return false;
        }
        return macBean.getShowSplash() != 0 && !SdkPrefs.isNewLogin(context);
    }

    /**
     * Dismissing a visible splash fires its listener, which runs handleInitResponse on
     * lastInitData; once the splash is hidden, further calls do nothing.
     */
    private void dismissSplash() {
        if(splashDialog != null && splashDialog.isShowing()) {
            splashDialog.dismiss();
        }
    }

    private void showSplash() {
        if(!shouldShowSplash()) {
            return;
        }
        // The dialog is built once per instance and reused by later showSplash calls, keeping the
        // same listener.
        if(splashDialog == null) {
            // Once the splash closes, the stored init response is processed.
            splashDialog = new SplashDialog(context, new SplashDialog.DismissListener() {
                @Override
                public void onDismissed() {
                    handleInitResponse(lastInitData);
                }
            });
        }
        // If show throws, the error is only logged; the splash then reports not showing, and
        // onConfigReceived processes the response directly.
        try {
            if (!splashDialog.isShowing()) {
                splashDialog.show();
            }
        } catch(Exception e) {
            e.printStackTrace();
            LogUtil2.infoTagged(LOG_TAG, e.toString());
        }
        if(MsdkManager.resumed) {
            lastSplashTime = System.currentTimeMillis();
        }
    }

    /**
     * Each call sends one request; success goes to onConfigReceived and failure to onConfigFail,
     * which may call this again.
     */
    public void requestInitConfig() {
        GameRequests.init(context, new RSHttpCallback() {
            @Override
            public void onSuccess(String content) {
                onConfigReceived(content);
            }

            @Override
            public void onFail(int i, String msg) {
                onConfigFail(i, msg);
            }
        });
    }

    /**
     * Also receives the local fallback content, so the splash timing applies to both network and
     * file data.
     */
    private void onConfigReceived(String content) {
        lastInitData = content;
        if(shouldShowSplash() && splashDialog != null && splashDialog.isShowing()) {
            // Keep the splash visible for at least SPLASH_MIN_MILLIS.
            long now = System.currentTimeMillis();
            // Example: a splash shown at t=1000 and a response at t=1500 give an elapsed 500, so
            // dismissal is posted after 1500 ms at t=3000 and triggers processing; a response at
            // t=3500 (elapsed 2500) dismisses at once.
            if(now - lastSplashTime > SPLASH_MIN_MILLIS) {
                dismissSplash();
            } else {
                long delay = SPLASH_MIN_MILLIS - (now - lastSplashTime);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissSplash();
                    }
                }, delay);
            }
        } else {
            // Without a visible splash there is no dismissal to wait for, so the chain starts here
            // directly.
            handleInitResponse(lastInitData);
        }
    }

    /**
     * Delays grow with retryCount: the first failure waits 1000 ms and the second 2000 ms; the
     * third makes retryCount 3, above MAX_RETRY_COUNT, and switches to the local file.
     */
    private void onConfigFail(int i, String msg) {
        retryCount++;
        if(retryCount <= MAX_RETRY_COUNT) {
            logInit("sdk init fail. do retry, retryTime --> " + retryCount);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestInitConfig();
                }
            }, retryCount*1*1000);
        } else {
            // Retries exhausted: fall back to the locally stored init data.
            String localFile = "rsdk" + File.separator + "rsdk_init_data.txt";
            String localContent = AppUtils2.readFileContent(context, localFile);
            if(!TextUtils.isEmpty(localContent)) {
                onConfigReceived(localContent);
            } else {
                logInit("sdk init fail. errorMsg --> can not read local init data.");
                callback.onInitFail("can not read local init data.");
            }
        }
    }


    /**
     * The top level must hold code, data and msg; a missing key or bad JSON is tracked as a format
     * error against the init URL and reported through onInitFail.
     */
    private void handleInitResponse(String content) {
        if(TextUtils.isEmpty(content)) {
            logInit("sdk init fail. http content is null.");
            callback.onInitFail("http exception. http content is null.");
            return;
        }
        try {
            JSONObject obj = new JSONObject(content);
            int code = obj.getInt("code");
            String data = obj.getString("data");
            String msg = obj.getString("msg");
            if(code != 200) {
                logInit("sdk init fail code -->" + code + " . server error, msg --> " + msg);
                callback.onInitFail("sdk init fail code -->" + code + " . server error, msg --> " + msg);
                return;
            }
            // parseInitData returns null for empty data; handleUpdate then fails on
            // settings.getContact and reports it through its own catch as an update data parse
            // exception.
            final Settings settings = parseInitData(data);
            handleUpdate(settings);
        } catch (JSONException e) {
            e.printStackTrace();
            logInit("sdk init fail. data parse exception --> " + e.toString());
            TrackManager.trackResponseFormatError(context, "https://api.sdkhost.example/sdk/v1/init");
            callback.onInitFail("sdk init fail. data parse exception --> " + e.toString());
        }
    }


    /**
     * Contact fields carry update data as mapped in parseInitData: phone holds the state, email
     * the description and qq the update URL. A dialog appears only with a non-empty URL and an
     * available network, with state "1" passing true. Both dialog branches continue to
     * handleNotice only on dismissal, so init waits for the user.
     */
    private void handleUpdate(final Settings settings) {
        try {
            Contact contact = settings.getContact();
            if(contact != null) {
                String state = contact.getPhone();
                String desc = contact.getEmail();
                String url = contact.getQq();
                boolean canUpdate = !TextUtils.isEmpty(url) && AppUtils2.isNetworkAvailable(context);
                if(canUpdate) {
                    // The permission toast is only a warning; the update dialog is still shown
                    // afterwards.
                    if(AppUtils2.isStoragePermissionRequired(context) && !RsdkPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ToastUtils.showShort(context, "请打开存储权限再更新");
                    }
                    if("1".equals(state)) {
                        UpdateUtils.showUpdateDialog(context, true, url, desc, new UpdateDialog.DismissCallback() {
                            @Override
                            public void onDismiss3() {
                                handleNotice(settings);
                            }
                        });
                    } else {
                        UpdateUtils.showUpdateDialog(context, false, url, desc, new UpdateDialog.DismissCallback() {
                            @Override
                            public void onDismiss3() {
                                handleNotice(settings);
                            }
                        });
                    }
                } else {
                    handleNotice(settings);
                }
            } else {
                handleNotice(settings);
            }
        } catch(Exception e) {
            e.printStackTrace();
            logInit("sdk init fail. update data parse exception --> " + e.toString());
            TrackManager.trackResponseFormatError(context, "https://api.sdkhost.example/sdk/v1/init");
            callback.onInitFail("sdk init fail. update data parse exception --> " + e.toString());
        }
    }

    /**
     * Banner fields carry dialog.init: imageUrl holds the state and linkUrl the URL. The web
     * dialog opens only when both are non-empty, with state "1" giving true, and applyInitData
     * runs without waiting for it to close.
     */
    private void handleNotice(Settings settings) {
        Content content = settings.getContent();
        if(content != null) {
            String state = content.getBanner().getImageUrl();
            String url = content.getBanner().getLinkUrl();
            if (state != null && !TextUtils.isEmpty(state) && !TextUtils.isEmpty(url)) {
                BrowserUtils.showWebDialog(context, "1".equals(state), url, new WebDialog.WebDialogListener() {
                    @Override
                    public void onDismiss2() {

                    }
                });
            }
        }
        applyInitData(settings);
    }

    /**
     * Two separate try blocks: a failure decrypting or reading the channel is printed and ignored,
     * keeping the previous new-login flag, while a failure applying the config is reported as an
     * init failure.
     */
    private void applyInitData(Settings settings) {
        try {
            String contentTransform = settings.getChannel();
            String content = CryptoUtils.decrypt(context, contentTransform);
            JSONObject obj = new JSONObject(content);
            String id = JsonUtils.getString(obj, "id");
            String deviceId = "JkRxRKO1";
            // A match sets the new-login flag, which also makes shouldShowSplash return false on
            // later runs.
            if(deviceId.equals(id)) {
                SdkPrefs.setNewLogin(context, true);
            } else {
                SdkPrefs.setNewLogin(context, false);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        try {
            // The config objects are applied before onInitDone so the listener already sees the
            // new URLs and settings.
            SdkConfig.loadConfig(settings, context);
            WebUrls.applyWebConfig(settings.getDetails());
            ApiUrls.applyRemoteConfig(settings.getPayload());
            // Closes any splash still on screen before completion is signalled.
            dismissSplash();
            initListener.onInitDone();
        } catch(Exception e) {
            logInit("sdk init fail. api data parse exception --> " + e.toString());
            TrackManager.trackResponseFormatError(context, "https://api.sdkhost.example/sdk/v1/init");
            callback.onInitFail("sdk init fail. api data parse exception --> " + e.toString());
        }
    }

    private void logInit(String msg) {
        LogUtil2.infoTagged(LOG_TAG, msg);
    }

    /**
     * Only the parse of data and the setters can throw directly; nested sections are read through
     * JsonUtils helpers. Many server keys are stored in model fields with unrelated names, and the
     * consumers above rely on this exact mapping.
     */
    private Settings parseInitData(String data) throws JSONException {
        if(TextUtils.isEmpty(data)) {
            return null;
        } else {
            Settings settings = new Settings();
            JSONObject obj = new JSONObject(data);
            JSONObject web_page = JsonUtils.getJsonObject(obj, "web_page");
            Details details = new Details();
            details.setUcenter(JsonUtils.getString(web_page, "ucenter"));
            details.setGfDisplay(JsonUtils.getString(web_page, "gf_display"));
            details.setUserAgreement(JsonUtils.getString(web_page, "user_agreement"));
            details.setPrivateProtocal(JsonUtils.getString(web_page, "private_protocal"));
            details.setFindPwd(JsonUtils.getString(web_page, "find_pwd"));
            details.setKf(JsonUtils.getString(web_page, "kf"));
            details.setKfDisplay(JsonUtils.getString(web_page, "kf_display"));
            details.setOldKf(JsonUtils.getString(web_page, "old_kf"));
            details.setVisitorPermanent(JsonUtils.getString(web_page, "visitor_permanent"));
            details.setHelp(JsonUtils.getString(web_page, "help"));
            details.setLtDisplay(JsonUtils.getString(web_page, "lt_display"));
            details.setStrategy(JsonUtils.getString(web_page, "strategy"));
            details.setMsgDisplay(JsonUtils.getString(web_page, "msg_display"));
            details.setGameCenter(JsonUtils.getString(web_page, "game_center"));
            details.setUserConfirm(JsonUtils.getString(web_page, "user_confirm"));
            details.setH5sdk(JsonUtils.getString(web_page, "h5sdk"));
            details.setPay(JsonUtils.getString(web_page, "pay"));
            String tmp = JsonUtils.getString(web_page, "vip");
            details.setVip((TextUtils.isEmpty(tmp) || !tmp.startsWith("http")) ? "" : tmp);

            JSONObject api = JsonUtils.getJsonObject(obj, "api");
            Payload payload = new Payload();
            Profile profile = new Profile();
            UserUrls extra = new UserUrls();
            Urls urls = new Urls();
            Credentials credentials = new Credentials();
            // The api section splits into four groups: log endpoints go to Profile, user endpoints
            // to UserUrls, pay endpoints to Urls and captcha endpoints to Credentials.
            JSONObject log = JsonUtils.getJsonObject(api, "log");
            profile.setDevice(JsonUtils.getString(log, "device"));
            profile.setRole(JsonUtils.getString(log, "role"));
            profile.setLogin(JsonUtils.getString(log, "login"));
            profile.setRunLog(JsonUtils.getString(log, "run_log"));
            profile.setRunEx(JsonUtils.getString(log, "run_ex"));
            profile.setNodeLog(JsonUtils.getString(log, "node_log"));
            JSONObject user = JsonUtils.getJsonObject(api, "user");
            extra.setLogin(JsonUtils.getString(user, "login"));
            extra.setCchLogin(JsonUtils.getString(user, "cch_login"));
            extra.setAccountReg(JsonUtils.getString(user, "account_reg"));
            extra.setMobileReg(JsonUtils.getString(user, "mobile_reg"));
            extra.setGetUser(JsonUtils.getString(user, "get_user"));
            extra.setGetUname(JsonUtils.getString(user, "get_uname"));
            extra.setMobileVcode(JsonUtils.getString(user, "mobile_vcode"));
            extra.setCheckMobile(JsonUtils.getString(user, "check_mobile"));
            extra.setEmailVcode(JsonUtils.getString(user, "email_vcode"));
            extra.setUserSms(JsonUtils.getString(user, "user_sms"));
            extra.setRoleCreTime(JsonUtils.getString(user, "role_cre_time"));
            extra.setPushMsg(JsonUtils.getString(user, "push_msg"));
            extra.setCheckActive(JsonUtils.getString(user, "check_active"));
            extra.setDoActive(JsonUtils.getString(user, "do_active"));
            extra.setServiceTime(JsonUtils.getString(user, "service_time"));
            extra.setEncodeSTime(JsonUtils.getString(user, "encode_s_time"));
            extra.setConfirmInfo(JsonUtils.getString(user, "confirm_info"));
            extra.setBindId(JsonUtils.getString(user, "bind_id"));
            extra.setBindMobile(JsonUtils.getString(user, "bind_mobile"));
            extra.setChangeMobile(JsonUtils.getString(user, "change_mobile"));
            extra.setBindEmail(JsonUtils.getString(user, "bind_email"));
            extra.setChangeEmail(JsonUtils.getString(user, "change_email"));
            extra.setGetBindInfo(JsonUtils.getString(user, "get_bind_info"));
            extra.setFindPwd(JsonUtils.getString(user, "find_pwd"));
            extra.setAvatarList(JsonUtils.getString(user, "avatar_list"));
            extra.setUpAvatar(JsonUtils.getString(user, "up_avatar"));
            extra.setUpNickname(JsonUtils.getString(user, "up_nickname"));
            extra.setGetUserInfoByUid(JsonUtils.getString(user, "get_user_info_by_uid"));
            extra.setGetExtraInfo(JsonUtils.getString(user, "get_extra_info"));
            extra.setVipInfo(JsonUtils.getString(user, "vip_info"));
            extra.setScoreLog(JsonUtils.getString(user, "score_log"));
            extra.setSignIn(JsonUtils.getString(user, "sign_in"));
            extra.setIsSign(JsonUtils.getString(user, "is_sign"));
            extra.setVisToMob(JsonUtils.getString(user, "vis_to_mob"));
            extra.setVisToAcc(JsonUtils.getString(user, "vis_to_acc"));
            extra.setUpPwd(JsonUtils.getString(user, "up_pwd"));
            extra.setChPwd(JsonUtils.getString(user, "ch_pwd"));
            extra.setUpSex(JsonUtils.getString(user, "up_sex"));
            extra.setUpBir(JsonUtils.getString(user, "up_bir"));
            extra.setUpArea(JsonUtils.getString(user, "up_area"));
            extra.setChVcode(JsonUtils.getString(user, "ch_vcode"));
            extra.setWebsocket(JsonUtils.getString(user, "websocket"));
            extra.setWsConnect(JsonUtils.getString(user, "ws_connect"));
            extra.setWsToken(JsonUtils.getString(user, "ws_token"));
            extra.setIdentifyReport(JsonUtils.getString(user, "identify_report"));
            extra.setQueryBind(JsonUtils.getString(user, "query_bind"));
            extra.setThirdLogin(JsonUtils.getString(user, "third_login"));
            extra.setThirdBind(JsonUtils.getString(user, "third_bind"));
            extra.setThirdUnbind(JsonUtils.getString(user, "third_unbind"));
            extra.setCheckEmptyPwd(JsonUtils.getString(user, "check_empty_pwd"));
            extra.setThirdBindInfo(JsonUtils.getString(user, "third_bind_info"));
            extra.setIdDeviceCheck(JsonUtils.getString(user, "id_device_check"));
            extra.setIdVerify(JsonUtils.getString(user, "id_verify"));
            extra.setIdBlacklistCheck(JsonUtils.getString(user, "id_blacklist_check"));
            extra.setUnderageTips(JsonUtils.getString(user, "underage_tips"));
            extra.setZxbVerifyCheck(JsonUtils.getString(user, "zxb_verify_check"));
            extra.setOneClickLogin(JsonUtils.getString(user, "one_click_login"));
            extra.setSmsLogin(JsonUtils.getString(user, "sms_login"));
            extra.setToken(JsonUtils.getString(user, "token"));
            extra.setBeforeLogin(JsonUtils.getString(user, "before_login"));
            extra.setIsMobileValid(JsonUtils.getString(user, "is_mobile_valid"));
            JSONObject pay = JsonUtils.getJsonObject(api, "pay");
            urls.setPaycenter(JsonUtils.getString(pay, "paycenter"));
            urls.setCreateOrder(JsonUtils.getString(pay, "create_order"));
            urls.setCchCreateOrder(JsonUtils.getString(pay, "cch_create_order"));
            urls.setBsPayNotify(JsonUtils.getString(pay, "bs_pay_notify"));
            JSONObject captcha = JsonUtils.getJsonObject(api, "captcha");
            // Captcha keys map as capt_init to accessToken, capt_check to refreshToken and
            // capt_token to openId.
            credentials.setAccessToken(JsonUtils.getString(captcha, "capt_init"));
            credentials.setRefreshToken(JsonUtils.getString(captcha, "capt_check"));
            credentials.setOpenId(JsonUtils.getString(captcha, "capt_token"));
            payload.setProfile(profile);
            payload.setExtra(extra);
            payload.setUrls(urls);
            payload.setCredentials(credentials);

            // The top-level "device" value becomes the channel string, which applyInitData
            // decrypts and compares with the fixed id.
            String channel = JsonUtils.getString(obj, "device");
            JSONObject media_info = JsonUtils.getJsonObject(obj, "top_scroll");
            Media media = new Media();
            // The keys are crossed here: "title" is stored as url and "url" as type.
            media.setUrl(JsonUtils.getString(media_info, "title"));
            media.setType(JsonUtils.getString(media_info, "url"));

            JSONObject skin = JsonUtils.getJsonObject(obj, "skin");
            JSONObject wrapper_info = JsonUtils.getJsonObject(skin, "float_logo");
            Wrapper wrapper = new Wrapper();
            Notice notice = new Notice();
            // float_logo icons map right to title, left to content and full to link, and the
            // integer display value becomes priority.
            notice.setTitle(JsonUtils.getString(wrapper_info, "right_icon"));
            notice.setContent(JsonUtils.getString(wrapper_info, "left_icon"));
            notice.setLink(JsonUtils.getString(wrapper_info, "full_icon"));
            notice.setPriority(JsonUtils.getInt(wrapper_info, "display"));
            wrapper.setNotice(notice);

            Content content = new Content();

            // dialog.logout fills Result: display_type goes to code, img to message and url to
            // timestamp. tag_1 to tag_3 fill Promo, Hint and Tip, and app_game_1 to app_game_3
            // fill Extras, Options and Rules.
            JSONObject dialog = JsonUtils.getJsonObject(obj, "dialog");
            JSONObject content_info = JsonUtils.getJsonObject(dialog, "logout");
            Result result = new Result();
            result.setCode(JsonUtils.getString(content_info, "display_type"));
            result.setMessage(JsonUtils.getString(content_info, "img"));
            result.setTimestamp(JsonUtils.getString(content_info, "url"));

            JSONObject profile_info = JsonUtils.getJsonObject(content_info, "tag_1");
            Result.Promo profile1 = new Result.Promo();
            profile1.setDisplayName(JsonUtils.getString(profile_info, "display_name"));
            profile1.setIconUrl(JsonUtils.getString(profile_info, "icon_url"));
            profile1.setTargetUrl(JsonUtils.getString(profile_info, "target_url"));

            JSONObject content_info1 = JsonUtils.getJsonObject(content_info, "tag_2");
            Result.Hint content1 = new Result.Hint();
            content1.setDisplayName(JsonUtils.getString(content_info1, "display_name"));
            content1.setIconUrl(JsonUtils.getString(content_info1, "icon_url"));
            content1.setTargetUrl(JsonUtils.getString(content_info1, "target_url"));

            JSONObject notice_info = JsonUtils.getJsonObject(content_info, "tag_3");
            Result.Tip notice1 = new Result.Tip();
            notice1.setDisplayName(JsonUtils.getString(notice_info, "display_name"));
            notice1.setIconUrl(JsonUtils.getString(notice_info, "icon_url"));
            notice1.setTargetUrl(JsonUtils.getString(notice_info, "target_url"));

            result.setProfile(profile1);
            result.setContent(content1);
            result.setNotice(notice1);

            Result.Extras extra1 = new Result.Extras();
            Result.Options extra2 = new Result.Options();
            Result.Rules extra3 = new Result.Rules();
            JSONObject extras_info = JsonUtils.getJsonObject(content_info, "app_game_1");
            JSONObject options_info = JsonUtils.getJsonObject(content_info, "app_game_2");
            JSONObject rules_info = JsonUtils.getJsonObject(content_info, "app_game_3");
            extra1.setAppId(JsonUtils.getString(extras_info, "app_id"));
            extra1.setAppName(JsonUtils.getString(extras_info, "app_name"));
            extra1.setCategoryName(JsonUtils.getString(extras_info, "category_name"));
            extra1.setAppIcon(JsonUtils.getString(extras_info, "app_icon"));
            extra1.setDowUrl(JsonUtils.getString(extras_info, "dow_url"));
            extra2.setAppId(JsonUtils.getString(options_info, "app_id"));
            extra2.setAppName(JsonUtils.getString(options_info, "app_name"));
            extra2.setCategoryName(JsonUtils.getString(options_info, "category_name"));
            extra2.setAppIcon(JsonUtils.getString(options_info, "app_icon"));
            extra2.setDowUrl(JsonUtils.getString(options_info, "dow_url"));
            extra3.setAppId(JsonUtils.getString(rules_info, "app_id"));
            extra3.setAppName(JsonUtils.getString(rules_info, "app_name"));
            extra3.setCategoryName(JsonUtils.getString(rules_info, "category_name"));
            extra3.setAppIcon(JsonUtils.getString(rules_info, "app_icon"));
            extra3.setDowUrl(JsonUtils.getString(rules_info, "dow_url"));

            result.setExtras(extra1);
            result.setOptions(extra2);
            result.setRules(extra3);

            Banner banner = new Banner();
            // dialog.init maps state to imageUrl and url to linkUrl, which handleNotice reads back
            // under those names.
            JSONObject init_info = JsonUtils.getJsonObject(dialog, "init");
            banner.setImageUrl(JsonUtils.getString(init_info, "state"));
            banner.setLinkUrl(JsonUtils.getString(init_info, "url"));
            content.setBanner(banner);
            content.setResult(result);

            // update maps desc to email, state to phone and update_url to qq, which handleUpdate
            // reads back under those names.
            JSONObject update_info = JsonUtils.getJsonObject(obj, "update");
            Contact contact = new Contact();
            contact.setEmail(JsonUtils.getString(update_info, "desc"));
            contact.setPhone(JsonUtils.getString(update_info, "state"));
            contact.setQq(JsonUtils.getString(update_info, "update_url"));


            // activity.redbag fills AppInfo.Detail: enter_url goes to key, full_icon to version,
            // left_icon to url, right_icon to icon and verify_url to name.
            JSONObject app_info = JsonUtils.getJsonObject(obj, "activity");

            AppInfo appInfo = new AppInfo();
            AppInfo.Detail redbag_info = new AppInfo.Detail();
            JSONObject redbag_obj = JsonUtils.getJsonObject(app_info, "redbag");
            redbag_info.setKey(JsonUtils.getString(redbag_obj, "enter_url"));
            redbag_info.setVersion(JsonUtils.getString(redbag_obj, "full_icon"));
            redbag_info.setUrl(JsonUtils.getString(redbag_obj, "left_icon"));
            redbag_info.setIcon(JsonUtils.getString(redbag_obj, "right_icon"));
            redbag_info.setName(JsonUtils.getString(redbag_obj, "verify_url"));
            appInfo.setDetail(redbag_info);

            settings.setPayload(payload);
            settings.setDetails(details);
            settings.setChannel(channel);
            settings.setMedia(media);
            settings.setContent(content);
            settings.setWrapper(wrapper);
            settings.setContact(contact);
            // The remaining top-level strings go to fields whose names do not match their keys,
            // for example allow_host to appKey.
            settings.setVersion(JsonUtils.getString(obj,"h5_pic_url"));
            settings.setGameId(JsonUtils.getString(obj,"one_click_auth_config"));
            settings.setAppKey(JsonUtils.getString(obj,"allow_host"));
            settings.setAppName(JsonUtils.getString(obj,"translation_key"));
            settings.setAppInfo(appInfo);
            return settings;
        }
    }

    /**
     * Called from applyInitData only after the config has been applied; failure paths go to
     * callback.onInitFail instead.
     */
    public interface InitFinishListener {
        void onInitDone();
    }
}
