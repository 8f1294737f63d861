/*
 * Confirms removing a QQ or WeChat link from an account that has a password. Its input arrives
 * through the static fields, which AccountAssociatedPage.onToggleChanged fills before navigating
 * here. setupContent builds the warning texts from those statics. The button calls
 * presenter.showDialog with the bound id and the type code, "7" for QQ or "4" for WeChat.
 * onBackPressed acts as the completion callback: it records the event and opens the success page.
 * onPause clears every static so the next visit starts empty.
 */
package com.dalterio.module.account.bind;

import android.text.TextUtils;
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
import com.dalterio.module.analytics.TrackManager;

public class AccountRelieveHasPwdPage extends BaseViewPage implements PagePresenter {

    //QQ类型为1
    public static final int TYPE_QQ = 1;

    //微信类型为2
    public static final int TYPE_WEIXIN = 2;

    //绑定类型
    public static int bindType;

    //账号
    public static String accountName;

    //绑定ID
    public static String bindId;

    /**
     * When empty, the tip names only the platform, without a nickname in parentheses.
     */
    public static String nickName;

    private PageView presenter;

    //返回按钮容器
    private RelativeLayout backLayout;

    //标题
    private TextView titleView;

    //提示
    private TextView tipsView;

    //子提示
    private TextView subTipsView;

    //按钮
    private TextView relieveButton;

    public AccountRelieveHasPwdPage(UserCenterLayer host) {
        super(host);
        setPresenter(new AccountPresenter(activity, this));
    }

    @Override
    public void setPresenter(PageView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_account_relieve_has_set_pwd", activity), null);

        backLayout = view.findViewById(ResourceUtils.getId("rsdk_fw_header_back_rl", activity));
        titleView = view.findViewById(ResourceUtils.getId("rsdk_fw_header_title_tv", activity));

        tipsView = view.findViewById(ResourceUtils.getId("rsdk_fw_account_relieve_tips1", activity));
        subTipsView = view.findViewById(ResourceUtils.getId("rsdk_fw_account_relieve_tips2", activity));

        relieveButton = (Button) view.findViewById(ResourceUtils.getId("rsdk_fw_account_relieve_right_now", activity));
        return view;
    }

    /**
     * The statics are read when the page is set up, so a later change to them shows only after
     * finishLoading. A null accountName is formatted as the text "null".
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

        if (bindType == TYPE_QQ) {
            if (!TextUtils.isEmpty(nickName)) {
                tipsView.setText(String.format("将会解除晨曦账号（%s）与QQ（%s）之间的关联，解除后将不能再通过该QQ登录该账号。", accountName, nickName));
            } else {
                tipsView.setText(String.format("将会解除晨曦账号（%s）与QQ之间的关联，解除后将不能再通过该QQ登录该账号。", accountName));
            }
        } else {
            if (!TextUtils.isEmpty(nickName)) {
                tipsView.setText(String.format("将会解除晨曦账号（%s）与微信（%s）之间的关联，解除后将不能再通过该微信登录该账号。", accountName, nickName));
            } else {
                tipsView.setText(String.format("将会解除晨曦账号（%s）与微信之间的关联，解除后将不能再通过该微信登录该账号。", accountName));
            }
        }
        subTipsView.setText(String.format("*请牢记晨曦账号（%s）的账号与密码。", accountName));

        // The id and type code are read at click time; the codes match the ones
        // AccountAssociatedPage passes to showDetail.
        relieveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bindType == TYPE_QQ) {
                    presenter.showDialog(bindId, "7");
                } else {
                    presenter.showDialog(bindId, "4");
                }
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Empty messages are ignored; non-empty ones hide the overlay and show a toast.
     */
    @Override
    public void onCancel2(String message) {
        if (!TextUtils.isEmpty(message)) {
            showMessage(message);
        }
    }

    /**
     * Used as the signal that unlinking finished. It must arrive before onPause resets bindType,
     * or the WeChat event is recorded whatever the platform was.
     */
    @Override
    public void onBackPressed() {
        if (bindType == TYPE_QQ) {
            TrackManager.trackNode(activity,"account_safe_openlogin_removeDone_qq_index");
        } else {
            TrackManager.trackNode(activity,"account_safe_openlogin_removeDone_weixin_index");
        }
        navigateTo("account_relieve_success");
    }

    /**
     * The statics are cleared so a later visit cannot reuse another binding's id or nickname;
     * bindType 0 falls into the WeChat branches.
     */
    @Override
    public void onPause() {
        bindType = 0;
        accountName = null;
        bindId = null;
        nickName = null;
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
    public void onTextEntered(String textEntered) {

    }

    @Override
    public void onPairEntered(String key, String value) {

    }

    @Override
    public void onToggleChanged(boolean checked, String value) {

    }

    @Override
    public void onSubmit(String message) {

    }

    @Override
    public void onRetry(String message) {

    }

    @Override
    public void onClose(String message) {

    }
}
