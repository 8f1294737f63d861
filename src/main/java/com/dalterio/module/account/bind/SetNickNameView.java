/*
 * Lets the user enter a nickname and submit it through the object held in the presenter field.
 * Setup clears the field and wires the clear and save buttons; a non-empty trimmed name goes to
 * presenter.showMessage and loading is shown. The presenter answers with onDismiss, which stores
 * the returned key in MenuLoader.outsideKey and goes back, or with onConfirm, which only shows the
 * message.
 */
package com.dalterio.module.account.bind;

import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dalterio.framework.utils.KeyboardUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.account.contract.DialogContract.DialogView;
import com.dalterio.module.account.contract.DialogContract.DialogPresenter;
import com.dalterio.module.account2.MenuLoader;
import com.dalterio.module.account.host.PageHost;
import com.dalterio.module.account.presenter.NicknamePresenter;
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.analytics.TrackManager;

/**
 * 设置昵称
 */
public class SetNickNameView extends BaseViewPage implements DialogPresenter {

    private DialogView presenter;
    private RelativeLayout headerBack;
    private TextView titleView;
    private EditText nameEt;
    private Button saveButton;
    private ImageButton clearButton;

    /**
     * The presenter is created with this page, so its results come back through onDismiss and
     * onConfirm.
     */
    public SetNickNameView(PageHost host) {
        super(host);
        this.setPresenter(new NicknamePresenter(activity, this));
    }

    @Override
    public void setPresenter(DialogView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_set_nick_name_layout", activity), null);
        headerBack = (RelativeLayout) view.findViewById(ResourceUtils.getViewId("rsdk_fw_header_back_rl", activity));
        titleView = (TextView) view.findViewById(ResourceUtils.getViewId("rsdk_fw_header_title_tv", activity));
        clearButton = (ImageButton) view.findViewById(ResourceUtils.getViewId("rsdk_fw_snn_clear_ibtn", activity));
        nameEt = (EditText) view.findViewById(ResourceUtils.getViewId("rsdk_fw_snn_name_et", activity));
        saveButton = (Button) view.findViewById(ResourceUtils.getViewId("rsdk_fw_snn_save_btn", activity));
        return view;
    }

    @Override
    protected void setupContent() {
        presenter.onSuccess();
        headerBack.setVisibility(View.VISIBLE);
        headerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back passes true to the host, the same value onDismiss uses.
                host.goBack(true);
            }
        });

        titleView.setText(ResourceUtils.getString("rsdk_fw_setting_nick_name", activity));
        // Emptied on each setup, so a name typed before leaving is not kept.
        nameEt.getText().clear();
        nameEt.setInputType(InputType.TYPE_CLASS_TEXT);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEt.getText().clear();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KeyboardUtils.isKeyboardVisible(activity)) {
                    KeyboardUtils.hideSoftInput(activity, nameEt);
                }
                String nickName = nameEt.getText().toString().trim();
                // A name of only spaces trims to empty and is rejected here without reaching the
                // presenter.
                if (TextUtils.isEmpty(nickName)) {
                    showMessage("请输入您的昵称！");
                } else {
                    TrackManager.trackNode(activity, "account_name_button_save");
                    presenter.showMessage(nickName);
                    showLoading();
                }
            }
        });
    }

    @Override
    public void onDismiss(String message, String outsideKey) {
        TrackManager.trackNode(activity, "account_name_done");
        // Stores the key from the presenter in MenuLoader before showing the message and leaving
        // the page.
        MenuLoader.outsideKey = outsideKey;
        showMessage(message);
        host.goBack(true);
    }

    @Override
    public void onConfirm(String message) {
        showMessage(message);
    }

    @Override
    public void onPause() {
        // Matches the onSuccess call made in setupContent.
        presenter.onFailure();
    }
}
