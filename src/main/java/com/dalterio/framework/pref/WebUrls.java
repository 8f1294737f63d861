/*
 * Keeps the web page addresses the SDK opens, as public static strings that applyWebConfig
 * overwrites from a server-supplied Details object. Fields without an initializer, such as
 * serviceHomeUrl, supportUrl, helpUrl and refundUrl, stay null until that method runs, so code
 * reading them earlier must handle null. applyWebConfig leaves issueUrl, liveChatUrl and
 * errorPageUrl at their defaults.
 */
package com.dalterio.framework.pref;

import android.text.TextUtils;

import com.dalterio.module.startup.model.Details;

public class WebUrls {

    /**
     * No default, so this is null until applyWebConfig copies the ucenter value into it.
     */
    public static String serviceHomeUrl;

    /** 礼包页面地址 **/
    public static String giftUrl = "https://sy.vendor.example/sdk/v5/html/gift/gift.html";

    /** 隐私协议页面地址 **/
    public static String privacyUrl = "http://sy.vendor.example/sdk/v5/html/agreement/private.html";

    /** 用户协议页面地址 **/
    public static String userAgreementUrl = "https://sy.vendor.example/sdk/v5/html/agreement/user_agreement.html";

    /** 服务地址 **/
    public static String supportUrl;

    /** 客服中心地址 **/
    public static String customerServiceUrl = "https://tsource.vendor.example/sdk/html/service/s_service.html";

    /** 客服中心地址 **/
    public static String kefuSdkUrl = "https://tsource.vendor.example/chinaSdk/service/html/sersdk/k_service.html";
    /** 客服中心地址替补 **/
    public static String kefuSdkAltUrl = "https://tsource.vendor.example/chinaSdk/service/html/sersdk/k_service.html";

    /** 帮助中心地址 **/
    public static String helpUrl;

    /** 意见反馈地址 **/
    public static String feedbackUrl;

    /** 服务端异常地址 **/
    public static String issueUrl = "https://tsource.vendor.example/chinaSdk/service/html/sersdk/k_issue.html";

    /** 在线客服地址 **/
    public static String liveChatUrl = "https://sy.vendor.example/sdk/v5/html/serve/live_chat.html";

    /** 论坛地址 **/
    public static String forumUrl = "http://bbs.vendor.example/forum.php?mod=forumdisplay&fid=46&mobile=2";

    /** 服务地址 **/
    public static String announceUrl;

    /** 公告地址 **/
    public static String newsUrl = "https://sy.vendor.example/sdk/v5/html/news/news.html";

    /** 服务条款地址 **/
    public static String serviceRulesUrl;

    /** 退款地址 **/
    public static String refundUrl;

    /** sdk入口地址 **/
    public static String sdkEnterUrl = "https://h5.vendor.example/sdk/sdk_enter.html";

    /** 支付页地址 **/
    public static String payPageUrl = "https://pay.vendor.example/sdk_web/html/pay/pay.html";

    /** 多渠道登录兜底地址 **/
    public static String fallbackUrl = "";

    /** 错误页面地址 **/
    public static String errorPageUrl = "https://tsource.vendor.example/chinaSdk/error/error.html";


    /**
     * Copies each page address from details without validation, following the getter-to-field
     * pairing shown; for example, supportUrl comes from findPwd and helpUrl from visitorPermanent.
     * Only fallbackUrl is guarded.
     */
    public static void applyWebConfig(Details details) {
        serviceHomeUrl = details.getUcenter();
        giftUrl = details.getGfDisplay();
        userAgreementUrl = details.getUserAgreement();
        privacyUrl = details.getPrivateProtocal();
        supportUrl = details.getFindPwd();
        customerServiceUrl = details.getKf();
        kefuSdkUrl = details.getKfDisplay();
        // Both kefu fields start with the same address, but this alternate is filled from a
        // separate getter (oldKf), so it can diverge from kefuSdkUrl.
        kefuSdkAltUrl = details.getOldKf();
        helpUrl = details.getVisitorPermanent();
        feedbackUrl = details.getHelp();
        forumUrl = details.getLtDisplay();
        announceUrl = details.getStrategy();
        newsUrl = details.getMsgDisplay();
        serviceRulesUrl = details.getGameCenter();
        refundUrl = details.getUserConfirm();
        sdkEnterUrl = details.getH5sdk();
        payPageUrl = details.getPay();

        // The vip value replaces fallbackUrl only when it is non-empty and begins with the
        // lowercase text http, which admits both http and https. A value like abc, or an empty
        // one, keeps the previous fallbackUrl. The prefix check is case-sensitive, so an uppercase
        // scheme is rejected.
        String fallbackTemp = details.getVip();
        if (!TextUtils.isEmpty(fallbackTemp) && fallbackTemp.startsWith("http")) {
            fallbackUrl = fallbackTemp;
        }
    }
}
