/*
 * Requests the microphone (RECORD_AUDIO) permission and runs the follow-up dialogs until the
 * caller is told to proceed. A full grant calls onSuccessResult directly. A partial result or a
 * permanent denial opens the settings dialog, and a one-time denial shows a warning dialog that
 * can retry the request. Skipping or cancelling also ends in onSuccessResult, so the caller
 * continues without the permission. One static dialog reference is shared across calls so that a
 * second warning cannot open over a visible one.
 */
package com.ixraro.mgp.sdk.platform.plugin.utils;

import android.Manifest;
import android.app.Activity;

import com.ixraro.mgp.sdk.permissions.CYPermissions;
import com.ixraro.mgp.sdk.permissions.listener.OnPermissionsCallback;
import com.ixraro.mgp.sdk.permissions.listener.OnSettingsCallback;
import com.ixraro.mgp.sdk.platform.api.PermissionsInterface;
import com.ixraro.mgp.sdk.platform.plugin.custom.RampageCustomDialog;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

import java.util.List;

public class ServicePermission {

    /**
     * Dialog texts; the title and the cancel label appear in both the warning dialog and the
     * settings dialog.
     */
    private static final String PHONE_TITLE = "需要麦克风权限";
    private static final String PHONE_MESSAGE = "麦克风权限被拒绝，无法正常发送语音信息，请点击设置，在权限设置中开启对应权限。";
    private static final String PHONE_OK = "设置";
    private static final String PHONE_MESSAGE_WARNING = "麦克风权限被拒绝，无法正常发送语音信息，请点击继续，再次授权允许权限。";
    private static final String PHONE_CON = "继续";
    private static final String PHONE_CANCEL = "跳过";

    /**
     * Kept static so goWarning can see whether an earlier warning is still on screen; its button
     * listeners also dismiss through this reference.
     */
    private static RampageCustomDialog rampageCustomDialog;

    public static void audioPermissionsRequest(Activity activity, PermissionsInterface permissionsInterface) {
        CYPermissions.with(activity)
                .permission(Manifest.permission.RECORD_AUDIO)
                .request(new OnPermissionsCallback() {
                    @Override
                    public void onPermissionResult(List<String> successPermissions, boolean success) {

                        // success false means not every requested permission was granted, and that
                        // case is routed to settings like a permanent denial.
                        if (success) {
                            PlatformLog.dd("权限授权成功！！");
                            permissionsInterface.onSuccessResult();
                        } else {
                            PlatformLog.dd("权限一个或者未全部授权成功！！");
                            goSettings(activity, permissionsInterface);
                        }
                    }

                    @Override
                    public void onPermissionFail(List<String> failPermissions, boolean forever) {
                        PlatformLog.dd("权限授权失败isForever=" + forever);
                        // forever marks a denial the system will no longer prompt for, which only
                        // settings can undo; other denials may be asked again.
                        if (forever) {
                            goSettings(activity, permissionsInterface);
                        } else {
                            goWarning(activity, permissionsInterface);
                        }
                    }
                });
    }


    private static void goWarning(final Activity activity, PermissionsInterface permissionsInterface) {
        // Returns without calling the interface when a warning is already showing, so repeated
        // denials do not stack dialogs; the visible dialog's buttons still report the result.
        if (rampageCustomDialog != null && rampageCustomDialog.isShowing()) {
            return;
        }
        rampageCustomDialog = new RampageCustomDialog(activity);
        rampageCustomDialog.setTitle(PHONE_TITLE);
        rampageCustomDialog.setMessage(PHONE_MESSAGE_WARNING);
        rampageCustomDialog.setYesOnclickListener(PHONE_CON, new RampageCustomDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Retrying restarts the whole request flow, which may lead back to this warning or
                // on to settings.
                audioPermissionsRequest(activity, permissionsInterface);
                rampageCustomDialog.dismiss();
            }
        });
        rampageCustomDialog.setNoOnclickListener(PHONE_CANCEL, new RampageCustomDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // Skipping reports success so the caller proceeds without the microphone
                // permission.
                permissionsInterface.onSuccessResult();
                rampageCustomDialog.dismiss();
            }
        });
        rampageCustomDialog.show();
    }

    private static void goSettings(final Activity activity, final PermissionsInterface permissionsInterface) {
        CYPermissions.getInstance().gotoDialogPermissionSettings(activity,
                PHONE_TITLE, PHONE_MESSAGE, PHONE_OK, PHONE_CANCEL, new OnSettingsCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            // The callback's success alone does not prove the grant, so the
                            // permission is checked again after the user returns from settings.
                            if (CYPermissions.getInstance().isHasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
                                PlatformLog.dd("设置全部授权成功！！");
                                permissionsInterface.onSuccessResult();
                            } else {
                                PlatformLog.dd("还没有获取到权限或者部分权限未授予！！");
                                // If the permission is still missing, the settings dialog reopens,
                                // and this repeats until it is granted or the user cancels.
                                goSettings(activity, permissionsInterface);
                            }
                        } else {
                            // Cancelling the settings dialog also lets the caller proceed.
                            permissionsInterface.onSuccessResult();
                        }
                    }
                });
    }
}
