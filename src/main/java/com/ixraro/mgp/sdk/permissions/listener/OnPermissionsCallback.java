package com.ixraro.mgp.sdk.permissions.listener;

import java.util.List;

/**
 * 权限申请结果回调
 */
public interface OnPermissionsCallback {

    /**
     * 有权限被授予
     *
     * @param granted 已授予的权限
     * @param isAll   是否全部授予
     */
    void onPermissionResult(List<String> granted, boolean isAll);

    /**
     * 权限全部被拒绝
     *
     * @param denied    被拒绝的权限
     * @param isForever 是否被永久拒绝（不再询问），此时只能到设置中开启
     */
    void onPermissionFail(List<String> denied, boolean isForever);
}
