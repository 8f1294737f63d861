/*
 * Picks and shows one of three exit confirmation dialogs based on the shared DialogConfig state,
 * and reports the user's choice to an RSActionCallback. showExit stores the callback in a field,
 * then chooses the default ExitDialog, a NormalExitDialog or a RecommendExitDialog from
 * DialogConfig.currentType and from whether the data that dialog needs is present. Each dialog
 * receives an ExitListener whose confirm becomes onSuccess with an empty Bundle and whose cancel
 * becomes onCancel with a fixed message.
 */
package com.dalterio.module.exit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalterio.framework.callback.RSActionCallback;
import com.dalterio.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.dalterio.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.dalterio.module.common.ExitDialog;
import com.dalterio.module.dialog.config.DialogConfig;

public class ExitManager {

    private Context context;

    /**
     * Every listener reads this field when a button is clicked rather than capturing it, so a
     * second showExit call sends the result of any dialog still open to the newer callback.
     */
    private RSActionCallback callback;

    public ExitManager(Context context) {
        this.context = context;
    }

    public void showExit(RSActionCallback callback) {
        this.callback = callback;
        // A null or empty type falls back to the default dialog, as does a chosen dialog whose
        // data is incomplete; a non-empty type other than "normal" or "game" shows nothing and
        // leaves the callback uncalled.
        if (TextUtils.isEmpty(DialogConfig.currentType)) {
            // 普通对话框
            showDefaultExit();
        } else {
            if (DialogConfig.currentType.equals("normal")) {
                if (TextUtils.isEmpty(DialogConfig.tipImageUrl)
                        || TextUtils.isEmpty(DialogConfig.downloadBaseUrl)
                        || DialogConfig.dialogItems == null) {
                    showDefaultExit();
                } else {
                    showNormalExit();
                }
            } else if (DialogConfig.currentType.equals("game")){
                // Only non-emptiness is checked here, while RecommendExitDialog reads entries 0 to
                // 2, so the list needs at least three.
                if (DialogConfig.serverItems == null || DialogConfig.serverItems.isEmpty()) {
                    showDefaultExit();
                } else {
                    showGameExit();
                }
            }
        }
    }

    private void showNormalExit() {
        NormalExitDialog normalExitDialog = new NormalExitDialog(context, new ExitListener() {
            @Override
            public void onConfirm() {
                callback.onSuccess(new Bundle());
            }

            @Override
            public void onCancel() {
                callback.onCancel("取消退出！");
            }
        });
        normalExitDialog.showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true).show();
    }

    private void showGameExit() {
        RecommendExitDialog recommendExitDialog = new RecommendExitDialog(context, new ExitListener() {
            @Override
            public void onConfirm() {
                callback.onSuccess(new Bundle());
            }

            @Override
            public void onCancel() {
                callback.onCancel("取消退出！");
            }
        });
        recommendExitDialog.showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true).show();
    }

    private void showDefaultExit() {
        ExitDialog defaultExitDialog = new ExitDialog(context, new ExitListener() {
            @Override
            public void onConfirm() {
                callback.onSuccess(new Bundle());
            }

            @Override
            public void onCancel() {
                callback.onCancel("取消退出！");
            }
        });
        defaultExitDialog.dimEnabled(true).show();
    }

    public void release() {

    }

    public static interface ExitListener {

        void onConfirm();

        void onCancel();
    }

}
