package com.dalterio.module.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.account.host.GameFloatBall;
import com.dalterio.module.common.OutlineTipsDialog;
import com.dalterio.module.login.LoginTestBase;
import com.dalterio.module.online.chat.ChatManager;
import com.dalterio.module.online.role.LevelUpManager;
import com.dalterio.module.online.role.RoleRenameManager;
import com.dalterio.sdk.SdkCore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.HashMap;

import backend.OnlineSocket;

/** A logged-in player's role enters the game: the online socket, as MsdkRouter.roleEnterGame starts it. */
public class OnLineManagerTest extends LoginTestBase {

    private OnlineSocket.Session session;

    @Before
    public void enterGame() throws Exception {
        server.login.createAccount("online01", "online-pwd", null);
        SdkCore.getInstance().login(activity, callback);
        click("rsdk_user_login_rastar_btn_n2");
        type("rsdk_user_login_user_name_et", "online01");
        type("rsdk_user_login_user_pwd_et", "online-pwd");
        click("rsdk_user_login_login_btn");
        await(() -> success != null);

        int next = server.online.sessions().size() + 1;
        OnLineManager.getInstanceWithSdk(SdkCore.getInstance().getSdkParam()).connect(activity, role());
        await(() -> server.online.sessions().size() >= next);
        session = server.online.sessions().get(next - 1);
    }

    private static HashMap<String, String> role() {
        HashMap<String, String> infos = new HashMap<>();
        infos.put("roleId", "r-9");
        infos.put("roleName", "青云");
        infos.put("roleLevel", "12");
        infos.put("serverId", "s1");
        infos.put("serverName", "一区");
        return infos;
    }

    private JSONObject frame(String action, int n) throws Exception {
        await(() -> session.frames(action).size() >= n);
        return session.frames(action).get(n - 1);
    }

    @Test
    public void connectsWithTheRoleThenStartsPlayTimeAndTheHeartbeat() throws Exception {
        assertEquals("r-9", session.params.get("role_id"));
        assertEquals("12", session.params.get("role_level"));
        frame("start_record_app_duration", 1);
        assertTrue(session.frames("ping").isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        frame("ping", 1);
    }

    @Test
    public void deliversChatAndForgetsItOnceAcknowledged() throws Exception {
        frame("start_record_app_duration", 1);
        HashMap<String, String> chat = new HashMap<>();
        chat.put("where", "world");
        chat.put("guild_id", "g1");
        chat.put("message", "组队打副本");
        chat.put("role_level", "12");
        chat.put("vip", "1");
        chat.put("pay", "0");
        chat.put("chat_timestamp", "1700000000");
        // as MsdkManager.submitChatData
        assertTrue(ChatManager.getInstance(activity).sendChat(chat));

        assertEquals("组队打副本", frame("chat", 1).getJSONObject("data").getString("message"));
        await(() -> ChatManager.messages.getMap().isEmpty());

        // two chats in one second keep an id each
        ChatManager.getInstance(activity).sendChat(chat);
        ChatManager.getInstance(activity).sendChat(chat);
        await(() -> session.frames("chat").stream().map(f -> f.optString("msg_id")).distinct().count() == 3);
        await(() -> ChatManager.messages.getMap().isEmpty());
    }

    @Test
    public void reportsLevelUpAndRename() throws Exception {
        frame("start_record_app_duration", 1);
        HashMap<String, String> infos = role();
        infos.put("roleLevel", "31");
        infos.put("timeLevelUp", "1700000300");
        infos.put("roleName", "青云子");
        // as MsdkManager.doRoleUpgrade / doRoleUpdate
        LevelUpManager.getInstance(activity).sendLevelUp(infos);
        RoleRenameManager.getInstance(activity).sendRoleRename(infos);

        assertEquals("31", frame("level_up", 1).getJSONObject("data").getString("role_level"));
        assertEquals("青云子", frame("role_rename", 1).getJSONObject("data").getString("role_name"));
        await(() -> LevelUpManager.messages.getMap().isEmpty());
    }

    @Test
    public void minorsLimitShowsTheTipsAndEndsTheSession() throws Exception {
        frame("start_record_app_duration", 1);
        session.sendMinorsLimit(1, "未成年人今日游戏时间已用完");

        frame("receive_fcm_minors_limit", 1);
        Dialog tips = dialog();
        assertTrue(tips instanceof OutlineTipsDialog);
        TextView content = tips.findViewById(ResourceUtils.getId("rsdk_common_outline_content", activity));
        assertEquals("未成年人今日游戏时间已用完", content.getText().toString());
        await(() -> session.isClosed());
        assertFalse(OnLineManager.getInstance().isConnected());
    }

    @Test
    public void notifySetsTheBadgeOnlyWithTheRightSign() throws Exception {
        frame("start_record_app_duration", 1);
        GameFloatBall.resetMessageFlags();
        session.sendNotify("礼包到了", "新手礼包", "2", false);
        frame("receive_notification", 1);
        assertFalse(GameFloatBall.hasGiftMessage);

        String id = session.sendNotify("礼包到了", "新手礼包", "2", true);
        assertEquals(id, frame("receive_notification", 2).getJSONObject("data").getString("notify_msg_id"));
        assertTrue(GameFloatBall.hasGiftMessage);
    }
}
