package com.dalterio.module.account.bean;

/**
 * 个人资料：性别（"1" 男，"2" 女）、生日、国家、省、市（"未设置" 表示未设置）
 */
public class UserProfile {
    public String sex;
    public String birthday;
    public String country;
    public String province;
    public String city;
}
