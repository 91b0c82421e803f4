/*
 * Decides whether the device has a notch or cutout, remembers the answer in private
 * SharedPreferences, and later uses that cached answer to pad or reposition views so content
 * clears the notch. Detection tries the platform DisplayCutout from WindowInsets first and then
 * several vendor-specific probes, most of them through reflection, each giving false when its API
 * is absent. saveScreen writes the answer and getScreenType reads it, so the layout helpers only
 * react after a true value has been saved. Other helpers opt windows into drawing into the cutout
 * area on API 28 and up, and keep system bars hidden by re-applying UI flags whenever their
 * visibility changes.
 */
package com.ixraro.mgp.sdk.platform.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 刘海屏适配
 */
public class NotchUtil {

    /**
     * Preferences file and key holding the cached notch answer; getScreenType falls back to false
     * when the key was never written.
     */
    private static final String SP_NAME = "CHANG_YOU_NOTCH_SP";
    private static final String KEY_IS_NOTCH_SCREEN = "KEY_IS_NOTCH_SCREEN";

    //     挖孔屏设计的标识常量
    public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;

    // VIVO 判断是否是刘海屏的标识常量
    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;

    /**
     * Reflection handle for SystemProperties.getBoolean, looked up on the first
     * hasNotchInScreenAtMI call and reused after that.
     */
    private static Method getBooleanMethod = null;

    /**
     * 缓存是否是刘海屏
     * @param context 应用上下文
     * @param isNotchScreen 是否刘海屏
     */
    public static void saveScreen(Context context, boolean isNotchScreen){
        // The stored value can go from false to true but never back: with no entry the value is
        // written, a stored false is replaced, and a stored true is kept. For example
        // saveScreen(true) followed by saveScreen(false) leaves true. commit writes synchronously
        // before the method returns.
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        if(!sp.contains(KEY_IS_NOTCH_SCREEN)){
            edit.putBoolean(KEY_IS_NOTCH_SCREEN, isNotchScreen);
        }else{
            if(sp.contains(KEY_IS_NOTCH_SCREEN) && !sp.getBoolean(KEY_IS_NOTCH_SCREEN, false)){
                edit.putBoolean(KEY_IS_NOTCH_SCREEN, isNotchScreen);
            }
        }
        edit.commit();
    }

    /**
     * 读取是否是刘海屏
     * @param context 上下文
     * @return true-刘海屏 false-非刘海屏
     */
    public static boolean getScreenType(Context context){
        // Returns false when saveScreen has never run, so every layout helper below treats such a
        // device as notch-free.
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_IS_NOTCH_SCREEN, false);
    }

    /**
     * Android P activity开启后无系统栏的全屏布局
     */
    public static void setActivityAndroidP(Activity activity){
        // Below API 28 this does nothing and logs nothing; the cutout mode field only exists from
        // that level.
        if(Build.VERSION.SDK_INT >= 28){
            if(activity != null && activity.getWindow() != null) {
                // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, and
                // short-edges mode lets content draw into the cutout along the short edges.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                // The attributes object is edited and then handed back through setAttributes,
                // which is what makes the window apply the new cutout mode.
                activity.getWindow().setAttributes(attributes);
            }else{
                PlatformLog.e("activity全屏设置失败,activity或window为空");
            }
        }
    }

    /**
     * Android P dialog开启后无系统栏的全屏布局
     */
    public static void setDialogAndroidP(Dialog dialog){
        if(Build.VERSION.SDK_INT >= 28){
            if(dialog != null && dialog.getWindow() != null) {
                // Same steps as setActivityAndroidP, applied to the dialog's own window.
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                dialog.getWindow().setAttributes(attributes);
            }else{
                PlatformLog.e("dialog全屏设置失败,dialog或window为空");
            }
        }
    }

    /**
     * 针对全屏模式顶部的padding下沉45dp布局和刘海屏的适配
     */
    public static void setTitleViewHeight(Context context, View titleView){
        // 竖屏
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait only; in landscape titleView is left untouched.
            boolean screenType = getScreenType(context);
            // 非刘海屏
            if(!screenType){
                    // Without a notch the title gets a fixed 45 dp height, converted to pixels by
                    // PlatformUtils.dip2px, which replaces its current height.
                    int dip2px = PlatformUtils.dip2px(context, 45);
                    ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
                    layoutParams.height = dip2px;
                    titleView.setLayoutParams(layoutParams);
            }else{
                // 适配刘海屏
                int statusBarHeightPX = PlatformUtils.getStatusBarHeightPX(context);
                // With a notch the height is left alone and the top padding becomes the status bar
                // height, pushing content below the notch; the other three paddings are reset to
                // zero.
                titleView.setPadding(0, statusBarHeightPX, 0, 0);
            }
        }
    }

    /**
     * 设置横屏的getWindowInsets 左右padding，title左右padding，留出刘海高度
     * @param context
     * @param topLayout
     */
    public static void setNotchScreenLayout(Context context, View topLayout, WindowInsets insets) {
        // Acts only in landscape and only when the cached answer says notch; otherwise the padding
        // is unchanged.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            boolean screenType = getScreenType(context);
            if(screenType){
                // 安卓9.0之后才能从系统获取到刘海的尺寸
                if(Build.VERSION.SDK_INT >= 28 && insets != null && insets.getDisplayCutout() != null){
                    // 安卓9.0之后系统
                    DisplayCutout displayCutout = insets.getDisplayCutout();
                    if(displayCutout != null){
                        List<Rect> mrects = displayCutout.getBoundingRects();
                        // A cutout with no bounding rects changes nothing, so the existing padding
                        // stays.
                        if(mrects != null && mrects.size() > 0){
                            PlatformLog.e("异形屏->设置横屏间距->安卓9.0之后系统,间距左"+displayCutout.getSafeInsetLeft()+",上:"
                                    +displayCutout.getSafeInsetTop()+",右:"+displayCutout.getSafeInsetRight()+",下:"+displayCutout.getSafeInsetBottom());
                            topLayout.setPadding(
                                    // 安卓9.0之后的刘海高度
                                    displayCutout.getSafeInsetLeft(),                      // int left,
                                    displayCutout.getSafeInsetTop(),                      // int top,
                                    displayCutout.getSafeInsetRight(),                      // int right,
                                    displayCutout.getSafeInsetBottom());                            // int bottom
                        }
                    }
                }else{
                    // 安卓9.0之前系统，以状态栏高度作为刘海高度
                    int statusBarHeightPX = PlatformUtils.getStatusBarHeightPX(context);
                    PlatformLog.e("异形屏->设置横屏间距->安卓9.0之前手机,刘海高度:"+statusBarHeightPX);
                    // The fallback uses the status bar height as the notch depth on both left and
                    // right; for a 72 px status bar the padding becomes 72, 0, 72, 0.
                    topLayout.setPadding(statusBarHeightPX, 0, statusBarHeightPX, 0);
                }
            }
        }
    }

    /**
     * 设置横屏的getWindowInsets 左右padding，webView左右padding，留出刘海高度
     * @param context
     * @param webView
     * @param insets
     */
    public static void setNotchScreenWebViewMargins(Context context, WebView webView, WindowInsets insets) {
        // Same decision tree as setNotchScreenLayout, but the insets become margins on the WebView
        // rather than padding.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            boolean screenType = getScreenType(context);
            if(screenType){
                // 安卓9.0之后才能从系统获取到刘海的尺寸
                if(Build.VERSION.SDK_INT >= 28 && insets != null && insets.getDisplayCutout() != null){
                    // 安卓9.0之后系统
                    DisplayCutout displayCutout = insets.getDisplayCutout();
                    if(displayCutout != null){
                        List<Rect> mrects = displayCutout.getBoundingRects();
                        if(mrects != null && mrects.size() > 0){
                            PlatformLog.e("异形屏->设置横屏间距->安卓9.0之后系统,间距左"+displayCutout.getSafeInsetLeft()+",上:"
                                    +displayCutout.getSafeInsetTop()+",右:"+displayCutout.getSafeInsetRight()+",下:"+displayCutout.getSafeInsetBottom());

                            // A new MATCH_PARENT LinearLayout.LayoutParams replaces whatever
                            // params the WebView had, so any earlier size, weight or gravity is
                            // discarded.
                            LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            lay.setMargins(
                                    // 安卓9.0之后的刘海高度
                                    displayCutout.getSafeInsetLeft(),                       // int left,
                                    displayCutout.getSafeInsetTop(),                        // int top,
                                    displayCutout.getSafeInsetRight(),                      // int right,
                                    displayCutout.getSafeInsetBottom());                    // int bottom
                            webView.setLayoutParams(lay);
                        }
                    }
                }else{
                    // 安卓9.0之前系统，以状态栏高度作为刘海高度
                    int statusBarHeightPX = PlatformUtils.getStatusBarHeightPX(context);
                    PlatformLog.e("异形屏->设置横屏间距->安卓9.0之前手机,刘海高度:"+statusBarHeightPX);
                    // Fallback for older systems or missing insets: left and right margins equal
                    // the status bar height, top and bottom are zero.
                    LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    lay.setMargins(statusBarHeightPX, 0, statusBarHeightPX, 0);
                    webView.setLayoutParams(lay);
                }
            }
        }
    }

    /**
     * 给标题返回箭头留出刘海的高度距离
     */
    public static void setTitleLeftButtonMargins(Context context,View leftButton, int width, int height){
        // Landscape plus a cached notch only; otherwise the button's params are not touched.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            boolean screenType = getScreenType(context);
            if(screenType){
                int statusBarHeightPX = PlatformUtils.getStatusBarHeightPX(context);
                // width and height arrive in dp and are converted to pixels; the new params
                // replace the old ones entirely.
                LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(PlatformUtils.dip2px(context, width)
                        , PlatformUtils.dip2px(context, height));
                // Only the left margin is set, to the status bar height, moving the back arrow
                // clear of that edge.
                lay.setMargins(statusBarHeightPX, 0, 0, 0);
                lay.gravity = Gravity.BOTTOM | Gravity.LEFT;
                leftButton.setLayoutParams(lay);
                // Focus is requested both normally and from touch mode so the button takes focus
                // even while the window is in touch mode.
                leftButton.requestFocus();
                leftButton.requestFocusFromTouch();
            }
        }
    }

    /**
     * 给标题右上角按钮留出刘海的高度距离
     */
    public static void setTitleRightButtonMargins(Context context,View rightButton, int width, int height){

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            boolean screenType = getScreenType(context);
            if(screenType){
                int statusBarHeightPX = PlatformUtils.getStatusBarHeightPX(context);
                LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(PlatformUtils.dip2px(context, width)
                        , PlatformUtils.dip2px(context, height));
                // Mirror of the left button: only the right margin is set, and gravity is
                // BOTTOM|RIGHT.
                lay.setMargins(0, 0, statusBarHeightPX, 0);
                lay.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                rightButton.setLayoutParams(lay);
                rightButton.requestFocus();
                rightButton.requestFocusFromTouch();
            }
        }
    }

    /**
     * 判断是否是刘海屏
     */
    public static boolean IsNotchScreen(Context context, WindowInsets insets) {

        // 仅在8.0及以上系统判断
        if (Build.VERSION.SDK_INT >= 26) {
            // 先按系统标准判断，再按各厂商方案判断
            return  isAndroidPNotchScreen(insets)
                    || hasNotchInScreenAtVivo(context)
                    || hasNotchInScreenAtOppo(context)
                    || hasNotchInScreenAtHuawei(context)
                    || hasNotchInScreenAtMI();
        }

        // Reached only below API 26, where every device counts as notch-free; from 26 up the
        // result is the || chain above, which stops at the first true, so the vendor probes run
        // only after the platform cutout check fails.
        return false;
    }

    /**
     * Reports a notch only when the insets carry a DisplayCutout with at least one bounding rect;
     * null insets, an older system or an empty cutout all give false. The annotation suppresses
     * the lint warning for calls above the minimum API level.
     */
    @SuppressLint("NewApi")
    public static boolean isAndroidPNotchScreen(WindowInsets insets){

        // 刘海屏的判断,安卓版本在9.0之后生效
        if(PlatformUtils.isAndroidP() && insets != null){
            DisplayCutout displayCutout = insets.getDisplayCutout();
            if(displayCutout != null){
                List<Rect> mrects = displayCutout.getBoundingRects();
                if(mrects != null && mrects.size() > 0){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 华为手机判断是否刘海屏
     * @return
     */
    public static boolean hasNotchInScreenAtHuawei(Context context) {
        boolean ret = false;
        // Loads the vendor class through the context's class loader and invokes its static method;
        // a missing class or method, or any other exception, leaves ret false.
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            PlatformLog.ee("hasNotchInScreenAtHuawei()-> ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            PlatformLog.ee("hasNotchInScreenAtHuawei()-> NoSuchMethodException");
        } catch (Exception e) {
            PlatformLog.ee("hasNotchInScreenAtHuawei()-> Exception");
        } finally {
            PlatformLog.e("hasNotchInScreenAtHuawei()-> ClassNotFoundException");
            // Returning from finally means the method always returns ret, and any exception thrown
            // in the try is discarded rather than propagated.
            return ret;
        }
    }

    /**
     * 华为手机获取刘海屏的高、宽
     * @return
     */
    public static int[] getNotchSizeForHuawei(Context context) {
        // Stays {0, 0} when the vendor class or method is missing or the call fails, because the
        // finally block returns ret in every case.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            PlatformLog.ee("HUAWEI-getNotchSize()-> ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            PlatformLog.ee("HUAWEI-getNotchSize()-> NoSuchMethodException");
        } catch (Exception e) {
            PlatformLog.ee("HUAWEI-getNotchSize()-> Exception");
        } finally {
            return ret;
        }
    }

    /**
     * oppo手机判断是否是刘海屏
     * @param context
     * @return
     */
    public static boolean hasNotchInScreenAtOppo(Context context) {
        // No reflection here: the package manager reports whether this system feature is declared,
        // giving false when it is not.
        return context.getPackageManager()
                .hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 获取Oppo手机的异形屏系统属性
     * @return
     */
    public static String getNotchOppoProperty() {
        String prop = "";
        try {
            // Reads a system property through the hidden SystemProperties.get by reflection;
            // invoke gets null as the receiver because the method is static.
            Class<?> mclass = Class.forName("android.os.SystemProperties");
            Method method = mclass.getMethod("get", String.class);
            prop = (String) method.invoke(null, "ro.oppo.screen.heteromorphism");
        } catch (ClassNotFoundException e) {
            PlatformLog.ee("getNotchOppoProperty()->get error() ", e.getMessage());
        } catch (NoSuchMethodException e) {
            PlatformLog.ee("getNotchOppoProperty()->get error() ", e.getMessage());
        } catch (IllegalAccessException e) {
            PlatformLog.ee("getNotchOppoProperty()->get error() ", e.getMessage());
        } catch (IllegalArgumentException e) {
            PlatformLog.ee("getNotchOppoProperty()->get error() ", e.getMessage());
        } catch (InvocationTargetException e) {
            PlatformLog.ee("getNotchOppoProperty()->get error() ", e.getMessage());
        }
        // On any of the caught reflection failures prop keeps its initial value, and the error
        // goes through ee, which prints even with debug logging off.
        return prop;
    }


    /**
     * vivo手机判断是否刘海屏
     * @return
     */
    public static boolean hasNotchInScreenAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // Passes NOTCH_IN_SCREEN_VOIO to the vendor feature query; a missing class or method,
            // or any exception, yields false, and the return in finally discards the exception.
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO);
        } catch (ClassNotFoundException e) {
            PlatformLog.ee("hasNotchInScreenAtVivo()-> ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            PlatformLog.ee("hasNotchInScreenAtVivo()-> NoSuchMethodException");
        } catch (Exception e) {
            PlatformLog.ee("hasNotchInScreenAtVivo()-> Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 小米手机判断是否是刘海屏
     * @return
     */
    public static boolean hasNotchInScreenAtMI() {
        try {
            // Lazy lookup: the first call stores the Method in the static field and later calls
            // reuse it; if the lookup fails the field stays null and the next call tries again.
            if (getBooleanMethod == null){
                getBooleanMethod = Class.forName("android.os.SystemProperties")
                        .getMethod("getBoolean", String.class, boolean.class);
            }
            // Reads the boolean property with false as its default; any failure falls through to
            // the false below without logging.
            return (boolean) getBooleanMethod.invoke(null, "ro.miui.notch", false);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 隐藏Activity底部虚拟按键
     * @param activity
     */
    public static void hideBottomUIMenuForActivity(final Activity activity) {
        // Registering the listener changes nothing by itself; the flags are set only inside the
        // callback, each time the system reports a UI visibility change, so bars that get revealed
        // are hidden again. A null activity or window registers nothing.
        if(activity != null && activity.getWindow() != null){
            activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // 隐藏虚拟按键，并且全屏；19及以上使用黏性沉浸式
                    int flags = Build.VERSION.SDK_INT >= 19 ? 5894 : 1799;
                    // The flag value depends only on the API level, not on the visibility value
                    // passed to the callback.
                    activity.getWindow().getDecorView().setSystemUiVisibility(flags);
                }
            });
        }
    }

    /**
     * 隐藏Dialog底部虚拟按键
     * @param dialog
     */
    public static void hideBottomUIMenuForDialog(final Dialog dialog) {
        // Same pattern as hideBottomUIMenuForActivity, on the dialog window's decor view.
        if(dialog != null && dialog.getWindow() != null){
            dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // 隐藏虚拟按键，并且全屏；19及以上使用黏性沉浸式
                    int flags = Build.VERSION.SDK_INT >= 19 ? 5894 : 1799;
                    dialog.getWindow().getDecorView().setSystemUiVisibility(flags);
                }
            });
        }
    }

    /**
     * 隐藏PopupWindow底部虚拟按键
     * @param popupWindow
     */
    public static void hideBottomUIMenuForPopupWindow(final PopupWindow popupWindow) {
        // Here the listener sits on the popup's content view, which is also the view whose flags
        // are re-applied.
        if(popupWindow != null && popupWindow.getContentView() != null){
            popupWindow.getContentView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // 隐藏虚拟按键，并且全屏；19及以上使用黏性沉浸式
                    int flags = Build.VERSION.SDK_INT >= 19 ? 5894 : 1799;
                    popupWindow.getContentView().setSystemUiVisibility(flags);
                }
            });
        }
    }

}
