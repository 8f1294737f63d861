/*
 * User profile data as public mutable fields; level is an int, the rest strings.
 */
package com.dalterio.module.account.model;

public class UserInfo {
    public String address;
    public int level;
    public String phone;
    public String nickname;
    public String email;
    public String name;
    public String avatarUrl;
}
