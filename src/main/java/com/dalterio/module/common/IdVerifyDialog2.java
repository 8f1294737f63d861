/*
 * Shows a real-name identity form asking for a name and an ID number, and submits them to the
 * server with the cached access token. onCreateView binds the views and sets how the dialog may be
 * cancelled. setUiBeforeShow then resets the form and wires its listeners. The verify button leads
 * to verifyIdentity, whose network result either closes the dialog or shows the server's error.
 * The dialog reports back only through VerifyCallback: onFinished after a successful submit or a
 * cancel, and onSwitchAccount after the switch-account button.
 */
package com.dalterio.module.common;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.ToastUtils;
import com.dalterio.framework.view.dialog.BaseDialog;
import com.dalterio.module.account.store.AccountCache;
import com.dalterio.msdk.request.GameRequests;

public class IdVerifyDialog2 extends BaseDialog<IdVerifyDialog2> {
    private RelativeLayout contentLayout;
    private ImageButton closeButton;
    private ImageButton switchAccountButton;
    private EditText nameInput;
    private ImageView nameIcon;
    private ImageButton nameClearButton;
    private ImageView nameErrorImage;
    private TextView nameErrorWyeText;
    private TextView nameErrorText;
    private EditText idInput;
    private ImageView idIcon;
    private ImageButton idClearButton;
    private ImageView idErrorImage;
    private TextView idErrorWyeText;
    private TextView idErrorText;
    private RelativeLayout authCodeLayout;
    private RelativeLayout phoneLayout;
    private LinearLayout userAgreementLayout;
    private Button verifyButton;
    /**
     * When true the dialog cannot be cancelled with the back key, so only a successful submit or
     * the switch-account button closes it.
     */
    private boolean mustVerify = false;
    /**
     * May be null; every call site checks it before use.
     */
    private VerifyCallback callback;

    public IdVerifyDialog2(Context context, boolean isMustVerify,
                           VerifyCallback callback) {
        super(context, true);
        this.mustVerify = isMustVerify;
        this.callback = callback;
    }

    @Override
    public View onCreateView() {
        // Layout and view ids are looked up by resource name through ResourceUtils, so each of
        // these names must exist in the package's resources.
        View view = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("rsdk_common_id_verify_layout", mContext), null);
        contentLayout = view.findViewById(ResourceUtils.getId("rsdk_common_iv_content_rl", mContext));
        closeButton = view.findViewById(ResourceUtils.getId("rsdk_common_iv_title_close", mContext));
        switchAccountButton = view.findViewById(ResourceUtils.getId("rsdk_common_iv_switch_account", mContext));
        nameInput = view.findViewById(ResourceUtils.getId("rsdk_common_vi_name_input_et", mContext));
        nameIcon = view.findViewById(ResourceUtils.getId("rsdk_common_vi_name_icon_img", mContext));
        nameClearButton = view.findViewById(ResourceUtils.getId("rsdk_common_vi_name_clear_ibtn", mContext));
        nameErrorImage = view.findViewById(ResourceUtils.getId("rsdk_common_vi_name_error_img", mContext));
        nameErrorWyeText = view.findViewById(ResourceUtils.getId("rsdk_common_vi_name_error_wye_tv", mContext));
        nameErrorText = view.findViewById(ResourceUtils.getId("rsdk_common_vi_name_error_tv", mContext));
        idInput = view.findViewById(ResourceUtils.getId("rsdk_common_vi_id_input_et", mContext));
        idIcon = view.findViewById(ResourceUtils.getId("rsdk_common_vi_id_icon_img", mContext));
        idClearButton = view.findViewById(ResourceUtils.getId("rsdk_common_vi_id_clear_ibtn", mContext));
        idErrorImage = view.findViewById(ResourceUtils.getId("rsdk_common_vi_id_error_img", mContext));
        idErrorWyeText = view.findViewById(ResourceUtils.getId("rsdk_common_vi_id_error_wye_tv", mContext));
        idErrorText = view.findViewById(ResourceUtils.getId("rsdk_common_vi_id_error_tv", mContext));
        verifyButton = view.findViewById(ResourceUtils.getId("rsdk_common_vi_verify_now_btn", mContext));
        authCodeLayout = view.findViewById(ResourceUtils.getId("rsdk_common_vi_authcode_rl", mContext));
        phoneLayout = view.findViewById(ResourceUtils.getId("rsdk_common_vi_phone_rl", mContext));
        userAgreementLayout = view.findViewById(ResourceUtils.getId("rsdk_common_vi_user_agreement_ll", mContext));
        // Touching outside never closes the dialog; the back key closes it only when verification
        // is optional.
        setCanceledOnTouchOutside(false);
        if (mustVerify) {
            setCancelable(false);
        } else {
            setCancelable(true);
        }
        // Runs only on a cancel (the back key when cancelable), not on the dismiss() calls below,
        // so onFinished is not raised twice after a successful submit.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
        return view;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Resets the form before each show: both fields are cleared, error markers are hidden, and the
     * auth-code, phone and agreement sections stay hidden. Only name and ID are collected here.
     */
    @Override
    public void setUiBeforeShow() {
        nameErrorImage.setVisibility(View.GONE);
        idErrorImage.setVisibility(View.GONE);
        nameErrorWyeText.setVisibility(View.GONE);
        nameErrorText.setVisibility(View.GONE);
        idErrorWyeText.setVisibility(View.GONE);
        idErrorText.setVisibility(View.GONE);
        authCodeLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.GONE);
        userAgreementLayout.setVisibility(View.GONE);
        // The switch-account button is the only visible way out, because the close button is
        // hidden.
        switchAccountButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);
        switchAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() does not trigger the cancel listener, so this path reports
                // onSwitchAccount and never onFinished.
                dismiss();
                if (callback != null) {
                    callback.onSwitchAccount();
                }
            }
        });
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        nameInput.getText().clear();
        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    nameIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_user_select", mContext));
                    nameClearButton.setVisibility(View.VISIBLE);
                } else {
                    nameIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_user", mContext));
                    nameClearButton.setVisibility(View.GONE);
                }
            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers run the same check on both fields, so the button is enabled only
                // when neither field is empty. For example, name "A" with an empty ID gives
                // disabled. When AccountCache.realNameMode equals "2", the button's enabled state
                // is left as it is, and the click handler's own empty checks still apply.
                if (!AccountCache.realNameMode.equals("2")) {
                    if (nameInput.getText().length() == 0 || idInput.getText().length() == 0) {
                        verifyButton.setEnabled(false);
                    } else {
                        verifyButton.setEnabled(true);
                    }
                }
                // Typing shows the clear button even before focus changes; losing focus hides it
                // again.
                nameClearButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The clear button starts hidden and appears only on focus or typing.
        nameClearButton.setVisibility(View.GONE);
        nameClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is requested again after clearing, which keeps the clear button and the
                // highlighted icon shown.
                nameInput.getText().clear();
                nameInput.requestFocus();
            }
        });
        idInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        idInput.getText().clear();
        idInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    idIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify_id_select", mContext));
                    idClearButton.setVisibility(View.VISIBLE);
                } else {
                    idIcon.setImageResource(ResourceUtils.getDrawableId("rsdk_fw_verify_id", mContext));
                    idClearButton.setVisibility(View.GONE);
                }
            }
        });
        idInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!AccountCache.realNameMode.equals("2")) {
                    if (nameInput.getText().length() == 0 || idInput.getText().length() == 0) {
                        verifyButton.setEnabled(false);
                    } else {
                        verifyButton.setEnabled(true);
                    }
                }
                idClearButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        idClearButton.setVisibility(View.GONE);
        idClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idInput.getText().clear();
                idInput.requestFocus();
            }
        });
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed before checking, so a field holding only spaces counts as
                // empty and shows a toast instead of being submitted.
                String name = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入您的姓名！");
                    return;
                }
                String id = idInput.getText().toString().trim();
                if (TextUtils.isEmpty(id)) {
                    showToast("请输入您的身份证号！");
                    return;
                }
                // Phone number, verification code and agreement flag are passed as null because
                // this form hides those sections.
                verifyIdentity(name, id, null, null, null);
            }
        });
        // Keeps the soft keyboard from switching to its full-screen extract editor (as in
        // landscape), so the dialog stays visible while typing.
        nameInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        idInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    @Override
    public void show() {
        super.show();
    }

    private void verifyIdentity(String name, String id, String phoneNumber, String verifyCode,
                                String agreeUserAgreement) {
        // On success the dialog closes, the callback hears onFinished, and a success toast
        // follows. On error the server message is shown as a toast and the dialog stays open, so
        // the user can correct the input and submit again.
        GameRequests.submitRealName(mContext, AccountCache.accessToken, name, id, phoneNumber, verifyCode, agreeUserAgreement,
                new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                dismiss();
                if (callback != null) {
                    callback.onFinished();
                }
                showToast("认证成功！");
            }

            @Override
            public void onError(int errCode, String errMsg) {
                showToast(errMsg);
            }
        });
    }

    private void showToast(String msg) {
        ToastUtils.showShort(mContext, msg);
    }

    /**
     * onFinished means verification succeeded or the user cancelled; onSwitchAccount means the
     * dialog closed so another account can be chosen.
     */
    public interface VerifyCallback {
        void onFinished();

        void onSwitchAccount();
    }
}
