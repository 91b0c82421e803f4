/* Stand-in for Tencent push (TPNS): shows a local notification when its alarm fires. */
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class XGLocalPushReceiver extends BroadcastReceiver {
    static final String ACTION = "com.tencent.android.tpush.LOCAL_PUSH.";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel("tpns", "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "tpns");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("content"))
                .setAutoCancel(true);
        nm.notify(intent.getIntExtra("id", 0), builder.build());
    }
}
