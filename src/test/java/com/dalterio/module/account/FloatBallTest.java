package com.dalterio.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import org.junit.Test;

public class FloatBallTest extends FloatBallTestBase {

    @Test
    public void theBallOpensTheMenuOnTheAccountTheServerHolds() throws Exception {
        login("ball01", "ball-pwd");
        openMenu();
        TextView name = view("rsdk_fw_acl_name_tv");
        assertEquals(server.login.account("ball01").vname, name.getText().toString());
    }

    @Test
    public void noBallBeforeLogin() {
        manager = new FloatWindowManager(activity);
        manager.showBall();
        assertNull(ball());
    }
}
