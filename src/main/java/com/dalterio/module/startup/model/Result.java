package com.dalterio.module.startup.model;

/**
 * 初始化数据 dialog.logout: 退出弹窗 (DialogConfig.applyConfig)
 */
public class Result {

    /** display_type 1: 普通 2: 游戏 **/
    private String code;
    /** img **/
    private String message;
    /** url **/
    private String timestamp;
    /** tag_1 **/
    private Promo profile;
    /** tag_2 **/
    private Hint content;
    /** tag_3 **/
    private Tip notice;
    /** app_game_1 **/
    private Extras extras;
    /** app_game_2 **/
    private Options options;
    /** app_game_3 **/
    private Rules rules;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public Promo getProfile() {
        return profile;
    }

    public void setProfile(Promo profile) {
        this.profile = profile;
    }

    public Hint getContent() {
        return content;
    }

    public void setContent(Hint content) {
        this.content = content;
    }

    public Tip getNotice() {
        return notice;
    }

    public void setNotice(Tip notice) {
        this.notice = notice;
    }

    public Extras getExtras() {
        return extras;
    }

    public void setExtras(Extras extras) {
        this.extras = extras;
    }

    public Options getOptions() {
        return options;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public Rules getRules() {
        return rules;
    }

    public void setRules(Rules rules) {
        this.rules = rules;
    }

    /**
     * tag_1
     */
    public static class Promo {

        /** display_name **/
        private String displayName;
        /** icon_url **/
        private String iconUrl;
        /** target_url **/
        private String targetUrl;

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }
    }

    /**
     * tag_2
     */
    public static class Hint extends Promo {
    }

    /**
     * tag_3
     */
    public static class Tip extends Promo {
    }

    /**
     * app_game_1
     */
    public static class Extras {

        /** app_id **/
        private String appId;
        /** app_name **/
        private String appName;
        /** category_name **/
        private String categoryName;
        /** app_icon **/
        private String appIcon;
        /** dow_url **/
        private String dowUrl;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getAppIcon() {
            return appIcon;
        }

        public void setAppIcon(String appIcon) {
            this.appIcon = appIcon;
        }

        public String getDowUrl() {
            return dowUrl;
        }

        public void setDowUrl(String dowUrl) {
            this.dowUrl = dowUrl;
        }
    }

    /**
     * app_game_2
     */
    public static class Options extends Extras {
    }

    /**
     * app_game_3
     */
    public static class Rules extends Extras {
    }
}
