package com.dalterio.module.startup.model;

/**
 * 初始化数据 activity
 */
public class AppInfo {

    /** redbag 红包活动 **/
    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    /**
     * activity.redbag: 红包活动
     */
    public static class Detail {

        /** enter_url 红包页面 **/
        private String key;
        /** full_icon **/
        private String version;
        /** left_icon **/
        private String url;
        /** right_icon **/
        private String icon;
        /** verify_url **/
        private String name;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
