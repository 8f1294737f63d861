package com.dalterio.module.startup.model;

/**
 * 初始化数据 api.captcha: 验证码地址
 */
public class Credentials {

    /** capt_init **/
    private String accessToken;
    /** capt_check **/
    private String refreshToken;
    /** capt_token **/
    private String openId;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
