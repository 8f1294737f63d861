/*
 * Shows a four-column grid of avatar choices and reports the one the user picks. setupContent
 * wires the header and grid, calls presenter.onSuccess and presenter.finishPage, and then shows a
 * loading indicator. onListLoaded later receives the items, attaches an AvatarAdapter and hides
 * that indicator. A grid tap passes the item's value to presenter.showMessage and shows loading
 * again. When onPairSelected is called, it stores the token in MenuLoader.insideKey, passes it to
 * host.callback.loadAvatar and goes back.
 */
package com.dalterio.module.account.bind;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.image.ImageDisplayCallback;
import com.dalterio.framework.image.ImageManager;
import com.dalterio.framework.utils.DensityUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.account.contract.ListContract;
import com.dalterio.module.account2.MenuLoader;
import com.dalterio.module.account.host.PageHost;
import com.dalterio.module.account.model.Item;
import com.dalterio.module.account.presenter.AvatarPresenter;
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.analytics.TrackManager;

import java.util.ArrayList;

public class AvatarPage extends BaseViewPage implements ListContract.ListPresenter {

    private RelativeLayout headerBack;
    private TextView titleView;
    private GridView avatarGrid;

    /**
     * Null until onListLoaded. The grid gets its adapter in that same call, so no item click can
     * read this list earlier.
     */
    private ArrayList<Item> avatars;
    /**
     * Holds a ListContract.ListView2 despite the field name. It is set once in the constructor and
     * used by setupContent, the grid taps and onPause.
     */
    private ListContract.ListView2 presenter;

    public AvatarPage(PageHost host) {
        super(host);
        setPresenter(new AvatarPresenter(activity,this));
    }

    @Override
    public void setPresenter(ListContract.ListView2 presenter) {
        this.presenter = presenter;
    }

    @Override
    protected View createContentView() {
        // Layouts and ids are resolved by string name through ResourceUtils, so these names must
        // match the resource files exactly.
        View root = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_set_avatar_layout", activity),null);

        headerBack = root.findViewById(ResourceUtils.getId("rsdk_fw_header_back_rl", activity));
        titleView = root.findViewById(ResourceUtils.getId("rsdk_fw_header_title_tv", activity));
        avatarGrid = root.findViewById(ResourceUtils.getId("rsdk_fw_sal_avatar_gv", activity));
        return root;
    }

    @Override
    protected void setupContent() {
        presenter.onSuccess();
        headerBack.setVisibility(View.VISIBLE);
        headerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.goBack(true);
            }
        });
        titleView.setText(ResourceUtils.getString("rsdk_fw_setting_avatar", activity));

        avatarGrid.setNumColumns(4);
        avatarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was built from, so it matches the
                // tapped cell. Loading is shown again afterwards, and this page hides it only in
                // onListLoaded.
                String newAvatar = avatars.get(position).value;

                presenter.showMessage(newAvatar);

                showLoading();
            }
        });

        // Rows are spaced 25 dp apart in portrait and 15 dp in landscape or any other orientation,
        // converted through DensityUtils.dip2px.
        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            avatarGrid.setVerticalSpacing(DensityUtils.dip2px(activity, 25));
        }else{
            avatarGrid.setVerticalSpacing(DensityUtils.dip2px(activity, 15));
        }

        // A ColorDrawable with alpha 0 replaces the default selector, so pressed or focused cells
        // show no highlight.
        avatarGrid.setSelector(new ColorDrawable(0x00000000));

        // The loading indicator shown after this call stays up until onListLoaded hides it; if no
        // list arrives, it remains visible.
        presenter.finishPage();

        showLoading();
    }

    @Override
    public void onListLoaded(ArrayList<Item> items) {
        avatars = items;
        avatarGrid.setAdapter(new AvatarAdapter(activity,avatars));

        hideLoading();
    }

    @Override
    public void onPause() {
        presenter.onFailure();

    }

    /**
     * A view-holder adapter over the list it is given. Recycled cells get their holder back from
     * the view tag, and each image load is matched to its cell through the ImageView tag.
     */
    private class AvatarAdapter extends BaseAdapter{

        private ArrayList<Item> avatars;
        private Context context;

        public AvatarAdapter(Context context, ArrayList<Item> avatars){
            this.context = context;
            this.avatars = avatars;
        }

        @Override
        public int getCount() {
            return avatars.size();
        }

        @Override
        public Object getItem(int position) {
            return avatars.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they stay stable only while the list is unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AvatarViewHolder holder;
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId("rsdk_fw_set_avatar_item_layout", context), null);
                holder = new AvatarViewHolder();
                holder.iconImage = convertView.findViewById(ResourceUtils.getId("rsdk_fw_sai_icon_img", context));
                convertView.setTag(holder);
            }else{
                holder = (AvatarViewHolder)convertView.getTag();
            }

            // Set before display is called, so that even a load that completes at once finds the
            // current value in the tag.
            holder.iconImage.setTag(avatars.get(position).value);
            ImageManager.getInstance(context).display(avatars.get(position).value, holder.iconImage, new ImageDisplayCallback() {
                @Override
                public void onImageLoaded(ImageView container, Bitmap loadedImage, String url) {
                    // Skip results that arrive after the view was recycled for another avatar
                    if(((String)container.getTag()).equals(url)){
                        container.setImageBitmap(loadedImage);
                    }
                }

                @Override
                public void onImageFailed(ImageView container, String failReason, String url) {

                }
            });
            return convertView;
        }

        private class AvatarViewHolder{
            private ImageView iconImage;
        }
    }


    /**
     * The avatar is tracked first. The token is then stored in MenuLoader.insideKey and passed to
     * host.callback.loadAvatar, all before host.goBack(true).
     */
    @Override
    public void onPairSelected(String text, String token) {
        TrackManager.trackNode(activity, "account_avatar_done");

        MenuLoader.insideKey = token;
        showMessage(text);
        host.callback.loadAvatar(token);
        host.goBack(true);
    }

    @Override
    public void onItemSelected(String text) {
        showMessage(text);
    }
}
