// Small replacement of the OkGo 2.x members this project calls (renamed package), doing the work through OkHttp.
package com.dalterio.open.http.okgo.cache;

/** Cache mode passed to OkGo.setCacheMode. The project only asks for NO_CACHE, and this replacement never caches. */
public enum CacheMode {
    NO_CACHE
}
