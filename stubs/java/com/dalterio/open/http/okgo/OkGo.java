// Small replacement of the OkGo 2.x members this project calls (renamed package), doing the work through OkHttp.
package com.dalterio.open.http.okgo;

import android.app.Application;
import android.content.Context;

import com.dalterio.open.http.okgo.cache.CacheMode;
import com.dalterio.open.http.okgo.cookie.store.PersistentCookieStore;
import com.dalterio.open.http.okgo.request.GetRequest;
import com.dalterio.open.http.okgo.request.PostRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Global settings (timeouts, retries, cookies, logging) and the entry of requests. Every request goes through the one
 * OkHttpClient built from these settings. A failed GET (IOException) is tried again up to the retry count; a POST is
 * never repeated.
 */
public class OkGo {

    private static OkGo instance;

    private Application context;
    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;
    private volatile int retryCount = 3;
    private volatile boolean debug;
    private volatile String debugTag = "OkGo";
    private volatile Level debugLevel = Level.INFO;

    private OkGo() {
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                for (int attempt = 0; ; attempt++) {
                    try {
                        return chain.proceed(request);
                    } catch (IOException e) {
                        if (!"GET".equals(request.method()) || attempt >= retryCount || chain.call().isCanceled()) {
                            throw e;
                        }
                    }
                }
            }
        });
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                if (!debug) {
                    return chain.proceed(request);
                }
                Logger logger = Logger.getLogger(debugTag);
                logger.log(debugLevel, "--> " + request.method() + " " + request.url());
                long start = System.nanoTime();
                try {
                    Response response = chain.proceed(request);
                    logger.log(debugLevel, "<-- " + response.code() + " " + response.message() + " " + request.url()
                            + " (" + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) + "ms)");
                    return response;
                } catch (IOException e) {
                    logger.log(debugLevel, "<-- HTTP FAILED " + request.url() + ": " + e);
                    throw e;
                }
            }
        });
    }

    public static void init(Application application) {
        getInstance().context = application;
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public OkGo debug(String tag, Level level, boolean isDebug) {
        debugTag = tag;
        debugLevel = level;
        debug = isDebug;
        return this;
    }

    /** milliseconds */
    public synchronized OkGo setConnectTimeout(long connectTimeout) {
        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** milliseconds */
    public synchronized OkGo setReadTimeOut(long readTimeOut) {
        builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** milliseconds */
    public synchronized OkGo setWriteTimeOut(long writeTimeout) {
        builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** Accepted; this replacement never caches. */
    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    /** Accepted; this replacement never caches. */
    public OkGo setCacheTime(long cacheTime) {
        return this;
    }

    public OkGo setRetryCount(int retryCount) {
        if (retryCount < 0) {
            throw new IllegalArgumentException("retryCount must be >= 0");
        }
        this.retryCount = retryCount;
        return this;
    }

    public synchronized OkGo setCookieStore(PersistentCookieStore cookieStore) {
        builder.cookieJar(cookieStore);
        client = null;
        return this;
    }

    /** The Application given to init, or null. */
    public Context getContext() {
        return context;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = builder.build();
        }
        return client;
    }
}
