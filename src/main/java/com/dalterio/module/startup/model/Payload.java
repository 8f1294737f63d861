package com.dalterio.module.startup.model;

/**
 * 初始化数据 api: 接口地址 (ApiUrls.applyRemoteConfig)
 */
public class Payload {

    /** api.log 统计地址 **/
    private Profile profile;
    /** api.user 用户接口地址 **/
    private UserUrls extra;
    /** api.pay 支付地址 **/
    private Urls urls;
    /** api.captcha 验证码地址 **/
    private Credentials credentials;

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public UserUrls getExtra() {
        return extra;
    }

    public void setExtra(UserUrls extra) {
        this.extra = extra;
    }

    public Urls getUrls() {
        return urls;
    }

    public void setUrls(Urls urls) {
        this.urls = urls;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }
}
