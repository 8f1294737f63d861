// Small replacement of the OkGo 2.x members this project calls (renamed package), doing the work through OkHttp.
package com.dalterio.open.http.okgo.model;

import java.util.LinkedHashMap;

/** Request headers; a null name or value is left out. */
public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }
}
