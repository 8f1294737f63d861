/*
 * Holds the code, msg and data fields that JsonHttpCallback reads from a JSON response body.
 */
package com.dalterio.framework.http;

public class HttpResult {
    public int code;
    public String message;
    public String data;
}
