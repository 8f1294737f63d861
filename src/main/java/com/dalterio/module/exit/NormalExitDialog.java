/*
 * Builds the exit dialog shown for the "normal" configuration: a banner image and three shortcut
 * entries, all filled from DialogConfig, plus exit and continue buttons. onCreateView inflates the
 * layout by resource name and looks up the views. setUiBeforeShow then loads images, sets titles
 * and attaches click handlers that log a TrackManager event and open a URL in the browser. Exit
 * reports onConfirm and continue reports onCancel to the ExitManager.ExitListener before
 * dismissing, and a back-key cancel reports onCancel through the dialog's cancel listener.
 */
package com.dalterio.module.exit;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.image.ImageDisplayCallback;
import com.dalterio.framework.image.ImageManager;
import com.dalterio.framework.pref.WebUrls;
import com.dalterio.framework.utils.BrowserUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.view.dialog.BaseDialog;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.dialog.config.DialogConfig;

/**
 * 无特定游戏推荐时使用的对话框
 */
public class NormalExitDialog extends BaseDialog<NormalExitDialog> {

    private LinearLayout contentLayout;
    private ImageView bannerImage;

    private LinearLayout functionsLayout;
    private RelativeLayout functionOneLayout;
    private ImageView functionOneIcon;
    private TextView functionOneText;
    private RelativeLayout functionTwoLayout;
    private ImageView functionTwoIcon;
    private TextView functionTwoText;
    private RelativeLayout functionThreeLayout;
    private ImageView functionThreeIcon;
    private TextView functionThreeText;

    private Button exitButton;
    private Button continueButton;

    /**
     * The button handlers call this without a null check, so it must be non-null whenever either
     * button can be clicked.
     */
    private ExitManager.ExitListener listener;

    public NormalExitDialog(Context context, ExitManager.ExitListener listener) {
        super(context, false);
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        // Layout and view IDs are resolved by name through ResourceUtils at runtime, so these
        // strings must match the resource names packaged with the layout.
        View view = LayoutInflater.from(mContext).inflate(
                ResourceUtils.getLayoutId("rsdk_exit_type_normal_layout", mContext), null);
        contentLayout = (LinearLayout) view.findViewById(ResourceUtils.getId("rsdk_exit_n_content_ll", mContext));
        bannerImage = (ImageView) view.findViewById(ResourceUtils.getId("rsdk_exit_n_banner_img", mContext));
        functionsLayout = (LinearLayout) view.findViewById(ResourceUtils.getId("rsdk_exit_n_function_ll", mContext));
        functionOneLayout = (RelativeLayout) view.findViewById(ResourceUtils.getId("rsdk_exit_n_function_one_rl", mContext));
        functionOneIcon = (ImageView) view.findViewById(ResourceUtils.getId("rsdk_exit_n_function_one_img", mContext));
        functionOneText = (TextView) view.findViewById(ResourceUtils.getId("rsdk_exit_n_function_one_tv", mContext));
        functionTwoLayout = (RelativeLayout) view.findViewById(ResourceUtils.getId("rsdk_exit_n_function_two_rl", mContext));
        functionTwoIcon = (ImageView) view.findViewById(ResourceUtils.getId("rsdk_exit_n_function_two_img", mContext));
        functionTwoText = (TextView) view.findViewById(ResourceUtils.getId("rsdk_exit_n_function_two_tv", mContext));
        functionThreeLayout = (RelativeLayout) view.findViewById(ResourceUtils.getId("rsdk_exit_n_function_three_ll", mContext));
        functionThreeIcon = (ImageView) view.findViewById(ResourceUtils.getId("rsdk_exit_n_function_three_img", mContext));
        functionThreeText = (TextView) view.findViewById(ResourceUtils.getId("rsdk_exit_n_function_three_tv", mContext));
        exitButton = (Button) view.findViewById(ResourceUtils.getId("rsdk_exit_n_exit_btn", mContext));
        continueButton = (Button) view.findViewById(ResourceUtils.getId("rsdk_exit_n_continue_btn", mContext));
        // Outside taps do not close the dialog, so it closes only through a button or a cancel
        // such as the back key.
        setCanceledOnTouchOutside(false);
        // Android runs this on cancel() but not on dismiss(), so the button handlers that call
        // dismiss do not trigger a second onCancel.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // 主图
        if (!TextUtils.isEmpty(DialogConfig.tipImageUrl)) {
            ImageManager.getInstance(mContext).display(DialogConfig.tipImageUrl, bannerImage, new ImageDisplayCallback() {
                @Override
                public void onImageLoaded(ImageView imageView, Bitmap bitmap, String imageName) {
                    // Runs when the load succeeds; the bitmap goes to the view passed back, which
                    // is bannerImage here.
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onImageFailed(ImageView imageView, String imageName, String errorInfo) {
                }
            });
        }
        // The banner is clickable even when no image URL was set; with no downloadBaseUrl it opens
        // a fixed fallback page instead.
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager.trackNode(mContext, "quit_button_img");
                if (TextUtils.isEmpty(DialogConfig.downloadBaseUrl)) {
                    BrowserUtils.openUrl(mContext, "https://m.portal.example");
                } else {
                    BrowserUtils.openUrl(mContext, DialogConfig.downloadBaseUrl);
                }
            }
        });
        // 功能1,2,3
        if (TextUtils.isEmpty(DialogConfig.dialogItems.get(0).getTitle())
                || TextUtils.isEmpty(DialogConfig.dialogItems.get(1).getTitle())
                || TextUtils.isEmpty(DialogConfig.dialogItems.get(2).getTitle())) {
            // Indices 0, 1 and 2 are read unconditionally, so dialogItems must hold at least three
            // non-null entries, and ExitManager checks only that the list is non-null. If any of
            // the three titles is empty the whole row is hidden, e.g. titles ["A", "", "C"] give
            // GONE.
            functionsLayout.setVisibility(View.GONE);
        } else {
            functionsLayout.setVisibility(View.VISIBLE);
        }
        // The icon and title are filled only when both the icon URL and the title are non-empty;
        // otherwise the entry keeps its layout defaults, though it stays clickable.
        if (!TextUtils.isEmpty(DialogConfig.dialogItems.get(0).getIconUrl())
                && !TextUtils.isEmpty(DialogConfig.dialogItems.get(0).getTitle())) {
            ImageManager.getInstance(mContext).display(DialogConfig.dialogItems.get(0).getIconUrl(), functionOneIcon, new ImageDisplayCallback() {
                @Override
                public void onImageLoaded(ImageView imageView, Bitmap bitmap, String imageName) {
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onImageFailed(ImageView imageView, String imageName, String errorInfo) {
                }
            });
            functionOneText.setText(DialogConfig.dialogItems.get(0).getTitle());
        }
        // The click target falls back to WebUrls.giftUrl when the item has no URL of its own, and
        // the URL is read at click time.
        functionOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager.trackNode(mContext, "quit_button_gift");
                if (TextUtils.isEmpty(DialogConfig.dialogItems.get(0).getUrl())) {
                    BrowserUtils.openUrl(mContext, WebUrls.giftUrl);
                } else {
                    BrowserUtils.openUrl(mContext, DialogConfig.dialogItems.get(0).getUrl());
                }
            }
        });

        if (!TextUtils.isEmpty(DialogConfig.dialogItems.get(1).getIconUrl())
                && !TextUtils.isEmpty(DialogConfig.dialogItems.get(1).getTitle())) {
            ImageManager.getInstance(mContext).display(DialogConfig.dialogItems.get(1).getIconUrl(), functionTwoIcon, new ImageDisplayCallback() {
                @Override
                public void onImageLoaded(ImageView imageView, Bitmap bitmap, String imageName) {
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onImageFailed(ImageView imageView, String imageName, String errorInfo) {

                }
            });
            functionTwoText.setText(DialogConfig.dialogItems.get(1).getTitle());
        }
        // Same pattern as the first entry, with WebUrls.forumUrl as the fallback.
        functionTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager.trackNode(mContext, "quit_button_bbs");
                if (TextUtils.isEmpty(DialogConfig.dialogItems.get(1).getUrl())) {
                    BrowserUtils.openUrl(mContext, WebUrls.forumUrl);
                } else {
                    BrowserUtils.openUrl(mContext, DialogConfig.dialogItems.get(1).getUrl());
                }
            }
        });

        if (!TextUtils.isEmpty(DialogConfig.dialogItems.get(2).getIconUrl())
                && !TextUtils.isEmpty(DialogConfig.dialogItems.get(2).getTitle())) {
            ImageManager.getInstance(mContext).display(DialogConfig.dialogItems.get(2).getIconUrl(), functionThreeIcon, new ImageDisplayCallback() {
                @Override
                public void onImageLoaded(ImageView imageView, Bitmap bitmap, String imageName) {
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onImageFailed(ImageView imageView, String imageName, String errorInfo) {

                }
            });
            functionThreeText.setText(DialogConfig.dialogItems.get(2).getTitle());
        }
        // Unlike the first two entries, this one falls back to a fixed page rather than a WebUrls
        // value.
        functionThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager.trackNode(mContext, "quit_button_vip");
                if (TextUtils.isEmpty(DialogConfig.dialogItems.get(2).getUrl())) {
                    BrowserUtils.openUrl(mContext, "https://m.portal.example");
                } else {
                    BrowserUtils.openUrl(mContext, DialogConfig.dialogItems.get(2).getUrl());
                }
            }
        });

        // 退出和继续玩按钮
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking event is sent first, and onConfirm runs before dismiss, so
                // ExitManager's callback is notified while the dialog is still on screen.
                TrackManager.trackNode(mContext, "quit_button_quit1");
                listener.onConfirm();
                NormalExitDialog.this.dismiss();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager.trackNode(mContext, "quit_button_continue1");
                // Staying is reported through onCancel directly, because dismiss alone does not
                // trigger the cancel listener set in onCreateView.
                listener.onCancel();
                NormalExitDialog.this.dismiss();
            }
        });

    }

    /**
     * Only delegates to BaseDialog.dismiss, adding no behavior of its own.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // The impression event is logged after super.show() returns, once per show call.
        super.show();
        TrackManager.trackNode(mContext, "quit_img_index");
    }
}
