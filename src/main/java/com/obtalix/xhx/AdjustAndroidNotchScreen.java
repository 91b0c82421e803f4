/*
 * Works out how many pixels a screen cutout takes at the top of the display, so a Unity game can
 * move its UI out of the way. The entry point hasIphoneAdjustNotchScreenHeight calls init with
 * Unity's current activity when needed, and init stores that activity in shared static state. On
 * Android 9 and later, the height comes from the window's DisplayCutout top safe inset, read in a
 * Runnable posted to the decor view. Below Android 9, a brand-specific check picks the status bar
 * height, Huawei's reported notch size or an aspect-ratio estimate. The result is cached in
 * mNotchHeight.
 */
package com.obtalix.xhx;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.ixraro.mgp.sdk.platform.channel.ChannelApplication;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.List;

public class AdjustAndroidNotchScreen {
    private static final String sTag = "AdjustNotchScreen";

    // 刘海屏全面屏相关
    //>>>vivo
    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;//是否有刘海
    public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;//是否有圆角
    /**
     * A value of -1 means no height has been computed yet, and init does nothing once this is 0 or
     * more. On Android 9 and later only the posted runnable writes it, so any read before that
     * runnable runs still sees -1.
     */
    private static int mNotchHeight = -1;
    /**
     * Set by init. getStatusBarHeight, every vendor check and the aspect-ratio estimate all use
     * it, so init must run before any of them.
     */
    private static Activity mContext = null;

    private static int getStatusBarHeight() {
        int result = 0;
        // Looks up the framework dimen "status_bar_height" by name. Resource ids are positive when
        // found, so the method returns 0 if the platform has no such entry.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 小米刘海屏判断
     *
     * @return true if the device has a notch
     */
    public static boolean hasNotchInXiaomi() {
        // The notch flag counts only if the value equals "1". Because getProperty hands back the
        // "0" default when the lookup fails, a failed lookup means no notch.
        boolean ret = getProperty("ro.miui.notch", "0").equals("1");
        Log.d(sTag, "hasNotchInXiaomi" + String.valueOf(ret));
        return ret;
    }

    /**
     * Reaches the hidden SystemProperties class through reflection. Any exception is printed and
     * the caller's default is kept, and the return in finally hands back value even after a caught
     * exception.
     */
    static public String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("getInt", String.class, String.class);
            value = (String) (get.invoke(c, key, "unknown"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return value;
        }
    }

    //判断OPPO
    public static boolean hasNotchInOppo() {
        // On OPPO devices the notch flag is a package manager system feature, so no reflection is
        // needed here.
        return mContext.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    //判断vivo
    public static boolean hasNotchInScreenAtVoio() {
        boolean ret = false;
        try {
            // Loads the vendor class through the activity's class loader. On other devices the
            // ClassNotFoundException branch logs the error and the method returns false.
            Class<?> ftFeatureUtil = mContext.getClassLoader().loadClass("com.util.FtFeature");
            Method get = ftFeatureUtil.getMethod("isFeatureSupport", int.class);
            // Boolean.TRUE.equals counts a null or non-Boolean result as no notch.
            ret = Boolean.TRUE.equals(get.invoke(ftFeatureUtil, NOTCH_IN_SCREEN_VOIO));

        } catch (ClassNotFoundException e) {
            Log.d(sTag, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.d(sTag, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.d(sTag, "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 华为刘海屏判断
     *
     * @return 是否有刘海
     */
    public static boolean hasNotchInHuawei() {
        boolean ret = false;
        try {
            Class<?> HwNotchSizeUtil = mContext.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = get != null && Boolean.TRUE.equals(get.invoke(HwNotchSizeUtil));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 华为刘海屏高度获取
     *
     * @return result[0]为刘海的宽度
     * result[1]为刘海的高度
     */
    public static int[] getNotchSizeHuawei() {
        // Starts as {0, 0}, so a caller reading index 1 gets 0 when the Huawei class or method is
        // missing.
        int[] ret = new int[]{0, 0};
        try {
            Class<?> HwNotchSizeUtil = mContext.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.d(sTag, "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.d(sTag, "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.d(sTag, "getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    public static void init(Activity activity) {
        // Once a height is known, later calls neither replace the stored activity nor query again.
        if (mNotchHeight >= 0) return;
        mContext = activity;
        Log.d(sTag, "init model:" + String.valueOf(Build.VERSION.SDK_INT));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            // Below Android 9 init only stores the activity; hasIphoneAdjustNotchScreenHeight then
            // works out the height on the spot.
            getNotchParams();
        }
    }

    public static void setLauncherCallBackFun(int value) {
    }

    //华为 小米 oppo判断刘海开关 9.0
    @TargetApi(Build.VERSION_CODES.P)
    public static void getNotchParams() {
        if (mContext == null) return;
        final View decorView = mContext.getWindow().getDecorView();
        // Posting defers the read until the decor view has been laid out. If the insets are still
        // null, mNotchHeight stays -1, so the next height request calls init again and posts once
        // more.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets == null) {
                    Log.d(sTag, "rootWindowInsets为空了");
                    return;
                }
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout == null) {
                    Log.d(sTag, "设备不支持getDisplayCutout()");
                    mNotchHeight = 0;
                    return;
                }

                Log.d(sTag, "安全区域距离屏幕左边的距离 SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
                Log.d(sTag, "安全区域距离屏幕右部的距离 SafeInsetRight:" + displayCutout.getSafeInsetRight());
                Log.d(sTag, "安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop());
                Log.d(sTag, "安全区域距离屏幕底部的距离 SafeInsetBottom:" + displayCutout.getSafeInsetBottom());

                List<Rect> rects = displayCutout.getBoundingRects();
                if (rects == null || rects.size() == 0) {
                    Log.d(sTag, "不是刘海屏");//rects==null，或者rects.size()==0，代表不是刘海屏
                    mNotchHeight = 0;
                    return;
                }
                Log.d(sTag, "刘海屏数量:" + rects.size());
                // Only the top safe inset is stored; the left, right and bottom insets and the
                // bounding rects are just logged.
                mNotchHeight = displayCutout.getSafeInsetTop();
                for (Rect rect : rects) {
                    Log.d(sTag, "刘海屏区域：" + rect);
                }
            }
        });
    }

    /**
     * On Android 9 and later this returns the cached value directly, so the first call can return
     * -1 while the posted runnable is still pending.
     */
    public static int hasIphoneAdjustNotchScreenHeight() {
        if (mNotchHeight == -1) {
            init(UnityPlayer.currentActivity);
        }
        try {
            String brand = android.os.Build.BRAND;
            String model = android.os.Build.MODEL;
            String displayStr = android.os.Build.DISPLAY;
            Log.d(sTag, "brand:" + brand);
            Log.d(sTag, "model:" + model);
            Log.d(sTag, "displayStr:" + displayStr);
            Log.d(sTag, "model:" + String.valueOf(android.os.Build.VERSION.SDK_INT));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {//9.0
                Log.d(sTag, "刘海高度 mNotchHeight:" + String.valueOf(mNotchHeight));
                return mNotchHeight;
            }
            int notchHeight = 0;
            //判断刘海
            if (brand.equals("Xiaomi") && hasNotchInXiaomi()) {
                notchHeight = getStatusBarHeight();
                Log.d(sTag, "Xiaomi notchHeight:" + String.valueOf(notchHeight));
            } else if ((brand.equals("vivo") && hasNotchInScreenAtVoio()) || (brand.equals("OPPO") && hasNotchInOppo())) {
                notchHeight = getStatusBarHeight();
            } else if ((brand.equals("HUAWEI") || brand.equals("HONOR")) && hasNotchInHuawei()) {
                // Index 1 of Huawei's array is the notch height; it is 0 when the reflective
                // lookup failed.
                notchHeight = getNotchSizeHuawei()[1];
                Log.d(sTag, "HUAWEI notchHeight:" + String.valueOf(notchHeight));
            } else if (!brand.equals("samsung")) {
                // 其他机型按屏幕长宽比估算
                Display display = mContext.getWindowManager().getDefaultDisplay();
                Point point = new Point();
                display.getRealSize(point);
                int width = point.x;
                int heigth = point.y;
                System.out.println("width-display :" + width);
                System.out.println("heigth-display :" + heigth);
                // The check needs a real height-to-width ratio above 2.0. For example, 2340 / 1080
                // ≈ 2.17 gives 44, while 2160 / 1080 = 2.0 and 1920 / 1080 ≈ 1.78 both give 0.
                if ((double) heigth / width > 2.0) {
                    notchHeight = 44;
                }
            }
            // If an exception is thrown earlier in the block, this write is skipped and the
            // previously cached value is returned instead.
            mNotchHeight = notchHeight;
            Log.d(sTag, "刘海高度 notchHeight:" + String.valueOf(mNotchHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mNotchHeight;
    }

    public void checkPhoneType() {
        String key = Build.MANUFACTURER;
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        String model = android.os.Build.MODEL;
        String displayStr = android.os.Build.DISPLAY;
        String barnd = android.os.Build.BRAND;

        String szBuildInfo = "Product: " + Build.PRODUCT;
        szBuildInfo += ", CPU_ABI: " + Build.CPU_ABI;
        szBuildInfo += ", TAGS: " + Build.TAGS;
        szBuildInfo += ", VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE;
        szBuildInfo += ", MODEL: " + Build.MODEL;
        szBuildInfo += ", SDK: " + Build.VERSION.SDK;
        szBuildInfo += ", VERSION.RELEASE: " + Build.VERSION.RELEASE;
        szBuildInfo += ", DEVICE: " + Build.DEVICE;
        szBuildInfo += ", DISPLAY: " + Build.DISPLAY;
        szBuildInfo += ", BRAND: " + Build.BRAND;
        szBuildInfo += ", BOARD: " + Build.BOARD;
        szBuildInfo += ", FINGERPRINT: " + Build.FINGERPRINT;
        szBuildInfo += ", ID: " + Build.ID;
        szBuildInfo += ", MANUFACTURER: " + Build.MANUFACTURER;
        szBuildInfo += ", USER: " + Build.USER;
    }

    /**
     * An application subclass that, when created, publishes itself through a static field.
     */
    public static class GameApplication extends ChannelApplication {

        @Override
        public void onCreate() {
            super.onCreate();
            // This runs after super.onCreate, so the channel application's own setup finishes
            // before GameCustomerService.curApplication makes the instance reachable.
            GameCustomerService.curApplication = this;
        }
    }

}
