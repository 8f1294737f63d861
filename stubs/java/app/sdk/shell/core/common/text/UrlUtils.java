// Stand-in of Tencent YSDK plugin internals (invented package as the shell imports it): URL query helpers.
package app.sdk.shell.core.common.text;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlUtils {

    private UrlUtils() {
    }

    /** url with the query appended (before any #fragment). */
    public static String appendParams(String url, String query) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(query)) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        String glue = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + glue + query + fragment;
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
