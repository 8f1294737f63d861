// Stand-in of the vendor's backend, for tests and the example only (not part of the SDK).
// The game package the update dialog downloads (App.updateUrl, https://dl.cdn-host.example/XhxyClient/dl/
// game-latest.apk): an APK-shaped zip made once per JVM, sent slowly enough that the download reports progress,
// with HTTP Range support so a paused download can go on (OpenDownloadUtils / the OkServer replacement).
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;

public final class ApkDownloads {

    public static final String HOST = "dl.cdn-host.example";
    public static final String PATH = "/XhxyClient/dl/game-latest.apk";
    public static final String URL = "https://" + HOST + PATH;

    private static byte[] apk;

    private final BackendServer server;

    ApkDownloads(BackendServer server) {
        this.server = server;
    }

    void install() {
        server.route(HOST, PATH, this::download);
    }

    /** The bytes of the APK served at URL. */
    public static synchronized byte[] apk() {
        if (apk == null) {
            try (ByteArrayOutputStream out = new ByteArrayOutputStream();
                 ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.setLevel(0);
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write("<manifest package=\"com.game.latest\"/>".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                byte[] dex = new byte[256 * 1024];
                new Random(7).nextBytes(dex);
                zip.putNextEntry(new ZipEntry("classes.dex"));
                zip.write(dex);
                zip.closeEntry();
                zip.finish();
                apk = out.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return apk;
    }

    private MockResponse download(Received request) {
        byte[] bytes = apk();
        int from = 0;
        String range = request.headers.get("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            from = Integer.parseInt(range.substring(6, range.length() - 1));
        }
        if (from >= bytes.length) {
            return new MockResponse().setResponseCode(416).setHeader("Content-Range", "bytes */" + bytes.length);
        }
        okio.Buffer body = new okio.Buffer().write(bytes, from, bytes.length - from);
        MockResponse response = new MockResponse()
                .setResponseCode(from > 0 ? 206 : 200)
                .setHeader("Content-Type", "application/vnd.android.package-archive")
                .setBody(body)
                .throttleBody(32 * 1024, 50, TimeUnit.MILLISECONDS);
        if (from > 0) {
            response.setHeader("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        return response;
    }
}
