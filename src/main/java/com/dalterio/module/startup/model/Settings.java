package com.dalterio.module.startup.model;

/**
 * 初始化接口返回的配置
 */
public class Settings {

    /** api **/
    private Payload payload;
    /** web_page **/
    private Details details;
    /** device (加密) **/
    private String channel;
    /** top_scroll **/
    private Media media;
    /** dialog **/
    private Content content;
    /** skin **/
    private Wrapper wrapper;
    /** update **/
    private Contact contact;
    /** h5_pic_url **/
    private String version;
    /** one_click_auth_config **/
    private String gameId;
    /** allow_host **/
    private String appKey;
    /** translation_key **/
    private String appName;
    /** activity **/
    private AppInfo appInfo;

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public Details getDetails() {
        return details;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public Wrapper getWrapper() {
        return wrapper;
    }

    public void setWrapper(Wrapper wrapper) {
        this.wrapper = wrapper;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
