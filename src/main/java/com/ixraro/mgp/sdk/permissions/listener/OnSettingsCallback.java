package com.ixraro.mgp.sdk.permissions.listener;

/**
 * 权限设置弹框结果回调
 */
public interface OnSettingsCallback {

    /**
     * @param isSettings true - 点击设置并从设置页返回，false - 取消
     */
    void onResult(boolean isSettings);
}
