/*
 * Stateless helpers for the downloader: progress math over DownloadAppInfo, speed and size
 * formatting, a file name taken from the URL, and network and file checks.
 */
package com.ixraro.mgp.sdk.downloader.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;

import java.io.File;

/**
 * 下载工具类
 */
public class DownloadUtil {

    /**
     * 已下载的百分比(0-100)
     */
    public static int getDownloadPercent(DownloadAppInfo appInfo) {
        // A zero or negative size means unknown, and returning 0 avoids dividing by zero.
        if (appInfo.getApp_size() <= 0) {
            return 0;
        }
        // The 100L widens to long before multiplying. 30,000,000 * 100 would overflow an int,
        // while in long 30,000,000 * 100 / 120,000,000 gives 25.
        return (int) (appInfo.getCompeleteSize() * 100L / appInfo.getApp_size());
    }

    /**
     * 进度条的值，进度条最大值为100
     */
    public static int getDownloadProgress(DownloadAppInfo appInfo) {
        return getDownloadPercent(appInfo);
    }

    /**
     * @param increaseSize 周期内下载的字节数
     * @param periodTime   周期，毫秒
     */
    public static String getDownloadSpeed(int increaseSize, int periodTime) {
        // Integer division truncates: 512,000 bytes over 2000 ms gives 256,000 bytes per second,
        // then 250 "KB/s". periodTime must not be zero.
        return increaseSize * 1000L / periodTime / 1024 + "KB/s";
    }

    /**
     * 下载文件名：取下载地址的最后一段
     */
    public static String getPackageName(String downloadUrl) {
        String name = Uri.parse(downloadUrl).getLastPathSegment();
        // Falls back to a fixed name when the URL has no last path segment, for example when it
        // ends in a slash.
        return TextUtils.isEmpty(name) ? "update.apk" : name;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void mkdir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * @param size 大小，单位KB
     */
    public static String getFormatSize(Context context, int size) {
        // Converts KB to bytes in long before the platform formats it; for example, 2048 becomes
        // 2,097,152 bytes.
        return Formatter.formatFileSize(context, size * 1024L);
    }

    public static boolean isFileExist(String path) {
        return new File(path).exists();
    }
}
