package com.dalterio.module.startup.model;

/**
 * 初始化数据 update: 更新
 */
public class Contact {

    /** desc **/
    private String email;
    /** state **/
    private String phone;
    /** update_url **/
    private String qq;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
