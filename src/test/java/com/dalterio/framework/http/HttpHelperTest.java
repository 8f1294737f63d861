package com.dalterio.framework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.open.main.OpenHttpUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    private static final String INIT_URL = "https://gamesdk.gamevendor.example/sdk/v1/init";

    private Application app;
    private String success;
    private String failure;
    private Thread callbackThread;

    private final RSHttpCallback callback = new RSHttpCallback() {
        @Override
        public void onSuccess(String data) {
            callbackThread = Thread.currentThread();
            success = data;
        }

        @Override
        public void onFail(int code, String message) {
            callbackThread = Thread.currentThread();
            failure = code + ":" + message;
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BackendServer.start().registerApp("1001", "key-one");
        OpenHttpUtils.getInstance().init(app);
        SdkPrefs.setAppId(app, "1001");
        SdkPrefs.setChannelId(app, "185");
        SdkPrefs.setMdId(app, "7");
        SdkPrefs.setAppKey(app, "key-one");
    }

    private void await() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (success == null && failure == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void signedInitRequestGetsJsonOnMainThread() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("sdk_ver", "1.0.0");
        params.put("app_vercode", "1");
        HttpHelper.get2(INIT_URL, RequestParams.addBaseParamsWithNonce(app, params), callback);
        await();
        assertEquals(null, failure);
        assertEquals(Looper.getMainLooper().getThread(), callbackThread);
        JSONObject body = new JSONObject(success);
        assertEquals(200, body.getInt("code"));
        assertTrue(body.getJSONObject("data").getJSONObject("api").has("user"));
    }

    @Test
    public void requestNobodyAnswersFails() throws Exception {
        HttpHelper.post2("https://localhost:1/none", new HashMap<>(), callback);
        await();
        assertEquals(null, success);
        assertEquals("0:网络请求失败:" + OpenHttpUtils.getInstance().STRING_ERROR_DEFAULT, failure);
    }
}
