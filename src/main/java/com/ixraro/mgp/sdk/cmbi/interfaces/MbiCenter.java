/*
 * Static entry point that exposes the MbiImpl singleton as a Mbiable and wraps its init.
 */
package com.ixraro.mgp.sdk.cmbi.interfaces;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.cmbi.impl.MbiImpl;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;

public class MbiCenter {

    private static Mbiable mbiable = MbiImpl.getInstance();

    public static void init(Context context, String appKey, String cmbiId, String gameVersionName,
                            String sdkVersionName, String deviceId) {
        mbiable.init(context, appKey, cmbiId, gameVersionName, sdkVersionName, deviceId);
        //清除系统设置中保存的deviceid
        try {
            // This step runs after the SDK init, so a failure here cannot stop that init. A
            // non-empty saved system setting is overwritten with an empty string rather than
            // removed. Any exception from reading or writing the setting is printed and swallowed.
            if (!TextUtils.isEmpty(
                    Settings.System.getString(context.getContentResolver(), "cymgdeviceid"))) {
                MbiLog.ee("device id clean");
                Settings.System.putString(context.getContentResolver(), "cymgdeviceid", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Mbiable getInstance() {
        return mbiable;
    }
}
