package com.ixraro.mgp.sdk.mbi.account.ui.widget;

import android.content.Context;

import com.ixraro.mgp.sdk.mbi.payment.ui.widget.PayLoadingDialog;

/**
 * 网页加载中的对话框，与支付模块的 PayLoadingDialog 相同
 */
public class AccLoadingDialog extends PayLoadingDialog {

    public AccLoadingDialog(Context context) {
        super(context);
    }
}
