/*
 * Mutable holder for a notify message: an id, tag, raw payload, key, action, notify message id, tm
 * and sign as strings, plus two NotifyParams objects held in params and data. Each method only
 * reads or writes a single field, so nothing keeps the fields consistent with each other; setting
 * payload, for example, does not fill action or sign. Fields left unset read back as null, or as 0
 * for the int fields of NotifyParams.
 */
package com.dalterio.module.online.notify;

public class NotifyMessage {
    /**
     * params and data are separate references of the same type; writing one leaves the other
     * unchanged.
     */
    private NotifyParams params;
    private String msgId;
    private String tag;
    /**
     * Stored as given; nothing in this class parses it into the other fields.
     */
    private String payload;
    private String key;
    private String action;
    /**
     * Kept apart from msgId; the two are set and read independently.
     */
    private String notifyMsgId;
    private String tm;
    private String sign;
    private NotifyParams data;


    public NotifyParams getParams() {
        return params;
    }

    public void setParams(NotifyParams params) {
        this.params = params;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getNotifyMsgId() {
        return notifyMsgId;
    }

    public void setNotifyMsgId(String notifyMsgId) {
        this.notifyMsgId = notifyMsgId;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public NotifyParams getData() {
        return data;
    }

    public void setData(NotifyParams data) {
        this.data = data;
    }

    /**
     * Notification content: strings for name, description, detail, category, value, title,
     * content, intro, dtype and url, plus two ints.
     */
    public static class NotifyParams{
        private String name;
        private String description;
        private String detail;
        private String category;
        private String value;
        /**
         * An int defaulting to 0, so an object that was never given a count cannot be told apart
         * from one set to 0.
         */
        private int count;
        private String title;
        private String content;
        private String intro;
        private String dtype;
        private String url;
        /**
         * Held as an int, not a boolean, and the setter does no range check, so any int value is
         * stored.
         */
        private int isBrowser;

        public NotifyParams() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getDtype() {
            return dtype;
        }

        public void setDtype(String dtype) {
            this.dtype = dtype;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIsBrowser() {
            return isBrowser;
        }

        public void setIsBrowser(int isBrowser) {
            this.isBrowser = isBrowser;
        }
    }
}
