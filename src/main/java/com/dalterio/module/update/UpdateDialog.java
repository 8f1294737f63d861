/*
 * Shows an app update prompt, downloads the package through OpenDownloadUtils and offers to
 * install it via UpdateUtils. onCreateView binds the views and the dismiss behaviour, and
 * setUiBeforeShow wires the buttons. The confirm button leads through a network check to
 * startDownload, whose callback switches between the prompt and progress layouts and raises
 * follow-up tip dialogs. forceUpdate decides throughout whether the user can back out: it makes
 * the dialog uncancelable, hides the cancel button and uses single-button tips whose only action
 * continues. Every dismissal runs the caller's callback and pauses the download for this URL.
 */
package com.dalterio.module.update;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.log.LogUtil2;
import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.framework.utils.BrowserUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.view.dialog.BaseDialog;
import com.dalterio.module.common.TipsDialog;
import com.dalterio.open.main.OpenDownloadUtils;

import java.io.File;

public class UpdateDialog extends BaseDialog<UpdateDialog> {

    public static final String LOG_TAG = "Update";

    /**
     * Overwritten by the constructor. When true, none of the dismiss calls in this class can be
     * reached by the user.
     */
    private boolean forceUpdate = true;

    // 内容
    private String content;
    // apk下载地址
    private String downloadUrl;
    /**
     * Called from the dismiss listener on every close, whatever caused it.
     */
    private DismissCallback dismissCallback;

    private LinearLayout contentLayout;
    private TextView contentText;
    private RelativeLayout normalLayout;
    private RelativeLayout loadingLayout;
    private Button confirmButton;
    private Button cancelButton;
    private ProgressBar progressBar;
    private TextView speedText;
    private TextView processText;

    /**
     * The URL doubles as the download key: startDownload downloads by it and the dismiss listener
     * pauses by it.
     */
    public UpdateDialog(Context context, boolean forceUpdate, String url, String content, DismissCallback dismissCallback) {
        super(context, false);
        this.dismissCallback = dismissCallback;
        this.forceUpdate = forceUpdate;
        this.content = content;
        this.downloadUrl = url;
    }

    @Override
    public View onCreateView() {
        // Views are looked up by resource name through ResourceUtils, so renaming an id in the
        // layout breaks the lookup. setUiBeforeShow dereferences these fields and depends on this
        // method having run first.
        View view = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("rsdk_common_update_dialog", mContext), null);
        contentLayout = (LinearLayout) view.findViewById(ResourceUtils.getViewId("rsdk_common_tl_content_rl", mContext));
        contentText = (TextView) view.findViewById(ResourceUtils.getViewId("rsdk_common_u_content_tv", mContext));
        normalLayout = (RelativeLayout) view.findViewById(ResourceUtils.getViewId("rsdk_common_u_normal_rl", mContext));
        loadingLayout = (RelativeLayout) view.findViewById(ResourceUtils.getViewId("rsdk_common_u_loading_rl", mContext));
        confirmButton = (Button) view.findViewById(ResourceUtils.getViewId("rsdk_common_u_confirm_btn", mContext));
        cancelButton = (Button) view.findViewById(ResourceUtils.getViewId("rsdk_common_u_cancel_btn", mContext));
        progressBar = (ProgressBar) view.findViewById(ResourceUtils.getViewId("rsdk_common_u_loading_pb", mContext));
        speedText = (TextView) view.findViewById(ResourceUtils.getViewId("rsdk_common_u_speed_tv", mContext));
        processText = (TextView) view.findViewById(ResourceUtils.getViewId("rsdk_common_u_process_tv", mContext));
        // A forced update ignores back presses and outside touches.
        if (forceUpdate) {
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        } else {
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        }

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 任意关闭，均执行
                if (dismissCallback != null) {
                    dismissCallback.onDismiss3();
                }
                // 任意关闭，要把下载暂停了
                if (!TextUtils.isEmpty(downloadUrl)) {
                    OpenDownloadUtils.getInstance().pause(downloadUrl);
                }
            }
        });

        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // Starts from the prompt layout. The progress layout only appears once a download reports
        // onStart.
        normalLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);

        if (forceUpdate) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
        // With empty content, the layout's own text stays.
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkWifiAndDownload();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialog.this.dismiss();
            }
        });
    }

    /**
     * 判断网络
     */
    private void checkWifiAndDownload() {
        // Resetting to the prompt layout matters on a retry, when this runs again from the failure
        // tip.
        normalLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        String netStr = AppUtils2.getNetworkType(mContext);
        // Any network type other than exactly "WIFI", mobile data included, asks the user to
        // confirm before downloading.
        if (!netStr.equals("WIFI")) {
            // Forced updates get a single-button tip that can only continue. The optional path
            // also offers cancel, which closes the update dialog as well.
            if (forceUpdate) {
                BrowserUtils.showSingleTipsDialog(mContext, mContext.getString(ResourceUtils.getStringId("rsdk_common_not_wifi_type_download_tips", mContext)), new TipsDialog.SingleActionListener() {
                    @Override
                    public void onConfirm() {
                        startDownload();
                    }
                });
            } else {
                BrowserUtils.showTipsDialog(mContext, true, mContext.getString(ResourceUtils.getStringId("rsdk_common_not_wifi_type_download_tips", mContext)), new TipsDialog.TipsListener() {
                    @Override
                    public void onCancel() {
                        UpdateDialog.this.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        startDownload();
                    }
                });
            }

        } else {
            startDownload();
        }
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // The name comes from the URL's last path segment, so the same URL maps to the same file
        // across retries. A URL ending in a slash gets a timestamped name instead.
        final String fileName = UpdateUtils.getApkFileName(mContext, downloadUrl);
        LogUtil2.infoTagged(LOG_TAG, "startDownload. fileName --> " + fileName);
        OpenDownloadUtils.getInstance().download(fileName, downloadUrl, new OpenDownloadUtils.OpenDownLoadCallBack() {
            @Override
            public void onStart() {
                LogUtil2.infoTagged(LOG_TAG, "onStart.");
                // Swaps the prompt for the progress layout, which hides the confirm button while
                // the transfer runs.
                normalLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoading(long current, long totalSize, long speed, float progress) {
                LogUtil2.infoTagged(LOG_TAG, "onLoading. \n" +
                        "current --> " + current + "\n" +
                        "total --> " + totalSize + "\n" +
                        "speed --> " + speed + "\n" +
                        "percent --> " + progress
                );
                // The float percentage is truncated, e.g. 42.9 shows as 42.
                progressBar.setProgress((int) progress);
                // Sizes show in whole units, e.g. a speed of 2048 reads "2KB/S", and current
                // 5,242,880 of 10,485,760 reads "5MB/10MB".
                speedText.setText(UpdateUtils.formatSize(speed) + "/S");
                processText.setText(UpdateUtils.formatSize(current) + "/" + UpdateUtils.formatSize(totalSize));
            }

            @Override
            public void onSuccess(final File file) {
                LogUtil2.infoTagged(LOG_TAG, "onSuccess. file --> " + file.getAbsolutePath());
                // Back to the prompt layout, so that after the install tip is closed the confirm
                // button can start the process again.
                normalLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                // When forced, installing is the only choice offered. The optional path's cancel
                // also closes the update dialog.
                if (forceUpdate) {
                    BrowserUtils.showSingleTipsDialog(mContext, "游戏包下载成功，请安装！", new TipsDialog.SingleActionListener() {
                        @Override
                        public void onConfirm() {
                            // 安装apk
                            UpdateUtils.installApk(mContext, file);
                        }
                    });
                } else {
                    BrowserUtils.showTipsDialog(mContext, true, "游戏包下载成功，请安装！", new TipsDialog.TipsListener() {
                        @Override
                        public void onCancel() {
                            UpdateDialog.this.dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            // 安装apk
                            UpdateUtils.installApk(mContext, file);
                        }
                    });
                }
            }

            @Override
            public void onFail(String errMsg) {
                LogUtil2.infoTagged(LOG_TAG, "onFail. message --> " + errMsg);
                // Confirming either failure tip reruns checkWifiAndDownload, so the network check
                // and its prompt happen again before the retry.
                if (forceUpdate) {
                    BrowserUtils.showSingleTipsDialog(mContext, "游戏包下载异常，请确认是否已打开手机存储权限", new TipsDialog.SingleActionListener() {
                        @Override
                        public void onConfirm() {
                            checkWifiAndDownload();
                        }
                    });
                } else {
                    BrowserUtils.showTipsDialog(mContext, true, "游戏包下载异常，请确认是否已打开手机存储权限", new TipsDialog.TipsListener() {
                        @Override
                        public void onCancel() {
                            UpdateDialog.this.dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            checkWifiAndDownload();
                        }
                    });
                }
            }
        });
    }

    /**
     * Implemented by the caller of showUpdateDialog. onDismiss3 is invoked from the dismiss
     * listener set in onCreateView.
     */
    public static interface DismissCallback {
        public void onDismiss3();
    }

}
