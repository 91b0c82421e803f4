/*
 * Holds SDK version facts and feature switches read from JSON. newInstance tries the CYSdk.json
 * asset first. Only if that gives no object, it calls a static getSdkConfig on the ParentApk class
 * through reflection and marks the result as parent. The constructor reads keys in order, so the
 * first missing or mistyped key stops reading and leaves that field and all later ones at Java
 * defaults.
 */
package com.ixraro.mgp.sdk.platform.config;

import android.content.Context;

import com.ixraro.mgp.sdk.platform.utils.PlatformUtils;

import java.io.InputStream;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfig {

    /**
     * Set true only by newInstance when the config came from the reflective fallback.
     */
    private boolean parent = false;
    private String versionName;
    private int versionCode;
    private String channelVersion;
    private int minSdkVersion;
    private int targetSdkVersion;
    private boolean logout;
    private boolean callBackInCode;
    private boolean switchUser;
    private boolean userCenter;
    private boolean serviceCenter;
    private boolean exitDialog;
    private boolean certificate;

    /**
     * Never throws JSONException to the caller. For example, JSON without "minSdkVersion" sets
     * versionName, channelVersion and versionCode but leaves minSdkVersion, targetSdkVersion and
     * every boolean at 0 or false.
     */
    public SdkConfig(JSONObject json) {
        try {
            versionName = json.getString("versionName");
            channelVersion = json.getString("channelVersion");
            versionCode = json.getInt("versionCode");
            minSdkVersion = json.getInt("minSdkVersion");
            targetSdkVersion = json.getInt("targetSdkVersion");
            callBackInCode = json.getBoolean("callBackInCode");
            logout = json.getBoolean("logout");
            switchUser = json.getBoolean("switchUser");
            userCenter = json.getBoolean("userCenter");
            serviceCenter = json.getBoolean("serviceCenter");
            exitDialog = json.getBoolean("exitDialog");
            // optBoolean gives false for an absent key instead of throwing, so this key is
            // optional, provided the reads above succeeded.
            certificate = json.optBoolean("certificate");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when both sources fail. Because the constructor swallows key errors, a readable
     * CYSdk.json that parses as an object yields a non-null, possibly partly filled config and
     * skips the fallback. Only a read failure or invalid top-level JSON reaches the fallback.
     */
    public static SdkConfig newInstance(Context context) {
        SdkConfig sdkConfig = null;
        try {
            InputStream is = context.getAssets().open("CYSdk.json");
            String json = PlatformUtils.inputStreamToString(is);
            sdkConfig = new SdkConfig(new JSONObject(json));
        } catch (Exception e) {
        }

        if (sdkConfig == null) {
            try {
                Class<?> clazz = Class.forName("com.ixraro.mgp.sdk.platform.channel.ParentApk");
                Method method = clazz.getMethod("getSdkConfig");
                // The null target means getSdkConfig must be static. A null result makes setParent
                // throw, and the catch below then leaves the method returning null.
                sdkConfig = (SdkConfig) method.invoke(null);
                sdkConfig.setParent(true);
            } catch (Exception e) {

            }
        }

        return sdkConfig;
    }

    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public void setChannelVersion(String channelVersion) {
        this.channelVersion = channelVersion;
    }

    public int getMinSdkVersion() {
        return minSdkVersion;
    }

    public void setMinSdkVersion(int minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }

    public int getTargetSdkVersion() {
        return targetSdkVersion;
    }

    public void setTargetSdkVersion(int targetSdkVersion) {
        this.targetSdkVersion = targetSdkVersion;
    }

    public boolean isCallBackInCode() {
        return callBackInCode;
    }

    public void setCallBackInCode(boolean callBackInCode) {
        this.callBackInCode = callBackInCode;
    }

    public boolean isLogout() {
        return logout;
    }

    public void setLogout(boolean logout) {
        this.logout = logout;
    }

    public boolean isSwitchUser() {
        return switchUser;
    }

    public void setSwitchUser(boolean switchUser) {
        this.switchUser = switchUser;
    }

    public boolean isUserCenter() {
        return userCenter;
    }

    public void setUserCenter(boolean userCenter) {
        this.userCenter = userCenter;
    }

    public boolean isServiceCenter() {
        return serviceCenter;
    }

    public void setServiceCenter(boolean serviceCenter) {
        this.serviceCenter = serviceCenter;
    }

    public boolean isExitDialog() {
        return exitDialog;
    }

    public void setExitDialog(boolean exitDialog) {
        this.exitDialog = exitDialog;
    }

    public boolean isCertificate() {
        return certificate;
    }

    public void setCertificate(boolean certificate) {
        this.certificate = certificate;
    }

    @Override
    public String toString() {
        // PlatformConfig logs this string after loading, so it lists every field, including
        // parent.
        return "SdkConfig{" +
                "parent=" + parent +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", channelVersion='" + channelVersion + '\'' +
                ", minSdkVersion=" + minSdkVersion +
                ", targetSdkVersion=" + targetSdkVersion +
                ", callBackInCode=" + callBackInCode +
                ", logout=" + logout +
                ", switchUser=" + switchUser +
                ", userCenter=" + userCenter +
                ", serviceCenter=" + serviceCenter +
                ", exitDialog=" + exitDialog +
                ", certificate=" + certificate +
                '}';
    }
}
