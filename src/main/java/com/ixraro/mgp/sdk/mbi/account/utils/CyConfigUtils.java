/*
 * Saves a CYConfig's init parameters into SharedPreferences under fixed string keys and rebuilds a
 * CYConfig from the same keys, so both methods must agree on each key's name and value type.
 * saveInitParam writes seventeen keys, and spInitCyConfig reads back ten of them; the seven
 * hidden-account flags are written here but not read back.
 */
package com.ixraro.mgp.sdk.mbi.account.utils;

import android.app.Activity;
import android.content.Context;

import com.ixraro.mgp.sdk.mbi.account.config.CYConfig;

public class CyConfigUtils {
    public static CYConfig spInitCyConfig(Context mContext) {
        CYConfig cyConfig = null;
        try {
            // Each cast expects the stored value to have the type of the default passed with it,
            // for example debugmode as an int with default 0. If a cast or the constructor throws,
            // the catch below leaves cyConfig null.
            cyConfig = new CYConfig(mContext,
                    (String) SharedPreferencesUtils.get(mContext, "appkey", ""),
                    (String) SharedPreferencesUtils.get(mContext, "appsecret", ""),
                    (String) SharedPreferencesUtils.get(mContext, "cmbiId", ""),
                    (String) SharedPreferencesUtils.get(mContext, "channelid", ""),
                    (boolean) SharedPreferencesUtils.get(mContext, "landscape", true),
                    (int) SharedPreferencesUtils.get(mContext, "debugmode", 0),
                    (boolean) SharedPreferencesUtils.get(mContext, "showlog", false),
                    (boolean) SharedPreferencesUtils.get(mContext, "onlyPhone", false),
                    (boolean) SharedPreferencesUtils.get(mContext, "mphoneAuth", false),
                    (boolean) SharedPreferencesUtils.get(mContext, "accTypeShow", false)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers get null instead of a config when reading failed, so they need a null check.
        return cyConfig;
    }

    public static void saveInitParam(Activity activity, CYConfig cyConfig) {
        try {
            // A null cyConfig throws on this first call, so nothing is saved. The catch ignores
            // any exception, so saving stops at the failing key without any report.
            SharedPreferencesUtils.putAndApply(activity, "appkey", cyConfig.getAppKey());
            SharedPreferencesUtils.putAndApply(activity, "appsecret", cyConfig.getAppSecret());
            SharedPreferencesUtils.putAndApply(activity, "cmbiId", cyConfig.getCmbiId());
            SharedPreferencesUtils.putAndApply(activity, "channelid", cyConfig.getChannelId());
            SharedPreferencesUtils.putAndApply(activity, "landscape", cyConfig.isLandscape());
            // Stored under debugmode, which spInitCyConfig reads back with an int cast.
            SharedPreferencesUtils.putAndApply(activity, "debugmode", cyConfig.getContextMode());
            SharedPreferencesUtils.putAndApply(activity, "showlog", cyConfig.isShowLog());
            SharedPreferencesUtils.putAndApply(activity, "hiddenCyAccount", cyConfig.isHiddenCYAccount());
            SharedPreferencesUtils.putAndApply(activity, "hiddenDJAccount", cyConfig.isHiddenDJAccount());
            SharedPreferencesUtils.putAndApply(activity, "hiddenQQAccount", cyConfig.isHiddenQQAccount());
            SharedPreferencesUtils.putAndApply(activity, "hiddenWXAccount", cyConfig.isHiddenWXAccount());
            SharedPreferencesUtils.putAndApply(activity, "hiddenTYAccount", cyConfig.isHiddenTYAccount());
            SharedPreferencesUtils.putAndApply(activity, "hiddenEYAccount", cyConfig.isHiddenEYAccount());
            SharedPreferencesUtils.putAndApply(activity, "hiddenJGAccount", cyConfig.isHiddenJINGANGAccount());
            SharedPreferencesUtils.putAndApply(activity, "onlyPhone", cyConfig.isOnlyPhone());
            SharedPreferencesUtils.putAndApply(activity, "mphoneAuth", cyConfig.isPhoneAuth());
            SharedPreferencesUtils.putAndApply(activity, "accTypeShow", cyConfig.isAccTypeShow());
        } catch (Exception e) {
        }
    }
}
