/*
 * Enumerates game-role events, each carrying the string that getSubmitType returns.
 */
package com.dalterio.module.trackcore;

public enum RastarEventType {

    /**
     * 创建角色
     */
    ROLE_CREATE("role_create"),

    /**
     * 角色进入游戏：
     */
    ENTER_GAME("enter_game"),

    /**
     * 角色升级
     */
    ROLE_LEVELUP("role_levelup"),

    /**
     * 角色更新
     */
    ROLE_UPDATE("role_update"),

    /**
     * 角色自定义事件
     */
    ROLE_EXTRA("role_extra");

    private String eventType;

    RastarEventType(String type) {
        eventType = type;
    }

    public String getSubmitType() {
        return eventType;
    }

    /**
     * Overwrites the string on the shared constant, so the new value holds for every later caller
     * in the process.
     */
    public void setSubmitType(String type) {
        eventType = type;
    }
}
