package com.ixraro.mgp.sdk.permissions.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;

/**
 * 权限相关工具
 */
public class PermissionUtils {

    /**
     * 隐藏Dialog底部虚拟按键
     */
    public static void hideBottomUIMenuForDialog(final Dialog dialog) {
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // 隐藏虚拟按键，并且全屏；19及以上使用黏性沉浸式
                    int flags = Build.VERSION.SDK_INT >= 19 ? 5894 : 1799;
                    dialog.getWindow().getDecorView().setSystemUiVisibility(flags);
                }
            });
        }
    }

    /**
     * 是否有安装应用的权限，Android 8.0以下安装时不需要单独授权
     */
    public static boolean isHasInstallPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }
}
