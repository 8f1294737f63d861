package com.dalterio.module.account.model;

/**
 * 账号绑定信息：手机、身份证、QQ/微信关联
 */
public class AccountInfo {
    public String phone;
    public String idCard;
    public String qqUnionId;
    public String qqNickName;
    public String wechatUnionId;
    public String wechatNickName;
}
