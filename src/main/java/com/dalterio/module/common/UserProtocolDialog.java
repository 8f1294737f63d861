/*
 * Consent dialog for the user agreement and privacy policy. It shows a title and body, turns the
 * two agreement names inside the body into clickable links, and lets the user proceed only through
 * the confirm button. Text and both link targets come from built-in defaults or, with the second
 * constructor, from the "data" object of a JSON response. setUiBeforeShow fills the views that
 * onCreateView bound, attaches AgreementSpan links by searching the body for the localized
 * agreement names, and wires disagree to a toast and confirm to the ConfirmListener. inAppMode
 * decides whether a link opens an in-app web page or an external URL.
 */
package com.dalterio.module.common;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalterio.framework.utils.JsonUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.ScreenUtils;
import com.dalterio.framework.utils.ToastUtils;
import com.dalterio.framework.utils.WebUtils;
import com.dalterio.framework.view.dialog.BaseDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProtocolDialog extends BaseDialog<UserProtocolDialog> {
    private ConfirmListener confirmListener;

    private TextView titleView;
    private TextView contentView;
    private TextView disagreeView;
    private TextView confirmView;

    private String title = "";
    private String content = "";
    private String privacyUrl = "https://sy.gamesdk.example/sdk/v5/html/agreement/private.html";
    private String userUrl = "https://sy.gamesdk.example/sdk/v5/html/agreement/agreement.html";
    // 是否内嵌模式
    private boolean inAppMode = false;

    /**
     * Keys given to AgreementSpan so its click handler can tell which of the two links was tapped.
     */
    private static final String USER_TAG = "defaule_user";
    private static final String POLICY_TAG = "defaule_policy";

    public UserProtocolDialog(Context context) {
        super(context, true);
    }

    /**
     * Passes a different flag to the base class than the one-argument constructor does, and parses
     * the response at once so the fields are set before any UI setup.
     */
    public UserProtocolDialog(Context context, String responseStr) {
        super(context, false);
        loadFromJson(responseStr);
    }

    public boolean isInAppMode() {
        return inAppMode;
    }

    public UserProtocolDialog setInAppMode(boolean inAppMode) {
        this.inAppMode = inAppMode;
        return this;
    }

    private void loadFromJson(String response) {
        // A null or empty response keeps all defaults; on a JSONException, fields assigned before
        // the failure keep their new values and the rest keep their defaults.
        if (!TextUtils.isEmpty(response)) {
            JSONObject object = null;
            try {
                object = JsonUtils.getJsonObject(new JSONObject(response), "data");
                title = JsonUtils.getString(object, "title");
                content = JsonUtils.getString(object, "content");
                privacyUrl = JsonUtils.getString(object, "privacy_agreement");
                userUrl = JsonUtils.getString(object, "user_agreement");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("rsdk_dialog_user_protocol", mContext), null);
        titleView = (TextView) view.findViewById(ResourceUtils.getViewId("rsdk_user_protocol_title", mContext));
        contentView = (TextView) view.findViewById(ResourceUtils.getViewId("rsdk_user_protocol_content", mContext));
        disagreeView = (TextView) view.findViewById(ResourceUtils.getViewId("rsdk_user_protocol_tv_disagree", mContext));
        confirmView = (TextView) view.findViewById(ResourceUtils.getViewId("rsdk_user_protocol_tv_confirm", mContext));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // 设置布局
        if (ScreenUtils.isLandscape(mContext)) {
            // Landscape gets the narrower width fraction, 0.45 against 0.85 in portrait.
            widthScale(0.45f);
        } else {
            widthScale(0.85f);
        }

        // 设置内容
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // An empty title or content leaves the layout's own text, which the span search below then
        // works on.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }

        // 处理用户协议/隐私政策
        CharSequence text = contentView.getText();
        // The text is read back from the view, so spans are applied to whatever text is actually
        // shown.
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(text);

        try {
            AgreementSpan userSpan = new AgreementSpan(USER_TAG);
            AgreementSpan policySpan = new AgreementSpan(POLICY_TAG);

            String userContent = mContext.getResources().getString(ResourceUtils.getStringId("rsdk_common_user_protocol_dialog_default_use", mContext));
            // indexOf finds the first occurrence; for example, body "Read Terms and Privacy" with
            // name "Terms" at index 5 gives span 5..10. If the name is absent, indexOf returns -1
            // and setSpan throws, so the catch skips every span after it; a missing user name
            // therefore also leaves the policy unlinked.
            style.setSpan(userSpan, style.toString().indexOf(userContent), style.toString().indexOf(userContent) + userContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            String policyContent = mContext.getResources().getString(ResourceUtils.getStringId("rsdk_common_user_protocol_dialog_default_policy", mContext));
            style.setSpan(policySpan, style.toString().indexOf(policyContent), style.toString().indexOf(policyContent) + policyContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(style);

        // 监听
        disagreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disagree only shows a toast and leaves the dialog open, since it cannot be
                // cancelled.
                ToastUtils.showShort(mContext, mContext.getResources().
                        getString(ResourceUtils.getStringId("rsdk_common_user_protocol_dialog_tips", mContext)));
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss; with a null listener the button just closes
                // the dialog.
                if (confirmListener != null) confirmListener.onConfirm();
                dismiss();
            }
        });
    }

    public UserProtocolDialog setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    /**
     * 确认监听
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Non-static inner class, so each click reads inAppMode and the URLs as they are at click
     * time, not at span creation.
     */
    public class AgreementSpan extends ClickableSpan {
        private String key;

        public AgreementSpan(String key) {
            this.key = key;
        }

        @Override
        public void onClick(View widget) {
            // A key matching neither tag does nothing in either mode.
            if (inAppMode) {
                if (key.equals(USER_TAG)) {
                    WebUtils.openWebPage(mContext, userUrl, "web_type_use");
                } else if (key.equals(POLICY_TAG)) {
                    WebUtils.openWebPage(mContext, privacyUrl, "web_type_policy");
                }
            } else {
                if (key.equals(USER_TAG)) {
                    WebUtils.openUrl(mContext, userUrl);
                } else if (key.equals(POLICY_TAG)) {
                    WebUtils.openUrl(mContext, privacyUrl);
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Because super is not called, the default link styling is replaced by a fixed color
            // with no underline.
            ds.setColor(Color.parseColor("#4B749D"));
            ds.setUnderlineText(false);
        }
    }

}
