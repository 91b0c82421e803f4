/*
 * Holds the settings given to CYPaymentSDK.init: app key and secret, cmbiId, channel id,
 * orientation, debug mode, log switch and WeChat ids. Every field is final, so a built config
 * cannot be changed; the SDK keeps the first one it builds and passes it to the network layer and
 * the payment screen.
 */
package com.ixraro.mgp.sdk.mbi.payment.config;

import android.content.Context;

import com.ixraro.mgp.sdk.platform.utils.PlatformUtils;

import java.io.Serializable;

public class CyPayConfig implements Serializable {

    //调试模式    MODE_RELEASE正式(默认)，MODE_DEBUG调试，MODE_PRERELEASE预发布
    public static final int MODE_RELEASE = 0;
    /**
     * debugMode is not checked against these values; any int given to the constructor is stored as
     * it is.
     */
    public static final int MODE_DEBUG = 1;
    public static final int MODE_PRERELEASE = 2;

    private final String appKey;
    private final String appSecret;
    private final String cmbiId;
    private final String channelId;
    private final boolean landscape;

    /**
     * Comes from the "debugmode" bundle int; if the key is missing Bundle.getInt gives 0, so the
     * mode is MODE_RELEASE.
     */
    private final int debugMode;        //调试模式
    private final boolean showLog;      //是否输出日志打印
    private final String deviceId;      //设备ID
    private final String wxAppId;
    private final String wxPartnerId;

    public CyPayConfig(Context context, String appKey, String appSecret, String cmbiId, String channelId, boolean landscape, int debugMode, boolean showLog, String wxAppId, String wxPartnerId) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.cmbiId = cmbiId;
        this.channelId = channelId;
        this.landscape = landscape;

        this.debugMode = debugMode;
        this.showLog = showLog;
        this.wxAppId = wxAppId;
        this.wxPartnerId = wxPartnerId;
        // The device id is the only value worked out here instead of passed in; it is read from
        // the context once, when the config is built.
        this.deviceId = PlatformUtils.getDeviceID(context);
    }

    public boolean isLandscape() {
        return landscape;
    }

    public int getDebugMode() {
        return debugMode;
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

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxPartnerId() {
        return wxPartnerId;
    }

    /**
     * Lists every field, appSecret included, in the order they are declared.
     */
    @Override
    public String toString() {
        return "CyPayConfig{" +
                "appKey='" + appKey + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", cmbiId='" + cmbiId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", landscape=" + landscape +
                ", debugMode=" + debugMode +
                ", showLog=" + showLog +
                ", deviceId='" + deviceId + '\'' +
                ", wxAppId='" + wxAppId + '\'' +
                ", wxPartnerId='" + wxPartnerId + '\'' +
                '}';
    }
}
