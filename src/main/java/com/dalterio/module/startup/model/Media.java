package com.dalterio.module.startup.model;

/**
 * 初始化数据 top_scroll: 滚动公告
 */
public class Media {

    /** title 公告文字 **/
    private String url;
    /** url 公告链接 **/
    private String type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
