/*
 * Base for the toast styles that ToastUtils reads: subclasses give the size, colours, padding and
 * corner radius, and gravity defaults to centred with no offset.
 */
package com.ixraro.mgp.sdk.mbi.authentication.utils.toast.style;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * Toast 样式基类，默认居中显示
 */
public abstract class BaseToastStyle {

    private Context mContext;

    public BaseToastStyle(Context context) {
        mContext = context;
    }

    protected int dp2px(float dpValue) {
        // Truncates to int: 10.5dp at density 2.5 gives 26.25, so 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, mContext.getResources().getDisplayMetrics());
    }

    protected float sp2px(float spValue) {
        // Kept as float pixels because ToastUtils sets the text size in COMPLEX_UNIT_PX.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, mContext.getResources().getDisplayMetrics());
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    public int getYOffset() {
        return 0;
    }

    public abstract int getCornerRadius();

    /** 文字大小，像素 */
    public abstract float getTextSize();

    public abstract int getPaddingStart();

    public abstract int getPaddingTop();

    public abstract int getBackgroundColor();

    public abstract int getTextColor();
}
