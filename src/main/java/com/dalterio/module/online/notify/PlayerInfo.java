/*
 * Mutable holder for a player record: nickname, server id, role id and region as strings, a nested
 * PlayerStats, and the action, notifyMsgId, sign and tm strings. action, sign and tm can only be
 * written here, and only level, vip and score of PlayerStats can be read back. Unset strings read
 * as null and unset ints as 0.
 */
package com.dalterio.module.online.notify;

public class PlayerInfo {
    private String nickname;
    private String serverId;
    private String roleId;
    private String region;
    /**
     * Stored by reference, so changes made to a PlayerStats after setStats show through getStats.
     */
    private PlayerStats stats;
    private String action;
    private String notifyMsgId;
    private String sign;
    private String tm;

    public PlayerInfo() {
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setStats(PlayerStats stats) {
        this.stats = stats;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public PlayerStats getStats() {
        return stats;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getNotifyMsgId() {
        return notifyMsgId;
    }

    public void setNotifyMsgId(String notifyMsgId) {
        this.notifyMsgId = notifyMsgId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    /**
     * All six counters are ints defaulting to 0, so a value of 0 cannot show whether the counter
     * was ever set.
     */
    public static class PlayerStats{
        private int level;
        /**
         * vip is an int here, while ChatParams and the chat payload carry vip as a string.
         */
        private int vip;
        private int score;
        private int confirmState;
        private int state;
        private int verifyType;

        public PlayerStats() {
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setConfirmState(int confirmState) {
            this.confirmState = confirmState;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setVerifyType(int verifyType) {
            this.verifyType = verifyType;
        }
    }

}
