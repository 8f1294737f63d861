package com.dalterio.module.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.ToastUtils;
import com.dalterio.framework.view.dialog.BaseDialog;

/**
 * 充值金额输入框（游戏传入金额为0时由玩家输入）
 */
public class MoneyInputDialog extends BaseDialog<MoneyInputDialog> {

    private final MoneyInputListener listener;
    private EditText moneyEdit;

    public MoneyInputDialog(Context context, MoneyInputListener listener) {
        super(context, false);
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("rsdk_pay_select_money_layout", mContext), null);
        moneyEdit = view.findViewById(ResourceUtils.getViewId("rsdk_pay_sml_input_et", mContext));
        Button confirmButton = view.findViewById(ResourceUtils.getViewId("rsdk_pay_sml_confirm_btn", mContext));
        Button cancelButton = view.findViewById(ResourceUtils.getViewId("rsdk_pay_sml_cancel_btn", mContext));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = moneyEdit.getText().toString().trim();
                if (!money.matches("[1-9]\\d{0,7}")) {
                    ToastUtils.showShort(mContext, mContext.getString(ResourceUtils.getStringId("rsdk_common_please_input_recharge_money", mContext)));
                    return;
                }
                dismiss();
                listener.onConfirmed(money);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancelled();
            }
        });
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        moneyEdit.setHint(ResourceUtils.getStringId("rsdk_common_input_money_tips", mContext));
    }

    public interface MoneyInputListener {
        void onConfirmed(String money);

        void onCancelled();
    }
}
