/*
 * Shows a notice dialog that cannot be cancelled and fills its title and body from a server
 * response. setUiBeforeShow starts the request and wires the confirm text. The response handlers
 * post their view updates through a Handler on the main looper, so the text changes run on the
 * main thread whichever thread delivers the callback. On an error, or when the response state is
 * not 1, the body falls back to a local string resource.
 */
package com.dalterio.module.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.utils.JsonUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.view.dialog.BaseDialog;
import com.dalterio.module.account.store.AccountRequests;

import org.json.JSONException;
import org.json.JSONObject;

public class OutlineTipsDialog2 extends BaseDialog<OutlineTipsDialog2> {

    private TextView userSwitchText;
    private TextView titleText;
    private TextView contentText;
    /**
     * Bound to the main looper so that posted runnables may touch the views.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public OutlineTipsDialog2(Context context) {
        super(context, true);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("rsdk_common_platform_outline_tips_layout", mContext), null);
        userSwitchText = (TextView) view.findViewById(ResourceUtils.getId("rsdk_common_platform_outline_tv_userswitch", mContext));
        titleText = (TextView) view.findViewById(ResourceUtils.getId("rsdk_common_platform_outline_title", mContext));
        contentText = (TextView) view.findViewById(ResourceUtils.getId("rsdk_common_platform_outline_content", mContext));
        // The body stays empty until the request answers.
        contentText.setText("");

        setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside touch closes it; only the confirm text does.
        setCancelable(false);
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        AccountRequests.requestUname(mContext, new JsonHttpCallback() {
            @Override
            public void onSuccess(HttpResult result) {
                if (mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Empty response data leaves the body blank and keeps the layout's
                                // title.
                                if (!TextUtils.isEmpty(result.data)) {
                                    JSONObject jsonObject = new JSONObject(result.data);
                                    int state = JsonUtils.getInt(jsonObject, "state");
                                    String content = JsonUtils.getString(jsonObject, "content");
                                    String title = JsonUtils.getString(jsonObject, "title");
                                    // Only state 1 uses the server's title and content. Any other
                                    // value, such as 0, shows the local tips string and leaves the
                                    // title unchanged.
                                    if (state == 1) {
                                        contentText.setText(content);
                                        titleText.setText(title);
                                    } else {
                                        contentText.setText(ResourceUtils.getString("rsdk_verify_tips_content", mContext));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            contentText.setText(ResourceUtils.getString("rsdk_verify_tips_content", mContext));
                        }
                    });
                }
            }
        });

        // userSwitchText acts as the confirm button: its label is set here and a click dismisses
        // the dialog.
        userSwitchText.setText(ResourceUtils.getString("rsdk_fw_confirm", mContext));
        contentText.setTextSize(11.5f);

        userSwitchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
