/*
 * Confirmation screen at the end of the relieve flow. Its header back control and its confirm
 * control both run goBackToAssociated. That helper pops three entries from the host's pageStack
 * and then navigates to account_associated, rather than stepping back one page. The presenter gets
 * onSuccess when content is set up and onFailure on pause. Every PagePresenter callback on this
 * page is left empty.
 */
package com.dalterio.module.account.bind;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.account.contract.PageContract;
import com.dalterio.module.account.host.UserCenterLayer;
import com.dalterio.module.account.model.AccountInfo;
import com.dalterio.module.account.presenter.AccountPresenter;
import com.dalterio.module.account.base.BaseViewPage;

public class RelieveSuccessPage extends BaseViewPage implements PageContract.PagePresenter {

    private RelativeLayout headerBack;
    private TextView titleView;
    private TextView confirmButton;

    private PageContract.PageView presenter;

    /**
     * The host has to be a UserCenterLayer, because goBackToAssociated and navigate cast host to
     * that type.
     */
    public RelieveSuccessPage(UserCenterLayer host) {
        super(host);
        setPresenter(new AccountPresenter(activity,this));
    }

    @Override
    public void setPresenter(PageContract.PageView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected View createContentView() {
        View root = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_account_relieve_success", activity),null);
        headerBack = root.findViewById(ResourceUtils.getId("rsdk_fw_header_back_rl", activity));
        titleView = root.findViewById(ResourceUtils.getId("rsdk_fw_header_title_tv", activity));
        // Stored as a TextView. Only a click listener is set on it, and TextView already supports
        // that.
        confirmButton = (Button) root.findViewById(ResourceUtils.getId("rsdk_fw_account_relieve_confirm", activity));
        return root;
    }

    @Override
    protected void setupContent() {
        presenter.onSuccess();
        headerBack.setVisibility(View.VISIBLE);

        // Unlike the header back on the other pages, this one does not call host.goBack. It shares
        // the confirm path, so both leave by the same route.
        headerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackToAssociated();
            }
        });
        titleView.setText(ResourceUtils.getString("rsdk_fw_account_associated", activity));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackToAssociated();
            }
        });
    }

    /**
     * Both controls end here, so any change to the pop count or the target page affects both exits
     * at once.
     */
    private void goBackToAssociated(){
        // Drop the pages of the relieve flow before reopening the associated accounts page
        ((UserCenterLayer)host).pageStack.pop();
        ((UserCenterLayer)host).pageStack.pop();
        ((UserCenterLayer)host).pageStack.pop();
        navigate("account_associated");
    }

    @Override
    public void onPause() {
        presenter.onFailure();
    }

    private void navigate(String pageName){
        ((UserCenterLayer)host).navigateTo(pageName);
    }

    /**
     * Every PagePresenter callback from here to the end is empty, so nothing the presenter reports
     * through them changes this page.
     */
    @Override
    public void onItemClicked(AccountInfo item) {

    }

    @Override
    public void onItemSelected(AccountInfo item) {

    }

    @Override
    public void onTabSelected(String tag) {

    }

    @Override
    public void onToggleChanged(boolean newState, String text) {

    }

    @Override
    public void onTextEntered(String text) {

    }

    @Override
    public void onPairEntered(String text, String token) {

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

    }

    @Override
    public void onClose(String message) {

    }
}
