package com.dalterio.module.startup.model;

/**
 * 初始化数据 dialog.init: 初始化弹窗
 */
public class Banner {

    /** state **/
    private String imageUrl;
    /** url **/
    private String linkUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
