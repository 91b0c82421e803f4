/* Stand-in for the ByteDance AppLog game events (com.bytedance.applog.GameReportHelper), which no registry
 * serves: only the members the project calls, written from its callers. Each event goes to AppLog's log. */
package com.bytedance.applog;

public final class GameReportHelper {

    private GameReportHelper() {
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.event("register method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.event("purchase type=" + contentType + " name=" + contentName + " id=" + contentId + " num=" + contentNumber
                + " channel=" + paymentChannel + " currency=" + currency + " success=" + isSuccess + " amount=" + currencyAmount);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.event("create_gamerole " + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.event("update_level " + level);
    }
}
