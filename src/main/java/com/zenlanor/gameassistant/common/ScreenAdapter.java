/*
 * Shared static SDK state: a connection flag written by MessagePushService, a test-mode switch
 * that picks the push host, and the metrics adaptDensity uses to rescale density. md5 produces the
 * hex digest that signs socket URLs.
 */
package com.zenlanor.gameassistant.common;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SDK 工具类
 */
public class ScreenAdapter {

  public static boolean connected;
  /**
   * 测试模式
   */
  public static boolean testMode;

  /**
   * screenMetrics, baseDensity and baseScaledDensity must be set before this is called. Any value
   * other than "HEIGHT" scales by width. Example: a width of 1080 px gives density 1080/368 ≈
   * 2.935 and densityDpi (int)(2.935*160) = 469. Scaled density keeps the base font-scale ratio.
   */
  public static float adaptDensity(Activity activity, String widthOrHeight) {
    float targetDensity = 1;
    if (widthOrHeight.equals("HEIGHT")) {
      targetDensity = screenMetrics.heightPixels / 368f;
    } else {
      targetDensity = screenMetrics.widthPixels / 368f;
    }
    float targetScaledDensity = baseScaledDensity / baseDensity * targetDensity;
    int targetDensityDpi = (int) (targetDensity * DisplayMetrics.DENSITY_DEFAULT);
    ScreenAdapter.screenMetrics.density = targetDensity;
    ScreenAdapter.screenMetrics.densityDpi = targetDensityDpi;
    ScreenAdapter.screenMetrics.scaledDensity = targetScaledDensity;
    DisplayMetrics dm = activity.getResources().getDisplayMetrics();
    dm.density = targetDensity;
    dm.scaledDensity = targetScaledDensity;
    dm.densityDpi = targetDensityDpi;
    return targetDensity;
  }

  public static DisplayMetrics screenMetrics ;
  public static float baseDensity;
  public static float baseScaledDensity;

  public static String md5(String string) {
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(string.getBytes());
      StringBuffer sb = new StringBuffer();
      // Java bytes are signed, so -1 becomes 255 and prints "ff". Values below 16 get a leading
      // zero, so 10 prints "0a", which keeps the result at 32 hex characters.
      for (byte b : md.digest()) {
        int data = b;
        if (data < 0)
          data += 256;
        if (data < 16)
          sb.append("0");
        sb.append(Integer.toHexString(data));
      }
      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return "";
  }
}
