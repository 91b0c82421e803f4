/*
 * Adds a lookup of string resource ids by name to the inherited helper, using its mResources and
 * mPackageName. getIdentifier returns 0 when no string has that name.
 */
package com.ixraro.mgp.sdk.update.utils;

/**
 * 获取资源文件id
 */
public class ResourcesUtil extends com.ixraro.mgp.sdk.permissions.utils.ResourcesUtil {

    public static int getString(String name) {
        return mResources.getIdentifier(name, "string", mPackageName);
    }
}
