/*
 * Holds the popup configuration as static state, rebuilt from startup Settings by applyConfig. A
 * result code of "1" selects the normal type, replaces both URLs and fills dialogItems with three
 * entries. A code of "2" selects the game type and fills serverItems with three entries. Any other
 * code, or null settings, leaves the state as reset cleared it.
 */
package com.dalterio.module.dialog.config;

import android.text.TextUtils;

import com.dalterio.module.dialog.model.DialogItem;
import com.dalterio.module.dialog.model.ServerItem;
import com.dalterio.module.startup.model.Result;
import com.dalterio.module.startup.model.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 弹窗配置项
 */

public class DialogConfig {

    public static final String TYPE_NORMAL = "normal";

    public static final String TYPE_GAME = "game";

    /**
     * This default is overwritten by reset on every applyConfig call, even when the settings are
     * null.
     */
    public static String tipImageUrl = "https://img01.cdn-host.example/u_upload/dialog/tuitan.jpg";

    public static String downloadBaseUrl = "https://dl.cdn-host.example/XhxyClient/dl/";

    /**
     * Holds TYPE_NORMAL, TYPE_GAME, or null when no recognised config has been applied.
     */
    public static String currentType;

    public static List<DialogItem> dialogItems = new ArrayList<>();

    public static List<ServerItem> serverItems = new ArrayList<>();

    /**
     * 应用配置
     */
    public static void applyConfig(Settings settings) {

        // Reset runs before the null check, so stale items never survive a new call.
        reset();

        if (settings == null) {
            return;
        }

        // Non-null settings must carry content and result objects; getContent or getResult
        // returning null would throw here.
        Result result = settings.getContent().getResult();

        String type = result.getCode();
        // A null or empty code leaves the cleared state in place.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("1")) {
                //普通类型
                currentType = TYPE_NORMAL;
                // Both URLs are taken from the result's message and timestamp fields; for type "2"
                // they stay null after reset.
                tipImageUrl = result.getMessage();
                downloadBaseUrl = result.getTimestamp();
                Result.Promo promo = result.getProfile();
                // Each DialogItem's content holds the target URL, which is later read back through
                // getUrl.
                DialogItem dialogItem1 = new DialogItem();
                dialogItem1.setTitle(promo.getDisplayName());
                dialogItem1.setContent(promo.getTargetUrl());
                dialogItem1.setImageUrl(promo.getIconUrl());
                Result.Hint hint = result.getContent();
                DialogItem dialogItem2 = new DialogItem();
                dialogItem2.setTitle(hint.getDisplayName());
                dialogItem2.setContent(hint.getTargetUrl());
                dialogItem2.setImageUrl(hint.getIconUrl());
                Result.Tip tip = result.getNotice();
                DialogItem dialogItem3 = new DialogItem();
                dialogItem3.setTitle(tip.getDisplayName());
                dialogItem3.setContent(tip.getTargetUrl());
                dialogItem3.setImageUrl(tip.getIconUrl());
                // The list order is fixed: profile first, then content, then notice.
                dialogItems.add(dialogItem1);
                dialogItems.add(dialogItem2);
                dialogItems.add(dialogItem3);

            } else if (type.equals("2")) {
                //游戏类型
                currentType = TYPE_GAME;
                Result.Extras gameExtras = result.getExtras();
                ServerItem serverItem1 = new ServerItem();
                serverItem1.setName(gameExtras.getAppName());
                serverItem1.setUrl(gameExtras.getDowUrl());
                serverItem1.setIcon(gameExtras.getAppIcon());
                // extra carries the app id and remark the category name, which ServerItem returns
                // from getType.
                serverItem1.setExtra(gameExtras.getAppId());
                serverItem1.setRemark(gameExtras.getCategoryName());
                Result.Options icon = result.getOptions();
                ServerItem serverItem2 = new ServerItem();
                serverItem2.setName(icon.getAppName());
                serverItem2.setUrl(icon.getDowUrl());
                serverItem2.setIcon(icon.getAppIcon());
                serverItem2.setExtra(icon.getAppId());
                serverItem2.setRemark(icon.getCategoryName());
                Result.Rules rules = result.getRules();
                ServerItem serverItem3 = new ServerItem();
                serverItem3.setName(rules.getAppName());
                serverItem3.setUrl(rules.getDowUrl());
                serverItem3.setIcon(rules.getAppIcon());
                serverItem3.setExtra(rules.getAppId());
                serverItem3.setRemark(rules.getCategoryName());
                serverItems.add(serverItem1);
                serverItems.add(serverItem2);
                serverItems.add(serverItem3);
            }
        }
    }

    /**
     * New lists are assigned rather than the old ones cleared, so a caller still holding an
     * earlier list keeps its previous items.
     */
    public static void reset() {
        tipImageUrl = null;
        downloadBaseUrl = null;
        currentType = null;
        dialogItems = null;
        dialogItems = new ArrayList<>();
        serverItems = null;
        serverItems = new ArrayList<>();
    }

}
