/*
 * Turns a login response JSON string into a LoginInfo tree: the top-level access token, an account
 * section decrypted from u_info, an activity section decrypted from app_active, dialog settings
 * and a float icon value. parseLoginInfo creates every nested holder first and fills each from its
 * JSON object. It attaches each section to the result only once that section is fully read, so a
 * JSONException midway leaves later sections null. The passed Context is used only to look up the
 * app key from SdkPrefs. The nested static classes are plain getter/setter holders with no checks
 * of their own.
 */
package com.dalterio.module.login.model;

import android.content.Context;

import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.CryptoUtils;
import com.dalterio.framework.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfo {

    /**
     * Taken verbatim from the response's access_token key; it is set first, so it survives any
     * later parse failure.
     */
    private String accessToken;

    /**
     * Stays null unless parseLoginInfo reads every u_info field without a JSONException.
     */
    private AccountInfo accountInfo;

    /**
     * Set only after app_active decrypts and parses; null if that step or any earlier one throws
     * JSONException.
     */
    private AppActive appActive;

    /**
     * Set once both the logined and mobile_bind entries are read from the dialog object.
     */
    private Dialogs dialog;

    /**
     * Raw float_icon string, read last, so it is set only when every earlier step parsed.
     */
    private String floatIcon;

    /**
     * Holds u_info exactly as received, still encrypted; the decrypted content goes only into
     * accountInfo, so code needing the plain fields must read that instead.
     */
    private String uInfo;

    public String getUInfo() {
        return uInfo;
    }

    public void setUInfo(String uInfo) {
        this.uInfo = uInfo;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public AppActive getAppActive() {
        return appActive;
    }

    public void setAppActive(AppActive appActive) {
        this.appActive = appActive;
    }

    public Dialogs getDialog() {
        return dialog;
    }

    public void setDialog(Dialogs dialog) {
        this.dialog = dialog;
    }

    public String getFloatIcon() {
        return floatIcon;
    }

    public void setFloatIcon(String floatIcon) {
        this.floatIcon = floatIcon;
    }

    /**
     * Does not throw JSONException: it is caught and logged, and the partly filled object is
     * returned. Fields keep whatever was set before the failure. For example, if mRes is valid
     * JSON but the decrypted u_info is not, the result holds accessToken and uInfo while
     * accountInfo, appActive, dialog and floatIcon stay null. If mRes itself is not JSON, every
     * field is null.
     */
    public static LoginInfo parseLoginInfo(String mRes, Context context) {
        // All holders are built before the try block so the setters inside it can fill them, but
        // each is linked into mLogin only at the end of its section.
        LoginInfo mLogin = new LoginInfo();
        AccountInfo mAccountInfo = new AccountInfo();
        AccountInfo.BindInfo mBindInfo = new AccountInfo.BindInfo();
        AccountInfo.IdCardInfo.RealNameInfo mRealName = new AccountInfo.IdCardInfo.RealNameInfo();
        AccountInfo.IdCardInfo mIdCard = new AccountInfo.IdCardInfo();
        AppActive mAppActive = new AppActive();
        Dialogs mDialogs = new Dialogs();
        Dialogs.Logined mLogined = new Dialogs.Logined();
        Dialogs.MobileBind mMobileBind = new Dialogs.MobileBind();
        try {
            JSONObject mRetJson = new JSONObject(mRes);
            String accessToken = JsonUtils.getString(mRetJson, "access_token");
            mLogin.setAccessToken(accessToken);
            // u_info is read twice: this line stores the received text, and the next line decrypts
            // a second read of the same key.
            mLogin.setUInfo(JsonUtils.getString(mRetJson, "u_info"));
            // u_info and app_active arrive encrypted with the app key
            String mEncodeUInfo = CryptoUtils.decrypt(JsonUtils.getString(mRetJson, "u_info"), SdkPrefs.getAppKey(context));
            JSONObject mUserInfo = new JSONObject(mEncodeUInfo);
            mAccountInfo.setUid(JsonUtils.getString(mUserInfo, "uid"));
            mAccountInfo.setOpenid(JsonUtils.getString(mUserInfo, "openid"));
            mAccountInfo.setUname(JsonUtils.getString(mUserInfo, "uname"));
            mAccountInfo.setVname(JsonUtils.getString(mUserInfo, "vname"));
            mAccountInfo.setRegType(JsonUtils.getString(mUserInfo, "reg_type"));
            // bind_info is kept two ways: parsed here for mobile and id, and stored as its raw
            // JSON text through bindInfoJson on the next line.
            JSONObject mBind = JsonUtils.getJsonObject(mUserInfo, "bind_info");
            mAccountInfo.setBindInfoJson(JsonUtils.getString(mUserInfo, "bind_info"));
            mBindInfo.setMobile(JsonUtils.getString(mBind, "mobile"));
            mBindInfo.setId(JsonUtils.getString(mBind, "id"));

            // Real-name details sit one level deeper, under id_card's zxb_id_info object, while
            // the numeric fields come from id_card itself.
            JSONObject mIdCardJson = JsonUtils.getJsonObject(mUserInfo, "id_card");
            JSONObject mRealNameJson = JsonUtils.getJsonObject(mIdCardJson, "zxb_id_info");
            mRealName.setRealName(JsonUtils.getString(mRealNameJson, "real_name"));
            mRealName.setIdNumber(JsonUtils.getString(mRealNameJson, "id_number"));
            mIdCard.setAge(JsonUtils.getInt(mIdCardJson, "age"));
            mIdCard.setForce(JsonUtils.getInt(mIdCardJson, "force"));
            mIdCard.setIdConfirm(JsonUtils.getInt(mIdCardJson, "id_confirm"));
            mIdCard.setLimitLogin(JsonUtils.getInt(mIdCardJson, "limit_login"));
            mIdCard.setState(JsonUtils.getInt(mIdCardJson, "state"));
            mIdCard.setVerifyType(JsonUtils.getInt(mIdCardJson, "verify_type"));
            mIdCard.setRealNameInfo(mRealName);

            // mpwd and is_reg come from the decrypted user object, not from the outer response.
            String mMP = JsonUtils.getString(mUserInfo, "mpwd");
            boolean mIsReg = JsonUtils.getBoolean(mUserInfo, "is_reg");
            mAccountInfo.setBindInfo(mBindInfo);
            mAccountInfo.setIdCardInfo(mIdCard);
            mAccountInfo.setMpwd(mMP);
            mAccountInfo.setRegistered(mIsReg);
            // accountInfo is attached only here, after every u_info field is read; any
            // JSONException above leaves it null while accessToken and uInfo are already set.
            mLogin.setAccountInfo(mAccountInfo);

            // Decrypted with the app key, looked up again from SdkPrefs; a JSONException from here
            // on keeps accountInfo but leaves appActive, dialog and floatIcon null.
            String mAppActiveStr = JsonUtils.getString(mRetJson, "app_active");
            String mDecodeAppActive = CryptoUtils.decrypt(mAppActiveStr, SdkPrefs.getAppKey(context));
            JSONObject mAppActiveJson = new JSONObject(mDecodeAppActive);
            mAppActive.setQqGroupKey(JsonUtils.getString(mAppActiveJson, "a_qq_group_key"));
            mAppActive.setCodeId(JsonUtils.getString(mAppActiveJson, "code_id"));
            // start and end are kept as strings; nothing here parses them as times.
            mAppActive.setEnd(JsonUtils.getString(mAppActiveJson, "end"));
            mAppActive.setIQqGroupKey(JsonUtils.getString(mAppActiveJson, "i_qq_group_key"));
            mAppActive.setIQqGroupNum(JsonUtils.getString(mAppActiveJson, "i_qq_group_num"));
            mAppActive.setStart(JsonUtils.getString(mAppActiveJson, "start"));
            mAppActive.setState(JsonUtils.getInt(mAppActiveJson, "state"));
            mAppActive.setUrl(JsonUtils.getString(mAppActiveJson, "url"));
            mLogin.setAppActive(mAppActive);

            // Unlike u_info and app_active, the dialog object is read straight from the outer
            // response with no decryption.
            JSONObject mDialogsJson = JsonUtils.getJsonObject(mRetJson, "dialog");
            JSONObject mLoginedJson = JsonUtils.getJsonObject(mDialogsJson, "logined");
            mLogined.setState(JsonUtils.getInt(mLoginedJson, "state"));
            mLogined.setUrl(JsonUtils.getString(mLoginedJson, "url"));
            JSONObject mMobileBindJson = JsonUtils.getJsonObject(mDialogsJson, "mobile_bind");
            // Logined is linked before MobileBind's state is read; each holder is fully filled
            // before it is linked to mDialogs.
            mDialogs.setLogined(mLogined);
            mMobileBind.setState(JsonUtils.getInt(mMobileBindJson, "state"));
            mDialogs.setMobileBind(mMobileBind);
            mLogin.setDialog(mDialogs);
            mLogin.setFloatIcon(JsonUtils.getString(mRetJson, "float_icon"));

        } catch (JSONException e) {
            // Only logs the trace; the returned object carries no error flag, so the only sign of
            // failure is the sections left null.
            e.printStackTrace();
        }
        return mLogin;
    }

    /**
     * Account section built from the decrypted u_info object; the parser fills every field,
     * including the raw bind_info text alongside its parsed BindInfo.
     */
    public static class AccountInfo {

        private String uid;
        private String openid;
        private String uname;
        private String vname;
        private String regType;
        private String mpwd;
        /**
         * Raw JSON text of bind_info, set beside bindInfo; both come from the same key in
         * parseLoginInfo.
         */
        private String bindInfoJson;
        private BindInfo bindInfo;
        private IdCardInfo idCardInfo;
        /**
         * Primitive, so it reads false until set; parseLoginInfo fills it from is_reg through
         * JsonUtils.getBoolean.
         */
        private boolean registered;

        public String getBindInfoJson() {
            return bindInfoJson;
        }

        public void setBindInfoJson(String bindInfoJson) {
            this.bindInfoJson = bindInfoJson;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getVname() {
            return vname;
        }

        public void setVname(String vname) {
            this.vname = vname;
        }

        public BindInfo getBindInfo() {
            return bindInfo;
        }

        public void setBindInfo(BindInfo bindInfo) {
            this.bindInfo = bindInfo;
        }

        public String getRegType() {
            return regType;
        }

        public void setRegType(String regType) {
            this.regType = regType;
        }

        public String getMpwd() {
            return mpwd;
        }

        public void setMpwd(String mpwd) {
            this.mpwd = mpwd;
        }

        public IdCardInfo getIdCardInfo() {
            return idCardInfo;
        }

        public void setIdCardInfo(IdCardInfo idCardInfo) {
            this.idCardInfo = idCardInfo;
        }

        public boolean isRegistered() {
            return registered;
        }

        public void setRegistered(boolean registered) {
            this.registered = registered;
        }


        /**
         * mobile and id come from the bind_info object inside the decrypted u_info.
         */
        public static class BindInfo {
            private String mobile;
            private String id;

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }

        /**
         * All six ints come straight from id_card through JsonUtils.getInt; as primitives they
         * read 0 until set.
         */
        public static class IdCardInfo {
            private int age;
            private int idConfirm;
            private int limitLogin;
            private int verifyType;
            private int state;
            private int force;
            private RealNameInfo realNameInfo;

            public RealNameInfo getRealNameInfo() {
                return realNameInfo;
            }

            public void setRealNameInfo(RealNameInfo realNameInfo) {
                this.realNameInfo = realNameInfo;
            }

            public int getIdConfirm() {
                return idConfirm;
            }

            public void setIdConfirm(int idConfirm) {
                this.idConfirm = idConfirm;
            }

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public int getLimitLogin() {
                return limitLogin;
            }

            public void setLimitLogin(int limitLogin) {
                this.limitLogin = limitLogin;
            }

            public int getVerifyType() {
                return verifyType;
            }

            public void setVerifyType(int verifyType) {
                this.verifyType = verifyType;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getForce() {
                return force;
            }

            public void setForce(int force) {
                this.force = force;
            }

            /**
             * Filled from the zxb_id_info object nested in id_card, not from id_card directly.
             */
            public static class RealNameInfo {
                private String realName;
                private String idNumber;

                public String getRealName() {
                    return realName;
                }

                public void setRealName(String realName) {
                    this.realName = realName;
                }

                public String getIdNumber() {
                    return idNumber;
                }

                public void setIdNumber(String idNumber) {
                    this.idNumber = idNumber;
                }
            }
        }
    }

    /**
     * Activity section decrypted from app_active; state is its only int, and every other field,
     * start and end included, is kept as a string.
     */
    public static class AppActive {
        private int state;
        private String qqGroupKey;
        /**
         * Filled from i_qq_group_key, while qqGroupKey comes from a_qq_group_key.
         */
        private String iQqGroupKey;
        private String iQqGroupNum;
        private String start;
        private String end;
        private String codeId;
        private String url;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getQqGroupKey() {
            return qqGroupKey;
        }

        public void setQqGroupKey(String qqGroupKey) {
            this.qqGroupKey = qqGroupKey;
        }

        public String getIQqGroupKey() {
            return iQqGroupKey;
        }

        public void setIQqGroupKey(String iQqGroupKey) {
            this.iQqGroupKey = iQqGroupKey;
        }

        public String getIQqGroupNum() {
            return iQqGroupNum;
        }

        public void setIQqGroupNum(String iQqGroupNum) {
            this.iQqGroupNum = iQqGroupNum;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getCodeId() {
            return codeId;
        }

        public void setCodeId(String codeId) {
            this.codeId = codeId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Dialog settings from the response's dialog object: a logined entry with state and url, and a
     * mobile_bind entry with state only.
     */
    public static class Dialogs {
        private Logined logined;
        private MobileBind mobileBind;

        public Logined getLogined() {
            return logined;
        }

        public void setLogined(Logined logined) {
            this.logined = logined;
        }

        public MobileBind getMobileBind() {
            return mobileBind;
        }

        public void setMobileBind(MobileBind mobileBind) {
            this.mobileBind = mobileBind;
        }

        public static class Logined {
            private int state;
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getState() {
                return state;
            }
        }

        public static class MobileBind {
            private int state;

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }
        }
    }
}
