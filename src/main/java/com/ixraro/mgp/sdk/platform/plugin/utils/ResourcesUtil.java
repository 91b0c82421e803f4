/*
 * Resolves resource ids by name and type through Resources.getIdentifier for the package recorded
 * by init, and converts between dp, sp and pixels. The two static fields are shared by all lookups
 * and must be set by init before any lookup, or the lookup throws NullPointerException. Styleable
 * int arrays, which getIdentifier cannot return, are read by reflection from the package's R
 * class. The unit conversions take their own Context and do not depend on init.
 */
package com.ixraro.mgp.sdk.platform.plugin.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.lang.reflect.Field;

public class ResourcesUtil {

    private static String mPackageName;
    private static Resources mResources;

    /**
     * 记录包名和资源
     *
     * @param context
     */
    public static void init(Context context) {
        // Overwrites both fields on each call, so the package of the most recent context applies
        // to later lookups.
        mPackageName = context.getApplicationContext().getPackageName();
        mResources = context.getApplicationContext().getResources();
    }

    /**
     * 根据资源名拿到相应的id
     *
     * @param name "activity_main"
     * @return R.layout.activity_main
     */
    public static int getLayout(String name) {
        // Returns 0 when no layout of that name exists in the package; each getIdentifier lookup
        // below behaves the same way.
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
    public static int getStyle(String name) {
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
     * 根据资源名拿到相应的id
     */
    public static int getStyleable(String name){
        return mResources.getIdentifier(name,"styleable",mPackageName);
    }

    /**
     * 根据资源名拿到相应的数组
     */
    public static int[] getStyleableArray(String name){
        // Returns null rather than 0 when nothing is found, unlike the single-id lookups.
        return getResourceIDsByName(name,"styleable",mPackageName);
    }


    /**
     * 根据名称获取各种资源文件id
     * @param name              名称
     * @param classType         R类的内部类型
     * @param packageName		包名
     * @return 				数组，找不到或出错时为null
     */
    private static int[] getResourceIDsByName(String name,String classType,String packageName){
        int[] ids = null;
        try {
            // Class.forName throws ClassNotFoundException when the package has no R class, which
            // lands in the catch with ids still null.
            Class<?>[] rClasses = Class.forName(packageName + ".R").getClasses(); // 步骤1：获取R类的内部类
            Class<?> esclass = null;
            for(Class<?> rClass : rClasses) {  // 步骤2：找到指定类型的内部类
                String clazz = rClass.getName();
                // For com.example.R$styleable the split gives com.example.R and styleable, and
                // index 1 is compared with classType.
                String[] classs = clazz.split("\\$");
                if(classs.length < 2) {
                    continue;
                }
                String resType = classs[1];
                if(resType.equals(classType)){
                    esclass = rClass;
                    break;
                }
            }
            if(esclass !=null)
            {
                //  获取 目标资源的值
                Field field = esclass.getField(name);
                // R.styleable also holds plain int index fields, and naming one of them makes this
                // cast throw ClassCastException, which is caught and yields null.
                ids = (int[]) field.get(name);
            }
        } catch (Exception e) {
            // Errors are logged under the tag ZDC, and the method returns null instead of
            // throwing.
            Log.e("ZDC",e.toString());
        }
        return ids;
    }


    /**
     * 将dp转化为px
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * 将sp值转换为px值，保证文字大小不变
     *
     * @param spValue (DisplayMetrics类中属性scaledDensity)
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so the result follows it: 14sp at
        // 3.0 gives 42.5, which is cast to 42px.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    /**
     * 将px值转换为sp值，保证文字大小不变
     *
     * @param pxValue (DisplayMetrics类中属性scaledDensity)
     */
    public  static int px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Inverse of sp2px with the same rounding: 42px at scaledDensity 3.0 gives 14 + 0.5 =
        // 14.5, which is cast to 14sp.
        return (int) (pxValue / fontScale + 0.5f);
    }
}
