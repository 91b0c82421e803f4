/* Stand-in for the MobTech SDK base (com.mob.MobSDK) under ShareSDK, which no registry serves: only the members
 * the project calls. A plain stand-in: it keeps the app key and the player's privacy choice and logs them. */
package com.mob;

import android.content.Context;
import android.util.Log;

public final class MobSDK {

    private static final String TAG = "MobSDK";

    private MobSDK() {
    }

    public static void init(Context context, String appKey, String appSecret) {
        Log.d(TAG, "init appKey=" + appKey);
    }

    /** callback: the SDK's optional result listener; the project passes none */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        Log.d(TAG, "policy granted=" + granted);
    }
}
