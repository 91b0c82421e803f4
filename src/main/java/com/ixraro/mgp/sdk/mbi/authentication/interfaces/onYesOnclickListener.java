/*
 * Called when the user taps a dialog's confirm button.
 */
package com.ixraro.mgp.sdk.mbi.authentication.interfaces;

/**
 * 对话框确定按钮回调
 */
public interface onYesOnclickListener {
    void onYesClick();
}
