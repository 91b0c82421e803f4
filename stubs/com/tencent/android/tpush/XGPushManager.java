/*
 * Stand-in for Tencent push (TPNS), which no registry serves. Registration answers with this
 * device's token (kept in the app's preferences); local notifications are really scheduled at
 * their date, hour and minute through Android's AlarmManager, shown by XGLocalPushReceiver through
 * the NotificationManager, and cleared; accounts are kept in the preferences.
 */
package com.tencent.android.tpush;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {
    private static final String PREFS = "tpns_stand_in";
    private static Context context;

    public enum AccountType {
        UNKNOWN(0);

        private final int value;

        AccountType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class AccountInfo {
        final int type;
        final String name;

        public AccountInfo(int type, String name) {
            this.type = type;
            this.name = name;
        }
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Unlike the real service, which gets its token from Tencent's push servers, this token is a
     * random UUID made on the device and kept in preferences, so it stays the same until the app's
     * data is cleared.
     */
    public static void registerPush(Context ctx, XGIOperateCallback callback) {
        context = ctx.getApplicationContext();
        String token = prefs(ctx).getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs(ctx).edit().putString("token", token).apply();
        }
        callback.onSuccess(token, 0);
    }

    /**
     * No server is told of the accounts here; they are merged into a local set of "type:name"
     * strings, so adding the same account twice leaves one entry.
     */
    public static void upsertAccounts(Context ctx, List<AccountInfo> accounts, XGIOperateCallback callback) {
        if (ctx == null || prefs(ctx).getString("token", null) == null) {
            callback.onFail(accounts, -1, "push not registered");
            return;
        }
        Set<String> names = new HashSet<>(prefs(ctx).getStringSet("accounts", new HashSet<String>()));
        for (AccountInfo a : accounts) {
            names.add(a.type + ":" + a.name);
        }
        prefs(ctx).edit().putStringSet("accounts", names).apply();
        callback.onSuccess(accounts, 0);
    }

    /** Schedules the message; returns its id, or -1 when its date can't be read. */
    public static long addLocalNotification(Context ctx, XGLocalMessage msg) {
        long at;
        try {
            at = new SimpleDateFormat("yyyyMMddHHmm").parse(msg.date + msg.hour + msg.min).getTime();
        } catch (Exception e) {
            return -1;
        }
        SharedPreferences p = prefs(ctx);
        int id = p.getInt("nextId", 1);
        Set<String> ids = new HashSet<>(p.getStringSet("scheduled", new HashSet<String>()));
        ids.add(String.valueOf(id));
        p.edit().putInt("nextId", id + 1).putStringSet("scheduled", ids).apply();
        AlarmManager alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC_WAKEUP, at, pending(ctx, id, msg));
        return id;
    }

    public static void clearLocalNotifications(Context ctx) {
        SharedPreferences p = prefs(ctx);
        AlarmManager alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        for (String id : p.getStringSet("scheduled", new HashSet<String>())) {
            alarms.cancel(pending(ctx, Integer.parseInt(id), null));
        }
        p.edit().remove("scheduled").apply();
        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    private static PendingIntent pending(Context ctx, int id, XGLocalMessage msg) {
        Intent intent = new Intent(ctx, XGLocalPushReceiver.class).setAction(XGLocalPushReceiver.ACTION + id);
        if (msg != null) {
            intent.putExtra("id", id).putExtra("title", msg.title).putExtra("content", msg.content);
        }
        return PendingIntent.getBroadcast(ctx, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
