// Stand-in of the vendor's backend, for tests and the example only (not part of the SDK).
// The slide captcha (ApiUrls.captchaTokenUrl / captchaInitUrl / captchaCheckUrl, called by the SDK's CaptchaApi):
// token issues a capt_token for an action and says whether the player must slide (vcaptcha 1) - it must for the
// actions in slideActions; init draws a background with a gap at an offset it picks and the piece that fills it, and
// serves both as PNG; check decodes the base64 SlideCaptcha message of "data" and passes the token when the piece was
// left over the gap (run_env / bg_width within TOLERANCE of the offset it issued). A passed token is what the SMS
// endpoints of LoginApi require (take) before they send a code.
package backend;

import com.dalterio.module.captcha.SlideCaptchaProto;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class SlideCaptchaApi {

    static final String TOKEN_PATH = "/sdk/v1/captcha/Token/_do";
    static final String INIT_PATH = "/v1/captcha/sdk/init";
    static final String CHECK_PATH = "/v1/captcha/sdk/check";
    static final String IMAGE_PATH = "/v1/captcha/sdk/img";
    static final String IMAGE_URL = "https://data-api.vendor.example" + IMAGE_PATH;

    /** Width and height of the background; the piece is PIECE wide and as high as the background. */
    public static final int WIDTH = 300;
    public static final int HEIGHT = 150;
    public static final int PIECE = 40;
    /** How far (as a share of the background's width) the piece may stop from the gap. */
    public static final float TOLERANCE = 0.04f;

    /** The token is unknown or used up: the SDK closes the captcha (26001..26200). */
    public static final int CODE_TOKEN_INVALID = 26101;
    /** The piece did not stop over the gap: the SDK shows a new captcha. */
    public static final int CODE_SLIDE_WRONG = 26401;

    /** Actions for which the player must slide; others pass without the dialog. */
    public final Set<String> slideActions = new HashSet<>(java.util.Arrays.asList(
            "sms_login", "sms_reg", "sms_find_pwd", "sms_bind", "sms_change_bind", "sms_up_pwd", "sms_confirm",
            "sms_unbind", "sms_verify"));

    private final BackendServer server;
    private final Random random = new Random();
    private final Map<String, Captcha> captchas = new HashMap<>();
    private Captcha last;

    /** One issued capt_token. */
    public static final class Captcha {
        public final String token;
        public final String action;
        /** Left edge of the gap, as a share of the background's width (set by init). */
        public volatile float offset = -1;
        public volatile boolean passed;
        volatile boolean taken;

        Captcha(String token, String action) {
            this.token = token;
            this.action = action;
        }
    }

    SlideCaptchaApi(BackendServer server) {
        this.server = server;
    }

    SlideCaptchaApi install() {
        server.route(TOKEN_PATH, this::token);
        server.route(INIT_PATH, this::init);
        server.route(CHECK_PATH, this::check);
        server.route(IMAGE_PATH, this::image);
        return this;
    }

    /** The captcha issued last (null when none was). */
    public synchronized Captcha lastCaptcha() {
        return last;
    }

    /** The captcha of this token (null when none was issued). */
    public synchronized Captcha captcha(String token) {
        return token == null ? null : captchas.get(token);
    }

    /**
     * Takes a passed token of one of these actions for one use (an SMS sent, an account registered); false when the
     * token is unknown, not passed, already used or was issued for another action.
     */
    public synchronized boolean take(String token, String... actions) {
        Captcha captcha = captcha(token);
        if (captcha == null || !captcha.passed || captcha.taken) {
            return false;
        }
        for (String action : actions) {
            if (action.equals(captcha.action)) {
                captcha.taken = true;
                return true;
            }
        }
        return false;
    }

    private synchronized MockResponse token(Received request) throws BackendServer.Refused {
        server.requireSigned(request);
        String action = request.param("action");
        Captcha captcha = new Captcha(Crypto.md5("capt:" + System.nanoTime() + ":" + random.nextLong()), action);
        boolean slide = action != null && slideActions.contains(action);
        captcha.passed = !slide;
        captchas.put(captcha.token, captcha);
        last = captcha;
        try {
            return BackendServer.ok(new JSONObject()
                    .put("vcaptcha", slide ? 1 : 0)
                    .put("capt_token", captcha.token)
                    .put("capt_type", 1));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized MockResponse init(Received request) throws BackendServer.Refused {
        server.requireSigned(request);
        Captcha captcha = captchas.get(request.param("capt_token"));
        if (captcha == null || captcha.taken) {
            throw BackendServer.refused(CODE_TOKEN_INVALID, "验证码已失效");
        }
        // the gap lies between a quarter and 70% of the width, where the slider can reach it
        int left = WIDTH / 4 + random.nextInt(WIDTH * 45 / 100);
        captcha.offset = left / (float) WIDTH;
        captcha.passed = false;
        String base = IMAGE_URL + "?capt_token=" + captcha.token;
        try {
            return BackendServer.ok(new JSONObject().put("slide_wrap", new JSONObject()
                    .put("bg_img", base + "&part=bg")
                    .put("cover_img", base + "&part=cover")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized MockResponse check(Received request) throws BackendServer.Refused {
        server.requireSigned(request);
        SlideCaptchaProto.SlideCaptcha slide;
        try {
            slide = SlideCaptchaProto.SlideCaptcha.parseFrom(Base64.getDecoder().decode(request.param("data")));
        } catch (Exception e) {
            throw BackendServer.refused(CODE_TOKEN_INVALID, "验证数据错误");
        }
        Captcha captcha = captchas.get(slide.getCaptToken());
        if (captcha == null || captcha.taken || captcha.offset < 0) {
            throw BackendServer.refused(CODE_TOKEN_INVALID, "验证码已失效");
        }
        if (slide.getBgWidth() <= 0 || Math.abs(slide.getRunEnv() / slide.getBgWidth() - captcha.offset) > TOLERANCE) {
            captcha.offset = -1;
            throw BackendServer.refused(CODE_SLIDE_WRONG, "验证失败，请重试");
        }
        captcha.passed = true;
        return BackendServer.ok("");
    }

    /** The background (part=bg, with the gap) or the piece (part=cover) of a captcha, as PNG. */
    private MockResponse image(Received request) throws BackendServer.Refused {
        Captcha captcha = captcha(request.param("capt_token"));
        if (captcha == null || captcha.offset < 0) {
            return BackendServer.notFound();
        }
        int left = Math.round(captcha.offset * WIDTH);
        boolean cover = "cover".equals(request.param("part"));
        BufferedImage image = new BufferedImage(cover ? PIECE : WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        int top = HEIGHT / 2 - PIECE / 2;
        if (cover) {
            g.setColor(new Color(0x3F88C5));
            g.fillRect(0, top, PIECE, PIECE);
        } else {
            g.setColor(new Color(0xC9E4F5));
            g.fillRect(0, 0, WIDTH, HEIGHT);
            g.setColor(new Color(0x555555));
            g.fillRect(left, top, PIECE, PIECE);
        }
        g.dispose();
        return BackendServer.png(image);
    }
}
