/*
 * Builds a floating side-menu dialog with a column of four entries (account, two configurable
 * items taken from MenuLoader.outsideItems positions 0 and 1, and "more") beside a content area
 * that shows one PageHost at a time. The views, the page cache and the current page live in static
 * fields, so onCreateView inflates the layout only while rootView is null, and resetStatics drops
 * all of them. Every entry click funnels into showPage, which records an analytics node, creates
 * or reuses the cached host for that page name and swaps its view into the content area. A repeat
 * click within ANIM_DURATION resets the current host instead of switching pages. show() redraws
 * the entry labels from the tip flag classes each time the dialog appears.
 */
package com.dalterio.module.account.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.image.ImageDisplayCallback;
import com.dalterio.framework.image.ImageManager;
import com.dalterio.framework.utils.DensityUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.ScreenUtils;
import com.dalterio.framework.view.dialog.BaseDialog;
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.account.model.UserInfo;
import com.dalterio.module.account.store.AccountCache;
import com.dalterio.module.account2.BindStatusFlags;
import com.dalterio.module.account2.MenuLoader;
import com.dalterio.module.account2.RefreshFlag;
import com.dalterio.module.account2.StateFlag;
import com.dalterio.module.account2.SyncFlag;
import com.dalterio.module.account2.TipRenderer;
import com.dalterio.module.account2.VerifyState;
import com.dalterio.module.analytics.TrackManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 悬浮窗侧边菜单弹窗
 */
public class SideMenuDialog extends BaseDialog<SideMenuDialog> {

    /**
     * The type key and values go into the Bundle that showPage hands to newly created item page
     * hosts; the TYPE_* value passed in depends on which click handler called showPage.
     */
    public static final String KEY_TYPE = "type";
    public static final String TYPE_USER = "user";
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_WEB = "web";
    public static final String TYPE_MORE = "more";

    /**
     * Bundle keys for item fields: showPage maps item.name, item.email and item.phone to these
     * three keys, in that order.
     */
    public static final String KEY_ITEM_NAME = "float_item_name";
    public static final String KEY_SHOW_NAME = "float_show_name";
    public static final String KEY_TARGET_URL = "float_target_url";


    /**
     * Receives the view of the current page; showPage empties it and adds the new page's view each
     * time.
     */
    private static RelativeLayout contentLayout;

    /**
     * Page names are the keys of pageCache and the cases of showPage; PAGE_MORE has the same value
     * as the "more" literal that the more entry passes.
     */
    public static final String PAGE_USER = "user";
    public static final String PAGE_ONE = "one";
    public static final String PAGE_TWO = "two";
    public static final String PAGE_MORE = "more";

    /**
     * Page whose view is in contentLayout; back presses, activity results and repeat clicks all
     * act on it.
     */
    public static PageHost currentPage;
    /**
     * Debounce window in milliseconds: clicks at t=1000 and t=1300 on the same entry give 300 <=
     * 400, so the second click resets the current page instead of calling showPage again.
     */
    private static final long ANIM_DURATION = 400;

    private static final boolean CANCELABLE = true;

    /**
     * One host per page name, created on demand in showPage and kept until resetStatics, so a page
     * keeps its stack while the user switches between entries.
     */
    private static HashMap<String, PageHost> pageCache;


    /**
     * Non-null means the whole layout is already built, so onCreateView returns it unchanged.
     */
    private static View rootView;
    private static ArrayList<View> sideViews;

    /**
     * One loader for each side entry except the account entry; setItemsSelected walks this list to
     * switch highlight states.
     */
    private static ArrayList<IconLoader> sideIcons;
    private static ImageView avatarView;
    private static int screenWidth;
    private static int contentWidth;
    private static LinearLayout containerLayout;

    private static LinearLayout sideLayout;
    private static ImageButton shrinkButton;

    /**
     * Clears the page stack of each cached host before dropping the cache, then nulls every static
     * view and width so the next onCreateView rebuilds everything from scratch.
     */
    public static void resetStatics() {
        if (pageCache != null) {
            for (Map.Entry<String, PageHost> entry : pageCache.entrySet()) {
                entry.getValue().getPageStack().clear();
            }
        }
        pageCache = null;
        currentPage = null;
        rootView = null;
        sideViews = null;
        sideIcons = null;
        avatarView = null;
        screenWidth = 0;
        contentWidth = 0;
        containerLayout = null;
        sideLayout = null;
        contentLayout = null;
        shrinkButton = null;

    }

    /**
     * Label views keyed by item.name (such as "kf_display"), filled in createItemView and read by
     * click handlers and refreshItemText to redraw tip text later.
     */
    private HashMap<String, TextView> itemTextViews = new HashMap<>();


    private Activity activity;
    private TextView accountNameView;
    private TextView moreNameView;
    /**
     * Per-entry timestamps for the debounce; the two configurable items share lastItemClickTime,
     * so tapping item one and then item two within 400 ms resets the current page rather than
     * opening item two.
     */
    private long lastUserClickTime;
    private long lastMoreClickTime;
    private long lastItemClickTime;
    private long lastShowTime;

    /**
     * The context is cast to Activity, so a non-Activity context fails here; the window flags are
     * cleared right after the base dialog is set up.
     */
    public SideMenuDialog(Context context) {
        super(context, false, "fw");
        clearWindowFlags();
        activity = (Activity) context;
    }

    /**
     * 处理窗口标志，解除窗口的高宽占满及状态栏占满处理
     */
    private void clearWindowFlags() {
        // getWindow can be null; clearing the translucent status and navigation flags keeps the
        // dialog from drawing under the system bars.
        Window w = getWindow();
        if (w != null) {
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Forwards a result only while the dialog is showing, and only to the page on top of the
     * current host's stack, which is cast to BaseViewPage.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentPage != null && isShowing() && currentPage.getPageStack() != null && currentPage.getPageStack().peek() != null) {
            BaseViewPage baseViewPage = (BaseViewPage) currentPage.getPageStack().peek();
            baseViewPage.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setUiBeforeShow() {
    }

    @Override
    public View onCreateView() {
        // Build once: later calls reuse the static views so the dialog keeps its state between
        // shows.
        if (rootView == null) {
            // Drops any page cache and stacks left from an earlier build, so hosts get recreated
            // against the freshly inflated views.
            resetStatics();
            screenWidth = ScreenUtils.getScreenWidth((Context) activity);
            rootView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("rsdk_fw_main_layout", mContext), null);
            containerLayout = (LinearLayout) rootView.findViewById(ResourceUtils.getId("rsdk_fw_ml_container_rl", activity));
            sideLayout = (LinearLayout) rootView.findViewById(ResourceUtils.getId("rsdk_fw_ml_side_ll", activity));
            contentLayout = (RelativeLayout) rootView.findViewById(ResourceUtils.getId("rsdk_fw_ml_content_rl", activity));
            shrinkButton = (ImageButton) rootView.findViewById(ResourceUtils.getId("rsdk_fw_ml_shrink_ibtn", activity));

            // Content width is a share of screen width: 77% in portrait (1080 px gives 831) and
            // 43% in landscape (2400 px gives 1032).
            if (activity.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                contentWidth = (int) (screenWidth * 0.77);
            } else {
                contentWidth = (int) (screenWidth * 0.43);
            }

            contentLayout.getLayoutParams().width = contentWidth;
            sideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //拦截，捕获side layout的点击事件，防止传递至container layout被dismiss
                }
            });
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //拦截，捕获content layout的点击事件，防止传递至container layout被dismiss
                }
            });

            // Both the shrink button and a tap on the container background outside the side and
            // content panels dismiss the dialog.
            shrinkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // Side entries are added before the first page so the account page appears as the
            // initial content.
            addSideItems();

            showPage(PAGE_USER, TYPE_USER, null);
        }
        return rootView;

    }

    /**
     * Puts a transparent spacer before each side entry, 25 dp tall in portrait and 15 dp in
     * landscape; four entries give four spacers.
     */
    private void addSideItems() {
        createSideItems();
        int div = 25;
        //设置分隔线高度
        if (activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            div = 25;
        } else {
            div = 15;
        }
        // Spacer first, then the entry, so the gap also sits above the first entry.
        for (int i = 0; i < sideViews.size(); i++) {
            if (i < sideViews.size()) {
                View view = new View(activity);
                view.setBackgroundColor(Color.TRANSPARENT);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, div));
                sideLayout.addView(view, params);
            }
            sideLayout.addView(sideViews.get(i));
        }
    }

    /**
     * Creates the entries in fixed order: account, item one, item two, more;
     * MenuLoader.outsideItems needs at least two elements here.
     */
    private void createSideItems() {
        sideViews = new ArrayList<>();
        sideIcons = new ArrayList<>();
        //设置SideMenu的用户中心(我的中点击)
        View user = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_side_out_item_layout", activity), null);
        avatarView = (ImageView) user.findViewById(ResourceUtils.getId("rsdk_fw_soi_icon_img", activity));
        accountNameView = (TextView) user.findViewById(ResourceUtils.getId("rsdk_fw_soi_name_tv", activity));
        // The account label shows a tip when VerifyState.needsVerify() is true; refreshItemText
        // repeats this on every show.
        TipRenderer.setTipText(VerifyState.needsVerify(), accountNameView, "rsdk_fw_my");
        // Forces the avatar to 35 dp square regardless of the layout's own size.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) avatarView.getLayoutParams();
        layoutParams.width = DensityUtils.dp2px(activity, 35.0F);
        layoutParams.height = DensityUtils.dp2px(activity, 35.0F);
        avatarView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Initial avatar drawable is picked by the cached flag; loadAvatar can later replace it
        // with a remote image.
        if (AccountCache.useNormalAccountIcon) {
            avatarView.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_account_icon", activity));
        } else {
            avatarView.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_account_icon_selected", activity));
        }
        // The account entry has no loader, so a click only turns every other icon to its secondary
        // state.
        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setItemsSelected(false);

                long subTime = System.currentTimeMillis() - lastUserClickTime;
                if (subTime > ANIM_DURATION) {
                    // The timestamp moves only when a page is actually shown, so rapid taps are
                    // measured against the last accepted click.
                    lastUserClickTime = System.currentTimeMillis();
                    showPage(PAGE_USER, TYPE_USER, null);
                } else if (currentPage instanceof UserCenterLayer) {
                    ((UserCenterLayer) currentPage).showMain();
                }

            }
        });
        sideViews.add(user);

        //自定义消息视图1
        View one = createItemView(PAGE_ONE, MenuLoader.outsideItems.get(0));
        sideViews.add(one);
        //自定义消息视图2
        View two = createItemView(PAGE_TWO, MenuLoader.outsideItems.get(1));
        sideViews.add(two);

        //设置SideMenu的更多中心(更多菜单)
        View more = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_side_out_item_layout", activity), null);
        ImageView moreImage = (ImageView) more.findViewById(ResourceUtils.getId("rsdk_fw_soi_icon_img", activity));
        moreNameView = (TextView) more.findViewById(ResourceUtils.getId("rsdk_fw_soi_name_tv", activity));
        TipRenderer.setTipText(BindStatusFlags.updateChanged(), moreNameView, "rsdk_fw_more");
        moreImage.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_more_icon", activity));
        // The loader gets the view plus two drawable names; setItemsSelected(false) followed by
        // loadPrimaryIcon leaves only the clicked entry in its primary state.
        IconLoader moreLoader = new IconLoader(activity, moreImage, "rsdk_fw_more_icon_selected", "rsdk_fw_more_icon");
        sideIcons.add(moreLoader);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setItemsSelected(false);

                moreLoader.loadPrimaryIcon();
                long subTime = System.currentTimeMillis() - lastMoreClickTime;
                if (subTime > ANIM_DURATION) {
                    lastMoreClickTime = System.currentTimeMillis();
                    showPage("more", TYPE_MORE, null);
                } else if (currentPage instanceof SdkPageHost) {
                    SdkPageHost sdkPageHost = (SdkPageHost) currentPage;
                    sdkPageHost.resetPages();
                }
            }
        });
        sideViews.add(more);
    }

    /**
     * true puts every loader in its primary state, false puts every one in its secondary state;
     * click handlers call it with false and then mark the clicked one.
     */
    public void setItemsSelected(boolean selected) {
        for (int i = 0; i < sideIcons.size(); i++) {
            if (selected) {
                sideIcons.get(i).loadPrimaryIcon();
            } else {
                sideIcons.get(i).loadSecondaryIcon();
            }
        }
    }

    /**
     * Builds one configurable entry from item.name: known names use bundled drawables and a fixed
     * default label, other names load their icon from item.address; a non-empty item.email
     * replaces the label text in every case.
     */
    private View createItemView(final String itemName, final UserInfo item) {
        View itemView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_side_out_item_layout", activity), null);
        ImageView iconView = (ImageView) itemView.findViewById(ResourceUtils.getId("rsdk_fw_soi_icon_img", activity));
        TextView nameView = (TextView) itemView.findViewById(ResourceUtils.getId("rsdk_fw_soi_name_tv", activity));
        switch (item.name) {
            case "kf_display"://客服
                iconView.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_service_icon", activity));
                final IconLoader loader1 = new IconLoader(activity, iconView, "rsdk_fw_service_icon_selected", "rsdk_fw_service_icon");
                sideIcons.add(loader1);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setItemsSelected(false);
                        loader1.loadPrimaryIcon();
                        handleWebItemClick(itemName, item);
                        // Clears both flags before redrawing, so the tip is computed from
                        // StateFlag.isEnabled() read after the reset.
                        StateFlag.enabled = false;
                        BindStatusFlags.emailBound = false;
                        if (TextUtils.isEmpty(item.email)) {
                            TipRenderer.setTipText(StateFlag.isEnabled(), itemTextViews.get("kf_display"), "rsdk_fw_services");
                        } else {
                            TipRenderer.showTip(StateFlag.isEnabled(), itemTextViews.get("kf_display"), item.email);
                        }
                    }
                });
                // The bound flag is also cleared when the entry is built, not only when it is
                // clicked.
                BindStatusFlags.emailBound = false;
                if (TextUtils.isEmpty(item.email)) {
                    TipRenderer.setTipText(StateFlag.isEnabled(), nameView, "rsdk_fw_services");
                } else {
                    TipRenderer.showTip(StateFlag.isEnabled(), nameView, item.email);
                }
                itemTextViews.put("kf_display", nameView);
                break;
            case "gf_display"://兑换码
                iconView.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_gif_icon", activity));
                final IconLoader loader2 = new IconLoader(activity, iconView, "rsdk_fw_git_icon_selected", "rsdk_fw_gif_icon");
                sideIcons.add(loader2);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setItemsSelected(false);
                        loader2.loadPrimaryIcon();
                        handleWebItemClick(itemName, item);
                        // Same pattern as the service entry, but using RefreshFlag and the
                        // real-name flag.
                        RefreshFlag.changed = false;
                        BindStatusFlags.realNameBound = false;
                        if (TextUtils.isEmpty(item.email)) {
                            TipRenderer.setTipText(RefreshFlag.isChanged(), itemTextViews.get("gf_display"), "rsdk_fw_git");
                        } else {
                            TipRenderer.showTip(RefreshFlag.isChanged(), itemTextViews.get("gf_display"), item.email);
                        }
                    }
                });
                BindStatusFlags.realNameBound = false;
                if (TextUtils.isEmpty(item.email)) {
                    TipRenderer.setTipText(RefreshFlag.isChanged(), nameView, "rsdk_fw_git");
                } else {
                    TipRenderer.showTip(RefreshFlag.isChanged(), nameView, item.email);
                }
                itemTextViews.put("gf_display", nameView);
                break;
            // The forum entry shows plain text with no tip and opens a web page.
            case "lt_display"://论坛
                iconView.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_forum_icon", activity));
                final IconLoader loader3 = new IconLoader(activity, iconView, "rsdk_fw_forum_icon_selected", "rsdk_fw_forum_icon");
                sideIcons.add(loader3);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setItemsSelected(false);
                        loader3.loadPrimaryIcon();
                        handleWebItemClick(itemName, item);
                    }
                });
                if (TextUtils.isEmpty(item.email)) {
                    nameView.setText(ResourceUtils.getStringId("rsdk_fw_form", activity));
                } else {
                    nameView.setText(item.email);
                }
                itemTextViews.put("lt_display", nameView);
                break;
            case "id_display"://实名信息
                iconView.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify_icon", activity));
                final IconLoader loader4 = new IconLoader(activity, iconView, "rsdk_fw_verify_icon_selected", "rsdk_fw_verify_icon");
                sideIcons.add(loader4);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setItemsSelected(false);
                        loader4.loadPrimaryIcon();
                        // Goes through the id variant, so a quick repeat tap resets the host to
                        // its id page.
                        handleNormalItemClickTwo(itemName, item);
                    }
                });

                if (TextUtils.isEmpty(item.email)) {
                    nameView.setText(ResourceUtils.getStringId("rsdk_fw_real_name", activity));
                } else {
                    nameView.setText(item.email);
                }
                itemTextViews.put("id_display", nameView);
                break;
            case "setting_display"://设置
                iconView.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_setting_icon", activity));
                final IconLoader loader5 = new IconLoader(activity, iconView, "rsdk_fw_setting_icon_selected", "rsdk_fw_setting_icon");
                sideIcons.add(loader5);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        setItemsSelected(false);
                        loader5.loadPrimaryIcon();
                        // Goes through the setting variant, so a quick repeat tap resets the host
                        // to its setting page.
                        handleNormalItemClickOne(itemName, item);
                    }
                });

                if (TextUtils.isEmpty(item.email)) {
                    nameView.setText(ResourceUtils.getStringId("rsdk_fw_setting", activity));
                } else {
                    nameView.setText(item.email);
                }
                itemTextViews.put("setting_display", nameView);
                break;
            case "msg_display"://消息
                iconView.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_news_icon", activity));
                final IconLoader loader6 = new IconLoader(activity, iconView, "rsdk_fw_news_icon_selected", "rsdk_fw_news_icon");
                sideIcons.add(loader6);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        setItemsSelected(false);
                        loader6.loadPrimaryIcon();
                        handleWebItemClick(itemName, item);
                        // Same clear-then-redraw pattern, using SyncFlag and the phone flag.
                        SyncFlag.pending = false;
                        BindStatusFlags.phoneBound = false;
                        if (TextUtils.isEmpty(item.email)) {
                            TipRenderer.setTipText(SyncFlag.isPending(), itemTextViews.get("msg_display"), "rsdk_fw_message");
                        } else {
                            TipRenderer.showTip(SyncFlag.isPending(), itemTextViews.get("msg_display"), item.email);
                        }

                    }
                });

                BindStatusFlags.phoneBound = false;
                if (TextUtils.isEmpty(item.email)) {
                    TipRenderer.setTipText(SyncFlag.isPending(), nameView, "rsdk_fw_message");
                } else {
                    TipRenderer.showTip(SyncFlag.isPending(), nameView, item.email);
                }
                itemTextViews.put("msg_display", nameView);
                break;
            default://扩展
                if (TextUtils.isEmpty(item.email)) {
                    nameView.setText(ResourceUtils.getStringId("rsdk_fw_extends", activity));
                } else {
                    nameView.setText(item.email);
                }

                // Any other name loads its icon from item.address, falling back to the default
                // drawable when loading fails.
                ImageManager.getInstance(activity).display(item.address, iconView, new ImageDisplayCallback() {
                    @Override
                    public void onImageLoaded(ImageView view, Bitmap bitmap, String url) {
                        view.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onImageFailed(ImageView view, String url, String reason) {
                        view.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_default_icon", activity));
                    }
                });
                // Here the loader gets item.nickname and item.address in place of the two drawable
                // names used by the fixed entries.
                final IconLoader loader7 = new IconLoader(activity, iconView, item.nickname, item.address);
                sideIcons.add(loader7);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        setItemsSelected(false);
                        loader7.loadPrimaryIcon();

                        handleWebItemClick(itemName, item);
                    }
                });
                break;
        }

        return itemView;
    }


    /**
     * Outside the debounce window, opens the item page as TYPE_WEB; inside it, resets the host to
     * its web page only if the current host matches the slot (FloatPageHost for PAGE_ONE,
     * FloatPageHostV2 for PAGE_TWO), otherwise nothing happens.
     */
    private void handleWebItemClick(String itemName, UserInfo item) {

        long subTime2 = System.currentTimeMillis() - lastItemClickTime;
        if (subTime2 > ANIM_DURATION) {
            lastItemClickTime = System.currentTimeMillis();
            showPage(itemName, TYPE_WEB, item);
        } else {
            if (PAGE_ONE.equals(itemName) && currentPage instanceof FloatPageHost) {
                FloatPageHost floatPageHost = (FloatPageHost) currentPage;
                floatPageHost.resetToWebPage();
            }

            if (PAGE_TWO.equals(itemName) && currentPage instanceof FloatPageHostV2) {
                FloatPageHostV2 floatPageHostV2 = (FloatPageHostV2) currentPage;
                floatPageHostV2.resetToWebPage();
            }
        }
    }

    /**
     * Same debounce as the web variant but opens TYPE_NORMAL and resets to the setting page on a
     * quick repeat.
     */
    private void handleNormalItemClickOne(String itemName, UserInfo item) {
        long subTime = System.currentTimeMillis() - lastItemClickTime;
        if (subTime > ANIM_DURATION) {
            lastItemClickTime = System.currentTimeMillis();
            showPage(itemName, TYPE_NORMAL, item);
        } else {
            if (PAGE_ONE.equals(itemName) && currentPage instanceof FloatPageHost) {
                FloatPageHost floatPageHost = (FloatPageHost) currentPage;
                floatPageHost.resetToSettingPage();
            }

            if (PAGE_TWO.equals(itemName) && currentPage instanceof FloatPageHostV2) {
                FloatPageHostV2 floatPageHostV2 = (FloatPageHostV2) currentPage;
                floatPageHostV2.resetToSettingPage();
            }
        }
    }

    /**
     * Same as the setting variant except a quick repeat resets to the id page.
     */
    private void handleNormalItemClickTwo(String itemName, UserInfo item) {
        long subTime = System.currentTimeMillis() - lastItemClickTime;
        if (subTime > ANIM_DURATION) {
            lastItemClickTime = System.currentTimeMillis();
            showPage(itemName, TYPE_NORMAL, item);
        } else {
            if (PAGE_ONE.equals(itemName) && currentPage instanceof FloatPageHost) {
                FloatPageHost floatPageHost = (FloatPageHost) currentPage;
                floatPageHost.resetToIdPage();
            }

            if (PAGE_TWO.equals(itemName) && currentPage instanceof FloatPageHostV2) {
                FloatPageHostV2 floatPageHostV2 = (FloatPageHostV2) currentPage;
                floatPageHostV2.resetToIdPage();
            }
        }
    }


    /**
     * 装载启用图标，优先装载平台url图标，如果url图标加载失败，则加载默认本地图标
     *
     * @param avatarUrl 平台图标地址
     */
    public void loadAvatar(String avatarUrl) {
        // Both callbacks check the view for null before use; on failure the bundled default avatar
        // is shown.
        ImageManager.getInstance(activity).display(avatarUrl, avatarView, new ImageDisplayCallback() {
            @Override
            public void onImageLoaded(ImageView view, Bitmap bitmap, String url) {
                if (view != null) {
                    view.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onImageFailed(ImageView view, String url, String reason) {
                if (view != null) {
                    view.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_default_avatar", activity));
                }
            }
        });
    }

    /**
     * Records one analytics node per page; for the item pages the node comes from item.name, so
     * item must be non-null there, and names with no case record nothing.
     */
    public void showPage(String pageName, String type, UserInfo item) {
        switch (pageName) {
            case PAGE_USER:
                TrackManager.trackNode(activity, "account_index");
                break;
            case "more":
                TrackManager.trackNode(activity,"more_index");
                break;
            case PAGE_ONE:
            case PAGE_TWO:
                switch (item.name) {
                    case "gf_display"://兑换码
                        TrackManager.trackNode(activity,"code_index");
                        break;
                    case "kf_display"://客服
                        TrackManager.trackNode(activity,"kefu_index");
                        break;
                    case "lt_display"://论坛
                        TrackManager.trackNode(activity,"bbs_index");
                        break;
                    case "id_display"://实名信息
                        TrackManager.trackNode(activity,"id_index");
                        break;
                    case "setting_display"://设置
                        TrackManager.trackNode(activity,"setting_index");
                        break;
                    case "msg_display"://消息
                        TrackManager.trackNode(activity,"news_index");
                        break;
                    case "guess_display"://猜你喜欢
                        TrackManager.trackNode(activity,"guess_index");
                        break;
                    case "ext_01_display":
                        TrackManager.trackNode(activity,"ext_01_display");
                        break;
                    case "ext_02_display":
                        TrackManager.trackNode(activity,"ext_02_display");
                        break;
                }
                break;
            default:
                break;
        }
        // Created lazily because resetStatics nulls the cache.
        if (pageCache == null) {
            pageCache = new HashMap<>();
        }
        // Only a new host gets arguments: they are put on the host class's static field after
        // construction and before buildView runs below, and a cached host keeps whatever was set
        // when it was created.
        if (pageCache.get(pageName) == null) {
            PageHost page;
            switch (pageName) {
                case PAGE_USER:
                    page = new UserCenterLayer(activity, this);
                    break;
                case PAGE_ONE:
                    page = new FloatPageHost(activity, this);
                    Bundle on = new Bundle();
                    on.putString(KEY_TYPE, type);
                    on.putString(KEY_ITEM_NAME, item.name);
                    on.putString(KEY_SHOW_NAME, item.email);
                    on.putString(KEY_TARGET_URL, item.phone);
                    FloatPageHost.arguments = on;
                    break;
                case PAGE_TWO:
                    page = new FloatPageHostV2(activity, this);
                    Bundle te = new Bundle();
                    te.putString(KEY_TYPE, type);
                    te.putString(KEY_ITEM_NAME, item.name);
                    te.putString(KEY_SHOW_NAME, item.email);
                    te.putString(KEY_TARGET_URL, item.phone);
                    FloatPageHostV2.arguments = te;
                    break;
                case PAGE_MORE:
                    page = new SdkPageHost(activity, this);
                    break;
                // An unknown page name gets an account host cached under that name.
                default:
                    page = new UserCenterLayer(activity, this);
                    break;
            }
            pageCache.put(pageName, page);
        }
        // buildView runs on every switch, including a return to a cached host, and its view fills
        // the content panel.
        currentPage = pageCache.get(pageName);
        contentLayout.removeAllViews();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(currentPage.buildView(), params);

    }

    /**
     * The current page handles back first; the dialog closes only when it reports it did not
     * handle it.
     */
    @Override
    public void onBackPressed() {
        if (!currentPage.handleBack()) {
            dismiss();
        }

    }

    /**
     * Redraws a label's tip: the account and more labels from their flags, and among the item
     * labels only those for the gift code, service and message entries; a null item does nothing.
     */
    public void refreshItemText(String pageName, String type, UserInfo item) {
        switch (pageName) {
            case PAGE_USER:
                TipRenderer.setTipText(VerifyState.needsVerify(), accountNameView, "rsdk_fw_my");
                break;
            case "more":
                TipRenderer.setTipText(BindStatusFlags.updateChanged(), moreNameView, "rsdk_fw_more");
                break;
            case PAGE_ONE:
            case PAGE_TWO:
                if (item != null) {
                    switch (item.name) {
                        case "gf_display"://兑换码
                            if (TextUtils.isEmpty(item.email)) {
                                TipRenderer.setTipText(RefreshFlag.isChanged(), itemTextViews.get("gf_display"), "rsdk_fw_git");
                            } else {
                                TipRenderer.showTip(RefreshFlag.isChanged(), itemTextViews.get("gf_display"), item.email);
                            }

                            break;
                        case "kf_display"://客服
                            if (TextUtils.isEmpty(item.email)) {
                                TipRenderer.setTipText(StateFlag.isEnabled(), itemTextViews.get("kf_display"), "rsdk_fw_services");
                            } else {
                                TipRenderer.showTip(StateFlag.isEnabled(), itemTextViews.get("kf_display"), item.email);
                            }
                            break;
                        case "msg_display"://消息
                            if (TextUtils.isEmpty(item.email)) {
                                TipRenderer.setTipText(SyncFlag.isPending(), itemTextViews.get("msg_display"), "rsdk_fw_message");
                            } else {
                                TipRenderer.showTip(SyncFlag.isPending(), itemTextViews.get("msg_display"), item.email);
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The close node is recorded for every dismissal path: shrink button, background tap and back
     * press.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        TrackManager.trackNode(activity,"close_button_index");
    }

    /**
     * Labels are refreshed on every show so tips reflect flag changes made while the dialog was
     * hidden.
     */
    @Override
    public void show() {
        super.show();
        refreshItemText(PAGE_USER, TYPE_USER, null);
        refreshItemText(PAGE_ONE, TYPE_WEB, MenuLoader.outsideItems.get(0));
        refreshItemText(PAGE_TWO, TYPE_WEB, MenuLoader.outsideItems.get(1));
        refreshItemText(PAGE_MORE, TYPE_MORE, null);

        // If the more host is current with exactly one page in its stack, its pages are cleared
        // and its view rebuilt.
        if (currentPage instanceof SdkPageHost && ((SdkPageHost) currentPage).getPageStack().size() == 1) {
            ((SdkPageHost) currentPage).clearPages();
            ((SdkPageHost) currentPage).buildView();
        }
    }

}
