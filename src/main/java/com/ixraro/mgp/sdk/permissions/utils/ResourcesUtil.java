package com.ixraro.mgp.sdk.permissions.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 获取资源文件id
 */
public class ResourcesUtil {

    protected static String mPackageName;
    protected static Resources mResources;

    /**
     * 记录包名和资源
     */
    public static void init(Context context) {
        mPackageName = context.getApplicationContext().getPackageName();
        mResources = context.getApplicationContext().getResources();
    }

    public static int getLayout(String name) {
        return mResources.getIdentifier(name, "layout", mPackageName);
    }

    public static int getId(String name) {
        return mResources.getIdentifier(name, "id", mPackageName);
    }

    public static int getStyle(String name) {
        return mResources.getIdentifier(name, "style", mPackageName);
    }
}
