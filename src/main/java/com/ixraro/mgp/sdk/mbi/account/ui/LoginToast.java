/*
 * Builds a custom-view toast at the top centre of the screen that shows the account name.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;

/**
 * 登录成功后在屏幕顶部显示的欢迎提示
 */
public class LoginToast {

    /**
     * @param account 带 "TYPE:X" 前缀的账号，显示时去掉前缀
     */
    public static void showLoginToast(Activity activity, String account) {
        View view = View.inflate(activity, ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_login_toast"), null);
        TextView accountTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_login_toast_account_TextView"));
        // The prefix is six characters long, so "TYPE:A" followed by a name loses exactly the
        // prefix; names of six characters or fewer, and null, are shown as they are.
        accountTv.setText(account != null && account.length() > 6 ? account.substring(6) : account);
        Toast toast = new Toast(activity.getApplicationContext());
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
