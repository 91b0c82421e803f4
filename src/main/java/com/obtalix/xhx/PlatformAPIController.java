/*
 * Static entry points that Unity calls for native services, plus the path back to Lua.
 * Activity-bound calls go through s_pActivity, which GYUnityActivity sets through initActivity in
 * its onCreate; before that, the guarded wrappers do nothing or return an empty string. Results go
 * back as a single-quoted JSON-like string sent to the PlatformAPIControllerBehaviour GameObject.
 * Disk space, vibration and device info need no stored activity.
 */
package com.obtalix.xhx;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class PlatformAPIController {
    private static GYUnityActivity s_pActivity;

    public static void callVoidLuaFunction(String funName, String param) {
        // For funName GameUtil.pushNoParameterEvent and param X this sends {'funName' :
        // 'GameUtil.pushNoParameterEvent','param' : 'X'}, with both values inserted as they are.
        String jpram = "{'funName' : '" + funName + "','param' : '" + param + "'}";
        UnityPlayer.UnitySendMessage("PlatformAPIControllerBehaviour", "callVoidLuaFunction", jpram);
    }
    public static void CopyTextToClipBoard(String text) {
        ClipboardManager cmb = (ClipboardManager) s_pActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed, and only text becomes the copied content.
        ClipData clip = ClipData.newPlainText("玩家id",text);
        cmb.setPrimaryClip(clip);
    }

    public static void addTPNSLocalPushPlan(String sDes, long lPushTime) {
        if (s_pActivity != null){
            s_pActivity.addTPNSLocalPushPlan(sDes, lPushTime);
        }
    }

    public static void clearAllTPNSLocalPushPlan() {
        if (s_pActivity != null){
            s_pActivity.clearAllTPNSLocalPushPlan();
        }
    }

    public static void doOpenPhoto(){
        if (s_pActivity != null){
            s_pActivity.doOpenPhoto();
        }

    }

    public static void doOpenCamera(){
        if (s_pActivity != null){
            s_pActivity.doOpenCamera();
        }

    }


    // 存储图片的文件外部存储器的路径
    public static String getShareImageSavePath(){
        if (s_pActivity != null){
            return s_pActivity.getShareImageSavePath();
        }

        return "";
    }


    public static long GetFreeDiskSpace(){


        //存储可用大小（MB）
        try {
            File path = Environment.getDataDirectory();

            // Measures the internal data partition and converts free blocks to whole megabytes:
            // 262144 available blocks of 4096 bytes give 262144*4096/1024/1024 = 1024. The
            // multiplication comes first so integer division loses no more than the final
            // fraction.
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            availableBlocks = availableBlocks*blockSize/1024/1024;

            return availableBlocks;
        }
        catch (Throwable e)
        {
            // Any failure reports 1024 MB instead of throwing to the caller.
            return 1024;
        }

    }

    public static void doOnceVibrate(long milliseconds) {
        Activity activity = UnityPlayer.currentActivity;
        if (activity != null){
            Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
            // The duration is in milliseconds; nothing happens when no Unity activity is current.
            vibrator.vibrate(milliseconds);
        }

    }

    // 获取android的信息
    public static String getAndroidWareInfo(String key) {
        // Maps a Build field name to its value. Keys are case-sensitive, and any other key,
        // including null, yields an empty string.
        if("MANUFACTURER".equals(key)) return android.os.Build.MANUFACTURER;
        if("BRAND".equals(key)) return android.os.Build.BRAND;
        if("DEVICE".equals(key)) return android.os.Build.DEVICE;
        if("MODEL".equals(key)) return android.os.Build.MODEL;
        if("DISPLAY".equals(key)) return android.os.Build.DISPLAY;

        if("PRODUCT".equals(key)) return android.os.Build.PRODUCT;
        if("FINGERPRINT".equals(key)) return android.os.Build.FINGERPRINT;
        if("CPU_ABI".equals(key)) return android.os.Build.CPU_ABI;
        if("CPU_ABI2".equals(key)) return android.os.Build.CPU_ABI2;
        if("ID".equals(key)) return android.os.Build.ID;
        if("TAGS".equals(key)) return android.os.Build.TAGS;
        if("BOOTLOADER".equals(key)) return android.os.Build.BOOTLOADER;
        if("HARDWARE".equals(key)) return android.os.Build.HARDWARE;
        return "";
    }

    // 设置Activity
    public static void initActivity(GYUnityActivity act){
        // Keeps a static reference for the life of the process; a later call replaces it.
        s_pActivity = act;
    }

    public static void upsertTPNSAccount(String sAccount){
        if (s_pActivity != null){
            s_pActivity.upsertTPNSAccount(sAccount);
        }

    }


}
