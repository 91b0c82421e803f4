/*
 * Dialog that shows a ban period in a formatted message, with one confirm button whose text and
 * action the caller sets.
 */
package com.ixraro.mgp.sdk.mbi.authentication.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.authentication.interfaces.onYesOnclickListener;
import com.ixraro.mgp.sdk.mbi.authentication.utils.ResourcesUtil;

/**
 * 未成年禁玩时段提示框
 */
public class CustomDialog extends Dialog {

    private TextView messageTv;
    private Button yesBtn;

    public CustomDialog(Activity activity) {
        super(activity, ResourcesUtil.getStyle(activity, "mgp_sdk_auth_dialog_base_style"));
        setContentView(ResourcesUtil.getLayout("mgp_sdk_auth_custom_dialog"));
        messageTv = (TextView) findViewById(ResourcesUtil.getId("mgp_sdk_auth_custom_dialog_message"));
        yesBtn = (Button) findViewById(ResourcesUtil.getId("mgp_sdk_auth_custom_dialog_yes"));
    }

    /** 禁玩时段，HH:mm:ss */
    public void setMessage(String banStart, String banEnd) {
        // banStart and banEnd fill, in that order, the format arguments of the
        // mgp_sdk_auth_ban_time_tip string.
        messageTv.setText(getContext().getString(ResourcesUtil.getString("mgp_sdk_auth_ban_time_tip"), banStart, banEnd));
    }

    /**
     * The listener is called with no null check and the dialog is not dismissed here, so the
     * listener must close it if needed; each call replaces the earlier click handler.
     */
    public void setYesOnclickListener(String text, final onYesOnclickListener listener) {
        yesBtn.setText(text);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onYesClick();
            }
        });
    }
}
