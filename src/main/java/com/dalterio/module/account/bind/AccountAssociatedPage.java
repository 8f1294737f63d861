package com.dalterio.module.account.bind;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.dalterio.framework.utils.EmojiUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.ToastUtils;
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.account.contract.PageContract.PagePresenter;
import com.dalterio.module.account.contract.PageContract.PageView;
import com.dalterio.module.account.host.UserCenterLayer;
import com.dalterio.module.account.model.AccountInfo;
import com.dalterio.module.account.presenter.AccountPresenter;
import com.dalterio.module.account.store.AccountCache;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.msdk.model.MUmengConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAssociatedPage extends BaseViewPage implements PagePresenter {

    private PageView presenter;

    //返回按钮容器
    private RelativeLayout backLayout;

    //标题
    private TextView titleView;


    //微信布局
    private RelativeLayout wechatLayout;

    //微信名字
    private TextView wechatNameView;

    //微信跳转按钮
    private TextView wechatGoView;

    //QQ布局
    private RelativeLayout qqLayout;

    //QQ名字
    private TextView qqNameView;

    //QQ跳转按钮
    private TextView qqGoView;

    //绑定信息
    private AccountInfo bindInfo;
    private String loginType;


    //授权回调
    private UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {

            Logger.i(platform.toString() + "授权开始");
            showLoading();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            hideLoading();
            if (data != null) {
                String openid = data.get("openid");
                String unionid = data.get("unionid");
                String uid = data.get("uid");
                String name = data.get("name");
                String gender = data.get("gender");
                String iconurl = data.get("iconurl");
                Logger.i(platform.toString() + "授权成功: openid:" + openid);
                Logger.i(platform.toString() + "授权成功: unionid:" + unionid);
                Logger.i(platform.toString() + "授权成功: uid:" + uid);
                Logger.i(platform.toString() + "授权成功: name:" + name);
                Logger.i(platform.toString() + "授权成功: gender:" + gender);
                Logger.i(platform.toString() + "授权成功: iconUrl:" + iconurl);

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("openid", openid);
                    jsonObject.put("unionid", unionid);
                    jsonObject.put("uid", uid);
                    jsonObject.put("name", EmojiUtils.removeEmoji(name));
                    jsonObject.put("gender", gender);
                    jsonObject.put("iconurl", iconurl);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 判断返回的是QQ类型
                if (SHARE_MEDIA.QQ == platform) {

                    if (bindInfo == null) {
                        bindInfo = new AccountInfo();
                    }
                    bindInfo.qqUnionId = unionid;
                    bindInfo.qqNickName = EmojiUtils.removeEmoji(name);
                    presenter.showDetail(unionid, jsonObject.toString(), loginType = "7");

                } else if (SHARE_MEDIA.WEIXIN == platform) {
                    // 判断返回的是微信类型
                    if (bindInfo == null) {
                        bindInfo = new AccountInfo();
                    }
                    bindInfo.wechatUnionId = unionid;
                    bindInfo.wechatNickName = EmojiUtils.removeEmoji(name);
                    presenter.showDetail(unionid, jsonObject.toString(), loginType = "4");
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Logger.i("授权失败：" + t.getMessage());
            hideLoading();
            if ("错误码：2008 错误信息：没有安装应用".equals(t.getMessage())) {

                ToastUtils.showShort(activity.getApplicationContext(), "未安装该应用，请注册登录!");

            } else {

                ToastUtils.showShort(activity.getApplicationContext(), "授权失败：" + t.getMessage());
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

            Logger.i(platform.toString() + "授权取消");
            hideLoading();
        }
    };

    public AccountAssociatedPage(UserCenterLayer host) {
        super(host);
        setPresenter(new AccountPresenter(activity, this));
    }

    @Override
    public void setPresenter(PageView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected View createContentView() {

        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_account_associated", activity), null);

        backLayout = view.findViewById(ResourceUtils.getId("rsdk_fw_header_back_rl", activity));
        titleView = view.findViewById(ResourceUtils.getId("rsdk_fw_header_title_tv", activity));

        wechatLayout = view.findViewById(ResourceUtils.getId("rsdk_fw_as_ml_associated_rl_wx", activity));
        wechatNameView = view.findViewById(ResourceUtils.getId("rsdk_fw_associated_wechat_name", activity));
        wechatGoView = view.findViewById(ResourceUtils.getId("rsdk_fw_associated_wechat_go", activity));

        qqLayout = view.findViewById(ResourceUtils.getId("rsdk_fw_as_ml_associated_rl_qq", activity));
        qqNameView = view.findViewById(ResourceUtils.getId("rsdk_fw_associated_qq_name", activity));
        qqGoView = view.findViewById(ResourceUtils.getId("rsdk_fw_associated_qq_go", activity));

        return view;
    }


    @Override
    protected void setupContent() {
        presenter.onSuccess();
        // 后退
        backLayout.setVisibility(View.VISIBLE);

        // 控制视图是否显示
        if (MUmengConfig.isShowWX) {
            wechatLayout.setVisibility(View.VISIBLE);
        } else {
            wechatLayout.setVisibility(View.GONE);
        }
        if (MUmengConfig.isShowQQ) {
            qqLayout.setVisibility(View.VISIBLE);
        } else {
            qqLayout.setVisibility(View.GONE);
        }

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.goBack(true);
            }
        });

        titleView.setText(ResourceUtils.getString("rsdk_fw_account_associated", activity));

        wechatNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountRelieveHasPwdPage.bindType = AccountRelieveHasPwdPage.TYPE_WEIXIN;
                presenter.finishPage();
            }
        });

        wechatGoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
            }
        });

        qqNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountRelieveHasPwdPage.bindType = AccountRelieveHasPwdPage.TYPE_QQ;
                presenter.finishPage();
            }
        });

        qqGoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, authListener);
            }
        });
        bindInfo = null;
        presenter.hideLoading();
        showLoading();
    }


    @Override
    public void onItemClicked(AccountInfo model) {
        if (model != null) {
            this.bindInfo = model;
            //qq登录类型
            if (!TextUtils.isEmpty(bindInfo.qqUnionId)) {
                qqNameView.setVisibility(View.VISIBLE);
                qqGoView.setVisibility(View.GONE);

                try {
                    JSONObject jsonObject = new JSONObject(bindInfo.qqUnionId);

                    if (jsonObject.has("unionid")) {
                        bindInfo.qqUnionId = jsonObject.getString("unionid");
                    }
                    if (jsonObject.has("name")) {
                        bindInfo.qqNickName = jsonObject.getString("name");
                        if (!TextUtils.isEmpty(jsonObject.getString("name"))) {
                            qqNameView.setText(jsonObject.getString("name"));
                            qqNameView.setTextColor(Color.parseColor("#ff969696"));
                        } else {
                            qqNameView.setText("没有昵称");
                            qqNameView.setTextColor(Color.TRANSPARENT);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    qqNameView.setText("没有昵称");
                    qqNameView.setTextColor(Color.TRANSPARENT);
                }
            } else {
                //没有绑定
                qqNameView.setVisibility(View.GONE);
                qqGoView.setVisibility(View.VISIBLE);
            }


            if (bindInfo.wechatUnionId != null) {
                //微信登录类型
                wechatNameView.setVisibility(View.VISIBLE);
                wechatGoView.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(bindInfo.wechatUnionId);

                    if (jsonObject.has("unionid")) {
                        bindInfo.wechatUnionId = jsonObject.getString("unionid");
                    }
                    if (jsonObject.has("name")) {
                        bindInfo.wechatNickName = jsonObject.getString("name");
                        if (!TextUtils.isEmpty(jsonObject.getString("name"))) {
                            wechatNameView.setText(jsonObject.getString("name"));
                            wechatNameView.setTextColor(Color.parseColor("#ff969696"));
                        } else {
                            wechatNameView.setText("没有昵称");
                            wechatNameView.setTextColor(Color.TRANSPARENT);
                        }
                    }

                } catch (JSONException e) {
                    wechatNameView.setText("没有昵称");
                    wechatNameView.setTextColor(Color.TRANSPARENT);
                    if (TextUtils.isEmpty(bindInfo.wechatUnionId))
                        bindInfo.wechatUnionId = "999999";
                }
            } else {
                //没有绑定
                wechatNameView.setVisibility(View.GONE);
                wechatGoView.setVisibility(View.VISIBLE);

            }
        }
        hideLoading();
    }

    @Override
    public void onItemSelected(AccountInfo accountInfo) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onTextEntered(String textEntered) {

    }

    @Override
    public void onPairEntered(String key, String value) {

    }

    @Override
    public void onToggleChanged(boolean checked, String value) {
        if (!checked) {//已设置密码

            if (bindInfo != null) {
                AccountRelieveHasPwdPage.accountName = AccountCache.vname;

                if (AccountRelieveHasPwdPage.TYPE_QQ == AccountRelieveHasPwdPage.bindType) {
                    AccountRelieveHasPwdPage.bindId = bindInfo.qqUnionId;
                    AccountRelieveHasPwdPage.nickName = bindInfo.qqNickName;
                } else {
                    AccountRelieveHasPwdPage.bindId = bindInfo.wechatUnionId;
                    AccountRelieveHasPwdPage.nickName = bindInfo.wechatNickName;
                }
            }
            navigateTo("account_relieve_has_set_pwd");
            return;
        }

        //未设置密码
        AccountRelieveNoPwdPage.accountName = value;
        navigateTo("account_relieve_not_set_pwd");
    }

    @Override
    public void onSubmit(String message) {
        if (!TextUtils.isEmpty(message)) {
            showMessage(message);
        }
    }

    @Override
    public void onTabSelected(String message) {

        if ("该用户暂无绑定信息".equals(message)) {
            showMessage(null);
        } else {
            showMessage(message);
        }
        if (bindInfo == null) {
            qqNameView.setVisibility(View.GONE);
            qqGoView.setVisibility(View.VISIBLE);

            wechatNameView.setVisibility(View.GONE);
            wechatGoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        //绑定成功后刷新
        if ("7".equals(loginType)) {
            TrackManager.trackNode(activity,"account_safe_openlogin_qq_done");
            //QQ类型
            if (!TextUtils.isEmpty(bindInfo.qqUnionId)) {
                qqNameView.setVisibility(View.VISIBLE);
                qqGoView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bindInfo.qqNickName)) {
                    qqNameView.setText(bindInfo.qqNickName);
                    qqNameView.setTextColor(Color.parseColor("#ff969696"));
                } else {
                    qqNameView.setText("没有昵称");
                    qqNameView.setTextColor(Color.TRANSPARENT);
                }
            } else {
                //没有绑定
                qqNameView.setVisibility(View.GONE);
                qqGoView.setVisibility(View.VISIBLE);
            }

        } else if ("4".equals(loginType)) {
            TrackManager.trackNode(activity,"account_safe_openlogin_weixin_done");
            //微信登录类型
            if (!TextUtils.isEmpty(bindInfo.wechatUnionId)) {
                wechatNameView.setVisibility(View.VISIBLE);
                wechatGoView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bindInfo.wechatNickName)) {
                    wechatNameView.setText(bindInfo.wechatNickName);
                    wechatNameView.setTextColor(Color.parseColor("#ff969696"));
                } else {
                    wechatNameView.setText("没有昵称");
                    wechatNameView.setTextColor(Color.TRANSPARENT);
                }
            } else {
                //没有绑定
                wechatNameView.setVisibility(View.GONE);
                wechatGoView.setVisibility(View.VISIBLE);

            }
        }
    }

    private void navigateTo(String page) {
        ((UserCenterLayer) host).navigateTo(page);
    }

    @Override
    public void onClose(String message) {

    }

    @Override
    public void onCancel2(String message) {

    }

    @Override
    public void onRetry(String message) {
        if (!TextUtils.isEmpty(message)) {
            showMessage(message);
        }
    }

    @Override
    public void onPause() {
        presenter.onFailure();
    }


}
