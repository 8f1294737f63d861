package com.dalterio.module.startup.model;

/**
 * 初始化数据 skin.float_logo: 悬浮球图标
 */
public class Notice {

    /** right_icon **/
    private String title;
    /** left_icon **/
    private String content;
    /** full_icon **/
    private String link;
    /** display 是否显示悬浮球 **/
    private int priority;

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
