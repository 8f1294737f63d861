/*
 * Shows saved UserInfo accounts as a drop-down list in a PopupWindow under an anchor view, and
 * reports choices through OnAccountSelectListener. The constructor builds the ListView, popup and
 * adapter once, and show() then opens or closes the popup. The popup and its adapter share one
 * list object, so a deletion made in a row changes what show() later sees. Deleting a row asks for
 * confirmation and removes the account from the account stores. It then either refreshes the list
 * and reports the new first account, or, when none remain, clears stored account data and closes
 * the popup.
 */
package com.dalterio.module.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.common.ConfirmDialog;
import com.dalterio.module.login.model.UserInfo;
import com.dalterio.module.account.store.AccountCache;
import com.dalterio.module.account.store.AccountFileStore;
import com.dalterio.module.account.store.AccountPrefsStore;

import java.util.ArrayList;

public class AccountListPopup {

    /**
     * Receives selection, deletion and dismissal callbacks; null is allowed and every call site
     * checks for it first.
     */
    private OnAccountSelectListener listener;
    private int width;
    private int height;
    /**
     * Same list object the adapter holds, not a copy, so rows deleted through the adapter shrink
     * this list too.
     */
    private ArrayList<UserInfo> accounts;
    private PopupWindow popupWindow;
    private ListView listView;
    private Context context;
    private AccountAdapter adapter;
    /**
     * When true, every bound row hides its delete icon, so no account can be removed from this
     * popup.
     */
    private boolean hideDelete;

    public AccountListPopup(Context context, int width, int height, ArrayList<UserInfo> accounts, boolean hideDelete,
                            OnAccountSelectListener listener) {
        this.context = context;
        this.accounts = accounts;
        this.hideDelete = hideDelete;
        this.height = height;
        setup(width, listener);
    }

    /**
     * Must finish before show(), which only acts when popupWindow is non-null; it wires the
     * ListView, then the popup that wraps it, then the adapter.
     */
    private void setup(int width, OnAccountSelectListener listener) {
        this.width = width;
        this.listener = listener;

        listView = new ListView(context);
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(Color.WHITE);
        listView.setFocusable(false);
        listView.setDivider(new ColorDrawable(Color.parseColor("#CCCCCC")));
        listView.setDividerHeight(1);
        listView.setSelector(new ColorDrawable(0));
        listView.setBackgroundResource(ResourceUtils.getDrawableId("rsdk_account_pop_bg", context));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AccountListPopup.this.listener != null) {
                    // Selection is reported before dismiss(), so a listener sees onAccountSelected
                    // and then onDismissed from the dismiss listener.
                    AccountListPopup.this.listener.onAccountSelected(accounts.get(position));
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (AccountListPopup.this.listener != null) {
                    AccountListPopup.this.listener.onAccountSelected(accounts.get(position));
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Returning true consumes the long press so the tap handler does not also fire for
                // the same gesture.
                return true;
            }
        });

        // The last argument makes the popup focusable from creation, so it takes key events such
        // as back while open.
        popupWindow = new PopupWindow(listView, width, height, true);
        // Older PopupWindow versions only react to outside touches and back presses when some
        // background drawable is set, even an empty one.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Touching outside closes the popup, which reaches the listener as onDismissed.
        popupWindow.setOutsideTouchable(true);

        adapter = new AccountAdapter(context, accounts);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Runs on every dismissal: after a pick, an outside touch, a cancelled delete, or deleting
        // the last account.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (AccountListPopup.this.listener != null) {
                    AccountListPopup.this.listener.onDismissed();
                }
            }
        });
    }

    /**
     * Calling this while the popup is open closes it, so one button can both open and close the
     * list.
     */
    public void show(View anchor, int xOffset, int yOffset) {
        if (popupWindow != null) {
            // Dismisses instead when there is nothing to show or the popup is already open
            if (accounts == null || accounts.size() == 0 || popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            }
            // From API 24 the popup is placed by hand in window coordinates; for an anchor at (40,
            // 200) that is 48 px tall, with yOffset 10, the popup's top-left lands at (40, 258).
            if (Build.VERSION.SDK_INT >= 24) {
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0],
                        location[1] + anchor.getHeight() + yOffset);
            } else {
                // Earlier versions drop the list directly below the anchor with no offset.
                popupWindow.showAsDropDown(anchor);
            }
        }
    }

    /**
     * Binds one row per UserInfo, picking an icon from the display name and wiring a
     * confirm-then-delete action on the row's delete icon.
     */
    private class AccountAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<UserInfo> accounts;

        public AccountAdapter(Context context, ArrayList<UserInfo> accounts) {
            this.context = context;
            this.accounts = accounts;
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Child views are inflated and cached only for a new row; recycled rows reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        ResourceUtils.getLayoutId("rsdk_user_account_pop_item_layout", context), null);
                holder = new ViewHolder();
                holder.contentLayout = (RelativeLayout) convertView
                        .findViewById(ResourceUtils.getViewId("rsdk_user_api_content_rl", context));
                holder.icon = (ImageView) convertView.findViewById(ResourceUtils.getViewId("rsdk_user_api_name_img", context));
                holder.nameText = (TextView) convertView.findViewById(ResourceUtils.getViewId("rsdk_user_api_name_tv", context));
                holder.deleteIcon = (ImageView) convertView
                        .findViewById(ResourceUtils.getViewId("rsdk_user_api_del_img", context));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String vName = accounts.get(position).getVName();
            holder.nameText.setText(vName);
            // An 11-character all-digit name such as 12345678901 replaces the text just set with
            // its masked form and gets the phone icon; names starting with wx or qq get their own
            // icons and stay as they are; anything else gets the generic person icon.
            if (AppUtils2.isNumeric(vName) && vName.length() == 11) {
                holder.nameText.setText(AppUtils2.maskPhone(vName));
                holder.icon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_phone_light", context));
            } else if (vName.startsWith("wx")) {
                holder.icon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_icon_wechat", context));
            } else if (vName.startsWith("qq")) {
                holder.icon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_icon_qq", context));
            } else {
                holder.icon.setImageResource(ResourceUtils.getDrawableId("rsdk_user_red_people", context));
            }

            if (hideDelete) {
                holder.deleteIcon.setVisibility(View.GONE);
            }
            // A new listener is set on every bind, so the captured position is the row's current
            // index; after a removal, notifyDataSetChanged rebinds the rows with their new
            // positions.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackManager.trackNode(context, "show_sure_delete_index");
                    new ConfirmDialog(context, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Visitor accounts are cleared through clearVisitor instead of
                            // removeAccount and are not touched in AccountPrefsStore.
                            if (accounts.get(position).isVisitor()) {
                                // The shared AccountCache.accounts list is trimmed at the same
                                // index; this step is skipped when that list is null or empty.
                                if (AccountCache.accounts != null && AccountCache.accounts.size() != 0) {
                                    AccountCache.accounts.remove(position);
                                }
                                AccountFileStore.clearVisitor(AccountAdapter.this.context);
                                accounts.remove(position);
                            } else {
                                AccountFileStore.removeAccount(AccountAdapter.this.context, accounts.get(position));
                                AccountPrefsStore.removeAccount(AccountAdapter.this.context, accounts.get(position));
                                if (AccountCache.accounts != null && AccountCache.accounts.size() != 0) {
                                    AccountCache.accounts.remove(position);
                                }
                                accounts.remove(position);
                            }
                            // Once the last account is gone, AccountStorage.clearAccount runs and
                            // the popup closes, firing onDismissed; onAccountDeleted is not called
                            // in this case.
                            if (accounts.size() == 0) {
                                AccountStorage.clearAccount(context);
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            } else {
                                // Otherwise the list redraws and the listener gets the new first
                                // account; deleting index 0 of [A, B, C] leaves [B, C] and reports
                                // B, while deleting C reports A.
                                adapter.notifyDataSetChanged();
                                if (listener != null) {
                                    listener.onAccountDeleted(accounts.get(0));
                                }
                            }
                            TrackManager.trackNode(context, "click_sure_delete_yes");
                        }

                        @Override
                        public void onCancel() {
                            // Declining the deletion also closes the popup.
                            if (popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                            TrackManager.trackNode(context, "click_sure_delete_no");
                        }
                    }).show();
                }
            });

            return convertView;
        }

        /**
         * Caches a row's views so that getView skips the lookups on recycled rows.
         */
        private class ViewHolder {
            private RelativeLayout contentLayout;
            private ImageView icon;
            private TextView nameText;
            private ImageView deleteIcon;
        }
    }

    /**
     * Callbacks for both popup actions; onAccountDeleted receives the first remaining account, not
     * the removed one.
     */
    public interface OnAccountSelectListener {
        void onAccountSelected(UserInfo vtk);

        void onAccountDeleted(UserInfo vtk);

        void onDismissed();
    }
}
