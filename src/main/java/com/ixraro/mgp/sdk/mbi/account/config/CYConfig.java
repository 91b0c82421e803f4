/*
 * Holds SDK configuration given once to the constructor: app key and secret, cmbi id, channel id,
 * orientation, mode, logging and phone-auth switches, plus a device id the constructor reads
 * through SystemUtils. Those values are final. The per-channel hidden flags and MwAppId are the
 * only state that can change afterwards. Each hidden flag starts true, so every listed login
 * channel stays hidden until its setter clears it.
 */
package com.ixraro.mgp.sdk.mbi.account.config;

import android.content.Context;

import com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils;

/**
 * Description 配置SDK相关信息的类
 */
public class CYConfig {

    /**
     * 应用id
     */
    private final String appKey;

    /**
     * 应用密匙
     */
    private final String appSecret;

    /**
     * 游戏名
     */
    private final String cmbiId;

    /**
     * 渠道id
     */
    private final String channelId;

    /**
     * 横屏
     */
    private final boolean landscape;

    /**
     * SDK 模式
     */
    private final int contextMode;

    /**
     * 展示日志
     */
    private final boolean showLog;

    /**
     * 设备id
     */
    private final String deviceId;

    /**
     * Filled from the constructor's onlyPhoneAuth argument.
     */
    private final boolean onlyPhone;

    /**
     * 开启畅游运营商验证
     */
    private final boolean phoneAuth;

    /**
     * 开启畅游登录 账号类型signtype sign 拼接控制
     */
    private final boolean accTypeShow;

    /**
     * 是否隐藏畅游登录
     */
    private boolean hiddenCYAccount = true;

    /**
     * 隐藏盗界登录
     */
    private boolean hiddenDJAccount = true;

    /**
     * 隐藏QQ登录
     */
    private boolean hiddenQQAccount = true;

    /**
     * 隐藏微信登录
     */
    private boolean hiddenWXAccount = true;

    /**
     * 隐藏提游登录
     */
    private boolean hiddenTYAccount = true;

    /**
     * 隐藏易游登录
     */
    private boolean hiddenEYAccount = true;


    //金刚登录页面
    private boolean hiddenJINGANGAccount = true;
    /**
     * 梦维appID
     */
    private String MwAppId;

    public boolean isLandscape() {
        return landscape;
    }

    public int getContextMode() {
        return contextMode;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getCmbiId() {
        return cmbiId;
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean isShowLog() {
        return showLog;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns true on a new instance because the field starts true, so this channel is hidden by
     * default.
     */
    public boolean isHiddenCYAccount() {
        return hiddenCYAccount;
    }

    public boolean isOnlyPhone() {
        return onlyPhone;
    }

    public boolean isPhoneAuth() {
        return phoneAuth;
    }

    public boolean isAccTypeShow() {
        return accTypeShow;
    }

    public boolean isHiddenDJAccount() {
        return hiddenDJAccount;
    }

    public boolean isHiddenQQAccount() {
        return hiddenQQAccount;
    }

    public boolean isHiddenWXAccount() {
        return hiddenWXAccount;
    }

    public boolean isHiddenTYAccount() {
        return hiddenTYAccount;
    }


    public boolean isHiddenEYAccount() {
        return hiddenEYAccount;
    }

    public void setHiddenCYAccount(boolean hiddenCYAccount) {
        this.hiddenCYAccount = hiddenCYAccount;
    }

    public void setHiddenDJAccount(boolean hiddenDJAccount) {
        this.hiddenDJAccount = hiddenDJAccount;
    }

    public void setHiddenQQAccount(boolean hiddenQQAccount) {
        this.hiddenQQAccount = hiddenQQAccount;
    }

    public void setHiddenWXAccount(boolean hiddenWXAccount) {
        this.hiddenWXAccount = hiddenWXAccount;
    }

    public void setHiddenTYAccount(boolean hiddenTYAccount) {
        this.hiddenTYAccount = hiddenTYAccount;
    }

    public void setHiddenEYAccount(boolean hiddenEYAccount) {
        this.hiddenEYAccount = hiddenEYAccount;
    }

    public boolean isHiddenJINGANGAccount() {
        return hiddenJINGANGAccount;
    }

    public void setHiddenJINGANGAccount(boolean hiddenJINGANGAccount) {
        this.hiddenJINGANGAccount = hiddenJINGANGAccount;
    }

    public String getMwAppId() {
        return MwAppId;
    }

    /**
     * MwAppId has no constructor parameter. It stays null until this setter is called.
     */
    public void setMwAppId(String mwAppId) {
        MwAppId = mwAppId;
    }

    /**
     * The context is used only to read the device id and is not kept in a field. None of the
     * hidden flags or MwAppId can be passed here; they keep their defaults until their setters are
     * called.
     */
    public CYConfig(Context context, String appKey, String appSecret, String cmbiId, String channelId,
                    boolean landscape, int contextMode, boolean showLog, boolean onlyPhoneAuth, boolean phoneAuth, boolean accTypeShow) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.cmbiId = cmbiId;
        this.channelId = channelId;
        this.landscape = landscape;
        this.contextMode = contextMode;
        this.showLog = showLog;
        // Read once when the object is built, so later calls to getDeviceId return this same
        // value.
        this.deviceId = SystemUtils.getDeviceId(context);
        this.onlyPhone = onlyPhoneAuth;
        this.phoneAuth = phoneAuth;
        this.accTypeShow = accTypeShow;
    }

    /**
     * SDK 模式
     */
    public static final int MODE_DEBUG = 1;
    /**
     * Release is 0, debug 1 and prerelease 2. The constructor stores contextMode exactly as passed
     * and accepts any int.
     */
    public static final int MODE_PRERELEASE = 2;
    public static final int MODE_RELEASE = 0;


}
