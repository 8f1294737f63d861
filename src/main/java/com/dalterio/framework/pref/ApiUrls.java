package com.dalterio.framework.pref;

import com.dalterio.module.startup.model.ApiConfig;
import com.dalterio.module.startup.model.Credentials;
import com.dalterio.module.startup.model.Payload;
import com.dalterio.module.startup.model.Profile;
import com.dalterio.module.startup.model.Urls;

public class ApiUrls {

    // 初始化
    public static final String initUrl = "https://gamesdk.vendor.example/sdk/v1/init";
    public static final String agreementUrl = "https://sy.vendor.example/sdk/v2/Agreement";
    // 渠道协议
    public static final String channelAgreementUrl = "https://channel.vendor.example/common/Agreement";

    // -------统计-------
    public static String collectBaseUrl = "https://collect.vendor.example/v2";

    public static String deviceCollectUrl = collectBaseUrl + "/Device/cl";

    public static String roleActionCollectUrl = collectBaseUrl + "/Game/roleActionCl";

    public static String loginCollectUrl = collectBaseUrl + "/Login/cl";

    public static String sdkRunLogCollectUrl = collectBaseUrl + "/SdkRunLog/cl";

    public static String runLogExceptionsUrl = collectBaseUrl + "/SdkRunLog/exceptions";
    // 智能埋点-Dot
    public static String dotCollectUrl = collectBaseUrl + "/Dot/cl";
    // 智能埋点-XYZ
    public static String xyzCollectUrl = collectBaseUrl + "/Xyz/cl";

    // 异常上报地址
    public static String errorReportUrl =  "https://sy.vendor.example/sdk/common/error/Report/index";
    public static String responseReportUrl =  "https://sy.vendor.example/sdk/common/error/ResponseReport/index";

    // -------支付-------

    //支付H5地址域名
    public static String payHomeUrl = "https://paycenter.vendor.example/v3/html/payHomePage.html";

    //SjApp下单
    public static String sjOrderUrl = "https://apppay.vendor.example/v2/SjApp/createOrder";
    //渠道插件下单
    public static String channelOrderUrl = "https://apppay.vendor.example/v2/Channel/createOrder";

    // -------登录------
    public static String channelLoginUrl = "https://channel.vendor.example/v2/User/login";

    //渠道id回绑
    public static String idBindUrl = "https://channel.vendor.example/id/Bind";

    public static String idReportUrl = "https://channel.vendor.example/id/Report/";

    public static String gamesdkBaseUrl = "https://gamesdk.vendor.example/sdk/v1";
    public static String syBaseUrl = "https://sy.vendor.example/sdk/v2";

    public static String loginDoUrl = gamesdkBaseUrl + "/Login/_do";
    public static String thirdLoginUrl = gamesdkBaseUrl + "/third/Login/_do";
    public static String thirdBindUrl = gamesdkBaseUrl + "/third/Bind/_do";
    public static String thirdUnbindUrl = gamesdkBaseUrl + "/third/UnBind/_do";
    public static String thirdCheckEmptyUrl = gamesdkBaseUrl + "/third/CheckEmpty/_do";
    public static String thirdBindInfoUrl = gamesdkBaseUrl + "/third/BindInfo/_do";
    public static String idConfirmUrl = gamesdkBaseUrl + "/IdConfirm/_do";
    public static String blacklistCheckUrl = gamesdkBaseUrl + "/identify/BlacklistCheck/_do";
    public static String avatarListUrl = gamesdkBaseUrl + "/avatar/avatar-list";
    public static String scoreLogUrl = gamesdkBaseUrl + "/ScoreLog/_do";
    public static String vipInfoUrl = gamesdkBaseUrl + "/VipInfo/_do";
    public static String userInfoByUidUrl = gamesdkBaseUrl + "/userinfo/userinfo-by-uid";
    public static String extraInfoUrl = gamesdkBaseUrl + "/UInfo/getExtraInfo";
    public static String bindInfoUrl = gamesdkBaseUrl + "/BindInfo/_do";
    public static String findUrl = gamesdkBaseUrl + "/Find/_do";
    public static String nicknameUpdateUrl = gamesdkBaseUrl + "/userinfo/nickname-update";
    public static String avatarUpdateUrl = gamesdkBaseUrl + "/avatar/avatar-update";
    public static String activeDoUrl = gamesdkBaseUrl + "/Active/_do";
    public static String activeCheckUrl = gamesdkBaseUrl + "/Active/check";
    public static String signInIsSignUrl = gamesdkBaseUrl + "/SignIn/isSign";
    public static String signInDoUrl = gamesdkBaseUrl + "/SignIn/_do";
    public static String sexUpdateUrl = gamesdkBaseUrl + "/userinfo/sex-update";
    public static String birthUpdateUrl = gamesdkBaseUrl + "/userinfo/bir-update";
    public static String areaUpdateUrl = gamesdkBaseUrl + "/userinfo/area-update";
    public static String bindIdUrl = gamesdkBaseUrl + "/bind/Id/_do";
    public static String bindMobileUrl = gamesdkBaseUrl + "/bind/Mobile/_do";
    public static String bindEmailUrl = gamesdkBaseUrl + "/bind/Email/_do";
    public static String mobileChangeUrl = gamesdkBaseUrl + "/bind/Mobile/change";
    public static String emailChangeUrl = gamesdkBaseUrl + "/bind/Email/change";
    public static String queryBindUrl = syBaseUrl + "/bind/QueryBind/_do";
    public static String visitorToPerUrl = gamesdkBaseUrl + "/per/Visitor2Per/_do";
    public static String mobileToPerUrl = gamesdkBaseUrl + "/per/Mobile2Per/_do";
    public static String pwdCheckUrl = gamesdkBaseUrl + "/pwd/Check/_do";
    public static String pwdChangeUrl = gamesdkBaseUrl + "/pwd/Change/_do";
    public static String mobileRegUrl = gamesdkBaseUrl + "/reg/MobileReg/_do";
    public static String accountRegUrl = gamesdkBaseUrl + "/reg/AccountReg/_do";
    public static String visitorRegUrl = gamesdkBaseUrl + "/reg/VisitorReg/_do";
    public static String getAccountUrl = gamesdkBaseUrl + "/reg/GetAccount/_do";
    public static String mobileUrl = gamesdkBaseUrl + "/Mobile/_do";
    public static String checkMobileUrl = gamesdkBaseUrl + "/vcode/CheckMobile/_do";
    public static String vcodeCheckUrl = gamesdkBaseUrl + "/vcode/Check/_do";
    public static String vcodeEmailUrl = gamesdkBaseUrl + "/vcode/Email/_do";
    public static String wsUrl = "wss://sdk-ws.vendor.example:7575";
    public static String reportUrl = gamesdkBaseUrl + "/identify/Report/_do";
    public static String deviceCheckUrl = gamesdkBaseUrl + "/identify/DeviceCheck/_do";
    public static String bindVerifyUrl = gamesdkBaseUrl + "/bind/verify/_do";
    public static String placeholderUrl = "";
    //服务端通信token的地址
    public static String wsTokenUrl = "https://api-sdk-ws.vendor.example/api/v1/token";
    //未成年人登录限制提示地址
    public static String underageTipsUrl = "http://sy.vendor.example/sdk/v2/UnderageLoginTips";

    public static String zxbVerifyStateUrl = gamesdkBaseUrl + "/bind/GetZxbVerifyState/_do";
    /**一键注册地址**/
    public static String oneClickRegUrl = gamesdkBaseUrl + "/reg/one-click-reg";
    //二次手机号注册地址
    public static String mobileRegSecondUrl = gamesdkBaseUrl + "/reg/MobileReg/_do";
    //获取token
    public static String gamesdkTokenUrl = "https://gamesdk.vendor.example/sdk/v1/token";
    //可前置登录
    public static String beforeLoginUrl = gamesdkBaseUrl + "/userinfo/before-login";
    //保留可扩展
    public static String placeholderUrl2 = "";

    //悬浮标地址
    public static String floatTipUrl = "https://my.vendor.example/sdk/v2/FloatTip/tip/";
    //角色创角时间接口地址
    public static String roleCreateTimeUrl = "https://inform.vendor.example/Role/getCreatetime";
    //服务端校验本地时间接口地址
    public static String serviceTimeUrl = "https://inform.vendor.example/Time/getServiceTime";
    //推送消息接口地址
    public static String pushMsgUrl = "https://inform.vendor.example/v2/Push/getMsg";
    // 验证码
    public static String captchaTokenUrl = "https://sy.vendor.example/sdk/v1/captcha/Token/_do";
    public static String captchaInitUrl = "https://data-api.vendor.example/v1/captcha/sdk/init";
    public static String captchaCheckUrl = "https://data-api.vendor.example/v1/captcha/sdk/check";


    public static void applyRemoteConfig(Payload payload) {
        Profile profile = payload.getProfile();
        deviceCollectUrl = profile.getUserName();
        roleActionCollectUrl = profile.getRealName();
        loginCollectUrl = profile.getIdNumber();
        sdkRunLogCollectUrl = profile.getMobile();
        runLogExceptionsUrl = profile.getEmail();
        dotCollectUrl = profile.getAddress();

        Urls urls = payload.getUrls();
        payHomeUrl = urls.getHome();
        sjOrderUrl = urls.getLogin();
        channelOrderUrl = urls.getPay();

        ApiConfig apiConfig = payload.getApiConfig();
        loginDoUrl = apiConfig.getLoginDoUrl();
        channelLoginUrl = apiConfig.getChannelLoginUrl();
        accountRegUrl = apiConfig.getAccountRegUrl();
        mobileRegUrl = apiConfig.getMobileRegUrl();
        visitorRegUrl = apiConfig.getVisitorRegUrl();
        getAccountUrl = apiConfig.getAccountUrl();
        mobileUrl = apiConfig.getMobileUrl();
        checkMobileUrl = apiConfig.getCheckMobileUrl();
        vcodeEmailUrl = apiConfig.getVcodeEmailUrl();
        activeCheckUrl = apiConfig.getActiveCheckUrl();
        activeDoUrl = apiConfig.getActiveDoUrl();
        idConfirmUrl = apiConfig.getIdConfirmUrl();
        bindIdUrl = apiConfig.getBindIdUrl();
        bindMobileUrl = apiConfig.getBindMobileUrl();
        mobileChangeUrl = apiConfig.getMobileChangeUrl();
        bindEmailUrl = apiConfig.getBindEmailUrl();
        emailChangeUrl = apiConfig.getEmailChangeUrl();
        bindInfoUrl = apiConfig.getBindInfoUrl();
        findUrl = apiConfig.getFindUrl();
        avatarListUrl = apiConfig.getAvatarListUrl();
        avatarUpdateUrl = apiConfig.getAvatarUpdateUrl();
        nicknameUpdateUrl = apiConfig.getNicknameUpdateUrl();
        userInfoByUidUrl = apiConfig.getUserInfoByUidUrl();
        extraInfoUrl = apiConfig.getExtraInfoUrl();
        vipInfoUrl = apiConfig.getVipInfoUrl();
        scoreLogUrl = apiConfig.getScoreLogUrl();
        signInDoUrl = apiConfig.getSignInDoUrl();
        signInIsSignUrl = apiConfig.getSignInIsSignUrl();
        mobileToPerUrl = apiConfig.getMobileToPerUrl();
        visitorToPerUrl = apiConfig.getVisitorToPerUrl();
        pwdChangeUrl = apiConfig.getPwdChangeUrl();
        pwdCheckUrl = apiConfig.getPwdCheckUrl();
        sexUpdateUrl = apiConfig.getSexUpdateUrl();
        birthUpdateUrl = apiConfig.getBirthUpdateUrl();
        areaUpdateUrl = apiConfig.getAreaUpdateUrl();
        vcodeCheckUrl = apiConfig.getVcodeCheckUrl();
        wsUrl = apiConfig.getWsUrl();
        wsTokenUrl = apiConfig.getWsTokenUrl();
        reportUrl = apiConfig.getReportUrl();
        floatTipUrl = apiConfig.getFloatTipUrl();
        roleCreateTimeUrl = apiConfig.getRoleCreateTimeUrl();
        serviceTimeUrl = apiConfig.getServiceTimeUrl();
        pushMsgUrl = apiConfig.getPushMsgUrl();
        thirdLoginUrl = apiConfig.getThirdLoginUrl();
        queryBindUrl = apiConfig.getQueryBindUrl();
        thirdBindUrl = apiConfig.getThirdBindUrl();
        thirdUnbindUrl = apiConfig.getThirdUnbindUrl();
        thirdCheckEmptyUrl = apiConfig.getThirdCheckEmptyUrl();
        thirdBindInfoUrl = apiConfig.getThirdBindInfoUrl();
        bindVerifyUrl = apiConfig.getBindVerifyUrl();
        deviceCheckUrl = apiConfig.getDeviceCheckUrl();
        blacklistCheckUrl = apiConfig.getBlacklistCheckUrl();
        underageTipsUrl = apiConfig.getUnderageTipsUrl();
        zxbVerifyStateUrl = apiConfig.getZxbVerifyStateUrl();
        oneClickRegUrl = apiConfig.getOneClickRegUrl();
        mobileRegSecondUrl = apiConfig.getMobileRegSecondUrl();
        gamesdkTokenUrl = apiConfig.getGamesdkTokenUrl();
        beforeLoginUrl = apiConfig.getBeforeLoginUrl();
        placeholderUrl2 = apiConfig.getPlaceholderUrl2();

        Credentials credentials = payload.getCredentials();
        captchaTokenUrl = credentials.getOpenId();
        captchaCheckUrl = credentials.getRefreshToken();
        captchaInitUrl = credentials.getAccessToken();
    }

}
