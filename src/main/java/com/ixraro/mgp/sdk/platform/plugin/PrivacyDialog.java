/*
 * Shows a non-cancelable privacy notice about the sharing library, with agree and cancel buttons
 * whose clicks go to listeners supplied from outside. The style, layout and view ids are looked up
 * by name through ResourcesUtil, so renaming one of those resources breaks the dialog at runtime.
 * Each click handler calls its listener directly, so both setters need to run before the dialog is
 * shown.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixraro.mgp.sdk.platform.utils.NotchUtil;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;

public class PrivacyDialog extends Dialog {
    private onAgreeClickListener onAgreeClickListener;
    private onCancelClickListener onCancelClickListener;

    public PrivacyDialog(Context ctx) {
        super(ctx, ResourcesUtil.getStyle("mgp_sdk_plugin_no_background_dialog_style"));
        NotchUtil.hideBottomUIMenuForDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayout("cyou_privacy_dialog"));
        setCanceledOnTouchOutside(false);
        // Neither a back press nor a touch outside dismisses the dialog, so closing it is left to
        // the listeners or to other callers.
        setCancelable(false);

        Button btn_agree = findViewById(ResourcesUtil.getId("cyou_privacy_agree"));
        Button btn_cancel = findViewById(ResourcesUtil.getId("cyou_privacy_cancel"));
        TextView tv_content = findViewById(ResourcesUtil.getId("cyou_privacy_content"));

        tv_content.setText("为了实现分享功能，我们使用了MobTech的ShareSDK产品，此产品的隐私策略条款，可以参考：\n http://www.mob.com/about/policy");
        //设置Url可以点击
        tv_content.setAutoLinkMask(Linkify.ALL);
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invokes whatever agree listener is set at click time, so replacing the listener
                // after show still takes effect.
                onAgreeClickListener.onClick(v);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClickListener.onClick(v);
            }
        });
    }

    public void setOnAgreeClickListener(PrivacyDialog.onAgreeClickListener onAgreeClickListener) {
        this.onAgreeClickListener = onAgreeClickListener;
    }

    public void setOnCancelClickListener(PrivacyDialog.onCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public interface onAgreeClickListener {
        void onClick(View v);
    }

    public interface onCancelClickListener {
        void onClick(View v);
    }
}
