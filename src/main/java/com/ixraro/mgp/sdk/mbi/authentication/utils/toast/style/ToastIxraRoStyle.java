/*
 * Supplies a second fixed toast look through BaseToastStyle getters. Besides radius, text size,
 * padding and colours, it also overrides the vertical offset and the gravity, which the black
 * style leaves to the base class.
 */
package com.ixraro.mgp.sdk.mbi.authentication.utils.toast.style;

import android.content.Context;
import android.view.Gravity;

public class ToastIxraRoStyle extends BaseToastStyle {

    public ToastIxraRoStyle(Context context) {
        super(context);
    }

    @Override
    public int getYOffset() {
        return dp2px(100);
    }

    @Override
    public int getCornerRadius() {
        return dp2px(5);
    }

    @Override
    public float getTextSize() {
        return sp2px(16);
    }

    @Override
    public int getPaddingStart() {
        return dp2px(16);
    }

    @Override
    public int getPaddingTop() {
        return dp2px(10);
    }

    @Override
    public int getBackgroundColor() {
        return 0xEE373737;
    }

    @Override
    public int getTextColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public int getGravity(){
        // The gravity flags are combined with OR, so the toast is pinned to the bottom edge and
        // centred horizontally.
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }
}
