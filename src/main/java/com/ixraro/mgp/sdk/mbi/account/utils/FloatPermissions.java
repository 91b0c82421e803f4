/*
 * Shows the floating window once the app holds the overlay permission.
 * FloatWindowPermissionsRequest shows it at once when the permission is already held. Otherwise it
 * opens an explanatory dialog whose settings button starts a permission request through
 * CYPermissions. The request callback shows the window when either a fresh check or the library's
 * result reports the permission as granted.
 */
package com.ixraro.mgp.sdk.mbi.account.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.ixraro.mgp.sdk.mbi.account.floatwindow.FloatWindowManager;
import com.ixraro.mgp.sdk.permissions.CYPermissions;
import com.ixraro.mgp.sdk.permissions.listener.OnPermissionsCallback;
import com.ixraro.mgp.sdk.permissions.view.CYPermissinsDialog;

import java.util.List;

public class FloatPermissions {
    //悬浮窗权限申请提示
    private static final String FLOAT_TITLE = "应用需要悬浮窗权限";
    private static final String FLOAT_MESSAGE = "为了正常使用悬浮窗功能,请点击设置,在应用的权限管理中打开 悬浮窗 权限.";

    public static void FloatWindowPermissionsRequest(final Activity activity) {
        if (isHasPermission(activity, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            AccountLog.e("应用已授权悬浮球,即将显示");
            FloatWindowManager.getInstance().show();
            return;
        }
        //弹框提示请求悬浮窗口权限
        com.ixraro.mgp.sdk.permissions.utils.ResourcesUtil.init(activity);
        // Created only after the permission library's own ResourcesUtil, a class separate from
        // this package's, is initialized with the activity on the line above.
        final CYPermissinsDialog permissinsDialog = new CYPermissinsDialog(activity);
        permissinsDialog.setTitle(FLOAT_TITLE);
        permissinsDialog.setMessage(FLOAT_MESSAGE);
        permissinsDialog.setSettingsOnclickListener("设置", new CYPermissinsDialog.onSettingsOnclickListener() {
            @Override
            public void onSettingsClick() {
                // The prompt is closed before the request starts. The cancel button below only
                // closes it and leaves the float window hidden.
                permissinsDialog.dismiss();
                requestFloatPermissions(activity);
            }
        });
        permissinsDialog.setCancelOnclickListener("取消", new CYPermissinsDialog.onCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                permissinsDialog.dismiss();
            }
        });
        permissinsDialog.show();
    }

    private static void requestFloatPermissions(final Activity activity) {
        CYPermissions.with(activity)
                .permission(Manifest.permission.SYSTEM_ALERT_WINDOW)
                .request(new OnPermissionsCallback() {
                    @Override
                    public void onPermissionResult(List<String> authList, boolean isAllAuth) {
                        boolean isHas = isHasPermission(activity, Manifest.permission.SYSTEM_ALERT_WINDOW);
                        AccountLog.e("悬浮球权限申请结果,isAllAuth:" + isAllAuth + ",是否拥有悬浮球权限:" + isHas);
                        // Either a fresh check or the library's all-granted flag is enough to show
                        // the window.
                        if (isHas || isAllAuth) {
                            FloatWindowManager.getInstance().show();
                        }
                    }

                    @Override
                    public void onPermissionFail(List<String> noAuthList, boolean isRequest) {

                    }
                });
    }

    public static boolean isHasPermission(Context context, String... permission) {
        return CYPermissions.getInstance().isHasPermission(context, permission);
    }
}
