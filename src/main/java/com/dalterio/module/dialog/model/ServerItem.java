/*
 * Plain holder for one game-type entry filled by DialogConfig; values are stored and read back
 * unchanged, with setIcon read by getIconUrl and setRemark read by getType.
 */
package com.dalterio.module.dialog.model;

public class ServerItem {

    private String name;
    private String url;
    private String icon;
    private String extra;
    private String remark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Returns what setRemark stored; DialogConfig puts the category name there.
     */
    public String getType() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
