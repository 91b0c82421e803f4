package com.ixraro.mgp.sdk.platform.api;

/**
 * 权限申请通过回调
 */
public interface PermissionsInterface {

    void onSuccessResult();
}
