/*
 * Holds one user's saved login details: a visitor flag, two name strings, a password, the last
 * login time and a login count, with plain accessors and a toString listing all six fields.
 */
package com.dalterio.module.login.model;

public class UserInfo {

    private boolean visitor;
    private String uName;
    private String vName;
    private String pwd;
    /**
     * Boxed Long starting at 0L, so the getter returns 0 until set; the setter accepts null, and
     * unboxing that null would throw NullPointerException.
     */
    private Long lastLoginTime = 0L;
    /**
     * Starts at 0; the setter stores any int, and nothing here increments it.
     */
    private int loginTimes = 0;

    public String getUName() {
        return uName;
    }

    public void setUName(String uName) {
        this.uName = uName;
    }

    public String getVName() {
        return vName;
    }

    public void setVName(String vName) {
        this.vName = vName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public boolean isVisitor() {
        return visitor;
    }

    public void setVisitor(boolean visitor) {
        this.visitor = visitor;
    }

    public Long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(Long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getLoginTimes() {
        return loginTimes;
    }

    public void setLoginTimes(int loginTimes) {
        this.loginTimes = loginTimes;
    }

    @Override
    public String toString() {
        // Prints the visitor field under the label isVisitor; every other label matches its field
        // name.
        return "UserInfo{" +
                "isVisitor=" + visitor +
                ", uName='" + uName + '\'' +
                ", vName='" + vName + '\'' +
                ", pwd='" + pwd + '\'' +
                ", lastLoginTime=" + lastLoginTime +
                ", loginTimes=" + loginTimes +
                '}';
    }
}
