/*
 * Holds the endpoint addresses the SDK calls, as public static strings. Each starts with a
 * built-in default, and applyRemoteConfig can replace most of them in one pass from a server
 * payload. Most fields are mutable so that replacement works; initUrl, agreementUrl and
 * channelAgreementUrl are final. The derived defaults are concatenated from collectBaseUrl,
 * gamesdkBaseUrl or syBaseUrl once, when the class initialises. A reader sees the defaults until
 * applyRemoteConfig runs and the payload's values afterwards, so startup call order decides which
 * address a request uses.
 */
package com.dalterio.framework.pref;

import com.dalterio.module.startup.model.UserUrls;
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

    /**
     * Concatenated once at class initialisation from collectBaseUrl followed by the Device/cl
     * path. Assigning collectBaseUrl later rebuilds neither this nor the other collect addresses.
     * Only applyRemoteConfig replaces them, each with a whole address taken from the profile
     * section.
     */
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
    /**
     * applyRemoteConfig leaves this, errorReportUrl and xyzCollectUrl at their defaults.
     */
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

    /**
     * applyRemoteConfig leaves this and idBindUrl at their defaults.
     */
    public static String idReportUrl = "https://channel.vendor.example/id/Report/";

    /**
     * Prefix for most account endpoints below. Those fields copy it when the class initialises, so
     * changing it at runtime moves none of them.
     */
    public static String gamesdkBaseUrl = "https://gamesdk.vendor.example/sdk/v1";
    /**
     * Among the defaults here only queryBindUrl is built from this prefix, so that one address
     * points at a different host and API version from its neighbours.
     */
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
    /**
     * WebSocket address using the wss scheme rather than HTTP; applyRemoteConfig replaces it from
     * the extra section's wsConnect value, alongside wsTokenUrl.
     */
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
    /**
     * The three captcha defaults span two hosts, but applyRemoteConfig replaces all three from the
     * credentials section.
     */
    public static String captchaInitUrl = "https://data-api.vendor.example/v1/captcha/sdk/init";
    public static String captchaCheckUrl = "https://data-api.vendor.example/v1/captcha/sdk/check";


    /**
     * Overwrites the mutable addresses from four payload sections in a fixed order: profile
     * (statistics), urls (payment), extra (account and messaging) and credentials (captcha). Each
     * value is copied exactly as its getter returns it, with no emptiness or scheme check. If any
     * section object is null, the method throws NullPointerException at that section's first
     * getter. Fields from earlier sections are then already replaced, and later ones keep their
     * previous values.
     */
    public static void applyRemoteConfig(Payload payload) {
        Profile profile = payload.getProfile();
        deviceCollectUrl = profile.getDevice();
        roleActionCollectUrl = profile.getRole();
        loginCollectUrl = profile.getLogin();
        sdkRunLogCollectUrl = profile.getRunLog();
        runLogExceptionsUrl = profile.getRunEx();
        // xyzCollectUrl is not in this list and keeps its default.
        dotCollectUrl = profile.getNodeLog();

        Urls urls = payload.getUrls();
        payHomeUrl = urls.getPaycenter();
        sjOrderUrl = urls.getCreateOrder();
        channelOrderUrl = urls.getCchCreateOrder();

        UserUrls apiConfig = payload.getExtra();
        loginDoUrl = apiConfig.getLogin();
        channelLoginUrl = apiConfig.getCchLogin();
        accountRegUrl = apiConfig.getAccountReg();
        mobileRegUrl = apiConfig.getMobileReg();
        // The pairing follows the getter, not a matching name: the visitor registration address
        // takes the getUser value and getAccountUrl takes the getUname value.
        visitorRegUrl = apiConfig.getGetUser();
        getAccountUrl = apiConfig.getGetUname();
        mobileUrl = apiConfig.getMobileVcode();
        checkMobileUrl = apiConfig.getCheckMobile();
        vcodeEmailUrl = apiConfig.getEmailVcode();
        activeCheckUrl = apiConfig.getCheckActive();
        activeDoUrl = apiConfig.getDoActive();
        idConfirmUrl = apiConfig.getConfirmInfo();
        bindIdUrl = apiConfig.getBindId();
        bindMobileUrl = apiConfig.getBindMobile();
        mobileChangeUrl = apiConfig.getChangeMobile();
        bindEmailUrl = apiConfig.getBindEmail();
        emailChangeUrl = apiConfig.getChangeEmail();
        bindInfoUrl = apiConfig.getGetBindInfo();
        findUrl = apiConfig.getFindPwd();
        avatarListUrl = apiConfig.getAvatarList();
        avatarUpdateUrl = apiConfig.getUpAvatar();
        nicknameUpdateUrl = apiConfig.getUpNickname();
        userInfoByUidUrl = apiConfig.getGetUserInfoByUid();
        extraInfoUrl = apiConfig.getGetExtraInfo();
        vipInfoUrl = apiConfig.getVipInfo();
        scoreLogUrl = apiConfig.getScoreLog();
        signInDoUrl = apiConfig.getSignIn();
        signInIsSignUrl = apiConfig.getIsSign();
        // mobileToPerUrl takes visToMob and visitorToPerUrl takes visToAcc, in that pairing.
        mobileToPerUrl = apiConfig.getVisToMob();
        visitorToPerUrl = apiConfig.getVisToAcc();
        pwdChangeUrl = apiConfig.getUpPwd();
        pwdCheckUrl = apiConfig.getChPwd();
        sexUpdateUrl = apiConfig.getUpSex();
        birthUpdateUrl = apiConfig.getUpBir();
        areaUpdateUrl = apiConfig.getUpArea();
        vcodeCheckUrl = apiConfig.getChVcode();
        wsUrl = apiConfig.getWsConnect();
        wsTokenUrl = apiConfig.getWsToken();
        reportUrl = apiConfig.getIdentifyReport();
        floatTipUrl = apiConfig.getFloatTipUrl();
        roleCreateTimeUrl = apiConfig.getRoleCreTime();
        serviceTimeUrl = apiConfig.getServiceTime();
        pushMsgUrl = apiConfig.getPushMsg();
        thirdLoginUrl = apiConfig.getThirdLogin();
        queryBindUrl = apiConfig.getQueryBind();
        thirdBindUrl = apiConfig.getThirdBind();
        thirdUnbindUrl = apiConfig.getThirdUnbind();
        thirdCheckEmptyUrl = apiConfig.getCheckEmptyPwd();
        thirdBindInfoUrl = apiConfig.getThirdBindInfo();
        bindVerifyUrl = apiConfig.getIdVerify();
        deviceCheckUrl = apiConfig.getIdDeviceCheck();
        blacklistCheckUrl = apiConfig.getIdBlacklistCheck();
        underageTipsUrl = apiConfig.getUnderageTips();
        zxbVerifyStateUrl = apiConfig.getZxbVerifyCheck();
        oneClickRegUrl = apiConfig.getOneClickLogin();
        // Its default shares the path of mobileRegUrl, but the two are filled from different
        // getters (smsLogin and mobileReg), so after this call they can differ.
        mobileRegSecondUrl = apiConfig.getSmsLogin();
        gamesdkTokenUrl = apiConfig.getToken();
        beforeLoginUrl = apiConfig.getBeforeLogin();
        // placeholderUrl2 receives the isMobileValid value, while placeholderUrl has no
        // counterpart in this method and keeps its default.
        placeholderUrl2 = apiConfig.getIsMobileValid();

        Credentials credentials = payload.getCredentials();
        // The captcha addresses come from the credentials getters in this pairing: token from
        // openId, check from refreshToken, init from accessToken.
        captchaTokenUrl = credentials.getOpenId();
        captchaCheckUrl = credentials.getRefreshToken();
        captchaInitUrl = credentials.getAccessToken();
    }

}
