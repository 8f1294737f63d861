/*
 * Builds the "more" menu page as a grid of item views, one per entry of MenuLoader.insideItems.
 * createContentView binds the header and the content container. setupContent then builds every
 * item through createItemView and arranges the items into rows whose column count and item width
 * depend on screen orientation. Each item also gets an IconLoader kept in itemSelectors, so a
 * click can reset all icons through updateSelection and then mark the clicked one. Clicks go
 * through openPage, which hands a page type and an optional UserInfo to the host, and the host
 * must be an SdkPageHost.
 */
package com.dalterio.module.idverify;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.image.ImageDisplayCallback;
import com.dalterio.framework.image.ImageManager;
import com.dalterio.framework.utils.DensityUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.ScreenUtils;
import com.dalterio.module.account2.BindStatusFlags;
import com.dalterio.module.account2.MenuLoader;
import com.dalterio.module.account2.RefreshFlag;
import com.dalterio.module.account2.TipRenderer;
import com.dalterio.module.account.host.IconLoader;
import com.dalterio.module.account.host.PageHost;
import com.dalterio.module.account.host.SdkPageHost;
import com.dalterio.module.account.model.UserInfo;
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.analytics.TrackManager;

import java.util.ArrayList;

public class MorePage extends BaseViewPage {

    /**
     * Header views are bound in createContentView and filled in setupContent; the back layout is
     * hidden there.
     */
    private RelativeLayout backLayout;
    private TextView titleView;
    /**
     * Reassigned for every item in createItemView, so after setupContent it refers to the title of
     * the last item built.
     */
    private TextView itemTitle;
    /**
     * Receives alternating transparent spacers and horizontal row layouts built in setupContent.
     */
    private LinearLayout contentLayout2;

    /**
     * Item views in the order of MenuLoader.insideItems; the grid reads them by the index r *
     * colCount + col.
     */
    private ArrayList<View> itemViews;
    /**
     * Filled as a side effect of createItemView, and every branch of its switch adds exactly one
     * loader, so its order matches itemViews.
     */
    private ArrayList<IconLoader> itemSelectors;

    public MorePage(PageHost host) {
        super(host);

    }

    @Override
    protected View createContentView() {
        // setupContent reads the fields bound below, so it only works after this method has run.
        View contentView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_more_layout", activity), null);
        titleView = (TextView) contentView.findViewById(ResourceUtils.getViewId("rsdk_fw_header_title_tv", activity));
        backLayout = (RelativeLayout) contentView.findViewById(ResourceUtils.getViewId("rsdk_fw_header_back_rl", activity));
        contentLayout2 = (LinearLayout) contentView.findViewById(ResourceUtils.getViewId("rsdk_fw_more_content_ll", activity));
        return contentView;
    }

    @Override
    protected void setupContent() {
        titleView.setText(activity.getString(ResourceUtils.getStringId("rsdk_fw_more", activity)));
        // The back button is hidden, so the header of this page offers no back navigation.
        backLayout.setVisibility(View.GONE);

        // Both lists are recreated on each setup, and itemSelectors must exist before the loop
        // because createItemView adds to it.
        itemViews = new ArrayList<>();
        itemSelectors = new ArrayList<>();

        for (UserInfo item : MenuLoader.insideItems) {
            itemViews.add(createItemView(item));
        }

        // Old rows are cleared first so a repeated setup does not append a second grid; with no
        // items the page stays empty.
        contentLayout2.removeAllViews();
        if (itemViews == null || itemViews.isEmpty()) {
            return;
        }
        // Portrait uses 2 columns with 10dp spacers, and any other orientation uses 4 columns with
        // 15dp spacers.
        int colCount = 2;
        int paddingDp = 10;
        if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            colCount = 4;
            paddingDp = 15;
        }
        // Item width is a fraction of the full screen width split across columns, with the int
        // cast applied before the division: a 1080px portrait screen gives (int)831.6 / 2 = 415px,
        // and a 1920px landscape screen gives (int)825.6 / 4 = 206px.
        int spaceW = ScreenUtils.getScreenWidth((Context) activity);
        int itemWidth = 0;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            itemWidth = (int) (spaceW * 0.77) / 2;
        } else {
            itemWidth = (int) (spaceW * 0.43) / 4;
        }

        // Full rows take the items that divide evenly, and the remainder goes to a trailing row;
        // for 7 items in portrait, leftCount is 1 and rows is 3, so items 0 to 5 fill three rows
        // and item 6 goes last.
        int leftCount = itemViews.size() % colCount;
        int rows = (itemViews.size() - leftCount) / colCount;
        for (int r = 0; r < rows; r++) {

            // 间隔
            View space = new View(activity);
            space.setBackgroundColor(Color.TRANSPARENT);
            // Spacer height is converted from dp so the gap scales with screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, paddingDp));
            contentLayout2.addView(space, params);

            // 每行的容器
            LinearLayout rowContainer = new LinearLayout(activity);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowContainer.setOrientation(LinearLayout.HORIZONTAL);
            contentLayout2.addView(rowContainer, rowParams);

            // Each full row takes exactly colCount consecutive items; in 2 columns, row 1 holds
            // items 2 and 3.
            for (int col = 0; col < colCount; col++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                rowContainer.addView(itemViews.get(r * colCount + col), layoutParams);
            }
        }

        // 集成剩余的item
        View space = new View(activity);
        // The trailing spacer and row are appended even when leftCount is 0, in which case the row
        // stays empty.
        space.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, paddingDp));
        contentLayout2.addView(space, params);

        // 每行的容器
        LinearLayout rowContainer = new LinearLayout(activity);
        // Unlike the full rows, this row wraps its width and keeps LinearLayout's default
        // horizontal orientation, so leftover items sit side by side at the same itemWidth.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout2.addView(rowContainer, rowParams);

        for (int c = 0; c < leftCount; c++) {
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            childParams.gravity = Gravity.CENTER;
            // Leftover items start right after the last full row, at index rows * colCount + c.
            rowContainer.addView(itemViews.get(rows * colCount + c), childParams);
        }
    }

    /**
     * With true, every loader shows its primary icon; with false, its secondary one. Click
     * handlers call this with false and then load the clicked item's primary icon, so only that
     * item differs afterward. Reversing those two calls would reset the clicked item as well.
     */
    private void updateSelection(boolean isExcept) {
        for (int i = 0; i < itemSelectors.size(); i++) {
            if (isExcept) {
                itemSelectors.get(i).loadPrimaryIcon();
            } else {
                itemSelectors.get(i).loadSecondaryIcon();
            }
        }
    }

    private View createItemView(final UserInfo item) {
        // Every item is inflated from the same layout, and the switch on item.name picks the
        // built-in icon, the loader resources, the title and the click target; any other name
        // falls through to the remote-icon branch.
        View itemView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_side_in_item_layout", activity), null);
        ImageView icon = (ImageView) itemView.findViewById(ResourceUtils.getViewId("rsdk_fw_sii_icon_img", activity));
        itemTitle = (TextView) itemView.findViewById(ResourceUtils.getViewId("rsdk_fw_sii_name_tv", activity));
        switch(item.name) {
            case "lt_display": {
                icon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_forum_icon", activity));
                final IconLoader iconLoader = new IconLoader(activity, icon, "rsdk_fw_forum_icon_selected", "rsdk_fw_forum_icon");
                itemSelectors.add(iconLoader);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateSelection(false);
                        iconLoader.loadPrimaryIcon();
                        openPage("web", item);
                    }
                });
                // An empty item.email falls back to a string resource id; otherwise item.email
                // itself is shown as the title, and the same rule holds for the other plain-text
                // branches.
                if (TextUtils.isEmpty(item.email)) {
                    itemTitle.setText(ResourceUtils.getStringId("rsdk_fw_form", activity));
                } else {
                    itemTitle.setText(item.email);
                }
            } break;
            case "setting_display": {
                icon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_setting_icon", activity));
                final IconLoader iconLoader = new IconLoader(activity, icon, "rsdk_fw_setting_icon_selected", "rsdk_fw_setting_icon");
                itemSelectors.add(iconLoader);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateSelection(false);
                        iconLoader.loadPrimaryIcon();
                        TrackManager.trackNode(activity, "more_set_index");
                        // Settings logs a tracking node first and opens its page with no UserInfo.
                        openPage("setting", null);
                    }
                });
                if (TextUtils.isEmpty(item.email)) {
                    itemTitle.setText(ResourceUtils.getStringId("rsdk_fw_setting", activity));
                } else {
                    itemTitle.setText(item.email);
                }
            } break;
            case "msg_display": {
                icon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_news_icon", activity));
                final IconLoader iconLoader = new IconLoader(activity, icon, "rsdk_fw_news_icon_selected", "rsdk_fw_news_icon");
                itemSelectors.add(iconLoader);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateSelection(false);
                        iconLoader.loadPrimaryIcon();
                        openPage("web", item);
                    }
                });
                if (TextUtils.isEmpty(item.email)) {
                    // The title goes through TipRenderer together with a shared static
                    // BindStatusFlags value, given a resource name when item.email is empty and
                    // item.email otherwise.
                    TipRenderer.setTipText(BindStatusFlags.phoneBound, itemTitle, "rsdk_fw_message");
                } else {
                    TipRenderer.showTip(BindStatusFlags.phoneBound, itemTitle, item.email);
                }
            } break;
            case "gf_display": {
                icon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_gif_icon", activity));
                final IconLoader iconLoader = new IconLoader(activity, icon, "rsdk_fw_git_icon_selected", "rsdk_fw_gif_icon");
                itemSelectors.add(iconLoader);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateSelection(false);
                        iconLoader.loadPrimaryIcon();
                        // Both shared static flags are cleared on click, before the page opens;
                        // the title of this view was rendered with the value read at build time,
                        // so clearing it here affects later builds.
                        BindStatusFlags.realNameBound = false;
                        RefreshFlag.changed = false;
                        openPage("web", item);
                    }
                });
                if (TextUtils.isEmpty(item.email)) {
                    TipRenderer.setTipText(BindStatusFlags.realNameBound, itemTitle, "rsdk_fw_git");
                } else {
                    TipRenderer.showTip(BindStatusFlags.realNameBound, itemTitle, item.email);
                }
            } break;
            case "kf_display": {
                icon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_service_icon", activity));
                final IconLoader iconLoader = new IconLoader(activity, icon, "rsdk_fw_service_icon_selected", "rsdk_fw_service_icon");
                itemSelectors.add(iconLoader);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateSelection(false);
                        iconLoader.loadPrimaryIcon();
                        openPage("web", item);
                    }
                });
                if (TextUtils.isEmpty(item.email)) {
                    TipRenderer.setTipText(BindStatusFlags.emailBound, itemTitle, "rsdk_fw_services");
                } else {
                    TipRenderer.showTip(BindStatusFlags.emailBound, itemTitle, item.email);
                }
            } break;
            case "id_display": {
                icon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify_icon", activity));
                final IconLoader iconLoader = new IconLoader(activity, icon, "rsdk_fw_verify_icon_selected", "rsdk_fw_verify_icon");
                itemSelectors.add(iconLoader);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateSelection(false);
                        iconLoader.loadPrimaryIcon();
                        // The verification page is opened without a UserInfo, as settings is.
                        openPage("id", null);
                    }
                });
                if (TextUtils.isEmpty(item.email)) {
                    itemTitle.setText(ResourceUtils.getStringId("rsdk_fw_real_name", activity));
                } else {
                    itemTitle.setText(item.email);
                }
            } break;
            default: {
                if (TextUtils.isEmpty(item.email)) {
                    itemTitle.setText(ResourceUtils.getStringId("rsdk_fw_extends", activity));
                } else {
                    itemTitle.setText(item.email);
                }
                // Items with an unknown name load their icon from item.address, and a failed load
                // sets the default drawable instead.
                ImageManager.getInstance(activity).display(item.address, icon, new ImageDisplayCallback() {
                    @Override
                    public void onImageLoaded(ImageView imageView, Bitmap bitmap, String url) {
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onImageFailed(ImageView imageView, String url, String error) {
                        // 默认icon
                        imageView.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_default_icon", activity));
                    }
                });
                // Unlike the built-in items, this loader is given item.nickname and item.address
                // rather than drawable names.
                final IconLoader iconLoader = new IconLoader(activity, icon, item.nickname, item.address);
                itemSelectors.add(iconLoader);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateSelection(false);
                        iconLoader.loadPrimaryIcon();
                        openPage("web", item);
                    }
                });
            } break;
        }
        return itemView;
    }

    /**
     * Casts host to SdkPageHost to reach its two-argument openPage, so a host of any other
     * PageHost type throws ClassCastException here.
     */
    private void openPage(String type, UserInfo data) {
        ((SdkPageHost) host).openPage(type, data);
    }

}
