// Small replacement of the OkGo 2.x members this project calls (renamed package), doing the work through OkHttp.
package com.dalterio.open.http.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalterio.open.http.okgo.OkGo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie store given to OkGo.setCookieStore: keeps the cookies the servers set and sends them back while they are
 * valid. Persistent cookies are also written to the SharedPreferences file "okgo_cookie" of the Application given to
 * OkGo.init (memory only if init was not called first).
 */
public class PersistentCookieStore implements CookieJar {

    private static final String PREFS = "okgo_cookie";

    private final List<Cookie> cookies = new ArrayList<>();
    private final SharedPreferences prefs;

    public PersistentCookieStore() {
        Context context = OkGo.getInstance().getContext();
        prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs != null) {
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                String stored = String.valueOf(entry.getValue());
                int split = stored.indexOf('\n');
                HttpUrl url = split > 0 ? HttpUrl.parse("http://" + stored.substring(0, split) + "/") : null;
                Cookie cookie = url == null ? null : Cookie.parse(url, stored.substring(split + 1));
                if (cookie != null) {
                    cookies.add(cookie);
                }
            }
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = prefs == null ? null : prefs.edit();
        for (Cookie cookie : list) {
            String key = key(cookie);
            for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                if (key(it.next()).equals(key)) {
                    it.remove();
                }
            }
            boolean alive = cookie.expiresAt() > System.currentTimeMillis();
            if (alive) {
                cookies.add(cookie);
            }
            if (editor != null) {
                if (alive && cookie.persistent()) {
                    editor.putString(key, cookie.domain() + "\n" + cookie);
                } else {
                    editor.remove(key);
                }
            }
        }
        if (editor != null) {
            editor.apply();
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() <= now) {
                it.remove();
                if (prefs != null) {
                    prefs.edit().remove(key(cookie)).apply();
                }
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }
}
