// Small replacement of the OkGo 2.x members this project calls (renamed package), doing the work through OkHttp.
package com.dalterio.open.http.okgo.model;

import java.util.LinkedHashMap;

/** Request parameters: the query of a GET, the form body of a POST. */
public class HttpParams {

    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null) {
            urlParamsMap.put(key, value == null ? "" : value);
        }
    }
}
