/*
 * Builds and runs the main page of the SDK login dialog. It offers SMS login by phone number, a
 * one-tap login through PhoneNumberAuthHelper, social sign-in through UMShareAPI, and jumps to the
 * account and Rastar login pages. createContentView inflates the layout and binds the views, and
 * initContent must run after it: it prepares the one-tap helper, restores the agreement flag,
 * picks which of four button rows is shown and wires every click. User actions go to the presenter
 * held in callback, a LocalNumberLoginPresenter set by the constructor, which answers through
 * onSmsSent, onSmsFailed, onAuthError and loadHelpUrl. Results pass to other pages through static
 * fields such as loginType, AuthCodeView.state and AuthCodeView.phone, and through page names
 * given to dialogHolder.
 */
package com.dalterio.module.login2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.orhanobut.logger.Logger;
import com.dalterio.framework.utils.ToastUtils;
import com.dalterio.module.common.CommonWebActivity;
import com.dalterio.module.login.LoginDialog;
import com.dalterio.module.login.LoginManager;
import com.dalterio.module.login.LoginPageManager;
import com.dalterio.module.login.AuthPrefetchTask;
import com.dalterio.module.login.contract.BindStatusContract;
import com.dalterio.module.account.presenter2.LocalNumberLoginPresenter;
import com.dalterio.module.user.base.UserBaseView;
import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.http.RequestParams;
import com.dalterio.framework.log.LogUtil2;
import com.dalterio.framework.pref.SdkConfig;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.pref.WebUrls;
import com.dalterio.framework.utils.AppUtils2;
import com.dalterio.framework.utils.BrowserUtils;
import com.dalterio.framework.utils.EmojiUtils;
import com.dalterio.framework.utils.JsonUtils;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.module.analytics.TrackManager;
import com.dalterio.msdk.adapter.MsdkManager;
import com.dalterio.msdk.model.MUmengConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view side of BindStatusContract: it takes results from the presenter and forwards
 * user actions to it. The base class supplies activity, dialogHolder and the loading and toast
 * helpers.
 */
public class UserLoginView extends UserBaseView implements BindStatusContract.BindStatusPresenter {

    private final String logTag = "UserLoginView";

    /**
     * Receives every login request. It is set in the constructor, and initContent and most
     * handlers call it without a null check, so it must be set before initContent runs.
     */
    private BindStatusContract.BindStatusView callback;

    /**
     * Static, so it is shared by every instance and readable elsewhere. It is set to "7" for
     * SHARE_MEDIA.QQ and "4" for WEIXIN just before the presenter is called, and reset sets it to
     * null.
     */
    public static String loginType = "";

    private EditText etUserName;//用户输入的手机号

    private ImageButton btnClearName;//清除手机号按钮

    private Button btnNext;//下一步按钮

    private ImageButton btnAgree;//是否同意协议

    private TextView tvAgree;//协议

    private TextView tvPrivacyPolicy;//隐私策略

    /**
     * Layout types five, four, two and three are alternative button rows; initContent picks the
     * visible one with the four checks near its middle.
     */
    private LinearLayout layoutTypeFive;

    private Button btnOauthLogin;

    private Button btnQuickLogin;

    private Button btnRastarLogin;

    private ImageView imgWechat;

    private ImageView imgQq;

    private LinearLayout layoutTypeFour;

    private Button btnQuickLoginN4;

    private Button btnRastarLoginN4;

    private Button btnWechatN4;

    private Button btnQqN4;

    private RelativeLayout layoutTypeTwo;

    private Button btnQuickLoginN2;

    private Button btnRastarLoginN2;

    private LinearLayout layoutTypeThree;

    private Button btnThirdLogin1;

    private Button btnThirdLogin2;

    private Button btnThirdLogin3;

    private ImageView imgNeedHelp;//登录异常需要帮助

    /**
     * Id returned by the error report in loadHelpUrl. It stays empty until then and is signed into
     * the help page URL when the help icon is clicked.
     */
    private String helpUrlId;

    /**
     * Created in initAuthHelper, either from initContent when a SIM, mobile data and a client
     * secret key are present, or later by startOneClickLogin if still null.
     */
    private PhoneNumberAuthHelper authHelper;
    private TokenResultListener tokenListener;
    private String token;

    /**
     * Dialog opened when the user chooses another login method on the one-tap page; each such
     * switch makes a new one.
     */
    private LoginDialog dialog;

    //点击间隔
    private int clickIntervalMs = 500;
    /**
     * Time of the last accepted one-tap click in epoch milliseconds. Starting at zero lets the
     * first click through.
     */
    private long lastClickTime = 0;

    private String phoneNumber;

    /**
     * Mirrors the stored phone-registration agreement flag; the SMS, QQ and WeChat entries refuse
     * to proceed while it is false.
     */
    private boolean agreed = false;

    public UserLoginView(Activity activity, LoginPageManager pageManager){
        super(activity, pageManager);
        helpUrlId = "";
        // The one-tap token path later casts callback back to LocalNumberLoginPresenter, so this
        // is the type it expects.
        setPresenter(new LocalNumberLoginPresenter(this));
    }

    /**
     * A fresh listener is built for each social sign-in request. It shows loading on start and
     * hides it again on complete, error or cancel.
     */
    private UMAuthListener createAuthListener() {
        return new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Logger.i(share_media.toString() + "授权开始");
                showLoading();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                hideLoading();
                // With a null map the loading is hidden and nothing else happens.
                if (map != null) {
                    String openid = map.get("openid");
                    String unionid = map.get("unionid");
                    String uid = map.get("uid");
                    String name = map.get("name");
                    String gender = map.get("gender");
                    String iconurl = map.get("iconurl");

                    Logger.i(share_media.toString() + "授权成功: " + ("openid:" + openid));
                    Logger.i(share_media.toString() + "授权成功: " + ("unionid:" + unionid));
                    Logger.i(share_media.toString() + "授权成功: " + ("uid:" + uid));
                    Logger.i(share_media.toString() + "授权成功: " + ("name:" + name));
                    Logger.i(share_media.toString() + "授权成功: " + ("gender:" + gender));
                    Logger.i(share_media.toString() + "授权成功: " + ("iconUrl:" + iconurl));

                    // Packs the profile into a JSON string for the presenter, with emoji stripped
                    // from the name. A key whose value is null is left out, because JSONObject.put
                    // with null removes the mapping.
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

                    // Only QQ and WEIXIN reach the presenter, with unionid as the account key and
                    // a type tag. For example, QQ stores "7" in loginType and passes "7" as the
                    // third argument.
                    if (SHARE_MEDIA.QQ == share_media){
                        loginType = "7";
                        callback.thirdPartyLogin(unionid, jsonObject.toString(), "7");
                    }else if (SHARE_MEDIA.WEIXIN == share_media){
                        loginType = "4";
                        callback.thirdPartyLogin(unionid, jsonObject.toString(), "4");
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Logger.i("授权失败：" + throwable.getMessage());
                hideLoading();
                // The whole error message is compared with one fixed text. An exact match shows
                // the not-installed hint; any other message shows the generic failure toast.
                String str = "错误码：2008 错误信息：没有安装应用";
                if (str.equals(throwable.getMessage())) {
                    ToastUtils.showShort(activity.getApplicationContext(), "未安装该应用，请注册登录!");
                } else {
                    ToastUtils.showShort(activity.getApplicationContext(), "第三方登录授权失败");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Logger.i(share_media.toString() + "授权取消");
                ToastUtils.showShort(activity.getApplicationContext(), "已取消授权");
                hideLoading();
            }

        };
    }

    /**
     * Replaces the presenter. The one-tap token path casts it, so a replacement must still be a
     * LocalNumberLoginPresenter.
     */
    public void setPresenter(BindStatusContract.BindStatusView callback){
        this.callback = callback;
    }
    @Override
    protected View createContentView(){
        // Layout and view ids are resolved by name at runtime through ResourceUtils, so each name
        // must match a resource in the host app; a name that finds no view leaves its field null.
        View rootView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_user_main_login_layout",activity), null);
        etUserName = (EditText) rootView.findViewById(ResourceUtils.getId("rsdk_user_main_login_user_name_et", activity));
        btnClearName = (ImageButton) rootView.findViewById(ResourceUtils.getId("rsdk_user_main_login_name_clear_btn", activity));
        btnNext = (Button)rootView.findViewById(ResourceUtils.getId("rsdk_user_main_login_next_btn", activity));
        btnAgree = (ImageButton) rootView.findViewById(ResourceUtils.getId("rsdk_user_main_login_ra_agree_ibtn", activity));
        tvAgree = (TextView) rootView.findViewById(ResourceUtils.getId("rsdk_user_main_login_ra_agree_btn", activity));
        tvPrivacyPolicy = (TextView) rootView.findViewById(ResourceUtils.getId("rsdk_user_main_login_ra_agree_privacy_policy_btn", activity));

        layoutTypeFive = (LinearLayout) rootView.findViewById(ResourceUtils.getId("rsdk_user_main_login_btn_rl1_n5", activity));

        btnOauthLogin = (Button) rootView.findViewById(ResourceUtils.getId("rsdk_user_main_login_oauth_btn_n5", activity));
        btnQuickLogin = (Button) rootView.findViewById(ResourceUtils.getId("rsdk_user_main_login_quick_btn_n5", activity));
        btnRastarLogin = (Button) rootView.findViewById(ResourceUtils.getId("rsdk_user_login_rastar_btn_n5", activity));
        imgWechat =(ImageView) rootView.findViewById(ResourceUtils.getId("rsdk_user_login_wechat_btn_n5", activity));
        imgQq = (ImageView) rootView.findViewById(ResourceUtils.getId("rsdk_user_login_qq_btn_n5", activity));

        layoutTypeFour = (LinearLayout) rootView.findViewById(ResourceUtils.getId("rsdk_user_main_login_btn_rl1_n4", activity));

        btnQuickLoginN4 = (Button) rootView.findViewById(ResourceUtils.getId("rsdk_user_main_login_quick_btn_n4", activity));
        btnRastarLoginN4 = (Button) rootView.findViewById(ResourceUtils.getId("rsdk_user_login_rastar_btn_n4", activity));
        btnWechatN4 =(Button) rootView.findViewById(ResourceUtils.getId("rsdk_user_login_wechat_btn_n4", activity));
        btnQqN4 = (Button) rootView.findViewById(ResourceUtils.getId("rsdk_user_login_qq_btn_n4", activity));

        layoutTypeTwo = (RelativeLayout) rootView.findViewById(ResourceUtils.getId("rsdk_user_main_login_btn_rl1_n2", activity));

        btnQuickLoginN2 = (Button) rootView.findViewById(ResourceUtils.getId("rsdk_user_main_login_quick_btn_n2", activity));
        btnRastarLoginN2 = (Button) rootView.findViewById(ResourceUtils.getId("rsdk_user_login_rastar_btn_n2", activity));

        layoutTypeThree = (LinearLayout) rootView.findViewById(ResourceUtils.getId("rsdk_user_main_login_btn_rl1_n3", activity));

        btnThirdLogin1 = (Button) rootView.findViewById(ResourceUtils.getId("rsdk_user_main_login_btn1_n3", activity));
        btnThirdLogin2 = (Button) rootView.findViewById(ResourceUtils.getId("rsdk_user_main_login_btn2_n3", activity));
        btnThirdLogin3 = (Button) rootView.findViewById(ResourceUtils.getId("rsdk_user_main_login_btn3_n3", activity));

        imgNeedHelp = (ImageView) rootView.findViewById(ResourceUtils.getId("rsdk_user_need_help", activity));

        return rootView;
    }

    @Override
    protected void initContent(){
        // The helper is prepared early only when a SIM, mobile data and a client secret key are
        // all present. Any failure is swallowed so the page still opens without it.
        if (AppUtils2.hasSimCard(activity) && AppUtils2.isMobileDataEnabled(activity) && !TextUtils.isEmpty(SdkConfig.clientSecretKey)) {
            try {
                initAuthHelper(activity);
            }catch (Throwable t){
                t.printStackTrace();
            }
        }

        // The presenter's onSuccess is called on every initContent; reset later calls onFailure.
        callback.onSuccess();

        //用户是否同意协议
        agreed = SdkPrefs.isProtocolPhoneReg(activity);

        // Each initContent hides the help icon and empties the phone field, so a reopened page
        // starts blank and loadHelpUrl can report again.
        imgNeedHelp.setVisibility(View.GONE);

        btnClearName.setVisibility(View.GONE);
        etUserName.getText().clear();

        // Asks for a numeric keyboard. Only the length of the number is checked, in the next-step
        // handler.
        etUserName.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        //输入框获得焦点时显示清除按钮，失去焦点时隐藏
        etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear button exists only while the field has focus.
                if(hasFocus){
                    btnClearName.setVisibility(View.VISIBLE);
                }else{
                    btnClearName.setVisibility(View.GONE);
                }
            }
        });

        // The checkbox image follows the stored flag before any click.
        if (agreed){
            btnAgree.setImageResource(ResourceUtils.getDrawableId("rsdk_user_agree_confirm_status", activity));
        }else{
            btnAgree.setImageResource(ResourceUtils.getDrawableId("rsdk_user_no_agree_status", activity));
        }
        //控制 是否同意协议 的显示。
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager.trackNode(activity, "click_login_home_user_agreement");
                // Each toggle writes the preference first and reads it back, so agreed matches
                // what was stored. For example, tapping while unchecked stores true, reads true
                // and shows the confirm image.
                if (agreed){
                    SdkPrefs.setProtocolPhoneReg(activity,false);
                    agreed = SdkPrefs.isProtocolPhoneReg(activity);
                    btnAgree.setImageResource(ResourceUtils.getDrawableId("rsdk_user_no_agree_status", activity));
                }else{
                    SdkPrefs.setProtocolPhoneReg(activity,true);
                    agreed = SdkPrefs.isProtocolPhoneReg(activity);
                    btnAgree.setImageResource(ResourceUtils.getDrawableId("rsdk_user_agree_confirm_status", activity));
                }
            }
        });

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both links open through BrowserUtils, with URLs taken from WebUrls.
                BrowserUtils.openUrl(activity, WebUrls.userAgreementUrl);
            }
        });

        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BrowserUtils.openUrl(activity, WebUrls.privacyUrl);
            }
        });


        //判断是否要显示一键登录
        //正常显示

        if ((SdkPrefs.getOneKeyLogin(activity).equals("1") && !TextUtils.isEmpty(SdkConfig.clientSecretKey)) && !MUmengConfig.isShowQQ && !MUmengConfig.isShowWX){
            // One-tap setting "1", a client secret key and neither social flag shows only type
            // three. Its buttons run one-tap, account and Rastar login.
            layoutTypeFive.setVisibility(View.GONE);
            layoutTypeFour.setVisibility(View.GONE);
            layoutTypeTwo.setVisibility(View.GONE);
            layoutTypeThree.setVisibility(View.VISIBLE);
        }
        ///隐藏一键登陆
        if ((SdkPrefs.getOneKeyLogin(activity).equals("0") || TextUtils.isEmpty(SdkConfig.clientSecretKey)) && !MUmengConfig.isShowQQ && !MUmengConfig.isShowWX){
            // Setting "0" or no key, with neither social flag, shows only type two, which holds
            // the account and Rastar buttons.
            layoutTypeFive.setVisibility(View.GONE);
            layoutTypeFour.setVisibility(View.GONE);
            layoutTypeTwo.setVisibility(View.VISIBLE);
            layoutTypeThree.setVisibility(View.GONE);
        }
        //正常显示
        if ((SdkPrefs.getOneKeyLogin(activity).equals("1") && !TextUtils.isEmpty(SdkConfig.clientSecretKey)) && (MUmengConfig.isShowQQ || MUmengConfig.isShowWX)){
            // One-tap available with QQ or WeChat enabled shows type five, which holds the
            // one-tap, account, Rastar, WeChat and QQ controls.
            layoutTypeFive.setVisibility(View.VISIBLE);
            layoutTypeFour.setVisibility(View.GONE);
            layoutTypeTwo.setVisibility(View.GONE);
            layoutTypeThree.setVisibility(View.GONE);
        }
        //隐藏一键登陆
        if ((SdkPrefs.getOneKeyLogin(activity).equals("0") || TextUtils.isEmpty(SdkConfig.clientSecretKey)) && (MUmengConfig.isShowQQ || MUmengConfig.isShowWX)){
            // No one-tap but social login enabled shows type four. If the setting is neither "1"
            // nor "0" while a key exists, none of the four branches runs and the layout's own
            // visibility stays.
            layoutTypeFive.setVisibility(View.GONE);
            layoutTypeFour.setVisibility(View.VISIBLE);
            layoutTypeTwo.setVisibility(View.GONE);
            layoutTypeThree.setVisibility(View.GONE);
        }

        // 需要帮助
        imgNeedHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent();
                // RequestParams signs the error page URL together with helpUrlId, and the result
                // goes to CommonWebActivity in the webUrl extra.
                intent.putExtra("webUrl", RequestParams.buildSignedUrlWithId(activity, WebUrls.errorPageUrl, helpUrlId));
                intent.setClass(activity, CommonWebActivity.class);
                activity.startActivity(intent);
            }
        });

        // 清除输入的手机号
        btnClearName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After clearing, the field is made focusable again and focused, which also shows
                // the clear button through the focus listener.
                etUserName.getText().clear();
                etUserName.setFocusable(true);
                etUserName.setFocusableInTouchMode(true);
                etUserName.requestFocus();
            }
        });

        // 下一步按钮
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager.trackNode(activity, "click_login_home_next_step");
                // The number is trimmed, must then be exactly 11 characters, and the agreement
                // must be accepted. For example, "12345" fails the length check and never reaches
                // the presenter.
                phoneNumber = etUserName.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    showToast(activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_login_tips_nophone", activity)));
                    return;
                } else if(!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() != 11){
                    showToast(activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_login_tips_nocorrect", activity)));
                    return;
                }
                if (!agreed){
                    showToast(activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_login_tips_noagreement", activity)));
                    return;
                }

                // phoneNumber is kept in a field because onSmsSent and onSmsFailed pass it on to
                // AuthCodeView.
                callback.smsLogin(phoneNumber);
            }
        });

        //QQ登录
        if (MUmengConfig.isShowQQ){
            // QQ handlers are attached only when isShowQQ is set. Both QQ controls apply the same
            // agreement check and make the same request.
            imgQq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!agreed){
                        showToast(activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_login_tips_noagreement", activity)));
                        return;
                    }
                    UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, createAuthListener());
                    TrackManager.trackNode(activity, "login_login_home_qq");

                }
            });
            btnQqN4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!agreed){
                        showToast(activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_login_tips_noagreement", activity)));
                        return;
                    }
                    UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, createAuthListener());
                    TrackManager.trackNode(activity, "login_login_home_qq");
                }
            });
        }

        //微信登录
        if (MUmengConfig.isShowWX){
            // WeChat handlers are attached only when isShowWX is set, and both controls route to
            // weChatLogin after the agreement check.
            btnWechatN4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!agreed){
                        showToast(activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_login_tips_noagreement", activity)));
                        return;
                    }
                    weChatLogin();
                }
            });
            imgWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!agreed){
                        showToast(activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_login_tips_noagreement", activity)));
                        return;
                    }
                    weChatLogin();
                }
            });
        }

        // Each row has its own account and Rastar buttons. Every account button leads to
        // goAccountRegister and every Rastar button to goRastarLogin.
        btnQuickLoginN2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goAccountRegister(activity,dialogHolder);
            }
        });
        btnQuickLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goAccountRegister(activity,dialogHolder);
            }
        });
        btnQuickLoginN4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goAccountRegister(activity,dialogHolder);
            }
        });
        btnThirdLogin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goAccountRegister(activity,dialogHolder);
            }
        });
        btnRastarLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goRastarLogin(activity,dialogHolder);
            }
        });
        btnRastarLoginN2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goRastarLogin(activity,dialogHolder);
            }
        });
        btnRastarLoginN4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goRastarLogin(activity,dialogHolder);
            }
        });
        btnThirdLogin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goRastarLogin(activity,dialogHolder);
            }
        });
        // Both one-tap buttons go through oneClickLogin, which drops repeated taps.
        btnOauthLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oneClickLogin();
            }
        });
        btnThirdLogin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oneClickLogin();
            }
        });
    }

    /**
     * Clears loginType, signals the presenter through onFailure, then runs the base release and
     * casts its result to this type. release delegates here, so both names do the same work.
     */
    public UserLoginView reset(){
        loginType = null;
        callback.onFailure();
        return (UserLoginView)super.release();
    }

    @Override
    public Object release() {
        return reset();
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public void showMessage(String message) {
        super.showMessage(message);
    }

    @Override
    public void hideLoadingView() {
        super.hideLoadingView();
    }

    /**
     * 加载帮助界面的地址
     * */
    @Override
    public void loadHelpUrl(String url) {
        // The report is sent only while the help icon is hidden, so one page opening sends at most
        // one report. A 200 result stores the returned id when present and shows the icon even if
        // the data was empty or unparsable; an error leaves the icon hidden.
        if (activity != null && View.GONE == imgNeedHelp.getVisibility()) {
            TrackManager.trackReportError(activity, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    if (200 == result.code) {
                        if (!TextUtils.isEmpty(result.data)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result.data);
                                if (jsonObject.has("id")) {
                                    helpUrlId = jsonObject.getString("id");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        imgNeedHelp.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onError(int statusCode, String errorCode) {

                }
            });
        }
    }

    /**
     * 短信发送成功
     * */
    @Override
    public void onSmsSent(String msg) {
        ToastUtils.showShort(activity, msg);
        // Marks success and the number in AuthCodeView's static fields, then reshows the authcode
        // page.
        AuthCodeView.state = AuthCodeView.stateSuccess;
        AuthCodeView.phone = phoneNumber;
        dialogHolder.reshowPage("authcode");
    }

    /**
     * 请求失败
     * */
    @Override
    public void onSmsFailed(int errorCode, String errorMsg) {
        ToastUtils.showShort(activity, errorMsg);
        AuthCodeView.state = AuthCodeView.stateFail;
        // A failure for a number other than the one AuthCodeView last held reshows the authcode
        // page; otherwise showPage is used, including the first failure while phone is empty. For
        // example, holding "A" and then failing for "B" reshows the page.
        if (!TextUtils.isEmpty(AuthCodeView.phone) && !AuthCodeView.phone.equals(phoneNumber)) {
            AuthCodeView.phone = phoneNumber;
            dialogHolder.reshowPage("authcode");
        }else{
            AuthCodeView.phone = phoneNumber;
            dialogHolder.showPage("authcode");
        }
    }

    @Override
    public void onAuthError(int errorCode, String errorMsg) {
        ToastUtils.showShort(activity, errorMsg);
    }


    //一键登录

    /**
     * 初始化认证helper
     * @param activity
     */
    private void initAuthHelper(final Activity activity) {
        // Handles every result of the one-tap flow. Finishing results close the page and clear the
        // auth listener, so startOneClickLogin must set the listener again before each attempt.
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                // Any holder dialog still showing is closed on every success callback, including
                // the one for the page opening.
                if (dialogHolder.getCallback() != null && dialogHolder.getCallback().isShowing()){
                    dialogHolder.getCallback().dismiss();
                }
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    //调起授权页成功
                    if ("600001".equals(tokenRet.getCode())) {
                        LogUtil2.infoTagged(logTag,"唤起授权页成功：" + s);
                        TrackManager.trackNode(activity, "show_prefetch_pagenumber_index");
                        TrackManager.trackNode(activity, "success_login_home_takeano");
                    }
                    //回调Token成功
                    if ("600000".equals(tokenRet.getCode())) {
                        LogUtil2.infoTagged(logTag,"获取token成功");
                        // The presenter call is posted to the UI thread. The page is closed and
                        // the listener cleared right after posting, without waiting for the
                        // presenter.
                        token = tokenRet.getToken();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The cast requires callback to be a LocalNumberLoginPresenter.
                                if (callback != null){
                                    ((LocalNumberLoginPresenter)callback).oneTapLogin(token);
                                }
                            }
                        });
                        authHelper.quitLoginPage();
                        authHelper.setAuthListener(null);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {

                LogUtil2.infoTagged(logTag,"不支持认证："+s);
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    //切换账号登录
                    if ("700001".equals(tokenRet.getCode())) {
                        // For the switch code, the holder dialog is dismissed and a new main_login
                        // LoginDialog opens, with its last argument true unless LoginManager is in
                        // switch mode. The early return skips the shared cleanup at the end, so
                        // quit and listener clearing are repeated here.
                        if (dialogHolder.getCallback() != null){
                            if (dialogHolder.getCallback().isShowing()){
                                dialogHolder.getCallback().dismiss();
                            }
                            dialog = null;
                        }
                        dialog = new LoginDialog(activity,"main_login",!LoginManager.getInstance().isSwitchMode());
                        dialog.show();
                        authHelper.quitLoginPage();
                        authHelper.setAuthListener(null);
                        return;
                    }else if (!"700000".equals(tokenRet.getCode())) {//不支持一件登录
                        // Any code other than the switch and back codes is tracked as a failure
                        // and toasted on the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TrackManager.trackNode(activity, "fail_login_home_takeano");
                                ToastUtils.showShort(activity,activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_oauthlogin_toast_tips", activity)));
                            }
                        });
                    }

                    if ("700000".equals(tokenRet.getCode())) {//点击返回
                        // The back code reports a cancel through the switch callback in switch
                        // mode and through the login callback otherwise.
                        if (!LoginManager.getInstance().isSwitchMode()){
                            LoginManager.getInstance().getLoginCallback().onCancel("用户取消操作");
                        }else{
                            LoginManager.getInstance().getSwitchCallback().onCancel("用户取消操作");
                        }
                    }else {
                        ToastUtils.showShort(activity,activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_oauthlogin_toast_tips", activity)));
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                // Also runs after a parse error, so every failure except the switch code closes
                // the page and clears the listener.
                authHelper.quitLoginPage();
                authHelper.setAuthListener(null);
            }
        };
        // Reacts to taps on the one-tap page's own controls; the code names the control and
        // jsonString carries its state.
        AuthUIControlClickListener authUIControlClickListener = new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                LogUtil2.infoTagged(logTag,"OnUIControlClick:code=" + code + "+ json:" + jsonString);
                switch (code){
                    case "700001"://点击切换按钮
                        TrackManager.trackNode(activity, "click_selectanother_loginmethod_new");
                        break;
                    case "700002"://点击登录按钮
                        TrackManager.trackNode(activity, "click_button_localnumber_oneclick");
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            // isChecked comes from the click payload. When it is false, a toast
                            // asks for agreement and nothing else happens here.
                            boolean isChecked = JsonUtils.getBoolean(jsonObject,"isChecked");
                            if (!isChecked){
                                ToastUtils.showShort(activity,activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_quicklogin_toast_agreement", activity)));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case "700003"://点击checkbox
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            boolean isChecked = JsonUtils.getBoolean(jsonObject,"isChecked");
                            // The one-tap page's checkbox is stored with setProtocolAuthReg, a
                            // flag separate from the phone-registration flag that agreed mirrors.
                            if (isChecked){
                                SdkPrefs.setProtocolAuthReg(activity,true);
                                TrackManager.trackNode(activity, "click_prefetch_pagenumber_user_agreement");
                            }else{
                                SdkPrefs.setProtocolAuthReg(activity,false);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // The helper is obtained with tokenListener, has SDK logging turned off, is keyed with
        // SdkConfig.clientSecretKey and gets the UI click listener.
        authHelper = PhoneNumberAuthHelper.getInstance(activity, tokenListener);
        authHelper.getReporter().setLoggerEnable(false);
        authHelper.setAuthSDKInfo(SdkConfig.clientSecretKey);
        authHelper.setUIClickListener(authUIControlClickListener);
    }

    /**
     * 调用SDK，进行一键登录认证
     * @param activity
     */
    private void startOneClickLogin(Activity activity) {
        // Builds the helper if initContent skipped it or failed. The listener is set on every call
        // because finishing token results clear it.
        if (authHelper == null || tokenListener == null){
            initAuthHelper(activity);
        }
        authHelper.setAuthListener(tokenListener);
        // The page UI is configured with this view's activity, while the token request uses the
        // activity argument with 5000 as its timeout.
        new AuthPrefetchTask(authHelper, this.activity).configAuthUi();
        authHelper.getLoginToken(activity, 5000);
    }

    /**
     * 跳转到用户账号注册登录
     * */
    private void goAccountRegister(Activity activity, LoginPageManager dialogHolder) {
        // Tracks the click, then asks dialogHolder to reshow the account page.
        TrackManager.trackNode(activity, "click_login_home_accountreg");
        dialogHolder.reshowPage("account");
    }

    /**
     * 跳转到Rastar账号注册登录
     * */
    private void goRastarLogin(Activity activity, LoginPageManager dialogHolder) {
        // Tracks the click, then asks dialogHolder to reshow the rastar_login page.
        TrackManager.trackNode(activity, "click_login_home_rastar_account");
        dialogHolder.reshowPage("rastar_login");
    }

    /**
     * 执行一键登录
     */
    private void oneClickLogin(){
        // A click less than clickIntervalMs after the last accepted one is dropped and does not
        // move lastClickTime. For example, taps at 1000 and 1300 ms keep only the first, and a tap
        // at 1600 ms passes because 600 is at least 500.
        if (System.currentTimeMillis() - lastClickTime < clickIntervalMs) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        TrackManager.trackNode(activity, "click_login_home_oneclick");
        // The checks use MsdkManager's app context, which is cast to Activity for the SDK call.
        // Any throwable from starting the flow only shows the one-tap failure toast.
        if (AppUtils2.hasSimCard(MsdkManager.appContext) && AppUtils2.isMobileDataEnabled(MsdkManager.appContext) && !TextUtils.isEmpty(SdkConfig.clientSecretKey)) {
            try {
                startOneClickLogin((Activity) MsdkManager.appContext);
            }catch (Throwable tr) {
                tr.printStackTrace();
                if (MsdkManager.appContext != null && activity != null){
                    ToastUtils.showShort(MsdkManager.appContext,activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_oauthlogin_toast_tips", activity)));
                }
            }
        }else {
            // Without a SIM, mobile data or a client secret key, the same failure toast is shown
            // and nothing starts.
            ToastUtils.showShort(MsdkManager.appContext,activity.getResources().getString(ResourceUtils.getStringId("rsdk_user_oauthlogin_toast_tips", activity)));
        }
    }

    /**
     * 微信登录
     */
    private void weChatLogin(){
        // Callers have already checked the agreement, so this only requests WEIXIN profile data
        // with a new listener and tracks the click.
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, createAuthListener());
        TrackManager.trackNode(activity, "login_login_home_weixin");
    }
}
