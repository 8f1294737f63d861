/*
 * Sends the three Google Cloud Translation requests through OpenHttpUtils and turns each reply
 * into a GoogleTranslateResult for the caller's listener. GoogleTranslateManager builds the
 * parameter map and picks the URL. Each of the three request methods here logs the request with
 * the key masked, starts the call and receives the reply in an anonymous callback. Successful
 * replies are parsed with org.json: code 200 carries the extracted text, -1001 reports any parsing
 * or casting exception, and transport failures pass the HTTP layer's own code through. Every
 * listener call is guarded, so with a null listener the reply is only logged.
 */
package com.dalterio.module.googletranslate;

import com.orhanobut.logger.Logger;
import com.dalterio.open.main.OpenHttpUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleAPI {

    /**
     * Created lazily by getInstance. The instance holds no fields, so all callers can share it.
     */
    private static GoogleAPI defaultInstance;

    private GoogleAPI() {}

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test inside the lock stops two racing threads from each building one.
     */
    public static GoogleAPI getInstance() {
        if (defaultInstance == null) {
            synchronized (GoogleAPI.class) {
                if (defaultInstance == null) {
                    defaultInstance = new GoogleAPI();
                }
            }
        }

        return defaultInstance;
    }

    /**
     * 请求参数日志，隐去key
     */
    private static String paramsForLog(HashMap<String, String> params) {
        // Masks a copy, so the map later sent in the request still carries the real key. A map
        // with no "key" entry is logged unchanged.
        HashMap<String, String> copy = new HashMap<>(params);
        if (copy.containsKey("key")) {
            copy.put("key", "***");
        }
        return copy.toString();
    }

    /**
     * 翻译接口
     */
    void googleTranslate(final String url, HashMap<String, String> params, final GoogleTranslateListener listener) {
        Logger.e(">>>>>>>>>>[POST]{Request}: > " + url + "\n" + paramsForLog(params));
        OpenHttpUtils.getInstance().post(url, params, new OpenHttpUtils.OpenCallBack() {
            @Override
            public void onSuccess(String rs) {
                Logger.e("<<<<<<<<<<[POST]{Success}: >>>>>>>>>> " + url + "\n" + rs);
                try {
                    // Expects a body like {"data":{"translations":[{"translatedText":...}]}}. A
                    // missing member makes getJSONObject or getJSONArray throw, which lands in the
                    // catch below as code -1001.
                    JSONObject jsonObject = new JSONObject(rs);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    JSONArray translationsArray = dataObject.getJSONArray("translations");
                    // isNull(0) is also true for an empty array. In that case neither a result nor
                    // an error is passed to the listener.
                    if (translationsArray != null && !translationsArray.isNull(0)) {
                        // Only the first translation is used. A non-object entry throws
                        // ClassCastException, which is reported as -1001.
                        JSONObject translationsObject = (JSONObject) translationsArray.get(0);
                        String resultStr = translationsObject.getString("translatedText");
                        if (listener != null) {
                            listener.onResult(new GoogleTranslateResult()
                                    .setCode(200)
                                    .setData(resultStr)
                                    .setMsg("翻译成功！"));
                        }
                    }
                } catch (Exception e) {
                    // Every exception raised while parsing, casts included, becomes code -1001
                    // with the exception text in msg.
                    if (listener != null) {
                        listener.onResult(new GoogleTranslateResult()
                                .setCode(-1001)
                                .setData(null)
                                .setMsg("数据解析异常:" + e.toString()));
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                Logger.e("<<<<<<<<<<[POST]{Fail}: >>>>>>>>>> " + url + "\n" + msg);
                // code and msg come straight from OpenHttpUtils, so the result code here is
                // whatever that layer reports rather than 200 or -1001.
                if (listener != null) {
                    listener.onResult(new GoogleTranslateResult()
                            .setCode(code)
                            .setData(null)
                            .setMsg("翻译失败:" + msg));
                }
            }
        });
    }

    /**
     * 检测语言
     */
    void googleDetectLanguage(final String url, HashMap<String, String> params, final GoogleTranslateListener listener) {
        Logger.e(">>>>>>>>>>[POST]{Request}: > " + url + "\n" + paramsForLog(params));
        OpenHttpUtils.getInstance().post(url, params, new OpenHttpUtils.OpenCallBack() {
            @Override
            public void onSuccess(String rs) {
                Logger.e("<<<<<<<<<<[POST]{Success}: >>>>>>>>>> " + url + "\n" + rs);
                try {
                    JSONObject jsonObject = new JSONObject(rs);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // Detections are nested one level deeper than translations: an array per input
                    // text, each holding candidate objects.
                    JSONArray detectionsArray = dataObject.getJSONArray("detections");
                    if (detectionsArray != null && !detectionsArray.isNull(0)) {
                        // Takes the first candidate for the first text, e.g.
                        // [[{"language":"en",...}]] yields "en". An empty inner array makes get(0)
                        // throw, which is reported as -1001.
                        JSONArray detectionsSubArray = (JSONArray) detectionsArray.get(0);
                        JSONObject detectionObject = (JSONObject) detectionsSubArray.get(0);
                        String language = detectionObject.getString("language");
                        if (listener != null) {
                            listener.onResult(new GoogleTranslateResult()
                                    .setCode(200)
                                    .setData(language)
                                    .setMsg("检测成功！"));
                        }
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onResult(new GoogleTranslateResult()
                                .setCode(-1001)
                                .setData(null)
                                .setMsg("数据解析异常:" + e.toString()));
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                Logger.e("<<<<<<<<<<[POST]{Fail}: >>>>>>>>>> " + url + "\n" + msg);
                if (listener != null) {
                    listener.onResult(new GoogleTranslateResult()
                            .setCode(code)
                            .setData(null)
                            .setMsg("检测失败:" + msg));
                }
            }
        });
    }

    /**
     * 检查支持语言
     */
    void googleCheckSupportLanguage(final String url, HashMap<String, String> params, final GoogleTranslateListener listener) {
        Logger.e(">>>>>>>>>>[POST]{Request}: > " + url + "\n" + paramsForLog(params));
        // This request goes out as GET, while the translate and detect requests use POST.
        OpenHttpUtils.getInstance().get(url, params, new OpenHttpUtils.OpenCallBack() {
            @Override
            public void onSuccess(String rs) {
                Logger.e("<<<<<<<<<<[POST]{Success}: >>>>>>>>>> " + url + "\n" + rs);
                try {
                    JSONObject jsonObject = new JSONObject(rs);
                    // Passes the "data" member on as text read with getString instead of picking
                    // fields out of it, so the listener has to interpret the language list itself.
                    String data = jsonObject.getString("data");
                    if (listener != null) {
                        listener.onResult(new GoogleTranslateResult()
                                .setCode(200)
                                .setData(data)
                                .setMsg("检查成功！"));
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onResult(new GoogleTranslateResult()
                                .setCode(-1001)
                                .setData(null)
                                .setMsg("数据解析异常:" + e.toString()));
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                Logger.e("<<<<<<<<<<[POST]{Fail}: >>>>>>>>>> " + url + "\n" + msg);
                if (listener != null) {
                    listener.onResult(new GoogleTranslateResult()
                            .setCode(code)
                            .setData(null)
                            .setMsg("检查失败:" + msg));
                }
            }
        });
    }

}
