/*
 * Security settings menu with rows for phone binding, identity verification and associated
 * accounts. setupContent wires the rows, clears bindInfo and shows loading. The account info then
 * arrives through onItemSelected, which stores it, sets the two tip icons and hides loading. Tip
 * visibility combines that info with static VerifyState flags set by the row taps, so a tapped
 * row's tip stays hidden unless something else clears the flag. Data for the next page is handed
 * over through static fields on PhoneBindView and AccountBindPage, written just before each
 * navigate or finishPage call.
 */
package com.dalterio.module.account.bind;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.account.contract.PageContract;
import com.dalterio.module.account2.VerifyState;
import com.dalterio.module.account.host.UserCenterLayer;
import com.dalterio.module.account.model.AccountInfo;
import com.dalterio.module.account.presenter.AccountPresenter;
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.analytics.TrackManager;

import com.dalterio.msdk.model.MUmengConfig;

public class SafeSettingsPage extends BaseViewPage implements PageContract.PagePresenter {

    /**
     * Null until onItemSelected delivers a non-null item, and reset to null in every setupContent.
     */
    private AccountInfo bindInfo;
    private RelativeLayout headerBack;
    private TextView titleView;
    private RelativeLayout phoneLayout;
    private RelativeLayout verifyLayout;
    private RelativeLayout associatedLayout;
    private ImageView phoneTipsImage;
    private ImageView verifyTipsImage;

    private PageContract.PageView presenter;

    public SafeSettingsPage(UserCenterLayer host) {
        super(host);
        setPresenter(new AccountPresenter(activity,this));
    }

    @Override
    public void setPresenter(PageContract.PageView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected View createContentView() {
        View root = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_account_safe", activity),null);
        headerBack = root.findViewById(ResourceUtils.getId("rsdk_fw_header_back_rl", activity));
        titleView = root.findViewById(ResourceUtils.getId("rsdk_fw_header_title_tv", activity));

        phoneLayout = root.findViewById(ResourceUtils.getId("rsdk_fw_as_ml_phone_rl", activity));
        verifyLayout = root.findViewById(ResourceUtils.getId("rsdk_fw_as_ml_verify_rl", activity));
        associatedLayout = root.findViewById(ResourceUtils.getId("rsdk_fw_as_ml_associated_rl", activity));

        phoneTipsImage = root.findViewById(ResourceUtils.getId("rsdk_fw_as_phone_tips_img", activity));
        verifyTipsImage = root.findViewById(ResourceUtils.getId("rsdk_fw_as_verify_tips_img", activity));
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
        titleView.setText(ResourceUtils.getString("rsdk_fw_account_safe", activity));

        // The associated row is hidden only when isShowWX and isShowQQ are both false. If either
        // one is true, the row is shown.
        if(!MUmengConfig.isShowWX && !MUmengConfig.isShowQQ){
            associatedLayout.setVisibility(View.GONE);
        }else{
            associatedLayout.setVisibility(View.VISIBLE);
        }

        // Flags left set by earlier taps hide the tips straight away, before any account info
        // arrives.
        if(VerifyState.emailBound){
            phoneTipsImage.setVisibility(View.GONE);
        }

        if(VerifyState.emailRequired){
            verifyTipsImage.setVisibility(View.GONE);
        }

        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the branch, so the phone tip is also suppressed from now on in
                // onItemSelected and onTextEntered.
                VerifyState.emailBound = true;

                TrackManager.trackNode(activity,"account_safe_button_phone");
                // The bind path is taken on a tap before the info arrives (bindInfo still null) or
                // when no phone is on record. Otherwise AccountBindPage is primed with a
                // change_bind operation for the existing number.
                if(bindInfo == null || TextUtils.isEmpty(bindInfo.phone)){
                    PhoneBindView.accountType = "phone";
                    presenter.finishPage();
                }else{
                    AccountBindPage.accountType = "phone";
                    AccountBindPage.channel = "phone";
                    AccountBindPage.contact = bindInfo.phone;
                    AccountBindPage.operation = "change_bind";
                    navigate("safe_change_bound");
                }

            }
        });

        associatedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigate("account_associated");
            }
        });

        verifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before navigating, so the verify tip stays hidden when this page is shown
                // again.
                VerifyState.emailRequired = true;
                TrackManager.trackNode(activity,"account_safe_button_real");
                navigate("id");
            }
        });

        // Clearing bindInfo here stops a previous visit's info from steering the phone row until
        // fresh data arrives.
        bindInfo = null;
        presenter.showLoading();
        showLoading();
    }

    @Override
    public void onPause() {
        presenter.onFailure();
    }

    private void navigate(String pageName){
        ((UserCenterLayer)host).navigateTo(pageName);
    }

    @Override
    public void onItemClicked(AccountInfo item) {

    }

    @Override
    public void onItemSelected(AccountInfo item) {
        // A null item leaves bindInfo and both tips unchanged, but loading is still hidden.
        if(item != null){
            bindInfo = item;

            // Example: an empty phone with VerifyState.emailBound false shows the tip. A phone on
            // record, or the flag being set, hides it.
            if(TextUtils.isEmpty(item.phone) && !VerifyState.emailBound){
                phoneTipsImage.setVisibility(View.VISIBLE);
            }else{
                phoneTipsImage.setVisibility(View.GONE);
            }

            if(TextUtils.isEmpty(item.idCard) && !VerifyState.emailRequired){
                verifyTipsImage.setVisibility(View.VISIBLE);
            }else{
                verifyTipsImage.setVisibility(View.GONE);
            }

            // This page only ever sets guestMode to true, once both phone and idCard are filled.
            // It never resets it when either one is missing.
            if(!TextUtils.isEmpty(item.phone) && !TextUtils.isEmpty(item.idCard)){

                VerifyState.guestMode = true;
            }
        }

        hideLoading();
    }

    @Override
    public void onTabSelected(String tag) {

    }

    @Override
    public void onToggleChanged(boolean newState, String text) {
        // false opens safe_bind; true passes the text to presenter.showMessage.
        if(!newState){
            navigate("safe_bind");
        }else{
            presenter.showMessage(text);
        }
    }

    @Override
    public void onTextEntered(String text) {
        // That exact fixed message becomes showMessage(null), and any other text is shown as is.
        // The tips are then set from the VerifyState flags alone, without looking at phone or
        // idCard.
        if("该用户暂无绑定信息".equals(text)){
            showMessage(null);
        }else{
            showMessage(text);
        }

        if(VerifyState.emailRequired){
            verifyTipsImage.setVisibility(View.GONE);
        }else{
            verifyTipsImage.setVisibility(View.VISIBLE);
        }

        if(VerifyState.emailBound){
            phoneTipsImage.setVisibility(View.GONE);
        }else{
            phoneTipsImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPairEntered(String text, String token) {
        // text becomes PhoneBindView.bindToken and the step becomes Third before navigate, so both
        // statics are in place when safe_bind opens.
        PhoneBindView.bindToken = text;
        PhoneBindView.bindStep = "Third";
        navigate("safe_bind");
    }

    @Override
    public void onSubmit(String captcha) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onCancel2(String captcha) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onRetry(String captcha) {
        // Null or empty strings are dropped. onClose below applies the same rule.
        if(!TextUtils.isEmpty(captcha)){
            showMessage(captcha);
        }
    }

    @Override
    public void onClose(String message) {
        if(!TextUtils.isEmpty(message)){
            showMessage(message);
        }
    }
}
