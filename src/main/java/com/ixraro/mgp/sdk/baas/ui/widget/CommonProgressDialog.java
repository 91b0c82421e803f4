/*
 * Builds a waiting dialog that neither a touch outside nor the back key can dismiss. Its style and
 * layout are looked up by name in the host app's resources through ResourcesUtil.
 */
package com.ixraro.mgp.sdk.baas.ui.widget;

import android.app.Activity;
import android.app.Dialog;

import com.ixraro.mgp.sdk.baas.utils.ResourcesUtil;

/**
 * BAAS请求进行中的等待框
 */
public class CommonProgressDialog extends Dialog {

    public CommonProgressDialog(Activity activity) {
        super(activity, ResourcesUtil.getStyle(activity, "MGP_Baas_Dialog"));
        setContentView(ResourcesUtil.getLayout(activity, "mgp_sdk_baas_progress_dialog"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
