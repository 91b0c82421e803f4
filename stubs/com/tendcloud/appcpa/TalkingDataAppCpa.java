/*
 * Stand-in for TalkingData's attribution SDK (analytics, not served by any registry): a plain
 * stand-in that only logs the calls the channel makes, so that the project's code runs.
 */
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {
    private static final String TAG = "TalkingDataAppCpa";

    /**
     * Unlike the real SDK, init starts no session or reporting, and none of the other calls checks
     * that it has run.
     */
    public static void init(Context context, String appId, String channelId, String deviceId) {
        Log.d(TAG, "init " + appId + " " + channelId + " " + deviceId);
    }

    public static void onLogin(String account) {
        Log.d(TAG, "onLogin " + account);
    }

    public static void onRegister(String account) {
        Log.d(TAG, "onRegister " + account);
    }

    public static void onPay(String account, String orderId, int amount, String currency, String payType) {
        Log.d(TAG, "onPay " + account + " " + orderId + " " + amount + " " + currency + " " + payType);
    }

    private static void custEvent(int n) {
        Log.d(TAG, "onCustEvent" + n);
    }

    public static void onCustEvent1() { custEvent(1); }
    public static void onCustEvent2() { custEvent(2); }
    public static void onCustEvent3() { custEvent(3); }
    public static void onCustEvent4() { custEvent(4); }
    public static void onCustEvent5() { custEvent(5); }
    public static void onCustEvent6() { custEvent(6); }
    public static void onCustEvent7() { custEvent(7); }
    public static void onCustEvent8() { custEvent(8); }
    public static void onCustEvent9() { custEvent(9); }
    public static void onCustEvent10() { custEvent(10); }
}
