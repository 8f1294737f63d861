package com.dalterio.module.startup.model;

/**
 * 初始化数据 dialog
 */
public class Content {

    /** dialog.init 初始化弹窗 **/
    private Banner banner;
    /** dialog.logout 退出弹窗 **/
    private Result result;

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
