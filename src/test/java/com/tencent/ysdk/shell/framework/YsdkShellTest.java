package com.tencent.ysdk.shell.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sdk.plugin.core.impl.module.user.LoginManager;

/** The YSDK channel's calls through the shell: init, QQ/WeChat sign-in, Midas recharge. */
@RunWith(RobolectricTestRunner.class)
public class YsdkShellTest {

    private final List<UserLoginRet> logins = new ArrayList<>();

    private final UserListener userListener = new UserListener() {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            logins.add(ret);
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
        }

        @Override
        public void OnRelationNotify(UserRelationRet ret) {
        }
    };

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.freshProcess();
    }

    @Test
    public void initStartsTheShellFromTheGameActivity() {
        ShellTestSupport.startGame();

        YsdkCore core = YsdkCore.getInstance();
        assertTrue(core.isInited());
        assertEquals("1000000000", core.getQqAppId());
        assertEquals("wx0000000000000000", core.getWxAppId());
        assertEquals(1, core.getAntiAddictionSwitch());
        assertEquals("00000000", core.getAppChannel());
    }

    @Test
    public void loginReportsNoTencentUserUnlessOneIsSet() throws Exception {
        ShellTestSupport.startGame();
        YSDKApi.setUserListener(userListener);

        YSDKApi.login(ePlatform.WX);
        ShellTestSupport.idle();
        assertEquals(LoginManager.FLAG_NO_USER, logins.get(0).flag);

        LoginManager.setTencentUser(ePlatform.WX, "wx-open-1", "access-1", "pay-1");
        YSDKApi.login(ePlatform.WX);
        ShellTestSupport.idle();
        assertEquals(0, logins.get(1).flag);
        assertEquals("wx-open-1", logins.get(1).open_id);
        UserLoginRet record = new UserLoginRet();
        assertEquals(0, YSDKApi.getLoginRecord(record));
        assertEquals("access-1", record.getAccessToken());

        YSDKApi.logout();
        assertEquals(LoginManager.FLAG_NO_USER, YSDKApi.getLoginRecord(new UserLoginRet()));
    }

    @Test
    public void rechargeAnswersUnpaid() throws Exception {
        ShellTestSupport.startGame();
        final List<PayRet> pays = new ArrayList<>();
        YSDKApi.recharge("1", "600", false, new byte[0], "ysdkExt", new PayListener() {
            @Override
            public void OnPayNotify(PayRet ret) {
                pays.add(ret);
            }
        });
        ShellTestSupport.idle();
        assertTrue(pays.get(0).ret != 0);
    }
}
