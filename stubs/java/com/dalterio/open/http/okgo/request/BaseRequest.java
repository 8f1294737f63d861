// Small replacement of the OkGo 2.x members this project calls (renamed package), doing the work through OkHttp.
package com.dalterio.open.http.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.dalterio.open.http.okgo.OkGo;
import com.dalterio.open.http.okgo.callback.StringCallback;
import com.dalterio.open.http.okgo.model.HttpHeaders;
import com.dalterio.open.http.okgo.model.HttpParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/** A request being built; execute sends it through OkGo's OkHttpClient and answers on the main thread. */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();
    protected Object tag;

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R params(HttpParams httpParams) {
        if (httpParams != null) {
            params.urlParamsMap.putAll(httpParams.urlParamsMap);
        }
        return self();
    }

    public R headers(HttpHeaders httpHeaders) {
        if (httpHeaders != null) {
            headers.headersMap.putAll(httpHeaders.headersMap);
        }
        return self();
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public String getUrl() {
        return url;
    }

    /** The OkHttp request; throws IllegalArgumentException for a malformed url. */
    public abstract Request generateRequest();

    /** url with the params as query, headers and tag set. */
    protected Request.Builder newBuilder(boolean paramsInQuery) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (paramsInQuery) {
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag);
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Call call;
        try {
            Request request = generateRequest();
            if (request.body() != null) {
                request = request.newBuilder()
                        .method(request.method(), new ProgressRequestBody(request.body(), callback, main)).build();
            }
            call = OkGo.getInstance().getOkHttpClient().newCall(request);
        } catch (final Exception e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, null, e);
                }
            });
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                String text = null;
                Exception error = null;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful()) {
                        text = body == null ? "" : body.string();
                    } else {
                        error = new IOException("HTTP " + response.code() + " " + response.message());
                    }
                } catch (IOException e) {
                    error = e;
                }
                final String s = text;
                final Exception e = error;
                // a body that broke off is a network failure, not an HTTP error: no Response then
                final Response errorResponse = e != null && response.isSuccessful() ? null : response;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (e == null) {
                            callback.onSuccess(s, call, response);
                        } else {
                            callback.onError(call, errorResponse, e);
                        }
                    }
                });
            }
        });
    }

    /** Counts the bytes of a request body as they are written and reports them to upProgress (at most every 200 ms). */
    private static final class ProgressRequestBody extends RequestBody {

        private final RequestBody delegate;
        private final StringCallback callback;
        private final Handler main;

        ProgressRequestBody(RequestBody delegate, StringCallback callback, Handler main) {
            this.delegate = delegate;
            this.callback = callback;
            this.main = main;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            final long start = System.nanoTime();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;
                long lastReport;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = System.nanoTime();
                    if (written == total || now - lastReport >= 200_000_000L) {
                        lastReport = now;
                        final long current = written;
                        final float progress = total > 0 ? current * 1f / total : 0f;
                        long elapsed = Math.max(now - start, 1);
                        final long speed = current * 1_000_000_000L / elapsed;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.upProgress(current, total, progress, speed);
                            }
                        });
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
