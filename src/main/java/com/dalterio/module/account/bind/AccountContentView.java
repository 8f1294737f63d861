package com.dalterio.module.account.bind;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dalterio.framework.pref.WebUrls;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.account.contract.ProfileContract;
import com.dalterio.module.account.host.UserCenterLayer;
import com.dalterio.module.account.model.AccountInfo;
import com.dalterio.module.account.model.Contact;
import com.dalterio.module.account.model.Pair;
import com.dalterio.module.account.model.VipInfo;
import com.dalterio.module.account.presenter.AccountInfoPresenter;
import com.dalterio.module.account2.MenuLoader;
import com.dalterio.module.account2.VerifyState;
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.account.store.AccountCache;

public class AccountContentView extends BaseViewPage implements ProfileContract.ProfilePresenter {

    private TextView nameText;
    private TextView vipPointsText;
    private TextView balanceText;
    private ImageView vipImage;
    private Button signButton;
    private RelativeLayout personDataLayout;
    private RelativeLayout modifyPwdLayout;
    private RelativeLayout accountSafeLayout;
    private RelativeLayout payLayout;
    private View safePointsView;
    private View selfMessagePointsView;
    private LinearLayout vipLayout;

    private ProfileContract.ProfileView presenter;

    public AccountContentView(UserCenterLayer host) {
        super(host);
        setPresenter(new AccountInfoPresenter(activity, this));
    }

    @Override
    public void setPresenter(ProfileContract.ProfileView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected View createContentView() {
        View contentLayout = LayoutInflater.from(activity).inflate(
                ResourceUtils.getLayout("rsdk_fw_account_content_layout", activity), null);
        nameText = contentLayout.findViewById(ResourceUtils.getId("rsdk_fw_acl_name_tv", activity));
        vipLayout = contentLayout.findViewById(ResourceUtils.getId("rsdk_fw_ll_vip_layout", activity));
        vipPointsText = contentLayout.findViewById(ResourceUtils.getId("rsdk_fw_acl_vip_points_tv", activity));
        balanceText = contentLayout.findViewById(ResourceUtils.getId("rsdk_fw_acl_balance_tv", activity));
        vipImage = contentLayout.findViewById(ResourceUtils.getId("rsdk_fw_acl_vip_img", activity));
        signButton = contentLayout.findViewById(ResourceUtils.getId("rsdk_fw_acl_sign_in_btn", activity));
        personDataLayout = contentLayout.findViewById(ResourceUtils.getId("rsdk_fw_acl_person_data_ll", activity));
        modifyPwdLayout = contentLayout.findViewById(ResourceUtils.getId("rsdk_fw_acl_modify_pwd_ll", activity));
        accountSafeLayout = contentLayout.findViewById(ResourceUtils.getId("rsdk_fw_acl_account_safe_ll", activity));
        payLayout = contentLayout.findViewById(ResourceUtils.getId("rsdk_fw_acl_rastar_pay_ll", activity));
        safePointsView = contentLayout.findViewById(ResourceUtils.getId("rsdk_fw_acl_account_safe_points_v", activity));
        selfMessagePointsView = contentLayout.findViewById(ResourceUtils.getId("rsdk_fw_acl_account_selfMessage_points_v", activity));

        return contentLayout;
    }

    @Override
    protected void setupContent() {
        presenter.loadData();
        vipImage.setVisibility(View.GONE);
        nameText.setText(AccountCache.vname);
        personDataLayout.setVisibility(View.VISIBLE);

        vipImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                TrackManager.trackNode(activity, "account_button_vip");
                if (!TextUtils.isEmpty(WebUrls.fallbackUrl)) {
                    navigate("user_vip_level");
                }
            }
        });

        personDataLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VerifyState.phoneBound = true;
                TrackManager.trackNode(activity, "account_button_profile");
                navigate("user_detail");
            }
        });

        payLayout.setVisibility(View.GONE);
        payLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                navigate("pay");
            }
        });

        modifyPwdLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TrackManager.trackNode(activity, "account_button_password");
                presenter.finishPage();
            }
        });

        accountSafeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TrackManager.trackNode(activity, "account_button_safe");
                navigate("account_safe");
            }
        });

        if (AccountCache.visitorLogin) {
            vipLayout.setVisibility(View.GONE);
            balanceText.setText(String.format("%s0", activity.getString(
                    ResourceUtils.getString("rsdk_fw_balance", activity))));
            signButton.setText(activity.getString(ResourceUtils.getString("rsdk_fw_bind", activity)));
            signButton.setTextColor(Color.parseColor("#D61318"));
            signButton.setBackgroundResource(
                    ResourceUtils.getDrawable("rsdk_fw_sign_in_or_bind_bg", activity));
            modifyPwdLayout.setVisibility(View.GONE);
            accountSafeLayout.setVisibility(View.GONE);
            signButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    navigate("visitor_bind_phone");
                }
            });
        } else {
            vipLayout.setVisibility(View.VISIBLE);
            presenter.showEmpty();
            presenter.showContent();
            modifyPwdLayout.setVisibility(View.VISIBLE);
            accountSafeLayout.setVisibility(View.VISIBLE);

            if (!VerifyState.refreshPhoneRequired()) {
                safePointsView.setVisibility(View.GONE);
            }
            if (VerifyState.phoneBound) {
                selfMessagePointsView.setVisibility(View.GONE);
            }
            showLoading();
        }
        presenter.showLoading();
        presenter.hideLoading();
        presenter.refreshView();
        showLoading();
    }

    @Override
    public void onDetailSelected(VipInfo vipInfo) {
        try {
            if (!TextUtils.isEmpty(vipInfo.vipLevel)) {
                vipImage.setVisibility(View.VISIBLE);
                vipImage.setImageResource(ResourceUtils.getDrawable(
                        "rsdk_fw_vip_" + vipInfo.vipLevel, activity));
            }
        } catch (Exception e) {
            vipImage.setVisibility(View.GONE);
            e.printStackTrace();
        }
        vipPointsText.setText(vipInfo.points);
        balanceText.setText(String.format("%s%s", activity.getString(
                ResourceUtils.getString("rsdk_fw_balance", activity)), vipInfo.balance));
        hideLoading();
    }

    @Override
    public void onToggleChanged(boolean isSuccess) {
        if (isSuccess) {
            signButton.setText(ResourceUtils.getString("rsdk_fw_had_sign_in", activity));
            signButton.setTextColor(Color.parseColor("#CCCCCC"));
            signButton.setBackgroundResource(
                    ResourceUtils.getDrawable("rsdk_fw_had_sign_in_bg", activity));
            signButton.setClickable(false);
        } else {
            signButton.setText(ResourceUtils.getString("rsdk_fw_no_sign_in", activity));
            signButton.setTextColor(Color.parseColor("#D61318"));
            signButton.setBackgroundResource(
                    ResourceUtils.getDrawable("rsdk_fw_sign_in_or_bind_bg", activity));
            signButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TrackManager.trackNode(activity, "account_button_mark");
                    presenter.showRetry();
                }
            });
        }
        hideLoading();
    }

    @Override
    public void onTextEntered(String msg) {
        signButton.setText(ResourceUtils.getString("rsdk_fw_had_sign_in", activity));
        signButton.setTextColor(Color.parseColor("#CCCCCC"));
        signButton.setBackgroundResource(
                ResourceUtils.getDrawable("rsdk_fw_had_sign_in_bg", activity));
        signButton.setClickable(false);
        showMessage(msg);
        presenter.showEmpty();
    }

    @Override
    public void onPairSelected(Pair pair) {
        MenuLoader.insideKey = pair.second;
        MenuLoader.outsideKey = pair.first;
        hideLoading();
        host.callback.onResult(pair.second);
    }

    @Override
    public void onContactSelected(Contact c) {
        if (isVipInfoComplete(c)) {
            VerifyState.loggedIn = true;
            selfMessagePointsView.setVisibility(View.GONE);
        } else {
            if (VerifyState.phoneBound) {
                selfMessagePointsView.setVisibility(View.GONE);
            } else {
                selfMessagePointsView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemSelected(AccountInfo accountInfo) {
        if (accountInfo != null
                && !TextUtils.isEmpty(accountInfo.userId)
                && !TextUtils.isEmpty(accountInfo.token)) {
            safePointsView.setVisibility(View.GONE);
            VerifyState.guestMode = true;
        } else {
            if (!VerifyState.refreshPhoneRequired()) {
                safePointsView.setVisibility(View.GONE);
            } else {
                safePointsView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onToggleWithTextChanged(boolean success, String message) {
        if (!success) {
            navigate("change_pwd");
        } else {
            presenter.showMessage(message);
        }
    }

    @Override
    public void onSubmit(String result) {
        navigate("change_pwd");
    }

    @Override
    public void onPairEntered(String account, String password) {
        ChangePasswordView.account = account;
        ChangePasswordView.channel = "Third";
        navigate("change_pwd");
    }

    @Override
    public void onClose(String msg) {
        navigate("change_pwd");
    }

    @Override
    public void onCancel(String key, String msg) {
        if (VerifyState.phoneBound) {
            selfMessagePointsView.setVisibility(View.GONE);
        } else {
            if (key.equals("EXTRA_INFO")) {
                selfMessagePointsView.setVisibility(View.VISIBLE);
            }
        }
        if (!VerifyState.refreshPhoneRequired()) {
            safePointsView.setVisibility(View.GONE);
        } else {
            if (key.equals("BIND_INFO")) {
                safePointsView.setVisibility(View.VISIBLE);
            }
        }
        showMessage(msg);
    }

    @Override
    public void onPause() {
        presenter.release();
    }

    private void navigate(String id) {
        ((UserCenterLayer) host).navigateTo(id);
    }

    // Every profile field must be filled in and not hold the "not set" placeholder.
    private boolean isVipInfoComplete(Contact c) {
        return c != null
                && !TextUtils.isEmpty(c.firstName)
                && !c.firstName.equals("0")
                && !TextUtils.isEmpty(c.lastName)
                && !c.lastName.equals("未设置")
                && !TextUtils.isEmpty(c.street)
                && !c.street.equals("未设置")
                && !TextUtils.isEmpty(c.city)
                && !c.city.equals("未设置")
                && !TextUtils.isEmpty(c.zipCode)
                && !c.zipCode.equals("未设置");
    }
}
