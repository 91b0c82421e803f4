/*
 * Calls the static Unity bridges the way Unity does and checks their effects on the Robolectric
 * device. These are the avatar file and Unity message after a picture, the alarms and
 * notifications of local push plans, and the clipboard, vibrator, disk-space and device answers.
 * Each line goes through Host, which settles the main looper afterwards, so every effect is in
 * place before the next assertion runs.
 */
package com.obtalix.xhx;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UnityBridgeTest extends AppTestBase {

    /** camera and gallery ask for the permissions first; a picture given back becomes the avatar PNG and Unity hears of it */
    @Test
    public void cameraAndGalleryWriteTheAvatar() throws Exception {
        // A 40 by 30 PNG written to a temp file is the picture that both the camera and the
        // gallery hand back.
        File picture = File.createTempFile("picture", ".png");
        try (FileOutputStream os = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        File avatar = new File(host.top().getExternalFilesDir("ttlkcameraphoto"), "ttlkuseravatar.png");
        // These are the three UnitySendMessage arguments expected once the avatar is saved:
        // object, method and message.
        String[] saved = {"PlatformAPIControllerBehaviour", "callVoidLuaFunction",
                "{'funName' : 'GameUtil.pushNoParameterEvent','param' : 'PlatformAPICompletePictureSaving'}"};

        // Without the permissions, the first call only asks for them, so the call is repeated
        // after allow.
        run("PlatformAPIController.doOpenCamera");
        assertPrinted("(asks for [android.permission.READ_EXTERNAL_STORAGE, android.permission.WRITE_EXTERNAL_STORAGE, android.permission.CAMERA]");
        run("allow", "PlatformAPIController.doOpenCamera", "picture " + picture);
        assertTrue(avatar.length() > 0);
        assertTrue(Arrays.equals(saved, UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1)));

        // Deleting the avatar and clearing the messages makes the gallery path prove its own write
        // and message. The permissions are already granted, so no request comes first.
        avatar.delete();
        UnityPlayer.sentMessages.clear();
        run("PlatformAPIController.doOpenPhoto", "picture " + picture);
        assertTrue(avatar.length() > 0);
        assertTrue(Arrays.equals(saved, UnityPlayer.sentMessages.get(0)));
    }

    /** a local push plan is scheduled at its minute and shows when due; clearing takes the plans and notices away */
    @Test
    public void localPushPlansAreScheduledAndCleared() throws Exception {
        // Takes the current time in whole minutes, adds 90 and multiplies by 60, giving a
        // minute-aligned time in seconds 90 minutes ahead. At 120000 ms now, it is 92 * 60 = 5520
        // s, and the alarm is expected at 5520000 ms.
        long at = (System.currentTimeMillis() / 60000 + 90) * 60;
        run("PlatformAPIController.addTPNSLocalPushPlan \"see you at noon\" " + at);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(at * 1000, alarm.triggerAtTime);

        // Sending the alarm's PendingIntent fires it without waiting, and wait 1 then lets the
        // posted work run.
        alarm.operation.send();
        run("wait 1");
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("see you at noon", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("xhx", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // A second plan is added 600 s later, so a null next alarm shows that clearing removed
        // both plans.
        run("PlatformAPIController.addTPNSLocalPushPlan later " + (at + 600), "PlatformAPIController.clearAllTPNSLocalPushPlan");
        assertNull(alarms.getNextScheduledAlarm());
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    /** clipboard, vibration, free space, device info, the share-image folder and the notch height */
    @Test
    public void smallBridgesAnswer() throws Exception {
        run("PlatformAPIController.CopyTextToClipBoard role-42");
        ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("role-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        run("PlatformAPIController.doOnceVibrate 300");
        assertEquals(300, shadowOf((Vibrator) host.app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4000000, 2000000, 2000000);
        // 2000000 available blocks at Robolectric's 4096-byte StatFs block are 8192000000 bytes,
        // or 7812.5 MB, returned as 7812.
        assertEquals(7812L, host.run("PlatformAPIController.GetFreeDiskSpace"));
        assertEquals(Build.MODEL, host.run("PlatformAPIController.getAndroidWareInfo MODEL"));
        assertEquals("", host.run("PlatformAPIController.getAndroidWareInfo SERIAL"));
        // External storage is set to mounted before the share path is asked for.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), host.run("PlatformAPIController.getShareImageSavePath"));

        // Only the second answer for the notch height is checked, and it must be 0.
        host.run("AdjustAndroidNotchScreen.hasIphoneAdjustNotchScreenHeight");
        assertEquals(0, host.run("AdjustAndroidNotchScreen.hasIphoneAdjustNotchScreenHeight"));
    }
}
