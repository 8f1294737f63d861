/*
 * Keeps one WebSocket session per role login and reacts to the messages the server pushes on it.
 * connect checks the role fields, fetches a token over HTTP, builds a signed connect URL and opens
 * a client with the shared listener. A connect reply with code 200 starts a 30-second ping loop on
 * the main-thread handler and sends the start-duration report. The listener dispatches on each
 * frame's action field: it updates static flag classes, shows the minors dialog or forwards data,
 * and answers several pushes with signed receipts from the build methods. close clears every task
 * on the handler and drops the client, so the heartbeat and any delayed close stop together.
 */
package com.dalterio.module.online;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dalterio.framework.callback.RSResultCallback;
import com.dalterio.framework.device.DeviceIdManager;
import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.http.RequestParams;
import com.dalterio.framework.log.LogUtil2;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.framework.utils.JsonUtils;
import com.dalterio.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.dalterio.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.dalterio.module.account.store.AccountCache;
import com.dalterio.module.common.OutlineTipsDialog;
import com.dalterio.module.account.FloatWindowManager;
import com.dalterio.module.account.host.GameFloatBall;
import com.dalterio.module.account2.BindStatusFlags;
import com.dalterio.module.account2.RefreshFlag;
import com.dalterio.module.account2.StateFlag;
import com.dalterio.module.account2.SyncFlag;
import com.dalterio.module.online.chat.ChatManager;
import com.dalterio.module.online.role.LevelUpManager;
import com.dalterio.module.online.notify.NotifyMessage;
import com.dalterio.module.online.notify.NotifyRequest;
import com.dalterio.module.online.notify.NotifySettings;
import com.dalterio.module.online.notify.PlayerInfo;
import com.dalterio.module.online.notify.SessionInfo;
import com.dalterio.module.vip.VipSocketManager;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.msdk.adapter.MsdkRouter;
import com.dalterio.msdk.platform.Utils;
import com.dalterio.open.common.AppUtils;
import com.dalterio.open.common.DeviceUtils;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okio.ByteString;
import com.dalterio.sdk.SdkCore;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class OnLineManager {

    private static final String LOG_TAG = "OnLine";

    /**
     * Delay between JSON heartbeat pings in milliseconds: 30_000 gives one ping every 30 seconds
     * while sends keep succeeding.
     */
    private static final long HEARTBEAT_INTERVAL = 30_000L;
    /**
     * Public and mutable. getInstance, createInstance and getInstanceWithSdk each set it only
     * while it is null, so whichever constructor runs first decides whether sdkCore starts out
     * set.
     */
    public static OnLineManager INSTANCE;
    /**
     * Stays null until connect has run once. The listener and the receipt builders read the app
     * key through it.
     */
    private Context appContext;
    /**
     * Current socket client, or null when there is no session. connect and close replace it and
     * the heartbeat disconnects it. Every send path checks it for null first.
     */
    private ReportConfig webSocketClient;
    private static String serverUrl = ApiUrls.wsUrl;
    /**
     * The context passed to connect, cast to Activity. The minors dialog is built on it and the
     * delayed close receives it.
     */
    private Activity activity;

    /**
     * Payload sent by sendPing and logged by the heartbeat. It is not final, so it can be
     * reassigned.
     */
    public static String PING_MESSAGE = "{\"action\":\"ping\"}";
    public static final String PING_CHAT_TYPE_1 = "{\"action\":\"ping\",\"type\":\"1\"}";
    public static final String PING_CHAT_TYPE_2 = "{\"action\":\"ping\",\"type\":\"2\"}";

    /**
     * Receives the raw data object of a notify_fcm_without_real_name_popup push, and only while
     * Utils.isToSelfFlow is true. Install it with setCertificationCallback.
     */
    public interface CertificationCallback {
        void onCertification(JSONObject data);
    }

    /**
     * Parsed form of the last connect, chat, level_up or role_rename reply. The listener resets it
     * to null at the start of every non-empty text frame, so getLastResponse returns an empty
     * object once any other action arrives.
     */
    private NotifySettings lastResponse;
    /**
     * Created on the first minors-limit push that needs it and reused afterwards, so later pushes
     * only re-show it when it is hidden.
     */
    private OutlineTipsDialog minorsDialog;
    private CertificationCallback certificationCallback;

    /**
     * One listener instance is attached to every client that connect builds, so a new session uses
     * the same dispatch and the same shared fields.
     */
    private VipSocketListener listener = new VipSocketListener() {
        @Override
        public void onOpen(Response response) {

        }

        @Override
        public void onMessage(String text) {
            // Empty frames return before lastResponse is cleared, so they keep the previous reply
            // and skip the float-ball check.
            if (TextUtils.isEmpty(text)) {
                return;
            }

            try {
                lastResponse = null;
                JSONObject jsonObject = new JSONObject(text);
                String action = JsonUtils.getString(jsonObject, "action");

                // An action with no matching case does nothing in the switch but still reaches the
                // float-ball wake check after the try block.
                switch (action) {

                    case "connect":
                        // Only code 200 counts as a successful handshake. Any other code leaves
                        // the heartbeat off and sends no report.
                        lastResponse = parseResponse(text);
                        if (lastResponse != null && lastResponse.getCode() == 200) {
                            // startHeartbeat also requires the client state to be 1, so a
                            // handshake reply that races a disconnect schedules no ping.
                            startHeartbeat();
                            // Platform certification is requested only when isToSelfFlow is false.
                            if (!Utils.isToSelfFlow(appContext)) requestCertification();
                            // The builder returns an empty string unless the client is in state 1,
                            // and in that case the empty string itself is passed to sendMessage.
                            sendMessage(appContext, buildStartRecordDuration(appContext));
                        }
                        break;

                    case "notify_fcm_without_real_name_popup": {
                        // A push without a data object ends the handler with return, which also
                        // skips the float-ball wake check.
                        JSONObject dataObj = JsonUtils.getJsonObject(jsonObject, "data");
                        if (dataObj == null) {
                            return;
                        }
                        // When isToSelfFlow is false this push is ignored and no receipt goes
                        // back.
                        if (Utils.isToSelfFlow(appContext)) {
                            LogUtil2.infoTagged(LOG_TAG, "nova certification confrim state 1");
                            // parseCertification returns null only when it catches a
                            // JSONException, and then the handler returns without a receipt.
                            PlayerInfo playerInfo = parseCertification(text);
                            if (playerInfo == null) {
                                return;
                            }

                            // The callback gets the data object read from the frame, not the
                            // parsed PlayerInfo. It runs before the receipt is sent.
                            certificationCallback.onCertification(dataObj);


                            // The acknowledgement echoes the push's notify_msg_id back in a signed
                            // receive_fcm_without_real_name_popup message.
                            sendMessage(appContext, buildFcmWithoutRealNamePopup(playerInfo.getNotifyMsgId()));
                        }
                        break;
                    }

                    case "real_name": {
                        if (!TextUtils.isEmpty(text)) {
                            /** 返回码 **/
                            int code = JsonUtils.getInt(jsonObject, "code");

                            // Only success is logged. Other codes are dropped and nothing is sent
                            // back.
                            if (code == 200) {
                                LogUtil2.infoTagged(LOG_TAG, "real_namereport success!");
                            }
                        }
                        break;
                    }
                    case "notify_minors_limit": {
                        // A null result, meaning malformed JSON, ends the handler with return, so
                        // there is no receipt and no float-ball check.
                        SessionInfo sessionInfo = parseMinorsLimit(text);
                        if (sessionInfo == null) {
                            return;
                        }

                        // A confirm_state of 1 is the only value that shows the tips and schedules
                        // a close. Any other value only gets the receipt in the else branch.
                        if (sessionInfo.getStats().getConfirmState() == 1) {

                            String content = sessionInfo.getStats().getTips();
                            // The dialog appears only when isToSelfFlow is true, but the receipt
                            // and the delayed close below run for every confirm_state 1 push.
                            if (Utils.isToSelfFlow(appContext)) {

                                LogUtil2.infoTagged(LOG_TAG, "nova minors confrim state 1");

                                // An existing dialog gets the new tips and is shown again only
                                // when hidden, so repeated pushes never open a second dialog.
                                if (minorsDialog != null) {
                                    if (!minorsDialog.isShowing()) {
                                        minorsDialog
                                                .setTips(content)
                                                .showAnim(new BounceBottomEnter())
                                                .dismissAnim(new ZoomOutExit())
                                                .dimEnabled(true)
                                                .show();
                                    }
                                }
                                // On the first push the dialog is built on the activity stored by
                                // connect, with the same animations as the reuse branch.
                                if (minorsDialog == null) {
                                    minorsDialog = new OutlineTipsDialog(activity);
                                    minorsDialog
                                            .setTips(content) // 传递提示内容
                                            .showAnim(new BounceBottomEnter()) // 动画效果
                                            .dismissAnim(new ZoomOutExit())
                                            .dimEnabled(true)
                                            .show();
                                }
                            }
                            // The receipt is sent before the close is scheduled, so it goes out
                            // while the client still exists.
                            sendMessage(appContext, buildMinorsLimitReceipt(sessionInfo));

                                // One second later, close clears every handler task, including the
                                // heartbeat, and drops the client, which ends the session after a
                                // minors limit.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        close(activity);
                                    }
                                },1000L);

                        } else {
                            sendMessage(appContext, buildMinorsLimitReceipt(sessionInfo));
                        }
                        break;
                    }
                    case "notify": {
                        // When isToSelfFlow is false a notify push returns at once: no flags, no
                        // receipt and no float-ball wake.
                        if (!Utils.isToSelfFlow(appContext)) return;


                        // Stored in the notifyMessage field, replacing the previous push. It is
                        // null when the frame or its data string is not valid JSON.
                        notifyMessage = parseNotify(text);
                        if (notifyMessage == null) {
                            return;
                        }

                        // Rebuilds the signed field set from the parsed values, leaving out sign
                        // because sign is the value under test. is_browser is joined with an empty
                        // string so the map holds its text form.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("action", notifyMessage.getAction());
                        params.put("notify_msg_id", notifyMessage.getNotifyMsgId());
                        params.put("tm", notifyMessage.getTm());
                        params.put("title", notifyMessage.getData().getTitle());
                        params.put("content", notifyMessage.getData().getContent());
                        params.put("intro", notifyMessage.getData().getIntro());
                        params.put("dtype", notifyMessage.getData().getDtype());
                        params.put("url", notifyMessage.getData().getUrl());
                        params.put("is_browser", "" + notifyMessage.getData().getIsBrowser());

                        // The expected signature uses the same computeSign and app key as the
                        // outgoing messages, so a match means the push was signed with this app's
                        // key.
                        String sign = RequestParams.computeSign(params, SdkPrefs.getAppKey(appContext));

                        // Flags change only when the signatures match, but the receipt below is
                        // sent either way.
                        if (sign.equals(notifyMessage.getSign())) {
                            String type = notifyMessage.getData().getDtype();
                            // Each of dtype 1, 2 and 3 clears the ball's message flags, raises one
                            // message flag, marks the ball for waking and sets one account flag.
                            // Any other dtype changes nothing.
                            switch (type) {
                                case "1":
                                    GameFloatBall.resetMessageFlags();
                                    GameFloatBall.hasNormalMessage = true;
                                    GameFloatBall.sleeping = true;
                                    BindStatusFlags.phoneBound = true;
                                    SyncFlag.pending = true;
                                    break;
                                case "2":
                                    GameFloatBall.resetMessageFlags();
                                    GameFloatBall.hasGiftMessage = true;
                                    GameFloatBall.sleeping = true;
                                    BindStatusFlags.realNameBound = true;
                                    RefreshFlag.changed = true;
                                    break;
                                case "3":
                                    GameFloatBall.resetMessageFlags();
                                    GameFloatBall.hasKefuMessage = true;
                                    GameFloatBall.sleeping = true;
                                    BindStatusFlags.emailBound = true;
                                    StateFlag.enabled = true;
                                    break;
                            }
                        }
                        sendMessage(appContext, buildReceiveNotification(notifyMessage));
                        break;
                    }
                    case "notify_day_span": {
                        // The text is parsed again into a second object. This push needs only its
                        // notify_msg_id.
                        JSONObject jsObj = new JSONObject(text);
                        String notifyMsgId = JsonUtils.getString(jsObj, "notify_msg_id");
                        // Without a notify_msg_id, or before any connect has set appContext, the
                        // handler returns and skips tracking, the receipt and the float-ball
                        // check.
                        if (!TextUtils.isEmpty(notifyMsgId) && appContext != null) {
                            TrackManager.initDevice(appContext);
                            // Tracking runs before the receipt and uses the user id and name
                            // cached in AccountCache at the moment the push arrives.
                            TrackManager.trackDaySpan(AccountCache.userId, AccountCache.vname, "ext");
                            sendMessage(appContext, buildDaySpanReceipt(notifyMsgId));
                            break;
                        }
                        return;
                    }

                    case "chat": {
                        lastResponse = parseResponse(text);
                        if (lastResponse != null && lastResponse.getCode() == 200) {
                            // On code 200 the reply's msg_id is passed to
                            // ChatManager.messages.confirm. Other codes leave that queue
                            // untouched.
                            ChatManager.messages.confirm(lastResponse.getMsgId());
                            LogUtil2.infoTagged(LOG_TAG, "chat report success!");
                        }
                        break;
                    }

                    case "level_up": {
                        lastResponse = parseResponse(text);
                        if (lastResponse != null && lastResponse.getCode() == 200) {
                            // Same as chat, but it confirms against LevelUpManager's messages.
                            LevelUpManager.messages.confirm(lastResponse.getMsgId());
                            LogUtil2.infoTagged(LOG_TAG, "level_up report success!");
                        }
                        break;
                    }

                    case "role_rename": {
                        lastResponse = parseResponse(text);
                        if (lastResponse != null && lastResponse.getCode() == 200) {
                            LogUtil2.infoTagged(LOG_TAG, "role_rename update report success!");
                        }
                        break;
                    }
                    case "stop_record_app_duration": {
                        // Replies to both duration reports only log on code 200, and nothing is
                        // sent back.
                        if (JsonUtils.getInt(jsonObject, "code") == 200) {
                            LogUtil2.infoTagged(LOG_TAG, "stop_record_app_duration");
                        }
                        break;
                    }
                    case "start_record_app_duration": {
                        if (JsonUtils.getInt(jsonObject, "code") == 200) {
                            LogUtil2.infoTagged(LOG_TAG, "start_record_app_duration");
                        }
                        break;
                    }
                }

            }catch (JSONException e) {
                // A parse error skips the rest of the switch but still reaches the float-ball
                // check below.
                e.printStackTrace();
            }

            // 有新消息标记时唤醒悬浮球
            if (GameFloatBall.sleeping) {
                // An instance made by getInstance has no float-window manager, so it is fetched
                // from SdkCore on first use here and cached in the field.
                if (sdkCore == null) {
                    sdkCore = SdkCore.getInstance().getFloatWindowManager();
                }

                // Runs after every text frame that got past the early returns while the sleeping
                // flag is set. The notify branch is what sets it.
                sdkCore.activateBall();

            }
        }

    @Override
    public void onMessage(ByteString bytes) {
        // Binary frames are only logged and are not dispatched.
        LogUtil2.infoTagged(LOG_TAG, "onMessage --> bytes --> " + bytes.toString());
    }

    @Override
    public void onReconnect() {
        LogUtil2.infoTagged(LOG_TAG, "onReconnect --> do");
    }

    @Override
    public void onClosing(int code, String reason) {
        LogUtil2.infoTagged(LOG_TAG, "onClosing --> code --> " + code + " reason --> " + reason);
        // A server-initiated close tears down the local session through close, which also cancels
        // the heartbeat and any pending minors close.
        close(appContext);
    }

    @Override
    public void onClose(int code, String reason) {
        LogUtil2.infoTagged(LOG_TAG, "onClose --> code --> " + code + " reason --> " + reason);
    }

    @Override
    public void onFailure(Throwable t, Response response) {
        // onClose and onFailure only log. A dead connection ends the heartbeat on its next failed
        // ping rather than here.
        LogUtil2.infoTagged(LOG_TAG, "onFailure --> throwable --> " + t.toString());
    }
};

    /**
     * A main-looper handler shared by the heartbeat and the delayed minors close. close and the
     * heartbeat each remove all of its tasks, so clearing for one also cancels the other.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Sends one ping and re-posts itself HEARTBEAT_INTERVAL later only if the send succeeded. For
     * example, a successful ping at 0 s queues the next one at 30 s, and a failed one at 30 s ends
     * the loop.
     */
    private Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil2.infoTagged(LOG_TAG, "\u5fc3\u8df3\u76d1\u6d4b" + PING_MESSAGE);
            boolean sendStatus = sendPing();
            try {
                // A failed ping, including one with no client, disconnects the client with -1 and
                // clears the handler. Only a new connect reply restarts the loop.
                if (!sendStatus) {
                    if (webSocketClient != null) {
                        webSocketClient.disconnect(-1);
                    }
                    handler.removeCallbacksAndMessages(null);
                } else {
                    // Clearing before re-posting keeps at most one heartbeat queued. It also
                    // removes any other task waiting on this handler.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(heartbeatRunnable, HEARTBEAT_INTERVAL);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                handler.removeCallbacksAndMessages(null);
            }

        }
    };

    /**
     * Latest parsed notify push, overwritten by each notify frame.
     */
    private NotifyMessage notifyMessage;
    /**
     * Used to wake the float ball. It is set by the one-argument constructor or fetched lazily in
     * the listener.
     */
    private FloatWindowManager sdkCore;

    private OnLineManager() {

    }

    /**
     * Also registers the manager with VipSocketManager. This happens only when getInstanceWithSdk
     * creates the singleton before getInstance does.
     */
    private OnLineManager(FloatWindowManager sdkCore) {
        this.sdkCore = sdkCore;
        VipSocketManager.getInstance().setPlatformSession(this.sdkCore);
    }

    /**
     * Never returns null. With no stored reply it returns a fresh, empty NotifySettings on each
     * call.
     */
    public NotifySettings getLastResponse(){
        if (null != lastResponse){
            return lastResponse;
        }
        return new NotifySettings();
    }

    /**
     * Double-checked creation under the class lock using the no-argument constructor. If this runs
     * first, sdkCore stays null and VipSocketManager is never given one.
     */
    public static OnLineManager getInstance() {
        if (INSTANCE == null) {
            synchronized (OnLineManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OnLineManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Checks INSTANCE again under the same lock that getInstance uses, so only one object is
     * created. An existing instance is returned and the argument is ignored.
     */
    private static OnLineManager createInstance(FloatWindowManager sdkCore) {
        synchronized (OnLineManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new OnLineManager(sdkCore);
            }
        }
        return INSTANCE;
    }

    /**
     * The argument has an effect only when no instance exists yet.
     */
    public static OnLineManager getInstanceWithSdk(FloatWindowManager sdkCore) {
        if (INSTANCE == null) {
            return createInstance(sdkCore);
        }
        return INSTANCE;
    }

    /**
     * Synchronized, so concurrent callers cannot interleave the checks and the teardown of the old
     * client.
     */
    public synchronized void connect(Context context, HashMap<String, String> roleInfo) {
        // Null or empty role info, or an empty value for any of the five required keys, ends the
        // call before any state changes. For example, a map without serverName leaves the old
        // client running.
        if (roleInfo == null || roleInfo.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(roleInfo.get("roleId")) ||
                TextUtils.isEmpty(roleInfo.get("roleName")) ||
                TextUtils.isEmpty(roleInfo.get("roleLevel")) ||
                TextUtils.isEmpty(roleInfo.get("serverId")) ||
                TextUtils.isEmpty(roleInfo.get("serverName"))) {
            Log.d("OnLineManager", "websocket start fail.because roleInfo is not complete.");
            return;
        }

        // The cast needs an Activity. Passing an application context throws ClassCastException
        // before anything is torn down.
        activity = (Activity) context;
        appContext = context.getApplicationContext();
        // The old client is closed before the token request, so a failed request leaves no socket
        // open.
        if (webSocketClient != null) {
            webSocketClient.close();
            webSocketClient = null;
        }
        // Only an HTTP code of 200 builds a client. onError is empty, so a failed token request
        // leaves the session closed with no retry.
        NotifyRequest.send(context, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                if (result.code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.data);
                        String token = JsonUtils.getString(jsonObject, "token");

                        // OkHttp sends its own transport-level pings every 30 seconds alongside
                        // the JSON heartbeat, and it retries failed connections.
                        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                                .pingInterval(30L, TimeUnit.SECONDS)
                                .retryOnConnectionFailure(true)
                                .build();


                        // The URL carries the token plus the signed role and device fields, and
                        // reconnect is enabled on the client.
                        webSocketClient = new ReportConfig.Builder(context)
                                .setClient(okHttpClient)
                                .setUrl(buildConnectUrl(context, roleInfo, token))
                                .setReconnect(true)
                                .build();


                        // The token is masked in the log while the role info is printed in full.
                        LogUtil2.infoTagged(LOG_TAG, roleInfo.toString() + "\ntoken:***");
                        // The listener is attached before connect() so the handshake reply reaches
                        // it.
                        webSocketClient.setListener(listener);
                        webSocketClient.connect();
                    } catch (Throwable throwable) {
                        // Any error while building the client is rethrown from the HTTP callback
                        // without being wrapped.
                        throw sneakyThrow(throwable);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {

            }

            // 不包装地重新抛出受检异常
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
                throw (T) throwable;
            }
        });
    }

    /**
     * The context argument is not read. The method cancels every handler task, then closes and
     * drops the client. With no client it only clears the handler.
     */
    public void close(Context context) {
        LogUtil2.infoTagged(LOG_TAG, "disposeOnLineService--->close online");
        handler.removeCallbacksAndMessages(null);
        if (webSocketClient != null) {
            webSocketClient.close();
            webSocketClient = null;
        }
    }

    /**
     * Returns false without sending when there is no client, and otherwise returns the client's
     * send result. The whole message is logged.
     */
    public boolean sendMessage(Context context, String message) {
        boolean sendStatus = false;
        if (webSocketClient != null) {
            sendStatus = webSocketClient.send(message);
        }
        LogUtil2.infoTagged(LOG_TAG, "senMsg --> sendStatus --> " + sendStatus + " msg --> " + message);
        return sendStatus;
    }

    /**
     * Works like sendMessage with PING_MESSAGE. Its result decides whether the heartbeat
     * continues.
     */
    public boolean sendPing() {
        boolean sendStatus = false;
        if (webSocketClient != null) {
            sendStatus = webSocketClient.send(PING_MESSAGE);
        }
        LogUtil2.infoTagged(LOG_TAG, "senMsg --> sendStatus --> " + sendStatus + " msg --> " + PING_MESSAGE);
        return sendStatus;
    }


    /**
     * The first ping goes out one interval after the connect reply, not immediately. Nothing is
     * scheduled unless the client is in state 1.
     */
    private void startHeartbeat() {
        if (webSocketClient != null && webSocketClient.getState() == 1) {
            LogUtil2.infoTagged(LOG_TAG, "\u542f\u52a8\u5fc3\u8df3");
            handler.postDelayed(heartbeatRunnable, HEARTBEAT_INTERVAL);
        }
    }

    /**
     * Asks the platform adapter for certification info. A failure is ignored.
     */
    private void requestCertification() {
        fetchCertificationInfo(new RSResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                bundle.getInt("rs_verify_code");
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    public void setCertificationCallback(CertificationCallback certificationCallback) {
        this.certificationCallback = certificationCallback;
    }

    /**
     * Top-level fields are optional and left unset when absent. A missing data key, or data that
     * is not valid JSON, throws, reports a socket error and yields null.
     */
    private NotifyMessage parseNotify(String output) {
        try {
            NotifyMessage notify = new NotifyMessage();
            JSONObject js = new JSONObject(output);
            if (js.has("action")) {
                notify.setAction(js.getString("action"));
            }
            if (js.has("notify_msg_id")) {
                notify.setNotifyMsgId(js.getString("notify_msg_id"));
            }
            if (js.has("tm")) {
                notify.setTm(js.getString("tm"));
            }
            if (js.has("sign")) {
                notify.setSign(js.getString("sign"));
            }

            // getString returns the text of either a nested object or a JSON string, so data is
            // accepted in both forms and parsed again here.
            JSONObject data = new JSONObject(js.getString("data"));
            NotifyMessage.NotifyParams notifyParams = new NotifyMessage.NotifyParams();
            if (data.has("title")) {
                notifyParams.setTitle(data.getString("title"));
            }
            if (data.has("content")) {
                notifyParams.setContent(data.getString("content"));
            }
            if (data.has("intro")) {
                notifyParams.setIntro(data.getString("intro"));
            }
            if (data.has("dtype")) {
                notifyParams.setDtype(data.getString("dtype"));
            }
            if (data.has("url")) {
                notifyParams.setUrl(data.getString("url"));
            }
            if (data.has("is_browser")) {
                notifyParams.setIsBrowser(data.getInt("is_browser"));
            }
            notify.setData(notifyParams);

            return notify;

        } catch (JSONException e) {
            LogUtil2.infoTagged(LOG_TAG, "onMessage --> data -->\u89e3\u6790\u51fa\u9519 " + e.toString());
            TrackManager.reportSocketError(appContext, ApiUrls.wsUrl);
            return null;
        }
    }

    /**
     * Empty input yields null without reporting. A parse failure reports a socket error to
     * TrackManager and yields null. Absent fields are simply not set.
     */
    private NotifySettings parseResponse(String output) {
        if (TextUtils.isEmpty(output)) {
            return null;
        }

        try {
            NotifySettings notify = new NotifySettings();
            JSONObject js = new JSONObject(output);
            if (js.has("code")) {
                notify.setCode(js.getInt("code"));
            }
            if (js.has("action")) {
                notify.setAction(js.getString("action"));
            }
            if (js.has("msg")) {
                notify.setMsg(js.getString("msg"));
            }
            if (js.has("msg_id")) {
                notify.setMsgId(js.getString("msg_id"));
            }

            return notify;

        } catch (JSONException e) {
            LogUtil2.infoTagged(LOG_TAG, "\u89e3\u6790\u51fa\u9519:" + e.toString());
            TrackManager.reportSocketError(appContext, ApiUrls.wsUrl);
            return null;
        }
    }

    /**
     * 选择 websocket 地址
     */
    public void setTestMode(Context context, boolean testMode) {
        if (testMode) {
            serverUrl = ApiUrls.wsUrl;
        } else {
            serverUrl = "ws://sdk-ws.game.example:7373";
        }
    }

    /**
     * Collects the fixed, role and device fields, the HTTP token and optional ids, then signs
     * them. sign is added after computeSign, so it is not part of its own input.
     */
    public String buildConnectUrl(Context context, HashMap<String, String> roleInfo, String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cch_id", SdkPrefs.getChannelId(context));
        params.put("app_id", SdkPrefs.getAppId(context));
        params.put("md_id", SdkPrefs.getMdId(context));
        params.put("action", "connect");
        params.put("sdk_ver", SdkPrefs.getSdkVersion(context));
        params.put("game_ver", AppUtils.getAppVersionName(context));
        params.put("device_id", DeviceIdManager.getInstance().getDeviceId(context));
        params.put("os", "android");
        params.put("server_id",roleInfo.get("serverId"));
        params.put("role_id",roleInfo.get("roleId"));
        params.put("role_level",roleInfo.get("roleLevel"));
        // Seconds since the epoch, by integer division of the millisecond clock. For example,
        // 12345678 ms becomes "12345".
        params.put("tm", System.currentTimeMillis() / 1000L + "");
        params.put("version", "2.0");
        params.put("role_name", roleInfo.get("roleName"));
        params.put("server_name",roleInfo.get("serverName"));
        params.put("token", token);
        // The access token comes from AccountCache when set and otherwise from the stored token.
        // When both are empty, no access_token key is sent.
        if (!TextUtils.isEmpty(AccountCache.accessToken)){
            params.put("access_token",AccountCache.accessToken);
        }
        if (TextUtils.isEmpty(AccountCache.accessToken) && !TextUtils.isEmpty(SdkPrefs.getToken(context))){
            params.put("access_token",SdkPrefs.getToken(context));
        }
        if (!TextUtils.isEmpty(SdkPrefs.getDeviceOaid(context))){
            params.put("oaid", SdkPrefs.getDeviceOaid(context));
        }
        if (!TextUtils.isEmpty(AccountCache.bindInfo)) {
            params.put("bind_info", AccountCache.bindInfo);
        }
        if (!TextUtils.isEmpty(DeviceUtils.getAndroidID(context))){
            params.put("android_id", DeviceUtils.getAndroidID(context));
        }
        if (!TextUtils.isEmpty(DeviceIdManager.getInstance().getImei(context))){
            params.put("imei", DeviceIdManager.getInstance().getImei(context));
        }

        // The sign covers every key put so far, including the optional ones, so the set of signed
        // keys varies with what the device provides.
        String sign = RequestParams.computeSign(params, SdkPrefs.getAppKey(context));
        params.put("sign", sign);
        String url = RequestParams.buildEncodedUrlCopy(ApiUrls.wsUrl, params);
        return url;
    }

    /**
     * The sign is computed over a flat map of all fields, while the JSON that is sent nests code,
     * notify_msg_id, receive_timestamp, msg and dtype under data.
     */
    private String buildReceiveNotification(NotifyMessage message) {
        String timestamp = System.currentTimeMillis() / 1000L + "";
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "receive_notification");
        // tm and receive_timestamp come from separate clock reads, so they can differ by one
        // second at a boundary.
        params.put("tm", System.currentTimeMillis() / 1000L + "");
        // The msg_id is the action name followed by the seconds value, such as
        // receive_notification12345, so two receipts in the same second share an id.
        params.put("msg_id", "receive_notification" + System.currentTimeMillis() / 1000L);
        params.put("code", "200");
        params.put("notify_msg_id", message.getNotifyMsgId());
        params.put("receive_timestamp", timestamp);
        params.put("dtype", message.getData().getDtype());
        params.put("msg", "\u5904\u7406\u6210\u529f");

        String sign = RequestParams.computeSign(params, SdkPrefs.getAppKey(appContext));

        JSONObject data = new JSONObject();
        try {
            data.put("code", "200");
            data.put("notify_msg_id", message.getNotifyMsgId());
            data.put("receive_timestamp", timestamp);
            data.put("msg", "\u5904\u7406\u6210\u529f");
            data.put("dtype", message.getData().getDtype());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject callback = new JSONObject();
        try {
            callback.put("action", "receive_notification");
            callback.put("msg_id", params.get("msg_id"));
            callback.put("tm", params.get("tm"));
            callback.put("data", data);
            callback.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return callback.toString();
    }

    /**
     * Unlike the receipt builders, this one uses a single timestamp for tm, msg_id and the data,
     * and its sign also covers age and real_name_timestamp.
     */
    public String buildRealNameMessage(String age, Context context) {
        String timestamp = System.currentTimeMillis() / 1000L + "";
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "real_name");
        params.put("msg_id", "real_name" + timestamp);
        params.put("tm", timestamp);
        params.put("age", age);
        params.put("real_name_timestamp", timestamp);


        String sign = RequestParams.computeSign(params, SdkPrefs.getAppKey(context));

        JSONObject data = new JSONObject();
        try {
            data.put("age", age);
            data.put("real_name_timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject callback = new JSONObject();
        try {
            callback.put("action", "real_name");
            callback.put("msg_id", "real_name" + timestamp);
            callback.put("tm", timestamp);
            callback.put("data", data);
            callback.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return callback.toString();
    }

    /**
     * The sign covers only action, tm and msg_id. The data fields, including notify_msg_id, travel
     * unsigned.
     */
    private String buildFcmWithoutRealNamePopup(String notifyMsgId) {

        String timestamp = System.currentTimeMillis() / 1000L + "";


        HashMap<String, String> params = new HashMap<>();

        params.put("action", "receive_fcm_without_real_name_popup");

        params.put("tm", System.currentTimeMillis() / 1000L + "");
        params.put("msg_id", "receive_fcm_without_real_name_popup" + System.currentTimeMillis() / 1000L);

        String sign = RequestParams.computeSign(params, SdkPrefs.getAppKey(appContext));

        JSONObject data = new JSONObject();
        try {
            data.put("code", "200");
            data.put("notify_msg_id", notifyMsgId);
            data.put("receive_timestamp", timestamp);
            data.put("msg", "\u5904\u7406\u6210\u529f");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject callback = new JSONObject();
        try {
            callback.put("action", "receive_fcm_without_real_name_popup");
            callback.put("msg_id", params.get("msg_id"));
            callback.put("tm", params.get("tm"));
            callback.put("data", data);
            callback.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return callback.toString();
    }

    /**
     * Same layout as the popup receipt, with notify_msg_id taken from the parsed SessionInfo.
     */
    private String buildMinorsLimitReceipt(SessionInfo info) {

        String timestamp = System.currentTimeMillis() / 1000L + "";

        HashMap<String, String> params = new HashMap<>();

        params.put("action", "receive_fcm_minors_limit");
        params.put("tm", System.currentTimeMillis() / 1000L + "");

        params.put("msg_id", "receive_fcm_minors_limit" + System.currentTimeMillis() / 1000L);

        String sign = RequestParams.computeSign(params, SdkPrefs.getAppKey(appContext));

        JSONObject data = new JSONObject();
        try {
            data.put("code", "200");
            data.put("notify_msg_id", info.getNotifyMsgId());
            data.put("receive_timestamp", timestamp);
            data.put("msg", "\u5904\u7406\u6210\u529f");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject callback = new JSONObject();
        try {
            callback.put("action", "receive_fcm_minors_limit");
            callback.put("msg_id", params.get("msg_id"));
            callback.put("tm", params.get("tm"));
            callback.put("data", data);
            callback.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return callback.toString();
    }
    /**
     * Returns an empty string when there is no client or it is not in state 1. Otherwise it
     * returns a flat JSON map of action, tm and sign, with sign computed before it is added.
     */
    public String buildStartRecordDuration(Context context) {
        if (webSocketClient == null) {
            return "";
        }

        if (webSocketClient.getState() != 1) {
            return "";
        }
        HashMap<String, String> params = new HashMap<>();

        params.put("action", "start_record_app_duration");
        params.put("tm", System.currentTimeMillis() / 1000L + "");

        String sign = RequestParams.computeSign(params, SdkPrefs.getAppKey(context));
        params.put("sign", sign);

        return AppUtils2.toJson(params);
    }

    /**
     * Mirrors the start builder for stop_record_app_duration. Nothing in this class sends it, so
     * callers pass the result to sendMessage.
     */
    public String buildStopRecordDuration(Context context) {
        if (webSocketClient == null) {
            return "";
        }

        if (webSocketClient.getState() != 1) {
            return "";
        }
        HashMap<String, String> params = new HashMap<>();

        params.put("action", "stop_record_app_duration");
        params.put("tm", System.currentTimeMillis() / 1000L + "");

        String sign = RequestParams.computeSign(params, SdkPrefs.getAppKey(context));
        params.put("sign", sign);

        return AppUtils2.toJson(params);

    }

    /**
     * Same receipt layout for day-span pushes. The sign again covers only action, tm and msg_id.
     */
    private String buildDaySpanReceipt(String notifyMsgId) {
        String timestamp = System.currentTimeMillis() / 1000L + "";

        HashMap<String, String> params = new HashMap<>();

        params.put("action", "receive_day_span");
        params.put("tm", System.currentTimeMillis() / 1000L + "");

        params.put("msg_id", "receive_day_span" + System.currentTimeMillis() / 1000L);

        String sign = RequestParams.computeSign(params, SdkPrefs.getAppKey(appContext));

        JSONObject data = new JSONObject();
        try {
            data.put("code", "200");
            data.put("notify_msg_id", notifyMsgId);
            data.put("receive_timestamp", timestamp);
            data.put("msg", "\u5904\u7406\u6210\u529f");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject callback = new JSONObject();
        try {
            callback.put("action", "receive_day_span");
            callback.put("msg_id", params.get("msg_id"));
            callback.put("tm", params.get("tm"));
            callback.put("data", data);
            callback.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return callback.toString();
    }

    /**
     * 获取实名认证信息。
     */
    private void fetchCertificationInfo(RSResultCallback callback) {
        // NoSuchMethodError is caught so a platform adapter without this method only logs. Other
        // errors propagate to the caller.
        try {
            MsdkRouter.mPlatform.mGetPlatformCertificationInfo(callback);
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }

    }

    /**
     * The data fields are read through JsonUtils. Only a JSONException caught here leads to the
     * null result.
     */
    private PlayerInfo parseCertification(String output) {

        try {
            PlayerInfo playerInfo = new PlayerInfo();
            JSONObject jsonObject = new JSONObject(output);
            playerInfo.setAction(JsonUtils.getString(jsonObject, "action"));
            playerInfo.setNotifyMsgId(JsonUtils.getString(jsonObject, "notify_msg_id"));
            playerInfo.setSign(JsonUtils.getString(jsonObject, "sign"));
            playerInfo.setTm(JsonUtils.getString(jsonObject, "tm"));

            PlayerInfo.PlayerStats playerStats = new PlayerInfo.PlayerStats();

            JSONObject dataObj = JsonUtils.getJsonObject(jsonObject, "data");
            playerStats.setConfirmState(JsonUtils.getInt(dataObj, "confirm_state"));
            playerStats.setState(JsonUtils.getInt(dataObj, "state"));
            playerStats.setVerifyType(JsonUtils.getInt(dataObj, "verify_type"));
            playerInfo.setStats(playerStats);

            return playerInfo;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads confirm_state and tips from data. The listener uses them to decide whether to show the
     * dialog and close the session.
     */
    private SessionInfo parseMinorsLimit(String output) {
        try {
            SessionInfo sessionInfo = new SessionInfo();
            JSONObject jsonObject = new JSONObject(output);
            sessionInfo.setAction(JsonUtils.getString(jsonObject, "action"));
            sessionInfo.setNotifyMsgId(JsonUtils.getString(jsonObject, "notify_msg_id"));
            sessionInfo.setSign(JsonUtils.getString(jsonObject, "sign"));
            sessionInfo.setTm(JsonUtils.getString(jsonObject, "tm"));

            SessionInfo.SessionStats sessionStats = new SessionInfo.SessionStats();

            JSONObject dataObj = JsonUtils.getJsonObject(jsonObject, "data");
            sessionStats.setConfirmState(JsonUtils.getInt(dataObj, "confirm_state"));
            sessionStats.setTips(JsonUtils.getString(dataObj,"tips"));
            sessionInfo.setStats(sessionStats);

            return sessionInfo;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * State 1 is the connected state throughout: startHeartbeat and both duration builders test
     * the same value.
     */
    public boolean isConnected() {
        if (webSocketClient != null)
            return webSocketClient.getState() == 1;
        return false;
    }
}
