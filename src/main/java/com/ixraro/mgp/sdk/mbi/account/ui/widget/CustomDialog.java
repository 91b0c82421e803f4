package com.ixraro.mgp.sdk.mbi.account.ui.widget;

import android.content.Context;

import com.ixraro.mgp.sdk.platform.plugin.custom.RampageCustomDialog;

/**
 * 确认对话框，与插件模块的 RampageCustomDialog 相同
 */
public class CustomDialog extends RampageCustomDialog {

    public CustomDialog(Context context) {
        super(context);
    }
}
