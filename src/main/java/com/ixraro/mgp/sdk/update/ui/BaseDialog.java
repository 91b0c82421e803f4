/*
 * Base class for the update dialogs. The constructor applies a style looked up by name, drops the
 * title bar (this must happen before any content view is set), and makes the dialog
 * non-cancelable. Subclasses supply the view, data and event setup steps.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.update.utils.UpdateUtils;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, ResourcesUtil.getStyle("update_sdk_2_0_update_mian_dialog"));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        UpdateUtils.hideBottomUIMenuForDialog(this);
    }

    protected abstract void initView(View rootView);

    protected abstract void initData();

    protected abstract void initEvent();
}
