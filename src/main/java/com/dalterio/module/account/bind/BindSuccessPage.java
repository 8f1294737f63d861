/*
 * Shows a bind-success screen. setupContent toggles the soft keyboard when an input method is
 * active, and the confirm button sends the host to its "user_main" page.
 */
package com.dalterio.module.account.bind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.account.host.PageHost;
import com.dalterio.module.account.host.UserCenterLayer;
import com.dalterio.module.account.base.BaseViewPage;

public class BindSuccessPage extends BaseViewPage {

    private Button confirmButton;

    public BindSuccessPage(PageHost host) {
        super(host);
    }

    @Override
    protected View createContentView() {
        View root = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_bind_success", activity), null);
        confirmButton = root.findViewById(ResourceUtils.getId("rsdk_fw_ba_a_confirm_btn", activity));
        return root;
    }

    @Override
    protected void setupContent() {
        // Toggle the soft keyboard if the input method is currently active
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            // The null check guards against a missing input method service before isActive is
            // called.
            imm.toggleSoftInput(1, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserCenterLayer) host).navigateTo("user_main");
            }
        });
    }
}
