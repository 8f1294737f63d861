/*
 * Builds the exit dialog for the "game" configuration, which lists three recommended games from
 * DialogConfig.serverItems, each with an icon, name and type, plus exit and continue buttons.
 * onCreateView inflates the layout by resource name and caches its views. setUiBeforeShow fills
 * the three entries and attaches handlers that log a TrackManager event and open the game's URL.
 * Exit and continue report onConfirm and onCancel to the ExitManager.ExitListener and then
 * dismiss, and a cancel such as the back key reports onCancel through the cancel listener.
 */
package com.dalterio.module.exit;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.image.ImageDisplayCallback;
import com.dalterio.framework.image.ImageManager;
import com.dalterio.framework.utils.BrowserUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.view.dialog.BaseDialog;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.module.dialog.config.DialogConfig;

/**
 * 特定游戏推荐使用的对话框
 */
public class RecommendExitDialog extends BaseDialog<RecommendExitDialog> {

    private LinearLayout contentLayout;

    /**
     * Each numbered group shows the serverItems entry at its number minus one, e.g. group 1 shows
     * serverItems.get(0).
     */
    private RelativeLayout gameOneLayout;   // 1
    private ImageView gameOneIcon;          // 1
    private TextView gameOneName;           // 1
    private TextView gameOneType;           // 1

    private RelativeLayout gameTwoLayout;   // 2
    private ImageView gameTwoIcon;          // 2
    private TextView gameTwoName;           // 2
    private TextView gameTwoType;           // 2

    private RelativeLayout gameThreeLayout; // 3
    private ImageView gameThreeIcon;        // 3
    private TextView gameThreeName;         // 3
    private TextView gameThreeType;         // 3

    private Button exitButton;
    private Button continueButton;

    /**
     * Both buttons call this without a null check; only the cancel listener guards against null.
     */
    private ExitManager.ExitListener listener;

    public RecommendExitDialog(Context context, ExitManager.ExitListener listener) {
        super(context, false);
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        // Layout and view IDs are resolved by name through ResourceUtils, so these strings must
        // match the resource names packaged with the layout.
        View view = LayoutInflater.from(mContext).inflate(
                ResourceUtils.getLayoutId("rsdk_exit_type_recommend_layout", mContext), null);

        contentLayout = (LinearLayout) view.findViewById(ResourceUtils.getId("rsdk_exit_r_content_ll", mContext));

        gameOneLayout = (RelativeLayout) view.findViewById(ResourceUtils.getId("rsdk_exit_r_game_one_rl", mContext));
        gameOneIcon = (ImageView) view.findViewById(ResourceUtils.getId("rsdk_exit_r_game_one_icon_img", mContext));
        gameOneName = (TextView) view.findViewById(ResourceUtils.getId("rsdk_exit_r_game_one_name_tv", mContext));
        gameOneType = (TextView) view.findViewById(ResourceUtils.getId("rsdk_exit_r_game_one_type_tv", mContext));

        gameTwoLayout = (RelativeLayout) view.findViewById(ResourceUtils.getId("rsdk_exit_r_game_two_rl", mContext));
        gameTwoIcon = (ImageView) view.findViewById(ResourceUtils.getId("rsdk_exit_r_game_two_icon_img", mContext));
        gameTwoName = (TextView) view.findViewById(ResourceUtils.getId("rsdk_exit_r_game_two_name_tv", mContext));
        gameTwoType = (TextView) view.findViewById(ResourceUtils.getId("rsdk_exit_r_game_two_type_tv", mContext));

        gameThreeLayout = (RelativeLayout) view.findViewById(ResourceUtils.getId("rsdk_exit_r_game_three_rl", mContext));
        gameThreeIcon = (ImageView) view.findViewById(ResourceUtils.getId("rsdk_exit_r_game_three_icon_img", mContext));
        gameThreeName = (TextView) view.findViewById(ResourceUtils.getId("rsdk_exit_r_game_three_name_tv", mContext));
        gameThreeType = (TextView) view.findViewById(ResourceUtils.getId("rsdk_exit_r_game_three_type_tv", mContext));

        exitButton = (Button) view.findViewById(ResourceUtils.getId("rsdk_exit_r_exit_btn", mContext));
        continueButton = (Button) view.findViewById(ResourceUtils.getId("rsdk_exit_r_continue_btn", mContext));

        // Outside taps are ignored, so the dialog closes only through the buttons or a cancel such
        // as the back key.
        setCanceledOnTouchOutside(false);
        // Android invokes this on cancel() but not on dismiss(), so the continue button's dismiss
        // does not report onCancel twice.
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
        // 游戏1
        gameOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager.trackNode(mContext, "quit_game_button1");
                // The URL is read from serverItems when the entry is clicked, not when the handler
                // is attached, so changes to DialogConfig after showing change where the click
                // goes.
                BrowserUtils.openUrl(mContext, DialogConfig.serverItems.get(0).getUrl());
            }
        });
        // Indices 0 to 2 are read here and below with no size or null check, so serverItems must
        // hold at least three non-null entries. ExitManager only verifies that the list is
        // non-empty, and a two-item list throws IndexOutOfBoundsException at get(2).
        gameOneName.setText(DialogConfig.serverItems.get(0).getName());
        gameOneType.setText(DialogConfig.serverItems.get(0).getType());
        // The icon loads asynchronously; a failed load is ignored and the icon view stays
        // unchanged.
        ImageManager.getInstance(mContext).display(DialogConfig.serverItems.get(0).getIconUrl(), gameOneIcon, new ImageDisplayCallback() {
            @Override
            public void onImageLoaded(ImageView imageView, Bitmap bitmap, String imageName) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onImageFailed(ImageView imageView, String imageName, String errorInfo) {
            }
        });
        // 游戏2
        gameTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager.trackNode(mContext, "quit_game_button2");
                BrowserUtils.openUrl(mContext, DialogConfig.serverItems.get(1).getUrl());
            }
        });
        gameTwoName.setText(DialogConfig.serverItems.get(1).getName());
        gameTwoType.setText(DialogConfig.serverItems.get(1).getType());
        ImageManager.getInstance(mContext).display(DialogConfig.serverItems.get(1).getIconUrl(), gameTwoIcon, new ImageDisplayCallback() {
            @Override
            public void onImageLoaded(ImageView imageView, Bitmap bitmap, String imageName) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onImageFailed(ImageView imageView, String imageName, String errorInfo) {

            }
        });
        // 游戏3
        gameThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager.trackNode(mContext, "quit_game_button3");
                BrowserUtils.openUrl(mContext, DialogConfig.serverItems.get(2).getUrl());
            }
        });
        gameThreeName.setText(DialogConfig.serverItems.get(2).getName());
        gameThreeType.setText(DialogConfig.serverItems.get(2).getType());
        ImageManager.getInstance(mContext).display(DialogConfig.serverItems.get(2).getIconUrl(), gameThreeIcon, new ImageDisplayCallback() {
            @Override
            public void onImageLoaded(ImageView imageView, Bitmap bitmap, String imageName) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onImageFailed(ImageView imageView, String imageName, String errorInfo) {

            }
        });
        // 退出和继续玩
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onConfirm runs before dismiss, so ExitManager's callback learns of the exit
                // while this dialog is still showing.
                TrackManager.trackNode(mContext, "quit_game_button_quit");
                listener.onConfirm();
                RecommendExitDialog.this.dismiss();
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager.trackNode(mContext, "quit_game_button_continue");
                // Staying is reported here directly because dismiss alone does not run the cancel
                // listener.
                listener.onCancel();
                RecommendExitDialog.this.dismiss();
            }
        });
    }

    /**
     * Only delegates to BaseDialog.dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // Logged after super.show() returns, under a different event name from NormalExitDialog's
        // impression.
        super.show();
        TrackManager.trackNode(mContext, "quit_game_index");
    }
}
