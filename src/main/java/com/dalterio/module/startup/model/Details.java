package com.dalterio.module.startup.model;

/**
 * 初始化数据 web_page: H5 页面地址 (WebUrls.applyWebConfig)
 */
public class Details {

    /** ucenter **/
    private String ucenter;
    /** gf_display 礼包 **/
    private String gfDisplay;
    /** user_agreement 用户协议 **/
    private String userAgreement;
    /** private_protocal 隐私协议 **/
    private String privateProtocal;
    /** find_pwd **/
    private String findPwd;
    /** kf 客服中心 **/
    private String kf;
    /** kf_display 客服 **/
    private String kfDisplay;
    /** old_kf 客服替补 **/
    private String oldKf;
    /** visitor_permanent **/
    private String visitorPermanent;
    /** help **/
    private String help;
    /** lt_display 论坛 **/
    private String ltDisplay;
    /** strategy **/
    private String strategy;
    /** msg_display 公告 **/
    private String msgDisplay;
    /** game_center **/
    private String gameCenter;
    /** user_confirm **/
    private String userConfirm;
    /** h5sdk sdk入口 **/
    private String h5sdk;
    /** pay 支付页 **/
    private String pay;
    /** vip 多渠道登录兜底 (非 http 开头时为空串) **/
    private String vip;

    public String getUcenter() {
        return ucenter;
    }

    public void setUcenter(String ucenter) {
        this.ucenter = ucenter;
    }

    public String getGfDisplay() {
        return gfDisplay;
    }

    public void setGfDisplay(String gfDisplay) {
        this.gfDisplay = gfDisplay;
    }

    public String getUserAgreement() {
        return userAgreement;
    }

    public void setUserAgreement(String userAgreement) {
        this.userAgreement = userAgreement;
    }

    public String getPrivateProtocal() {
        return privateProtocal;
    }

    public void setPrivateProtocal(String privateProtocal) {
        this.privateProtocal = privateProtocal;
    }

    public String getFindPwd() {
        return findPwd;
    }

    public void setFindPwd(String findPwd) {
        this.findPwd = findPwd;
    }

    public String getKf() {
        return kf;
    }

    public void setKf(String kf) {
        this.kf = kf;
    }

    public String getKfDisplay() {
        return kfDisplay;
    }

    public void setKfDisplay(String kfDisplay) {
        this.kfDisplay = kfDisplay;
    }

    public String getOldKf() {
        return oldKf;
    }

    public void setOldKf(String oldKf) {
        this.oldKf = oldKf;
    }

    public String getVisitorPermanent() {
        return visitorPermanent;
    }

    public void setVisitorPermanent(String visitorPermanent) {
        this.visitorPermanent = visitorPermanent;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public String getLtDisplay() {
        return ltDisplay;
    }

    public void setLtDisplay(String ltDisplay) {
        this.ltDisplay = ltDisplay;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public String getMsgDisplay() {
        return msgDisplay;
    }

    public void setMsgDisplay(String msgDisplay) {
        this.msgDisplay = msgDisplay;
    }

    public String getGameCenter() {
        return gameCenter;
    }

    public void setGameCenter(String gameCenter) {
        this.gameCenter = gameCenter;
    }

    public String getUserConfirm() {
        return userConfirm;
    }

    public void setUserConfirm(String userConfirm) {
        this.userConfirm = userConfirm;
    }

    public String getH5sdk() {
        return h5sdk;
    }

    public void setH5sdk(String h5sdk) {
        this.h5sdk = h5sdk;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
