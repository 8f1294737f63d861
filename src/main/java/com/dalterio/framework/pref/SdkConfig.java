package com.dalterio.framework.pref;

import android.content.Context;

import com.dalterio.module.dialog.config.DialogConfig;
import com.dalterio.module.startup.model.AppInfo;
import com.dalterio.module.startup.model.Media;
import com.dalterio.module.startup.model.Notice;
import com.dalterio.module.startup.model.Settings;

/**
 * 初始化接口下发的配置（SdkInitHandle 解析后由 loadConfig 填入）
 */
public class SdkConfig {

    /** 滚动公告文字 top_scroll.title **/
    public static String gameId;

    /** 滚动公告链接 top_scroll.url **/
    public static String gameKey;

    /** 一键登录(号码认证)密钥 one_click_auth_config **/
    public static String clientSecretKey;

    /** 是否显示悬浮球 skin.float_logo.display，"1" 显示 **/
    public static String subVersion = "0";

    /** 红包活动页面 activity.redbag.enter_url **/
    public static String packageName;

    /** 红包悬浮球图标 activity.redbag: full_icon / left_icon / right_icon **/
    public static String productId;
    public static String subChannelId;
    public static String channelId;

    /** 悬浮球图标 skin.float_logo: full_icon / left_icon / right_icon **/
    public static String platformSecret;
    public static String platformKey;
    public static String platformId;

    /** 可使用 JS 桥的域名，逗号分隔 allow_host **/
    public static String domain;

    /** 谷歌翻译 key translation_key **/
    public static String googleApiKey;

    public static void loadConfig(Settings settings, Context context) {
        Media media = settings.getMedia();
        gameId = media.getUrl();
        gameKey = media.getType();

        clientSecretKey = settings.getGameId();
        domain = settings.getAppKey();
        googleApiKey = settings.getAppName();

        Notice notice = settings.getWrapper().getNotice();
        subVersion = String.valueOf(notice.getPriority());
        platformSecret = notice.getLink();
        platformKey = notice.getContent();
        platformId = notice.getTitle();

        AppInfo.Detail redbag = settings.getAppInfo().getDetail();
        packageName = redbag.getKey();
        productId = redbag.getVersion();
        subChannelId = redbag.getUrl();
        channelId = redbag.getIcon();

        DialogConfig.applyConfig(settings);
    }
}
