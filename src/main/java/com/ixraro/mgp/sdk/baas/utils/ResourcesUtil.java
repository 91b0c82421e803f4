package com.ixraro.mgp.sdk.baas.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Resolves resources by name from the host app's package. getIdentifier returns 0 when a name is
 * not found.
 */
public class ResourcesUtil {

    private static String mPackageName;
    private static Resources mResources;

    /**
     * Only the first call takes effect. It stores application-level objects so no Activity is
     * held.
     */
    public static void init(Context context) {
        if (mPackageName == null || mResources == null) {
            mPackageName = context.getApplicationContext().getPackageName();
            mResources = context.getApplicationContext().getResources();
        }
    }

    public static int getStyle(Context context, String styleName) {
        init(context);
        return mResources.getIdentifier(styleName, "style", mPackageName);
    }

    public static int getLayout(Context context, String layoutName) {
        init(context);
        return mResources.getIdentifier(layoutName, "layout", mPackageName);
    }

    public static int getId(Context context, String idName) {
        init(context);
        return mResources.getIdentifier(idName, "id", mPackageName);
    }
}
