package com.dalterio.module.online.notify;

public class SessionInfo {
    private String sessionId;
    private String userId;
    private String token;
    private String deviceId;
    private SessionStats stats;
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

    public static class SessionStats{
        private int age;

        private int limit;

        private String tag;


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
    }
}
