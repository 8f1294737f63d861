/*
 * Configures the global OkGo client and offers GET and POST helpers that deliver either the
 * response body as a string or a code and message on failure. init or initDebug sets client-wide
 * defaults, and reset can later change the debug flag, connect timeout and retry count. Each
 * request method copies the caller's parameter map, and optionally a header map, into OkGo's own
 * types. It tags the request with this singleton and adapts OkGo's string callback to the
 * two-method OpenCallBack. The failure code is the HTTP status when a response exists and
 * CODE_ERROR_DEFAULT when it does not.
 */
package com.dalterio.open.main;

import android.app.Application;
import android.util.Log;

import com.dalterio.open.http.OpenHttpParams;
import com.dalterio.open.http.okgo.OkGo;
import com.dalterio.open.http.okgo.cache.CacheMode;
import com.dalterio.open.http.okgo.callback.StringCallback;
import com.dalterio.open.http.okgo.cookie.store.PersistentCookieStore;
import com.dalterio.open.http.okgo.model.HttpHeaders;
import com.dalterio.open.http.okgo.model.HttpParams;
import okhttp3.Call;
import okhttp3.Response;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

public class OpenHttpUtils {

    private static OpenHttpUtils instance;

    /**
     * Code reported to onFail when the error came with no HTTP response.
     */
    public final int CODE_ERROR_DEFAULT = 0;
    /**
     * Message paired with CODE_ERROR_DEFAULT when there is no response.
     */
    public final String STRING_ERROR_DEFAULT = "Request Fail:Not HttpException!";
    /**
     * Prefix joined directly to the response's status message, with no separator between them.
     */
    public final String STRING_ERROR_HTTP = "Http Error!";

    private OpenHttpUtils(){
        printLog("初始化");
    }

    public static OpenHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OpenHttpUtils.class) {
                if (instance == null) {
                    instance = new OpenHttpUtils();
                }
            }
        }
        return instance;
    }

    public void reset(OpenHttpParams httpParams){
        // Only the debug flag, connect timeout and retry count are touched here; the read and
        // write timeouts, cache and cookie settings made by init are not. A null argument changes
        // nothing and only logs a warning.
        if (httpParams != null){
            OkGo.getInstance().debug("OpenHttpUtils", Level.INFO, httpParams.isDebug())
                    .setConnectTimeout(httpParams.getTimeOut())         //全局的连接超时时间
                    .setRetryCount(httpParams.getRetry());
        }else {
            Log.w("OpenHttpUtils","OpenHttp 重设属性失败");
        }
    }

    public void init(Application application){
        // OkGo.init runs outside the try, so only a failure in the configuration chain below is
        // caught; it is printed and not reported to the caller.
        OkGo.init(application);
        try {
            // false keeps OkGo's debug logging off; initDebug makes the same calls but passes
            // true.
            OkGo.getInstance().debug("OpenHttpUtils", Level.INFO, false)
                    .setConnectTimeout(60000)         //全局的连接超时时间
                    .setReadTimeOut(60000)         //全局的读取超时时间
                    .setWriteTimeOut(60000)        //全局的写入超时时间
                    .setCacheMode(CacheMode.NO_CACHE) //全局缓存模式
                    .setCacheTime(-1)       //全局缓存过期时间，默认永不过期
                    .setRetryCount(3)               //全局超时重试次数
                    .setCookieStore(new PersistentCookieStore());        //cookie持久化存储，如果cookie不过期，则一直有效
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Use instead of init when request logging is wanted; every other setting matches init.
     */
    public void initDebug(Application application){
        OkGo.init(application);
        try {
            OkGo.getInstance().debug("OpenHttpUtils", Level.INFO, true)
                    .setConnectTimeout(60000)         //全局的连接超时时间
                    .setReadTimeOut(60000)         //全局的读取超时时间
                    .setWriteTimeOut(60000)        //全局的写入超时时间
                    .setCacheMode(CacheMode.NO_CACHE) //全局缓存模式
                    .setCacheTime(-1)       //全局缓存过期时间，默认永不过期
                    .setRetryCount(3)               //全局超时重试次数
                    .setCookieStore(new PersistentCookieStore());        //cookie持久化存储，如果cookie不过期，则一直有效
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void get(String url,final Map<String,String> params,final OpenCallBack callback){
        printLog("调用get方法");
        HttpParams httpParams = new HttpParams();
        // A null or empty map sends the request with no parameters; otherwise entries are added in
        // the map's iteration order.
        if (params != null && !params.isEmpty()){
            Set<Map.Entry<String, String>> paramSet = params.entrySet();
            for (Map.Entry<String, String> stringStringEntry : paramSet) {
                httpParams.put(stringStringEntry.getKey(),stringStringEntry.getValue());
            }
        }

        // Every request uses this singleton as its tag, so requests from this class cannot be told
        // apart by tag.
        OkGo.<String>get(url)
                .tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response response1) {
                        System.out.println("OpenHttpUtils-->返回数据成功");

                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The base callback's onError runs before the caller is notified.
                        super.onError(call, response, e);
                        System.out.println("OpenHttpUtils-->返回数据失败");
                        // With a response, the caller gets its status code and message, so a 404
                        // with message Not Found gives onFail(404, "Http Error!Not Found"). With
                        // no response, as when the connection fails, the caller gets code 0 and
                        // STRING_ERROR_DEFAULT.
                        if (response != null){
                            callback.onFail(response.code(),STRING_ERROR_HTTP+response.message());
                        }else {
                            callback.onFail(CODE_ERROR_DEFAULT,STRING_ERROR_DEFAULT);
                        }
                    }
                });
    }

    /**
     * Same as the three-argument get, plus headers copied from the map; a null or empty header map
     * adds no headers.
     */
    public void get(String url,final Map<String,String> params,final Map<String,String> headers,final OpenCallBack callback){
        printLog("调用get方法");
        HttpParams httpParams = new HttpParams();
        if (params != null && !params.isEmpty()){
            Set<Map.Entry<String, String>> paramSet = params.entrySet();
            for (Map.Entry<String, String> stringStringEntry : paramSet) {
                httpParams.put(stringStringEntry.getKey(),stringStringEntry.getValue());
            }

        }

        HttpHeaders httpHeaders = new HttpHeaders();
        if (headers != null && !headers.isEmpty()){
            Set<Map.Entry<String, String>> headerSet = headers.entrySet();
            for (Map.Entry<String, String> stringStringEntry : headerSet) {
                httpHeaders.put(stringStringEntry.getKey(),stringStringEntry.getValue());
            }
        }

        OkGo.<String>get(url)
                .tag(this)
                .headers(httpHeaders)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response response1) {
                        System.out.println("OpenHttpUtils-->返回数据成功");

                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        System.out.println("OpenHttpUtils-->返回数据失败");
                        if (response != null){
                            callback.onFail(response.code(),STRING_ERROR_HTTP+response.message());
                        }else {
                            callback.onFail(CODE_ERROR_DEFAULT,STRING_ERROR_DEFAULT);
                        }
                    }
                });
    }

    /**
     * POST counterpart of the three-argument get, with the same parameter copying and error
     * mapping.
     */
    public void post(String url,final Map<String,String> params,final OpenCallBack callback){
        printLog("调用post方法");
        HttpParams httpParams = new HttpParams();
        if (params != null && !params.isEmpty()){
            Set<Map.Entry<String, String>> paramSet = params.entrySet();
            for (Map.Entry<String, String> stringStringEntry : paramSet) {
                httpParams.put(stringStringEntry.getKey(),stringStringEntry.getValue());
            }

        }

        OkGo.<String>post(url)
                .tag(this)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        printLog("upload:"+progress);
                    }

                    @Override
                    public void onSuccess(String response, Call call, Response response1) {
                        callback.onSuccess(response);
                    }

                    // Unlike get, no failure line is printed before the caller is notified; the
                    // code mapping is the same.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                        if (response != null){
                            callback.onFail(response.code(),STRING_ERROR_HTTP+response.message());
                        }else {
                            callback.onFail(CODE_ERROR_DEFAULT,STRING_ERROR_DEFAULT);
                        }
                    }
                });
    }

    /**
     * Combines the header handling of the four-argument get with a POST request.
     */
    public void post(String url,final Map<String,String> params,final Map<String,String> headers,final OpenCallBack callback){
        printLog("调用post方法");

        HttpParams httpParams = new HttpParams();
        if (params != null && !params.isEmpty()){
            Set<Map.Entry<String, String>> paramSet = params.entrySet();
            for (Map.Entry<String, String> stringStringEntry : paramSet) {
                httpParams.put(stringStringEntry.getKey(),stringStringEntry.getValue());
            }
        }

        HttpHeaders httpHeaders = new HttpHeaders();
        if (headers != null && !headers.isEmpty()){
            Set<Map.Entry<String, String>> headerSet = headers.entrySet();
            for (Map.Entry<String, String> stringStringEntry : headerSet) {
                httpHeaders.put(stringStringEntry.getKey(),stringStringEntry.getValue());
            }
        }
        OkGo.<String>post(url)
                .tag(this)
                .headers(httpHeaders)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        printLog("upload:"+progress);
                    }

                    @Override
                    public void onSuccess(String response, Call call, Response response1) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                        if (response != null){
                            callback.onFail(response.code(),STRING_ERROR_HTTP+response.message());
                        }else {
                            callback.onFail(CODE_ERROR_DEFAULT,STRING_ERROR_DEFAULT);
                        }
                    }
                });
    }

    /**
     * Writes to standard output with an openHttp--> prefix instead of Android's Log.
     */
    public void printLog(String str){
        System.out.println("openHttp-->"+str);
    }

    /**
     * Differs from OpenDownloadUtils.OpenDownLoadCallBack: loading reports two sizes and a
     * finished flag instead of speed and percentage, and completion has its own onFinished.
     */
    public interface OpenDownLoadCallBack{

        void onstart();

        void onLoading(long downladSize, long filesize, boolean isFinished);

        void onSuccess(File targeFile);

        void onFinished();

        void onFail(String string);
    }

    /**
     * onSuccess gets the body string; onFail gets either an HTTP status or CODE_ERROR_DEFAULT,
     * with a message built from the constants above.
     */
    public interface OpenCallBack{
        void onSuccess(String str);

        void onFail(int errorCode, String errorMsg);
    }
}
