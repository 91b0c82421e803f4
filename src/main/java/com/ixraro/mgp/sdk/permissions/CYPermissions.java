/*
 * Runs runtime permission requests through a builder. with(activity) creates a fresh request
 * object, permission and constantRequest set what to ask, and request either answers at once when
 * everything is granted or adds a headless RequestFragment to the activity. The fragment asks for
 * ordinary permissions first, then opens a settings page for a missing special permission, and
 * finally sorts every permission into granted or denied and calls back.
 * gotoDialogPermissionSettings reuses the same fragment to open the app details page and reports
 * true when the user comes back.
 */
package com.ixraro.mgp.sdk.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.ixraro.mgp.sdk.permissions.listener.OnPermissionsCallback;
import com.ixraro.mgp.sdk.permissions.listener.OnSettingsCallback;
import com.ixraro.mgp.sdk.permissions.utils.PermissionLog;
import com.ixraro.mgp.sdk.permissions.utils.PermissionUtils;
import com.ixraro.mgp.sdk.permissions.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.permissions.view.CYPermissinsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请：CYPermissions.with(activity).permission(...).constantRequest(...).request(callback)
 * 申请结果与设置页的返回由一个无界面的Fragment接收，不依赖宿主Activity转发。
 * 悬浮窗与安装应用两个特殊权限跳转到各自的系统设置页申请。
 */
public class CYPermissions {

    /**
     * A lazily created shared instance from getInstance. It is separate from the objects made by
     * with(), so it has no activity or permissions set.
     */
    private static CYPermissions sInstance;

    private Activity mActivity;
    private String[] mPermissions;
    private boolean mConstant;

    /**
     * Each call returns a new object, so the settings of one request never carry over into
     * another.
     */
    public static CYPermissions with(Activity activity) {
        CYPermissions permissions = new CYPermissions();
        permissions.mActivity = activity;
        return permissions;
    }

    public static synchronized CYPermissions getInstance() {
        if (sInstance == null) {
            sInstance = new CYPermissions();
        }
        return sInstance;
    }

    public CYPermissions permission(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    /**
     * @param constant 被拒绝（未勾选不再询问）时是否继续申请
     */
    public CYPermissions constantRequest(boolean constant) {
        mConstant = constant;
        return this;
    }

    public void request(OnPermissionsCallback callback) {
        // permission(...) must be called before request, because isHasPermission loops over the
        // array. When everything is already granted, the callback runs synchronously with the full
        // list and true, and no fragment is added.
        if (isHasPermission(mActivity, mPermissions)) {
            PermissionLog.d("CYPermissions->已拥有权限");
            callback.onPermissionResult(toList(mPermissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = mPermissions;
        fragment.constant = mConstant;
        fragment.callback = callback;
        // The fragment carries the permissions, the constant flag and the callback in plain
        // fields, and does its work in onCreate once it is attached.
        fragment.add(mActivity);
    }

    /**
     * Returns true only when every permission passes isGranted; an empty argument list also gives
     * true.
     */
    public boolean isHasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 弹出权限设置提示框：设置 - 跳转应用设置页，返回后回调true；取消 - 回调false
     */
    public void gotoDialogPermissionSettings(final Activity activity, String title, String message, String settingText,
                                             String cancelText, final OnSettingsCallback callback) {
        ResourcesUtil.init(activity);
        final CYPermissinsDialog dialog = new CYPermissinsDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setSettingsOnclickListener(settingText, new CYPermissinsDialog.onSettingsOnclickListener() {
            @Override
            public void onSettingsClick() {
                // The dialog is dismissed before the fragment is added. Because settingsCallback
                // is set, onCreate opens the app details page, and the return from that page
                // reports true whatever the user changed there.
                dialog.dismiss();
                RequestFragment fragment = new RequestFragment();
                fragment.settingsCallback = callback;
                fragment.add(activity);
            }
        });
        dialog.setCancelOnclickListener(cancelText, new CYPermissinsDialog.onCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                dialog.dismiss();
                callback.onResult(false);
            }
        });
        dialog.show();
    }

    private static boolean isGranted(Context context, String permission) {
        // From API 23 (M) the overlay permission is checked with canDrawOverlays; below that it
        // counts as granted.
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        }
        if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
            return PermissionUtils.isHasInstallPermission(context);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Special permissions are never sent through requestPermissions. From M on, requestDenied
     * skips them and requestSpecial sends them to their own settings pages instead.
     */
    private static boolean isSpecial(String permission) {
        return Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)
                || Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission);
    }

    private static List<String> toList(String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            list.add(permission);
        }
        return list;
    }

    /**
     * 无界面的Fragment：发起申请或打开设置页，并接收结果
     */
    public static class RequestFragment extends Fragment {
        /**
         * Request codes for the two flows: REQUEST_SETTINGS marks the app details page, and
         * REQUEST_PERMISSIONS is shared by the runtime dialog and the special settings pages.
         */
        private static final int REQUEST_PERMISSIONS = 0x100;
        private static final int REQUEST_SETTINGS = 0x101;

        private String[] permissions;
        private boolean constant;
        private OnPermissionsCallback callback;
        private OnSettingsCallback settingsCallback;

        void add(Activity activity) {
            // setRetainInstance keeps the fragment and its callback fields across configuration
            // changes. commitAllowingStateLoss lets the add go through even after the activity has
            // saved its state.
            setRetainInstance(true);
            activity.getFragmentManager().beginTransaction().add(this, "CYPermissions").commitAllowingStateLoss();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A non-null settingsCallback marks the flow from gotoDialogPermissionSettings.
            // Otherwise this is a permission request, and permissions and callback must have been
            // set before add.
            if (settingsCallback != null) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getActivity().getPackageName()));
                startActivityForResult(intent, REQUEST_SETTINGS);
            } else {
                requestDenied();
            }
        }

        private void requestDenied() {
            List<String> denied = new ArrayList<>();
            // Collects the ungranted permissions to ask for through the system dialog; from M on,
            // special ones are left to requestSpecial. For example, CAMERA denied plus
            // SYSTEM_ALERT_WINDOW missing on API 26 asks only for CAMERA here.
            for (String permission : permissions) {
                if (!isGranted(getActivity(), permission)) {
                    if (isSpecial(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        continue;
                    }
                    denied.add(permission);
                }
            }
            // When nothing is left for the system dialog, the flow goes straight to the special
            // permissions.
            if (denied.isEmpty()) {
                requestSpecial();
                return;
            }
            PermissionLog.d("CYPermissions->申请权限:" + denied);
            requestPermissions(denied.toArray(new String[0]), REQUEST_PERMISSIONS);
        }

        private void requestSpecial() {
            // Opens a settings page for the first missing special permission only, then returns.
            // On return, onActivityResult calls onResult, not requestSpecial. Because any denied
            // special permission makes isForever true, a second missing special permission is
            // reported as denied without its page being opened.
            for (String permission : permissions) {
                if (!isGranted(getActivity(), permission) && isSpecial(permission)
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 特殊权限到系统设置页中开启
                    String action = Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)
                            ? Settings.ACTION_MANAGE_OVERLAY_PERMISSION : Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES;
                    startActivityForResult(new Intent(action, Uri.parse("package:" + getActivity().getPackageName())),
                            REQUEST_PERMISSIONS);
                    return;
                }
            }
            onResult();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            // The grant arrays are not read; requestSpecial and then onResult check each
            // permission again with isGranted.
            requestSpecial();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Returning from the app details page removes the fragment and reports true without
            // checking any permission again.
            if (requestCode == REQUEST_SETTINGS) {
                finish();
                settingsCallback.onResult(true);
            } else {
                onResult();
            }
        }

        private void onResult() {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            // isForever turns true as soon as one denied permission is special or no longer shows
            // a rationale. A single such permission is enough to stop a constant retry.
            boolean isForever = false;
            for (String permission : permissions) {
                if (isGranted(getActivity(), permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    // 拒绝后系统不再给出申请说明，即为勾选了不再询问
                    isForever = isForever || isSpecial(permission)
                            || !getActivity().shouldShowRequestPermissionRationale(permission);
                }
            }
            PermissionLog.d("CYPermissions->已授予:" + granted + ",被拒绝:" + denied + ",isForever=" + isForever);
            // Retries only when constant is set and every denial can still be asked again. For
            // example, CAMERA denied once with the rationale still available goes back to
            // requestDenied, while any denied special permission ends the loop.
            if (!denied.isEmpty() && constant && !isForever) {
                requestDenied();
                return;
            }
            finish();
            // All granted gives onPermissionResult(granted, true). None granted gives
            // onPermissionFail(denied, isForever). A mix gives onPermissionResult(granted, false),
            // and the denied list is not passed on.
            if (denied.isEmpty()) {
                callback.onPermissionResult(granted, true);
            } else if (granted.isEmpty()) {
                callback.onPermissionFail(denied, isForever);
            } else {
                callback.onPermissionResult(granted, false);
            }
        }

        private void finish() {
            // commitAllowingStateLoss lets the removal happen even when the activity has already
            // saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
