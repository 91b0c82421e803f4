/*
 * Modal loading dialog built from named resources; a touch outside does not close it, and
 * cancelling it, for example with the back key, calls the optional OnCancelListener.
 */
package com.ixraro.mgp.sdk.mbi.authentication.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.authentication.utils.ResourcesUtil;

/**
 * 请求中的加载框；返回键取消时回调OnCancelListener
 */
public class LoadingDialogFragment extends Dialog {

    private OnCancelListener onCancelListener;
    private TextView titleTv;

    public LoadingDialogFragment(Activity activity) {
        super(activity, ResourcesUtil.getStyle(activity, "mgp_sdk_auth_dialog_base_style"));
        setContentView(ResourcesUtil.getLayout("mgp_sdk_auth_dialog_loading_dialog"));
        titleTv = (TextView) findViewById(ResourcesUtil.getId("mgp_sdk_auth_dialog_loading_dialog_TextView"));
        setCanceledOnTouchOutside(false);
        // The wrapper reads the field at cancel time, so a listener set after construction is
        // still used; with none set, a cancel only closes the dialog.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            }
        });
    }

    /**
     * Takes this class's own OnCancelListener, so it overloads Dialog's setOnCancelListener rather
     * than replacing the one set in the constructor.
     */
    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    /** 为空时显示默认的加载文字 */
    public void setTitle(String title) {
        // Null or empty falls back to the mgp_sdk_auth_loading string.
        if (TextUtils.isEmpty(title)) {
            titleTv.setText(ResourcesUtil.getString("mgp_sdk_auth_loading"));
        } else {
            titleTv.setText(title);
        }
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
