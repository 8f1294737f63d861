package com.dalterio.module.startup.model;

/**
 * 初始化数据 api.log: 统计上报地址
 */
public class Profile {

    /** device **/
    private String device;
    /** role **/
    private String role;
    /** login **/
    private String login;
    /** run_log **/
    private String runLog;
    /** run_ex **/
    private String runEx;
    /** node_log **/
    private String nodeLog;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getRunLog() {
        return runLog;
    }

    public void setRunLog(String runLog) {
        this.runLog = runLog;
    }

    public String getRunEx() {
        return runEx;
    }

    public void setRunEx(String runEx) {
        this.runEx = runEx;
    }

    public String getNodeLog() {
        return nodeLog;
    }

    public void setNodeLog(String nodeLog) {
        this.nodeLog = nodeLog;
    }
}
