/*
 * Blocking dialog that asks for an activation code, sends it through UserApi.submitActiveCode and
 * closes itself once the decrypted reply reports activation. onCreateView inflates the layout and
 * looks up the views. setUiBeforeShow then wires the notice banner and the buttons, so it must run
 * after onCreateView or the view fields are still null. Closing the dialog fires the
 * ActiveCallback given to the constructor, which is how the caller learns that activation
 * finished.
 */
package com.dalterio.module.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.pref.SdkConfig;
import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.framework.utils.BrowserUtils;
import com.dalterio.framework.utils.CryptoUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.view.dialog.BaseDialog;
import com.dalterio.module.common.active.ActiveFlow.ActiveCallback;
import com.dalterio.module.common.verify.UserApi;

import org.json.JSONObject;

public class ActivationDialog extends BaseDialog<ActivationDialog> {

	private String appId;
	/**
	 * Either value may be empty, and then its button click does nothing.
	 */
	private String websiteUrl, qqKey;
	/**
	 * Called from the dismiss listener, so it runs once the dialog closes; it may be null.
	 */
	private ActiveCallback dismissListener;
	
	private EditText inputEdit;
	private Button enterButton,websiteButton,qqButton;
	private TextView noticeText;
	private LinearLayout containerLayout;
	private RelativeLayout noticeLayout,contentLayout;
	
	
	public ActivationDialog(Activity context,String appId,String websiteUrl,String qqKey, ActiveCallback dismissListener) {
		super(context, true);
		this.appId = appId;
		this.websiteUrl = websiteUrl;
		this.qqKey = qqKey;
		this.dismissListener = dismissListener;
	}
	

	@Override
	public View onCreateView() {
		View view = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("rsdk_common_active_layout", mContext), null);
		inputEdit = (EditText) view.findViewById(ResourceUtils.getId("rsdk_common_al_input_et", mContext));
		enterButton = (Button) view.findViewById(ResourceUtils.getId("rsdk_common_al_enter_btn", mContext));
		websiteButton = (Button) view.findViewById(ResourceUtils.getId("rsdk_common_al_website_btn", mContext));
		qqButton = (Button) view.findViewById(ResourceUtils.getId("rsdk_common_al_qq_btn", mContext));
		noticeText = (TextView) view.findViewById(ResourceUtils.getId("rsdk_common_al_notice_tv", mContext));
		containerLayout = (LinearLayout) view.findViewById(ResourceUtils.getId("rsdk_common_al_container_ll", mContext));
		noticeLayout = (RelativeLayout) view.findViewById(ResourceUtils.getId("rsdk_common_al_notice_rl", mContext));
		contentLayout = (RelativeLayout) view.findViewById(ResourceUtils.getId("rsdk_common_al_content_rl", mContext));

		// Neither the back key nor an outside tap can close the dialog, so in this class it closes
		// only through the dismiss call after a successful activation.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dismissListener != null) {
					dismissListener.onComplete();
				}
			}
		});
		return view;
	}

	@Override
	public void setUiBeforeShow() {
		// The banner needs both values: gameId supplies the scrolling text and gameKey the page
		// opened on tap. If either is empty, the whole banner is hidden.
		if (TextUtils.isEmpty(SdkConfig.gameId) || TextUtils.isEmpty(SdkConfig.gameKey)) {
			noticeLayout.setVisibility(View.GONE);
		} else {
			noticeLayout.setVisibility(View.VISIBLE);
			// 重复拼接，供跑马灯滚动显示
			noticeText.setText(SdkConfig.gameId+"     "+SdkConfig.gameId+"     "+SdkConfig.gameId+"      "+SdkConfig.gameId+"     "+SdkConfig.gameId);
			// Selecting the TextView lets a marquee ellipsize scroll without the view holding
			// focus.
			noticeText.setSelected(true);
			noticeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BrowserUtils.openUrl((Activity) mContext, SdkConfig.gameKey);
				}
			});
		}
		
		websiteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(websiteUrl)) {
					BrowserUtils.openUrl((Activity)mContext,websiteUrl);
				}
			}
		});
		
		qqButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(qqKey)) {
					AppUtils2.openQq(mContext,qqKey);
				}
			}
		});
		
		enterButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Surrounding whitespace is dropped, so a code of only spaces counts as empty and
				// shows the prompt toast instead of sending a request.
				String code = inputEdit.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					BrowserUtils.showToast(mContext, "请输入您的内测资格码！");
					return;
				}
				activate(code);
			}
		});
	}
	
	
	
	private void activate(String code){
		UserApi.submitActiveCode(mContext, appId, code, new JsonHttpCallback() {
			
			
			@Override
			public void onSuccess(HttpResult httpResult) {
				try {
					// The response data is encrypted; it is decrypted first and must then be a
					// JSON object with an "active" field.
					JSONObject jsonObject = new JSONObject(CryptoUtils.decrypt(mContext, httpResult.data));
					// Only the exact string "1" counts as activated; "0", "true" or any other
					// value falls through to the failure toast. getString throws if the key is
					// missing, and the catch below handles that.
					boolean active = jsonObject.getString("active").equals("1");
					if (active) {
						// Dismissing here triggers the dismiss listener and so
						// dismissListener.onComplete.
						ActivationDialog.this.dismiss();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				BrowserUtils.showToast(mContext, "内测资格码激活失败！");
			}
			
			@Override
			public void onError(int error, String msg) {
				// Transport or server errors show the callback's message as-is and keep the dialog
				// open.
				BrowserUtils.showToast(mContext, msg);
			}
		});
		
	}

}
