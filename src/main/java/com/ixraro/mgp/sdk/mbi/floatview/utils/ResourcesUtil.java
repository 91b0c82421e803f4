/*
 * Resolves resource IDs by name in the host application's package, so layouts, strings and ids can
 * be referenced without a compiled R class. init captures the application's package name and
 * Resources once. Every getter except getStyleableArray then calls Resources.getIdentifier with a
 * fixed resource type, which returns 0 for a name that does not exist.
 */
package com.ixraro.mgp.sdk.mbi.floatview.utils;

import android.content.Context;
import android.content.res.Resources;

public class ResourcesUtil {

	private static String mPackageName;
	private static Resources mResources;

	/**
	 * Takes effect only while either field is unset, so later contexts are ignored; the getters
	 * other than getStyle do not call it, so it must run before them.
	 */
	public static void init(Context context) {
		if (mPackageName == null || mResources == null) {
			mPackageName = context.getApplicationContext().getPackageName();
			mResources = context.getApplicationContext().getResources();
		}
	}

	public static int getLayout(String layoutName) {
		return mResources.getIdentifier(layoutName, "layout", mPackageName);
	}

	public static int getDrawable(String drawableName) {
		return mResources.getIdentifier(drawableName, "drawable", mPackageName);
	}

	public static int getString(String stringName) {
		return mResources.getIdentifier(stringName, "string", mPackageName);
	}

	public static int getId(String idName) {
		return mResources.getIdentifier(idName, "id", mPackageName);
	}

	public static int getStyle(Context context, String styleName) {
		init(context);
		 return mResources.getIdentifier(styleName, "style", mPackageName);
	}

	public static int getArray(String arrayName) {
		return mResources.getIdentifier(arrayName, "array", mPackageName);
	}

	public static int getColor(String colorName) {
		return mResources.getIdentifier(colorName, "color", mPackageName);
	}

	public static int getDimen(String dimenName) {
		return mResources.getIdentifier(dimenName, "dimen", mPackageName);
	}

	public static int getAnim(String animName) {
		return mResources.getIdentifier(animName, "anim", mPackageName);
	}

	public static int getRaw(String rawName) {
		return mResources.getIdentifier(rawName, "raw", mPackageName);
	}

	public static int getStyleable(String styleableName) {
		return mResources.getIdentifier(styleableName, "styleable", mPackageName);
	}

	/**
	 * An int[] cannot come from getIdentifier, which yields a single int, so this reads the array
	 * by reflection instead.
	 */
	public static int[] getStyleableArray(String styleableName) {
		return getResourceIDsByName(styleableName, "styleable", mPackageName);
	}

	// 通过反射从 包名.R 的内部类中读取 int[] 资源
	private static int[] getResourceIDsByName(String fieldName, String componentName, String packageName) {

		int[] ids = null;
		try {
			// Scans the nested classes of the package's R for one whose binary name, split on '$',
			// has the component as its second part: pkg.R$styleable gives styleable. Any failure,
			// from a missing class to a missing or non-array field, leaves the result null.
			Class<?> rClass = Class.forName(packageName + ".R");
			Class<?> cls = null;
			for (Class<?> c : rClass.getClasses()) {
				final String[] str = c.getName().split("\\$");
				if (str.length >= 2 && str[1].equals(componentName)) {
					cls = c;
					break;
				}
			}
			// The field is static, so the object passed to get is ignored.
			if (null != cls) ids = (int[]) cls.getField(fieldName).get(fieldName);
		} catch (Exception e) {
		}
		return ids;

	}
}
