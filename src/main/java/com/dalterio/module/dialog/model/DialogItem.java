/*
 * Plain holder for one normal-type popup entry, whose getters are named differently from its
 * setters: setContent feeds getUrl and setImageUrl feeds getIconUrl.
 */
package com.dalterio.module.dialog.model;

public class DialogItem {

    private String title;
    private String content;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the value stored by setContent.
     */
    public String getUrl() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
