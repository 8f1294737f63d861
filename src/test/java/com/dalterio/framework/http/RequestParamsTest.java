package com.dalterio.framework.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dalterio.framework.pref.SdkPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void commonParamsAreSignedWithStoredAppKey() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        SdkPrefs.setAppId(ctx, "1001");
        SdkPrefs.setChannelId(ctx, "185");
        SdkPrefs.setMdId(ctx, "7");
        SdkPrefs.setAppKey(ctx, "key-one");

        HashMap<String, String> params = new HashMap<>();
        params.put("uname", " player ");
        params.put("empty", "");
        RequestParams.addCommonParams(ctx, params);
        assertEquals("1001", params.get("app_id"));
        assertEquals("185", params.get("cch_id"));
        assertEquals("7", params.get("md_id"));
        assertEquals("player", params.get("uname"));
        String tm = params.get("tm");
        String expected = md5("app_id=1001&cch_id=185&md_id=7&tm=" + tm + "&uname=player&key-one");
        assertEquals(expected, params.get("sign"));
    }
}
