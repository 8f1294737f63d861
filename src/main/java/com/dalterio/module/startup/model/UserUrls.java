package com.dalterio.module.startup.model;

/**
 * 初始化数据 api.user: 用户接口地址 (ApiUrls.applyRemoteConfig)
 */
public class UserUrls {

    /** login **/
    private String login;
    /** cch_login **/
    private String cchLogin;
    /** account_reg **/
    private String accountReg;
    /** mobile_reg **/
    private String mobileReg;
    /** get_user **/
    private String getUser;
    /** get_uname **/
    private String getUname;
    /** mobile_vcode **/
    private String mobileVcode;
    /** check_mobile **/
    private String checkMobile;
    /** email_vcode **/
    private String emailVcode;
    /** user_sms **/
    private String userSms;
    /** role_cre_time **/
    private String roleCreTime;
    /** push_msg **/
    private String pushMsg;
    /** check_active **/
    private String checkActive;
    /** do_active **/
    private String doActive;
    /** service_time **/
    private String serviceTime;
    /** encode_s_time **/
    private String encodeSTime;
    /** confirm_info **/
    private String confirmInfo;
    /** bind_id **/
    private String bindId;
    /** bind_mobile **/
    private String bindMobile;
    /** change_mobile **/
    private String changeMobile;
    /** bind_email **/
    private String bindEmail;
    /** change_email **/
    private String changeEmail;
    /** get_bind_info **/
    private String getBindInfo;
    /** find_pwd **/
    private String findPwd;
    /** avatar_list **/
    private String avatarList;
    /** up_avatar **/
    private String upAvatar;
    /** up_nickname **/
    private String upNickname;
    /** get_user_info_by_uid **/
    private String getUserInfoByUid;
    /** get_extra_info **/
    private String getExtraInfo;
    /** vip_info **/
    private String vipInfo;
    /** score_log **/
    private String scoreLog;
    /** sign_in **/
    private String signIn;
    /** is_sign **/
    private String isSign;
    /** vis_to_mob **/
    private String visToMob;
    /** vis_to_acc **/
    private String visToAcc;
    /** up_pwd **/
    private String upPwd;
    /** ch_pwd **/
    private String chPwd;
    /** up_sex **/
    private String upSex;
    /** up_bir **/
    private String upBir;
    /** up_area **/
    private String upArea;
    /** ch_vcode **/
    private String chVcode;
    /** websocket **/
    private String websocket;
    /** ws_connect **/
    private String wsConnect;
    /** ws_token **/
    private String wsToken;
    /** identify_report **/
    private String identifyReport;
    /** query_bind **/
    private String queryBind;
    /** third_login **/
    private String thirdLogin;
    /** third_bind **/
    private String thirdBind;
    /** third_unbind **/
    private String thirdUnbind;
    /** check_empty_pwd **/
    private String checkEmptyPwd;
    /** third_bind_info **/
    private String thirdBindInfo;
    /** id_device_check **/
    private String idDeviceCheck;
    /** id_verify **/
    private String idVerify;
    /** id_blacklist_check **/
    private String idBlacklistCheck;
    /** underage_tips **/
    private String underageTips;
    /** zxb_verify_check **/
    private String zxbVerifyCheck;
    /** one_click_login **/
    private String oneClickLogin;
    /** sms_login **/
    private String smsLogin;
    /** token **/
    private String token;
    /** before_login **/
    private String beforeLogin;
    /** is_mobile_valid **/
    private String isMobileValid;
    /** 悬浮标地址: 初始化数据中没有对应字段 **/
    private String floatTipUrl;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getCchLogin() {
        return cchLogin;
    }

    public void setCchLogin(String cchLogin) {
        this.cchLogin = cchLogin;
    }

    public String getAccountReg() {
        return accountReg;
    }

    public void setAccountReg(String accountReg) {
        this.accountReg = accountReg;
    }

    public String getMobileReg() {
        return mobileReg;
    }

    public void setMobileReg(String mobileReg) {
        this.mobileReg = mobileReg;
    }

    public String getGetUser() {
        return getUser;
    }

    public void setGetUser(String getUser) {
        this.getUser = getUser;
    }

    public String getGetUname() {
        return getUname;
    }

    public void setGetUname(String getUname) {
        this.getUname = getUname;
    }

    public String getMobileVcode() {
        return mobileVcode;
    }

    public void setMobileVcode(String mobileVcode) {
        this.mobileVcode = mobileVcode;
    }

    public String getCheckMobile() {
        return checkMobile;
    }

    public void setCheckMobile(String checkMobile) {
        this.checkMobile = checkMobile;
    }

    public String getEmailVcode() {
        return emailVcode;
    }

    public void setEmailVcode(String emailVcode) {
        this.emailVcode = emailVcode;
    }

    public void setUserSms(String userSms) {
        this.userSms = userSms;
    }

    public String getRoleCreTime() {
        return roleCreTime;
    }

    public void setRoleCreTime(String roleCreTime) {
        this.roleCreTime = roleCreTime;
    }

    public String getPushMsg() {
        return pushMsg;
    }

    public void setPushMsg(String pushMsg) {
        this.pushMsg = pushMsg;
    }

    public String getCheckActive() {
        return checkActive;
    }

    public void setCheckActive(String checkActive) {
        this.checkActive = checkActive;
    }

    public String getDoActive() {
        return doActive;
    }

    public void setDoActive(String doActive) {
        this.doActive = doActive;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setEncodeSTime(String encodeSTime) {
        this.encodeSTime = encodeSTime;
    }

    public String getConfirmInfo() {
        return confirmInfo;
    }

    public void setConfirmInfo(String confirmInfo) {
        this.confirmInfo = confirmInfo;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public String getChangeMobile() {
        return changeMobile;
    }

    public void setChangeMobile(String changeMobile) {
        this.changeMobile = changeMobile;
    }

    public String getBindEmail() {
        return bindEmail;
    }

    public void setBindEmail(String bindEmail) {
        this.bindEmail = bindEmail;
    }

    public String getChangeEmail() {
        return changeEmail;
    }

    public void setChangeEmail(String changeEmail) {
        this.changeEmail = changeEmail;
    }

    public String getGetBindInfo() {
        return getBindInfo;
    }

    public void setGetBindInfo(String getBindInfo) {
        this.getBindInfo = getBindInfo;
    }

    public String getFindPwd() {
        return findPwd;
    }

    public void setFindPwd(String findPwd) {
        this.findPwd = findPwd;
    }

    public String getAvatarList() {
        return avatarList;
    }

    public void setAvatarList(String avatarList) {
        this.avatarList = avatarList;
    }

    public String getUpAvatar() {
        return upAvatar;
    }

    public void setUpAvatar(String upAvatar) {
        this.upAvatar = upAvatar;
    }

    public String getUpNickname() {
        return upNickname;
    }

    public void setUpNickname(String upNickname) {
        this.upNickname = upNickname;
    }

    public String getGetUserInfoByUid() {
        return getUserInfoByUid;
    }

    public void setGetUserInfoByUid(String getUserInfoByUid) {
        this.getUserInfoByUid = getUserInfoByUid;
    }

    public String getGetExtraInfo() {
        return getExtraInfo;
    }

    public void setGetExtraInfo(String getExtraInfo) {
        this.getExtraInfo = getExtraInfo;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    public String getScoreLog() {
        return scoreLog;
    }

    public void setScoreLog(String scoreLog) {
        this.scoreLog = scoreLog;
    }

    public String getSignIn() {
        return signIn;
    }

    public void setSignIn(String signIn) {
        this.signIn = signIn;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getVisToMob() {
        return visToMob;
    }

    public void setVisToMob(String visToMob) {
        this.visToMob = visToMob;
    }

    public String getVisToAcc() {
        return visToAcc;
    }

    public void setVisToAcc(String visToAcc) {
        this.visToAcc = visToAcc;
    }

    public String getUpPwd() {
        return upPwd;
    }

    public void setUpPwd(String upPwd) {
        this.upPwd = upPwd;
    }

    public String getChPwd() {
        return chPwd;
    }

    public void setChPwd(String chPwd) {
        this.chPwd = chPwd;
    }

    public String getUpSex() {
        return upSex;
    }

    public void setUpSex(String upSex) {
        this.upSex = upSex;
    }

    public String getUpBir() {
        return upBir;
    }

    public void setUpBir(String upBir) {
        this.upBir = upBir;
    }

    public String getUpArea() {
        return upArea;
    }

    public void setUpArea(String upArea) {
        this.upArea = upArea;
    }

    public String getChVcode() {
        return chVcode;
    }

    public void setChVcode(String chVcode) {
        this.chVcode = chVcode;
    }

    public void setWebsocket(String websocket) {
        this.websocket = websocket;
    }

    public String getWsConnect() {
        return wsConnect;
    }

    public void setWsConnect(String wsConnect) {
        this.wsConnect = wsConnect;
    }

    public String getWsToken() {
        return wsToken;
    }

    public void setWsToken(String wsToken) {
        this.wsToken = wsToken;
    }

    public String getIdentifyReport() {
        return identifyReport;
    }

    public void setIdentifyReport(String identifyReport) {
        this.identifyReport = identifyReport;
    }

    public String getQueryBind() {
        return queryBind;
    }

    public void setQueryBind(String queryBind) {
        this.queryBind = queryBind;
    }

    public String getThirdLogin() {
        return thirdLogin;
    }

    public void setThirdLogin(String thirdLogin) {
        this.thirdLogin = thirdLogin;
    }

    public String getThirdBind() {
        return thirdBind;
    }

    public void setThirdBind(String thirdBind) {
        this.thirdBind = thirdBind;
    }

    public String getThirdUnbind() {
        return thirdUnbind;
    }

    public void setThirdUnbind(String thirdUnbind) {
        this.thirdUnbind = thirdUnbind;
    }

    public String getCheckEmptyPwd() {
        return checkEmptyPwd;
    }

    public void setCheckEmptyPwd(String checkEmptyPwd) {
        this.checkEmptyPwd = checkEmptyPwd;
    }

    public String getThirdBindInfo() {
        return thirdBindInfo;
    }

    public void setThirdBindInfo(String thirdBindInfo) {
        this.thirdBindInfo = thirdBindInfo;
    }

    public String getIdDeviceCheck() {
        return idDeviceCheck;
    }

    public void setIdDeviceCheck(String idDeviceCheck) {
        this.idDeviceCheck = idDeviceCheck;
    }

    public String getIdVerify() {
        return idVerify;
    }

    public void setIdVerify(String idVerify) {
        this.idVerify = idVerify;
    }

    public String getIdBlacklistCheck() {
        return idBlacklistCheck;
    }

    public void setIdBlacklistCheck(String idBlacklistCheck) {
        this.idBlacklistCheck = idBlacklistCheck;
    }

    public String getUnderageTips() {
        return underageTips;
    }

    public void setUnderageTips(String underageTips) {
        this.underageTips = underageTips;
    }

    public String getZxbVerifyCheck() {
        return zxbVerifyCheck;
    }

    public void setZxbVerifyCheck(String zxbVerifyCheck) {
        this.zxbVerifyCheck = zxbVerifyCheck;
    }

    public String getOneClickLogin() {
        return oneClickLogin;
    }

    public void setOneClickLogin(String oneClickLogin) {
        this.oneClickLogin = oneClickLogin;
    }

    public String getSmsLogin() {
        return smsLogin;
    }

    public void setSmsLogin(String smsLogin) {
        this.smsLogin = smsLogin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBeforeLogin() {
        return beforeLogin;
    }

    public void setBeforeLogin(String beforeLogin) {
        this.beforeLogin = beforeLogin;
    }

    public String getIsMobileValid() {
        return isMobileValid;
    }

    public void setIsMobileValid(String isMobileValid) {
        this.isMobileValid = isMobileValid;
    }

    public String getFloatTipUrl() {
        return floatTipUrl;
    }
}
