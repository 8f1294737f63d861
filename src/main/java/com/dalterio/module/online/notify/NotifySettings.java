/*
 * Mutable holder for a settings reply: an int code and strings for title, body, url, action, msg
 * and msgId. Only code, title, body, url and msgId can be read back through getters.
 */
package com.dalterio.module.online.notify;

public class NotifySettings {
    /**
     * Defaults to 0 when it is never set.
     */
    private int code;
    private String title;
    private String body;
    private String url;
    private String action;
    private String msg;
    private String msgId;
    public NotifySettings() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
