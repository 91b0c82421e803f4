/*
 * Looks up Android resource ids by name and type at run time for the package that init records, so
 * code can reach layouts, strings, styles and other resources without compile-time references to
 * R. Both static fields are shared by every lookup, and init must run before any lookup except
 * getStyle, which initializes itself. Styleable int arrays are read by reflection from the
 * package's generated R class instead of getIdentifier.
 */
package com.ixraro.mgp.sdk.platform.plugin.utils;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

/**
 * 获取资源文件id
 */
public class RampageResourcesUtil {

    /**
     * Package name and Resources of the application context, set by init and read by every lookup;
     * until they are set, a lookup throws NullPointerException.
     */
    private static String mPackageName;
    private static Resources mResources;

    /**
     * 仅在尚未初始化时记录包名和资源
     *
     * @param context
     */
    public static void init(Context context) {
        // Initializes only while either field is still null, so later calls with other contexts
        // keep the first package and Resources.
        if (mPackageName == null || mResources == null) {
            mPackageName = context.getApplicationContext().getPackageName();
            mResources = context.getApplicationContext().getResources();
        }
    }

    /**
     * 根据资源名拿到相应的id
     *
     * @param name "activity_main"
     * @return R.layout.activity_main
     */
    public static int getLayout(String name) {
        // getIdentifier returns 0 when no resource of this name and type exists, so callers must
        // check for 0; each lookup below follows the same rule.
        return mResources.getIdentifier(name, "layout", mPackageName);
    }

    /**
     * 根据资源名拿到相应的id
     *
     * @param name "ic_status_success"
     * @return R.drawable.ic_status_success
     */
    public static int getDrawable(String name) {
        return mResources.getIdentifier(name, "drawable", mPackageName);
    }

    /**
     * 根据资源名拿到相应的id
     *
     * @param name "hello"
     * @return R.string.hello
     */
    public static int getString(String name) {
        return mResources.getIdentifier(name, "string", mPackageName);
    }

    /**
     * 根据资源名拿到相应的id
     *
     * @param name "et_account"
     * @return R.id.et_account
     */
    public static int getId(String name) {
        return mResources.getIdentifier(name, "id", mPackageName);
    }

    /**
     * 根据资源名拿到相应的id
     *
     * @param name "Dialog"
     * @return R.style.Dialog
     */
    public static int getStyle(Context context, String name) {
        // This lookup initializes from the given context first, so it works even if init was never
        // called.
        init(context);
        return mResources.getIdentifier(name, "style", mPackageName);
    }


    /**
     * 根据资源名拿到相应的数组id
     */
    public static int getArray(String name) {
        return mResources.getIdentifier(name, "array", mPackageName);
    }


    /**
     * 根据资源名拿到颜色id
     */
    public static int getColor(String name) {
        return mResources.getIdentifier(name, "color", mPackageName);
    }

    /**
     * 根据资源名拿到尺寸id
     */
    public static int getDimen(String name) {
        return mResources.getIdentifier(name, "dimen", mPackageName);
    }

    /**
     * 根据资源名拿到动画id
     */
    public static int getAnim(String name) {
        return mResources.getIdentifier(name, "anim", mPackageName);
    }

    /**
     * 根据资源名拿到raw资源id
     */
    public static int getRaw(String name) {
        return mResources.getIdentifier(name, "raw", mPackageName);
    }


    /**
     * 根据资源名拿到相应的id
     */
    public static int getStyleable(String name) {
        return mResources.getIdentifier(name, "styleable", mPackageName);
    }

    /**
     * 根据资源名拿到相应的数组
     */
    public static int[] getStyleableArray(String name) {
        // Styleable arrays are int[] fields of R.styleable, which getIdentifier cannot return, so
        // they are read by reflection.
        return getResourceIDsByName(name, "styleable", mPackageName);
    }


    /**
     * 根据名称获取各种资源文件id
     *
     * @param name        名称
     * @param classType   R类的内部类型
     * @param packageName 包名
     * @return 数组，找不到或出错时为null
     */
    private static int[] getResourceIDsByName(String name, String classType, String packageName) {
        int[] ids = null;
        try {
            // getClasses returns the public nested classes of R, such as R$layout and R$styleable.
            Class<?>[] rClasses = Class.forName(packageName + ".R").getClasses();
            Class<?> esclass = null;
            for (Class<?> rClass : rClasses) {
                String clazz = rClass.getName();
                // A name like com.example.R$styleable splits into two parts, and the second part
                // is the resource type; names without a dollar sign are skipped.
                String[] classs = clazz.split("\\$");
                if (classs.length < 2) {
                    continue;
                }
                String resType = classs[1];
                if (resType.equals(classType)) {
                    esclass = rClass;
                    break;
                }
            }
            if (esclass != null) {
                // getField throws if no public field has this name, and the catch below then
                // leaves ids null.
                Field field = esclass.getField(name);
                // The field is static, so the object passed to get is ignored and the array value
                // itself is returned.
                ids = (int[]) field.get(name);
            }
        } catch (Exception e) {
        }
        // Null when R is not found, when the type has no nested class, when the field is missing,
        // or when any step throws.
        return ids;
    }
}
