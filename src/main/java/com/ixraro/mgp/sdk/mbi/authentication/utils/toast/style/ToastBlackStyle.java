/*
 * Supplies one fixed toast look by overriding BaseToastStyle getters for corner radius, text size,
 * padding, background colour and text colour. Sizes are passed through the base class's dp2px and
 * sp2px helpers.
 */
package com.ixraro.mgp.sdk.mbi.authentication.utils.toast.style;

import android.content.Context;

/**
 *    desc   : 默认黑色样式
 */
public class ToastBlackStyle extends BaseToastStyle {

    public ToastBlackStyle(Context context) {
        super(context);
    }

    @Override
    public int getCornerRadius() {
        return dp2px(8);
    }

    @Override
    public float getTextSize() {
        return sp2px(14);
    }

    @Override
    public int getPaddingStart() {
        return dp2px(24);
    }

    @Override
    public int getPaddingTop() {
        return dp2px(16);
    }

    @Override
    public int getBackgroundColor() {
        return 0x88000000;
    }

    @Override
    public int getTextColor() {
        return 0xEEFFFFFF;
    }
}
