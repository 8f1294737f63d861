package com.dalterio.module.googletranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalterio.framework.pref.SdkConfig;
import com.dalterio.test.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Received;

@RunWith(RobolectricTestRunner.class)
public class GoogleTranslateManagerTest {

    private GoogleTranslateResult result;

    @Before
    public void setUp() {
        Ui.activity();
        // as SdkConfig.loadConfig leaves it from the init answer's translation_key
        SdkConfig.googleApiKey = Ui.app().translationKey;
    }

    private GoogleTranslateResult await() throws Exception {
        assertTrue(Ui.await(() -> result != null));
        return result;
    }

    @Test
    public void translatesChatTextWithTheGamesKey() throws Exception {
        GoogleTranslateManager.getInstance().googleTranslate("thank you", "en", "zh-CN", r -> result = r);

        GoogleTranslateResult r = await();
        assertEquals(200, r.getCode());
        assertEquals("谢谢", r.getData());
        Received request = BackendServer.start().lastRequest("/language/translate/v2");
        assertEquals(Ui.app().translationKey, request.param("key"));
    }

    @Test
    public void reportsTheServersErrorForAnUnsupportedLanguage() throws Exception {
        GoogleTranslateManager.getInstance().googleTranslate("thank you", "en", "xx", r -> result = r);

        GoogleTranslateResult r = await();
        assertEquals(400, r.getCode());
        assertNull(r.getData());
        assertTrue(r.getMsg(), r.getMsg().startsWith("翻译失败:") && r.getMsg().endsWith("Bad Request"));
    }

    @Test
    public void detectsTheLanguageOfAMessage() throws Exception {
        GoogleTranslateManager.getInstance().googleDetectLanguage("ありがとう", r -> result = r);

        GoogleTranslateResult r = await();
        assertEquals(200, r.getCode());
        assertEquals("ja", r.getData());
    }
}
