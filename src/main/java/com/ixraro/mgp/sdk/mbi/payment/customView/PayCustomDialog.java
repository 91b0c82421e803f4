/*
 * A two-button prompt dialog. The constructor applies a style and layout looked up by name through
 * ResourcesUtil and caches the four views. Callers then set the title, an HTML message, and each
 * button's text and handler. The buttons never dismiss the dialog on their own, so any dismissal
 * has to happen inside the listener that is passed in.
 */
package com.ixraro.mgp.sdk.mbi.payment.customView;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;

/**
 * 支付提示框: 标题、HTML内容、确定与取消两个按钮
 */
public class PayCustomDialog extends Dialog {

    private TextView mTitleTv;
    private TextView mMessageTv;
    private Button mYesBtn;
    private Button mNoBtn;

    public PayCustomDialog(Context context) {
        super(context, ResourcesUtil.getStyle("mgp_onlineserver_custom_dialog_style"));
        setContentView(ResourcesUtil.getLayout("mgp_sdk_pay_custom_dialog"));
        // The views are looked up only after setContentView, because the layout has to be in place
        // for findViewById to find them.
        mTitleTv = (TextView) findViewById(ResourcesUtil.getId("title"));
        mMessageTv = (TextView) findViewById(ResourcesUtil.getId("message"));
        mYesBtn = (Button) findViewById(ResourcesUtil.getId("yes"));
        mNoBtn = (Button) findViewById(ResourcesUtil.getId("no"));
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setMessage(String message) {
        // Html.fromHtml turns markup into styled text, so a message containing tags such as <br>
        // is rendered rather than shown literally.
        mMessageTv.setText(Html.fromHtml(message));
    }

    public void setYesOnclickListener(String str, final onYesOnclickListener onYesOnclickListener) {
        mYesBtn.setText(str);
        mYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is accepted: the button still shows its text, but a click does
                // nothing.
                if (onYesOnclickListener != null) {
                    onYesOnclickListener.onYesClick();
                }
            }
        });
    }

    public void setNoOnclickListener(String str, final onNoOnclickListener onNoOnclickListener) {
        mNoBtn.setText(str);
        mNoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNoOnclickListener != null) {
                    onNoOnclickListener.onNoClick();
                }
            }
        });
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
