/*
 * Requests storage permissions, plus phone-state permission below Android 10, and reports back to
 * the game through PermissionsInterface. If any permission is still missing, it shows a settings
 * dialog. The flag isClosePermission decides whether declining that dialog lets the game go on or
 * closes the app. The dialog loops until all permissions are granted or the user declines.
 */
package com.ixraro.mgp.sdk.platform.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.ixraro.mgp.sdk.permissions.CYPermissions;
import com.ixraro.mgp.sdk.permissions.listener.OnPermissionsCallback;
import com.ixraro.mgp.sdk.permissions.listener.OnSettingsCallback;
import com.ixraro.mgp.sdk.platform.api.PermissionsInterface;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

import java.util.List;

/**
 * permission 申请工具类
 **/
public class PlatformPermissions {
    /**
     * Title, message and OK-button labels for the settings dialog; only the cancel label changes
     * at runtime.
     */
    private static final String PHONE_TITLE = "需要存储和电话权限";
    private static final String PHONE_MESSAGE = "具体包括：手机存储和读取本机识别码权限，请点击设置，在权限设置中开启对应权限。";
    private static final String PHONE_OK = "设置";
    /**
     * Not final: goSettings replaces this label when isClosePermission is true, and sets it back
     * when isClosePermission is false.
     */
    private static String PHONE_CANCEL = "退出游戏";

    /**
     * Built fresh on each call, so initial requests and the post-settings check use the same list.
     * For example, API 28 yields three entries and API 29 or later yields two.
     */
    private static String[] getPermissions(){
        /**
         * Android 10 以下才申请读取电话状态权限
         */
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ?
                new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE} :
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * 初始化权限请求
     * @param isClosePermission 是否关闭权限 true - 暂不设置 ，false - 退出游戏
     */
    public static void initPermissionsRequest(final Activity activity, final boolean isClosePermission , final PermissionsInterface permissionsInterface) {
        // Passes the negation of isClosePermission to constantRequest; the library call decides
        // what that flag does.
        CYPermissions.with(activity)
                .permission(getPermissions())
                .constantRequest(!isClosePermission)
                .request(new OnPermissionsCallback() {
                    @Override
                    public void onPermissionResult( List<String> permissions, boolean isAllGranted) {
                        // The caller is notified only when every listed permission was granted; a
                        // partial grant goes to the settings dialog.
                        if (isAllGranted) {
                            //已授权
                            PlatformLog.dd("权限授权成功！！");
                            permissionsInterface.onSuccessResult();
                        } else {
                            //未授权
                            PlatformLog.dd("权限一个或者未全部授权成功！！");
                            goSettings(activity  ,isClosePermission , permissionsInterface);
                        }
                    }

                    @Override
                    public void onPermissionFail(List<String> permissions, boolean isForever) {
                        PlatformLog.dd("权限授权失败" + "isForever=" + isForever);
                        // Failure, forever-denied or not, takes the same settings-dialog path as a
                        // partial grant.
                        goSettings(activity  ,isClosePermission ,permissionsInterface);
                    }
                });
    }

    private static void goSettings(final Activity activity, final boolean isClosePermission  ,final PermissionsInterface permissionsInterface) {
        // The cancel label is reassigned on every call because the field is static and shared
        // across calls.
        if (isClosePermission) {
            PHONE_CANCEL = "暂不设置";
        } else {
            PHONE_CANCEL = "退出游戏";
        }
        CYPermissions.getInstance().gotoDialogPermissionSettings(activity, PHONE_TITLE, PHONE_MESSAGE, PHONE_OK, PHONE_CANCEL, new OnSettingsCallback() {
            @Override
            public void onResult(boolean isGranted) {
                // isGranted only means the user chose to go to settings, so the permissions are
                // checked again on return.
                if(isGranted){
                    //在设置中开启
                    if(isHasPermission(activity, getPermissions())){
                        //已授权
                        PlatformLog.dd("设置全部授权成功！！");
                        permissionsInterface.onSuccessResult();
                    }else{
                        //未授权,继续授权/在系统设置中授权
                        PlatformLog.dd("还没有获取到权限或者部分权限未授予！！");
                        // Recursion shows the dialog again and keeps the same flag and callback;
                        // it ends only when all are granted or the user declines.
                        goSettings(activity  ,isClosePermission , permissionsInterface);
                    }
                }else{
                    //未在设置中开启
                    if(isClosePermission){
                        // Declining in optional mode still reports success, so the game continues
                        // without the permissions.
                        PlatformLog.dd("暂不设置");
                        permissionsInterface.onSuccessResult();
                    }else {
                        PlatformLog.dd("退出游戏");
                        // onSuccessResult runs before finish and System.exit, so the caller's
                        // handler executes just before the process terminates.
                        permissionsInterface.onSuccessResult();
                        //关闭应用
                        activity.finish();
                        System.exit(0);
                    }
                }
            }
        });
    }

    /**
     * 判断是否被授权
     */
    public static boolean isHasPermission(Context context, String... permissions) {
        // Varargs are forwarded unchanged, so the result covers every permission passed in.
        return CYPermissions.getInstance().isHasPermission(context, permissions);
    }
}
