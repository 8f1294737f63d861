package com.dalterio.module.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalterio.framework.device.DeviceIdManager;
import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.CryptoUtils;
import com.dalterio.module.trackcore.bean.DeviceActiveOuterClass.DeviceActive;
import com.dalterio.module.trackcore.bean.RoleOuterClass.Role;
import com.dalterio.module.trackcore.bean.RoleOuterClass.RoleAction;
import com.dalterio.open.main.OpenHttpUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Collector;

@RunWith(RobolectricTestRunner.class)
public class TrackManagerTest {

    private Application app;
    private BackendServer server;
    private Collector collector;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = BackendServer.start();
        server.registerApp("1001", "key-one");
        collector = server.collector;
        collector.reset();
        OpenHttpUtils.getInstance().init(app);
        SdkPrefs.setAppId(app, "1001");
        SdkPrefs.setChannelId(app, "185");
        SdkPrefs.setMdId(app, "7");
        SdkPrefs.setAppKey(app, "key-one");
        SdkPrefs.setUserId(app, "52001");
    }

    /** As MsdkManager.onSdkReady: the device activation is sent at init. */
    private void initTracking() throws InterruptedException {
        TrackManager.initActive(app, "1001", "185", "7", "key-one", false);
        await(() -> collector.records("active").size() == 1);
    }

    /** The role as a game hands it to roleEnterGame, without realServerId / realServerName. */
    private static HashMap<String, String> role() {
        HashMap<String, String> infos = new HashMap<>();
        infos.put("roleId", "r-9");
        infos.put("roleName", "青云");
        infos.put("roleLevel", "12");
        infos.put("serverId", "s1");
        infos.put("serverName", "一区");
        infos.put("vip", "3");
        infos.put("partyName", "天门");
        infos.put("timeCreate", "1700000000");
        return infos;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void activationAndRoleEnterArriveWithTheSdkFields() throws Exception {
        initTracking();
        DeviceActive active = collector.<DeviceActive>records("active").get(0);
        assertEquals(1001, active.getBasic().getAppId());
        assertEquals(185, active.getBasic().getCchId());
        assertEquals(7, active.getBasic().getMdId());
        assertEquals(DeviceIdManager.getInstance().getDeviceId(app), active.getBasic().getDeviceId());
        assertEquals(app.getPackageName(), active.getPackageName());

        TrackManager.trackRole(app, "enter", role());
        await(() -> collector.records("role").size() == 1);
        Role role = collector.<Role>records("role").get(0);
        assertEquals(RoleAction.ENTER, role.getAction());
        assertEquals(52001, role.getUid());
        assertEquals("青云", role.getRoleName());
        assertEquals(12, role.getRoleLevel());
        assertEquals(3, role.getVipLevel());
        assertEquals(1001, role.getBasic().getAppId());
        assertEquals(185, role.getBasic().getCchId());
        assertEquals("0", role.getRealServerId());
    }

    @Test
    public void recordSentWhileCollectorIsDownIsStoredEncryptedAndReplayed() throws Exception {
        initTracking();
        collector.setAnswering(false);
        TrackManager.trackRole(app, "enter", role());
        File store = new File(app.getFilesDir(), "rastar_track/track.config");
        await(() -> store.length() > 0);
        String text = new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8);
        assertFalse(text.contains("roleInfoStr"));
        assertTrue(CryptoUtils.decrypt(text, "track.config").contains("roleInfoStr"));
        assertTrue(collector.records("role").isEmpty());

        collector.setAnswering(true);
        TrackManager.initActive(app, "1001", "185", "7", "key-one", false); // the next start replays the store
        await(() -> collector.records("role").size() == 1);
        assertEquals("青云", collector.<Role>records("role").get(0).getRoleName());
    }

    @Test
    public void recordOfUnknownDeviceMakesTheSdkSendTheDeviceFirst() throws Exception {
        initTracking();
        collector.forgetDevices();
        TrackManager.trackRole(app, "enter", role());
        await(() -> collector.records("role").size() == 1);
        assertEquals(Arrays.asList("active:200", "role:11000", "cacheDeviceInfo:200", "role:200"),
                collector.answers());
    }

    @Test
    public void errorReportIsKeptAndItsIdComesBack() throws Exception {
        final String[] id = new String[1];
        TrackManager.trackReportError(app, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                try {
                    id[0] = new JSONObject(result.data).getString("id");
                } catch (Exception e) {
                    id[0] = e.toString();
                }
            }

            @Override
            public void onError(int code, String message) {
                id[0] = code + ":" + message;
            }
        });
        await(() -> id[0] != null);
        List<Map<String, String>> reports = server.errorReports.reports();
        assertEquals(String.valueOf(reports.size()), id[0]);
        assertEquals(DeviceIdManager.getInstance().getDeviceId(app), reports.get(reports.size() - 1).get("device_id"));
    }
}
