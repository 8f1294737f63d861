// Stand-in of the Google Cloud Translation v2 service (translation.googleapis.com, GoogleAPIUrl), for tests and the
// example only (not part of the SDK). POST /language/translate/v2 (q, source, target), POST .../detect (q) and
// GET/POST .../languages (target) answer in Google's v2 JSON from a small word table it holds. A request needs the
// key of a registered app (App.translationKey, the init answer's translation_key): without one it is refused with
// 403, with an unknown one with 400, as Google does; an unsupported language is refused with 400 "Invalid Value".
// Text the table does not know comes back as it was sent (detected by its script).
package backend;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleTranslate {

    static final String HOST = "translation.googleapis.com";
    static final String TRANSLATE_PATH = "/language/translate/v2";
    static final String DETECT_PATH = "/language/translate/v2/detect";
    static final String LANGUAGES_PATH = "/language/translate/v2/languages";

    /** Languages the table holds, in this order in every row. */
    public static final List<String> LANGUAGES = Arrays.asList("en", "zh-CN", "zh-TW", "ja", "ko", "fr");

    private static final String[][] NAMES = {
            // en, zh-CN names of each language
            {"English", "英语"},
            {"Chinese (Simplified)", "中文（简体）"},
            {"Chinese (Traditional)", "中文（繁体）"},
            {"Japanese", "日语"},
            {"Korean", "韩语"},
            {"French", "法语"},
    };

    /** One phrase per row, in the languages of LANGUAGES. */
    private static final String[][] WORDS = {
            {"hello", "你好", "你好", "こんにちは", "안녕하세요", "bonjour"},
            {"thank you", "谢谢", "謝謝", "ありがとう", "감사합니다", "merci"},
            {"good game", "打得好", "打得好", "ナイスゲーム", "좋은 게임", "bien joué"},
            {"see you tomorrow", "明天见", "明天見", "また明日", "내일 봐요", "à demain"},
            {"join our guild", "加入我们的公会", "加入我們的公會", "ギルドに入って", "길드에 가입하세요", "rejoins notre guilde"},
    };

    private final BackendServer server;

    GoogleTranslate(BackendServer server) {
        this.server = server;
    }

    void install() {
        server.route(HOST, TRANSLATE_PATH, this::translate);
        server.route(HOST, DETECT_PATH, this::detect);
        server.route(HOST, LANGUAGES_PATH, this::languages);
    }

    private MockResponse translate(Received request) throws BackendServer.Refused {
        requireKey(request);
        String q = request.param("q");
        String target = request.param("target");
        String source = request.param("source");
        if (q == null) {
            throw googleError(400, "Bad Request", "Required Text", "required", "INVALID_ARGUMENT");
        }
        if (!supported(target) || (source != null && !source.isEmpty() && !supported(source))) {
            throw googleError(400, "Bad Request", "Invalid Value", "invalid", "INVALID_ARGUMENT");
        }
        boolean detected = source == null || source.isEmpty();
        String text = q;
        int row = row(q);
        if (row >= 0) {
            text = WORDS[row][LANGUAGES.indexOf(target)];
        }
        try {
            JSONObject translation = new JSONObject().put("translatedText", text);
            if (detected) {
                translation.put("detectedSourceLanguage", detectLanguage(q));
            }
            return data(new JSONObject().put("translations", new JSONArray().put(translation)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private MockResponse detect(Received request) throws BackendServer.Refused {
        requireKey(request);
        String q = request.param("q");
        if (q == null) {
            throw googleError(400, "Bad Request", "Required Text", "required", "INVALID_ARGUMENT");
        }
        String language = detectLanguage(q);
        try {
            JSONObject detection = new JSONObject()
                    .put("language", language)
                    .put("isReliable", false)
                    .put("confidence", "und".equals(language) ? 0 : 1);
            return data(new JSONObject().put("detections", new JSONArray().put(new JSONArray().put(detection))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private MockResponse languages(Received request) throws BackendServer.Refused {
        requireKey(request);
        String target = request.param("target");
        if (target != null && !target.isEmpty() && !supported(target)) {
            throw googleError(400, "Bad Request", "Invalid Value", "invalid", "INVALID_ARGUMENT");
        }
        try {
            JSONArray list = new JSONArray();
            for (int i = 0; i < LANGUAGES.size(); i++) {
                JSONObject language = new JSONObject().put("language", LANGUAGES.get(i));
                if (target != null && !target.isEmpty()) {
                    language.put("name", target.startsWith("zh") ? NAMES[i][1] : NAMES[i][0]);
                }
                list.put(language);
            }
            return data(new JSONObject().put("languages", list));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void requireKey(Received request) throws BackendServer.Refused {
        String key = request.param("key");
        if (key == null || key.isEmpty()) {
            throw googleError(403, "Forbidden", "The request is missing a valid API key.", "forbidden",
                    "PERMISSION_DENIED");
        }
        if (server.appWithTranslationKey(key) == null) {
            throw googleError(400, "Bad Request", "API key not valid. Please pass a valid API key.", "badRequest",
                    "INVALID_ARGUMENT");
        }
    }

    private static boolean supported(String language) {
        return language != null && LANGUAGES.contains(language);
    }

    /** Row of the phrase in the table, in whichever language it is; -1 if unknown. */
    private static int row(String q) {
        String text = q.trim().toLowerCase(Locale.ROOT);
        for (int r = 0; r < WORDS.length; r++) {
            for (String word : WORDS[r]) {
                if (word.equals(text)) {
                    return r;
                }
            }
        }
        return -1;
    }

    /** The language of a phrase the table holds, else the one its script suggests; "und" when none. */
    static String detectLanguage(String q) {
        String text = q.trim().toLowerCase(Locale.ROOT);
        Map<String, String> known = new HashMap<>();
        for (String[] words : WORDS) {
            for (int c = words.length - 1; c >= 0; c--) {
                known.put(words[c], LANGUAGES.get(c));
            }
        }
        if (known.containsKey(text)) {
            return known.get(text);
        }
        boolean han = false;
        boolean latin = false;
        for (int i = 0; i < text.length(); i++) {
            Character.UnicodeScript script = Character.UnicodeScript.of(text.charAt(i));
            if (script == Character.UnicodeScript.HIRAGANA || script == Character.UnicodeScript.KATAKANA) {
                return "ja";
            }
            if (script == Character.UnicodeScript.HANGUL) {
                return "ko";
            }
            han |= script == Character.UnicodeScript.HAN;
            latin |= script == Character.UnicodeScript.LATIN;
        }
        return han ? "zh-CN" : latin ? "en" : "und";
    }

    private static MockResponse data(JSONObject data) throws JSONException {
        return BackendServer.json(new JSONObject().put("data", data).toString());
    }

    private static BackendServer.Refused googleError(int code, String reasonPhrase, String message, String reason,
                                                     String status) {
        try {
            JSONObject error = new JSONObject()
                    .put("code", code)
                    .put("message", message)
                    .put("errors", new JSONArray().put(new JSONObject()
                            .put("message", message).put("domain", "global").put("reason", reason)))
                    .put("status", status);
            return new BackendServer.Refused(BackendServer.json(new JSONObject().put("error", error).toString())
                    .setStatus("HTTP/1.1 " + code + " " + reasonPhrase));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
