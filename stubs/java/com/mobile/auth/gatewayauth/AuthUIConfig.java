/* Plain stand-in of Alibaba Cloud's phone-number sign-in SDK: the auth page's look, kept by name as the builder is told. */
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {

    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder setNavHidden(boolean navHidden) {
            values.put("navHidden", navHidden);
            return this;
        }

        public Builder setStatusBarHidden(boolean statusBarHidden) {
            values.put("statusBarHidden", statusBarHidden);
            return this;
        }

        public Builder setStatusBarUIFlag(int statusBarUIFlag) {
            values.put("statusBarUIFlag", statusBarUIFlag);
            return this;
        }

        public Builder setWebViewStatusBarColor(int webViewStatusBarColor) {
            values.put("webViewStatusBarColor", webViewStatusBarColor);
            return this;
        }

        public Builder setProtocolAction(String protocolAction) {
            values.put("protocolAction", protocolAction);
            return this;
        }

        public Builder setPageBackgroundPath(String pageBackgroundPath) {
            values.put("pageBackgroundPath", pageBackgroundPath);
            return this;
        }

        public Builder setLogoHidden(boolean logoHidden) {
            values.put("logoHidden", logoHidden);
            return this;
        }

        public Builder setSloganHidden(boolean sloganHidden) {
            values.put("sloganHidden", sloganHidden);
            return this;
        }

        public Builder setNumberColor(int numberColor) {
            values.put("numberColor", numberColor);
            return this;
        }

        public Builder setNumberSizeDp(int numberSizeDp) {
            values.put("numberSizeDp", numberSizeDp);
            return this;
        }

        public Builder setNumFieldOffsetY(int numFieldOffsetY) {
            values.put("numFieldOffsetY", numFieldOffsetY);
            return this;
        }

        public Builder setLogBtnText(String logBtnText) {
            values.put("logBtnText", logBtnText);
            return this;
        }

        public Builder setLogBtnTextColor(int logBtnTextColor) {
            values.put("logBtnTextColor", logBtnTextColor);
            return this;
        }

        public Builder setLogBtnTextSizeDp(int logBtnTextSizeDp) {
            values.put("logBtnTextSizeDp", logBtnTextSizeDp);
            return this;
        }

        public Builder setLogBtnHeight(int logBtnHeight) {
            values.put("logBtnHeight", logBtnHeight);
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int logBtnMarginLeftAndRight) {
            values.put("logBtnMarginLeftAndRight", logBtnMarginLeftAndRight);
            return this;
        }

        public Builder setLogBtnBackgroundPath(String logBtnBackgroundPath) {
            values.put("logBtnBackgroundPath", logBtnBackgroundPath);
            return this;
        }

        public Builder setLogBtnOffsetY(int logBtnOffsetY) {
            values.put("logBtnOffsetY", logBtnOffsetY);
            return this;
        }

        public Builder setLogBtnLayoutGravity(int logBtnLayoutGravity) {
            values.put("logBtnLayoutGravity", logBtnLayoutGravity);
            return this;
        }

        public Builder setSwitchAccHidden(boolean switchAccHidden) {
            values.put("switchAccHidden", switchAccHidden);
            return this;
        }

        public Builder setSwitchAccText(String switchAccText) {
            values.put("switchAccText", switchAccText);
            return this;
        }

        public Builder setSwitchAccTextColor(int switchAccTextColor) {
            values.put("switchAccTextColor", switchAccTextColor);
            return this;
        }

        public Builder setSwitchAccTextSizeDp(int switchAccTextSizeDp) {
            values.put("switchAccTextSizeDp", switchAccTextSizeDp);
            return this;
        }

        public Builder setSwitchOffsetY(int switchOffsetY) {
            values.put("switchOffsetY", switchOffsetY);
            return this;
        }

        public Builder setPrivacyBefore(String privacyBefore) {
            values.put("privacyBefore", privacyBefore);
            return this;
        }

        public Builder setPrivacyOffsetY(int privacyOffsetY) {
            values.put("privacyOffsetY", privacyOffsetY);
            return this;
        }

        public Builder setPrivacyState(boolean privacyState) {
            values.put("privacyState", privacyState);
            return this;
        }

        public Builder setPrivacyTextSize(int privacyTextSize) {
            values.put("privacyTextSize", privacyTextSize);
            return this;
        }

        public Builder setUncheckedImgPath(String uncheckedImgPath) {
            values.put("uncheckedImgPath", uncheckedImgPath);
            return this;
        }

        public Builder setCheckedImgPath(String checkedImgPath) {
            values.put("checkedImgPath", checkedImgPath);
            return this;
        }

        public Builder setCheckBoxWidth(int checkBoxWidth) {
            values.put("checkBoxWidth", checkBoxWidth);
            return this;
        }

        public Builder setCheckBoxHeight(int checkBoxHeight) {
            values.put("checkBoxHeight", checkBoxHeight);
            return this;
        }

        public Builder setCheckboxHidden(boolean checkboxHidden) {
            values.put("checkboxHidden", checkboxHidden);
            return this;
        }

        public Builder setVendorPrivacyPrefix(String vendorPrivacyPrefix) {
            values.put("vendorPrivacyPrefix", vendorPrivacyPrefix);
            return this;
        }

        public Builder setVendorPrivacySuffix(String vendorPrivacySuffix) {
            values.put("vendorPrivacySuffix", vendorPrivacySuffix);
            return this;
        }

        public Builder setLogBtnToastHidden(boolean logBtnToastHidden) {
            values.put("logBtnToastHidden", logBtnToastHidden);
            return this;
        }

        public Builder setDialogWidth(int dialogWidth) {
            values.put("dialogWidth", dialogWidth);
            return this;
        }

        public Builder setDialogHeight(int dialogHeight) {
            values.put("dialogHeight", dialogHeight);
            return this;
        }

        public Builder setDialogBottom(boolean dialogBottom) {
            values.put("dialogBottom", dialogBottom);
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            values.put("appPrivacyOne", new String[]{name, url});
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            values.put("appPrivacyTwo", new String[]{name, url});
            return this;
        }

        public Builder setPrivacyConectTexts(String[] texts) {
            values.put("privacyConectTexts", texts);
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int protocolColor) {
            values.put("appPrivacyColor", new int[]{baseColor, protocolColor});
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}
