/*
 * Shown when the account to unlink has no password, and offers to set one first. accountName is a
 * static that AccountAssociatedPage.onToggleChanged fills before navigating here. The button
 * passes it to presenter.showMessage. When an account and password pair comes back through
 * onPairEntered, the page fills the ChangePasswordView statics, with entryMode "Third", and opens
 * the change_pwd page. onPause clears accountName.
 */
package com.dalterio.module.account.bind;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.account.contract.PageContract.PagePresenter;
import com.dalterio.module.account.contract.PageContract.PageView;
import com.dalterio.module.account.host.UserCenterLayer;
import com.dalterio.module.account.model.AccountInfo;
import com.dalterio.module.account.presenter.AccountPresenter;

public class AccountRelieveNoPwdPage extends BaseViewPage implements PagePresenter {

    private PageView presenter;

    public static String accountName;


    //返回按钮容器
    private RelativeLayout backLayout;

    //标题
    private TextView titleView;

    //按钮
    private TextView setPwdButton;

    public AccountRelieveNoPwdPage(UserCenterLayer host) {
        super(host);
        setPresenter(new AccountPresenter(activity, this));
    }

    @Override
    public void setPresenter(PageView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected View createContentView() {

        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_account_relieve_not_set_pwd", activity), null);

        backLayout = view.findViewById(ResourceUtils.getId("rsdk_fw_header_back_rl", activity));
        titleView = view.findViewById(ResourceUtils.getId("rsdk_fw_header_title_tv", activity));

        setPwdButton = (Button) view.findViewById(ResourceUtils.getId("rsdk_fw_account_relieve_set_pwd", activity));
        return view;
    }




    /**
     * Runs on each initView and finishLoading, replacing the listeners each time.
     */
    @Override
    protected void setupContent() {
        presenter.onSuccess();
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.goBack(true);
            }
        });

        titleView.setText(ResourceUtils.getString("rsdk_fw_account_associated", activity));

        setPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // accountName is read at click time, not at setup, so a value cleared by onPause
                // is passed on as null.
                presenter.showMessage(accountName);
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Only the account is handed to ChangePasswordView; the password argument is not forwarded.
     */
    @Override
    public void onPairEntered(String account, String password) {
        ChangePasswordView.accountName = account;
        ChangePasswordView.entryMode = "Third";
        navigateTo("change_pwd");

    }

    /**
     * Clearing the static stops a later visit from showing the previous account.
     */
    @Override
    public void onPause() {
        accountName = null;
        presenter.onFailure();
    }

    private void navigateTo(String page) {
        ((UserCenterLayer) host).navigateTo(page);
    }

    @Override
    public void onItemSelected(AccountInfo accountInfo) {

    }

    @Override
    public void onItemClicked(AccountInfo accountInfo) {

    }

    @Override
    public void onTabSelected(String message) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onTextEntered(String textEntered) {

    }

    @Override
    public void onToggleChanged(boolean checked, String value) {

    }

    @Override
    public void onSubmit(String message) {

    }

    @Override
    public void onCancel2(String message) {

    }

    @Override
    public void onRetry(String message) {

    }

    @Override
    public void onClose(String message) {

    }
}
