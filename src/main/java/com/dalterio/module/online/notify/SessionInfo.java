/*
 * Mutable holder for a session: session id, user id, token and device id as strings, a nested
 * SessionStats, and action, notifyMsgId, sign and tm strings. Callers can write all four of those
 * last strings, but only notifyMsgId can be read back. SessionStats carries an age, a limit, a
 * tag, a confirmState and tips. Unset strings read as null and unset ints as 0.
 */
package com.dalterio.module.online.notify;

public class SessionInfo {
    private String sessionId;
    private String userId;
    private String token;
    private String deviceId;
    /**
     * Stored by reference, so later edits to the SessionStats object are seen through getStats.
     */
    private SessionStats stats;
    private String action;
    private String notifyMsgId;
    private String sign;
    private String tm;
    public SessionInfo() {
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public SessionStats getStats() {
        return stats;
    }

    public void setStats(SessionStats stats) {
        this.stats = stats;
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

    public static class SessionStats{
        /**
         * age and limit are ints with no range check, so negative values are stored as given.
         */
        private int age;

        private int limit;

        private String tag;

        /**
         * Unlike the confirmState in PlayerStats, which has only a setter, this one can also be
         * read back through getConfirmState.
         */
        private int confirmState;
        private String tips;

        public SessionStats() {
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getConfirmState() {
            return confirmState;
        }

        public void setConfirmState(int confirmState) {
            this.confirmState = confirmState;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
