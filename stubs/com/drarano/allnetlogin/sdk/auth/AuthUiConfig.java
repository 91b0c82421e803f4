/*
 * Stand-in for the operator one-tap login SDK (com.drarano.allnetlogin.sdk, sign-in, shipped as a
 * binary AAR, not served by any registry): the auth page's look. The stand-in's page keeps the app's
 * layout with its delegate and the login button's text; the builder takes the other settings and keeps none.
 */
package com.drarano.allnetlogin.sdk.auth;

import com.drarano.allnetlogin.sdk.AbstractViewDelegate;

public class AuthUiConfig {
    public String logBtnText;
    public int layoutId;
    public AbstractViewDelegate delegate;

    public static class UiConfigBuilder {
        private final AuthUiConfig config = new AuthUiConfig();

        public UiConfigBuilder setLogBtnText(String text) { config.logBtnText = text; return this; }
        public UiConfigBuilder setLogBtnTextSize(int size) { return this; }
        public UiConfigBuilder setLogBtnImgPath(String path) { return this; }
        public UiConfigBuilder setLogBtnMarginLeftAndRight(int margin) { return this; }
        public UiConfigBuilder setLogBtnOffsetY(int y) { return this; }
        public UiConfigBuilder setLogBtnHeight(int height) { return this; }
        public UiConfigBuilder setNumberSize(int size) { return this; }
        public UiConfigBuilder setNumberColor(int color) { return this; }
        public UiConfigBuilder setNumFieldOffsetY(int y) { return this; }
        public UiConfigBuilder setPrivacyMargin(int margin) { return this; }
        public UiConfigBuilder setAppPrivacySize(int size) { return this; }
        public UiConfigBuilder setPrivacyCheckBoxWidth(int width) { return this; }
        public UiConfigBuilder setPrivacyCheckBoxHeight(int height) { return this; }
        public UiConfigBuilder setPrivacyState(boolean checked) { return this; }
        public UiConfigBuilder setAppPrivacyColor(int base, int color) { return this; }
        public UiConfigBuilder setPrivacyOffsetY(int y) { return this; }
        public UiConfigBuilder setCheckedImgPath(String path) { return this; }
        public UiConfigBuilder setUncheckedImgPath(String path) { return this; }
        public UiConfigBuilder setStatusBar(int color, boolean lightColor) { return this; }
        public UiConfigBuilder setAuthLayoutResID(int layoutId, AbstractViewDelegate delegate) {
            config.layoutId = layoutId;
            config.delegate = delegate;
            return this;
        }
        public UiConfigBuilder setAuthPageWindowMode(int width, int height) { return this; }

        public AuthUiConfig build() {
            return config;
        }
    }
}
