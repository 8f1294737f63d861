package com.dalterio.module.startup.model;

/**
 * 初始化数据 skin
 */
public class Wrapper {

    /** float_logo 悬浮球图标 **/
    private Notice notice;

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }
}
