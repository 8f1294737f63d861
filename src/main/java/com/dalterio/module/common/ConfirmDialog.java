/*
 * Two-button confirmation dialog that reports the user's choice to a ConfirmListener and then
 * closes. The window is styled in the constructor, while the buttons are found and wired in
 * onCreate, so they exist only after onCreate has run.
 */
package com.dalterio.module.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.dalterio.framework.utils.ResourceUtils;

public class ConfirmDialog extends Dialog {

	private Button cancelButton,confirmButton;
	private ConfirmListener listener;

	public ConfirmDialog(Context context, ConfirmListener listener) {
		super(context);
		// requestWindowFeature must run before any content is set, and content is set later in
		// onCreate, so window setup sits in the constructor.
		setupWindow();
		this.listener = listener;
	}

	private void setupWindow() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent background lets the layout draw its own shape, with the dimmed backdrop
		// behind it.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setWindowAnimations(ResourceUtils.getStyleId("rsdk_custom_dialog2", getContext()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId("rsdk_common_dialog_confirm", getContext()));
		cancelButton = (Button) findViewById(ResourceUtils.getId("rsdk_common_delete_cancel", getContext()));
		confirmButton = (Button) findViewById(ResourceUtils.getId("rsdk_common_delete_confirm", getContext()));
		
		setCanceledOnTouchOutside(false);
		// The back key still cancels, which reaches listener.onCancel through the cancel listener
		// below; outside taps do nothing.
		setCancelable(true);
		bindListeners();
		setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
	}

	/**
	 * Needs the buttons found in onCreate; if called earlier, it would hit null buttons.
	 */
	public void bindListeners() {
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onCancel();
				}
				// dismiss() does not fire the OnCancelListener, so onCancel runs once per button
				// press.
				dismiss();
			}
		});
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onConfirm();
				}
				dismiss();
			}
		});
	}

	public static interface ConfirmListener{
		public void onConfirm();
		public void onCancel();
	}
}
