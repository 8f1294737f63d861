// Small replacement of the OkGo 2.x members this project calls (renamed package), doing the work through OkHttp.
package com.dalterio.open.http.okgo.request;

import okhttp3.Request;

/** GET: the params go into the query string. */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    public Request generateRequest() {
        return newBuilder(true).get().build();
    }
}
