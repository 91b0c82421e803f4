/*
 * Caches anti-addiction settings in the private "cy_auth_sdk" preferences file: init and start
 * parameters, the online config parsed from JSON, and per-user state. One lazily created instance
 * is shared through getInstance, and each call takes a Context, so the file holds all state
 * between calls. Writes use apply, so they reach memory at once and disk later. Reads fall back to
 * "", 0 or the named defaults when a key was never written.
 */
package com.ixraro.mgp.sdk.mbi.authentication.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixraro.mgp.sdk.mbi.authentication.Contants.Params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防沉迷本地缓存
 */
public class SharedPreferencesUtils {

    /**
     * Separate from the account module's "mgp_sdk_share_data" file, so keys here cannot clash with
     * keys there.
     */
    private static final String FILE_NAME = "cy_auth_sdk";

    /**
     * The holder class loads, and builds INSTANCE, only on the first getInstance call, and the JVM
     * initialises a class once even under concurrent calls.
     */
    private static class SingerHolder {
        private static SharedPreferencesUtils INSTANCE = new SharedPreferencesUtils();
    }

    public static SharedPreferencesUtils getInstance() {
        return SingerHolder.INSTANCE;
    }

    /**
     * Goes through the application context, so any Context, whether an activity or a service,
     * reaches the same file.
     */
    private SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    /**
     * Unwritten ints read as 0, the same as a stored 0, so the int getters below cannot tell unset
     * from 0.
     */
    private int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    /** 初始化参数 */
    public void saveInitParams(Context context, String appKey, int debugMode, String deviceId, String gameBizId) {
        // One editor and one apply, so the four values are written together.
        sp(context).edit().putString(Params.AUTH_KEY_APPKEY, appKey)
                .putInt(Params.AUTH_KEY_DEBUGMODE, debugMode)
                .putString(Params.AUTH_KEY_DEVICEID, deviceId)
                .putString(Params.AUTH_KEY_GAME_GID, gameBizId).apply();
    }

    /**
     * 防沉迷在线配置，value为JSON：noRealName、noRealNameTime、noUnder、noUnderTime、payAuth、
     * payNoRealName、payNoUnder(缺省0)，banStartTime、banEndTime(HH:mm:ss，缺省22:00:00至08:00:00)
     */
    public void saveSdkOnLineConfig(Context context, String value) {
        try {
            JSONObject json = new JSONObject(value);
            SharedPreferences.Editor editor = sp(context).edit();
            // Seven int flags, each copied under the same key name from the JSON into the file.
            String[] keys = {Params.AUTH_KEY_NO_REAL_NAME, Params.AUTH_KEY_NO_REAL_NAMETIME, Params.AUTH_KEY_NO_UNDER,
                    Params.AUTH_KEY_NO_UNDERTIME, Params.AUTH_KEY_PAY_AUTH, Params.AUTH_KEY_PAY_NO_REAL_NAME, Params.AUTH_KEY_PAY_NO_UNDER};
            for (String key : keys) {
                // A missing or unparsable flag is stored as 0 and overwrites any older value.
                editor.putInt(key, json.optInt(key));
            }
            // Missing ban times are stored as the defaults rather than left empty.
            editor.putString(Params.AUTH_KEY_BAN_STARTTIME, json.optString(Params.AUTH_KEY_BAN_STARTTIME, Params.AUTH_DEFAULT_BAN_START_TIME));
            editor.putString(Params.AUTH_KEY_BAN_ENDTIME, json.optString(Params.AUTH_KEY_BAN_ENDTIME, Params.AUTH_DEFAULT_BAN_END_TIME));
            editor.apply();
        } catch (JSONException e) {
            CYAuthLog.e("saveSdkOnLineConfig e = " + e.getMessage());
        }
    }

    /** 认证启动参数，悬浮框再次启动认证时读取 */
    public void saveStartParams(Context context, String oid, String uid, String token, int sdkType, String accType) {
        // oid is stored under AUTH_KEY_AUTHUID and uid under AUTH_KEY_ACCOUNTID; getAuthUid and
        // getAuthAccountId read them back.
        sp(context).edit().putString(Params.AUTH_KEY_AUTHUID, oid)
                .putString(Params.AUTH_KEY_ACCOUNTID, uid)
                .putString(Params.AUTH_KEY_TOKEN, token)
                .putInt(Params.AUTH_KEY_SDK_TYPE, sdkType)
                .putString(Params.AUTH_KEY_ACCOUNT_TYPE, accType).apply();
    }

    public void savePI(Context context, String pi) {
        sp(context).edit().putString(Params.AUTH_BUNDLE_KEY_PI, pi).apply();
    }

    public void saveFcmType(Context context, int fcmType) {
        sp(context).edit().putInt(Params.AUTH_KEY_FCMTYPE, fcmType).apply();
    }

    public void saveUid(Context context, String uid) {
        sp(context).edit().putString(Params.AUTH_BUNDLE_KEY_UID, uid).apply();
    }

    public void saveGameStartTime(Context context, String time) {
        sp(context).edit().putString(Params.AUTH_KEY_GAME_START_TIME, time).apply();
    }

    public void saveUnderOnLineTimeStatus(Context context, int status) {
        sp(context).edit().putInt(Params.AUTH_KEY_UNDER_STATUS, status).apply();
    }

    public String getDeviceId(Context context) {
        return getString(context, Params.AUTH_KEY_DEVICEID, "");
    }

    public String getAppKey(Context context) {
        return getString(context, Params.AUTH_KEY_APPKEY, "");
    }

    public String getAuthAccountId(Context context) {
        return getString(context, Params.AUTH_KEY_ACCOUNTID, "");
    }

    public String getAuthUid(Context context) {
        return getString(context, Params.AUTH_KEY_AUTHUID, "");
    }

    public String getAuthToken(Context context) {
        return getString(context, Params.AUTH_KEY_TOKEN, "");
    }

    public String getAccountType(Context context) {
        // With nothing stored, the account type defaults to AUTH_ACC_IXRARO.
        return getString(context, Params.AUTH_KEY_ACCOUNT_TYPE, Params.AUTH_ACC_IXRARO);
    }

    /**
     * Same default that saveSdkOnLineConfig writes, so the ban times read the same whether or not
     * a config was saved.
     */
    public String getBanStartTime(Context context) {
        return getString(context, Params.AUTH_KEY_BAN_STARTTIME, Params.AUTH_DEFAULT_BAN_START_TIME);
    }

    public String getBanEndTime(Context context) {
        return getString(context, Params.AUTH_KEY_BAN_ENDTIME, Params.AUTH_DEFAULT_BAN_END_TIME);
    }

    public String getGid(Context context) {
        return getString(context, Params.AUTH_KEY_GAME_GID, "");
    }

    public String getUid(Context context) {
        return getString(context, Params.AUTH_BUNDLE_KEY_UID, "");
    }

    public String getGameStartTime(Context context) {
        return getString(context, Params.AUTH_KEY_GAME_START_TIME, "");
    }

    public String getPI(Context context) {
        return getString(context, Params.AUTH_BUNDLE_KEY_PI, "");
    }

    /**
     * Returns 0 until saveInitParams has run.
     */
    public int getDebugMode(Context context) {
        return getInt(context, Params.AUTH_KEY_DEBUGMODE);
    }

    public int getSdkType(Context context) {
        return getInt(context, Params.AUTH_KEY_SDK_TYPE);
    }

    public int getFcmType(Context context) {
        return getInt(context, Params.AUTH_KEY_FCMTYPE);
    }

    public int getNoRealName(Context context) {
        return getInt(context, Params.AUTH_KEY_NO_REAL_NAME);
    }

    public int getNoRealNameTime(Context context) {
        return getInt(context, Params.AUTH_KEY_NO_REAL_NAMETIME);
    }

    public int getNoUnder(Context context) {
        return getInt(context, Params.AUTH_KEY_NO_UNDER);
    }

    public int getNoUnderTime(Context context) {
        return getInt(context, Params.AUTH_KEY_NO_UNDERTIME);
    }

    public int getPayAuth(Context context) {
        return getInt(context, Params.AUTH_KEY_PAY_AUTH);
    }

    public int getPayNoRealName(Context context) {
        return getInt(context, Params.AUTH_KEY_PAY_NO_REAL_NAME);
    }

    public int getPayNoUnder(Context context) {
        return getInt(context, Params.AUTH_KEY_PAY_NO_UNDER);
    }

    public int getUnderOnLineTimeStatus(Context context) {
        return getInt(context, Params.AUTH_KEY_UNDER_STATUS);
    }
}
