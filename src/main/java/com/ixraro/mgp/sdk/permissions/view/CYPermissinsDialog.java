/*
 * Shows a permission prompt with a title, a message, a settings button and a cancel button, and
 * reports presses to caller-supplied callbacks. Callers set text and callbacks first; onCreate
 * then inflates the layout, finds the views, copies non-null text into them, and wires the clicks
 * and the back key.
 */
package com.ixraro.mgp.sdk.permissions.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixraro.mgp.sdk.permissions.utils.PermissionUtils;
import com.ixraro.mgp.sdk.permissions.utils.ResourcesUtil;

public class CYPermissinsDialog extends Dialog {

    private Button cancel_btn;
    private Button settings_btn;
    private TextView titleTv;
    private TextView messageTv;
    /**
     * Held until onCreate copies them into the views; a null value leaves the layout's own text in
     * place.
     */
    private String titleStr;
    private String messageStr;
    private String cancel_Str;
    private String settings_Str;
    private onCancelOnclickListener cancelOnclickListener;
    private onSettingsOnclickListener settingsOnclickListener;
    private Context mContext;

    public CYPermissinsDialog(Context context) {
        // The theme id comes from ResourcesUtil by style name; only this constructor stores the
        // context and calls hideBottomUIMenuForDialog.
        super(context, ResourcesUtil.getStyle("permission_custom_dialog_tran"));
        this.mContext = context;
        PermissionUtils.hideBottomUIMenuForDialog(this);
    }

    public CYPermissinsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CYPermissinsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * This String overload only stores the title for initData; it does not change the window title
     * that Dialog.setTitle(CharSequence) would set. Because the text is read only in onCreate, it
     * must be called before the first show to take effect.
     */
    public void setTitle(String title) {
        this.titleStr = title;
    }

    public void setMessage(String message) {
        this.messageStr = message;
    }

    /**
     * A null label keeps the previously stored text, but the listener is always replaced, so
     * passing a null listener makes the cancel button do nothing.
     */
    public void setCancelOnclickListener(String str, onCancelOnclickListener onCancelOnclickListener) {
        if (str != null) {
            this.cancel_Str = str;
        }
        this.cancelOnclickListener = onCancelOnclickListener;
    }

    public void setSettingsOnclickListener(String str, onSettingsOnclickListener onSettingsOnclickListener) {
        if (str != null) {
            this.settings_Str = str;
        }
        this.settingsOnclickListener = onSettingsOnclickListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayout("permission_sdk_1_0_custom_dialog"));
        setCanceledOnTouchOutside(false);
        //初始化界面控件
        initView();
        //初始化界面控件的显示数据
        initData();
        //初始化界面控件的事件
        initEvent();
        //初始化back键监听
        initOnKeyBack();
    }

    private void initOnKeyBack() {
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up half of a back press triggers the callback, so one press calls
                // onCancelClick once rather than on both the down and up events.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (cancelOnclickListener != null)
                        cancelOnclickListener.onCancelClick();
                }
                // Returning false leaves the event unconsumed, so the dialog's own back handling
                // still runs after the callback.
                return false;
            }
        });
    }

    private void initView() {
        settings_btn = (Button) findViewById(ResourcesUtil.getId("permission_sdk_settings"));
        cancel_btn = (Button) findViewById(ResourcesUtil.getId("permission_sdk_cancel"));
        titleTv = (TextView) findViewById(ResourcesUtil.getId("permission_sdk_title"));
        // The layout must contain all four ids, since initData and initEvent use these views
        // without null checks.
        messageTv = (TextView) findViewById(ResourcesUtil.getId("permission_sdk_message"));
    }

    private void initData() {
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if (settings_Str != null) {
            settings_btn.setText(settings_Str);
        }
        if (cancel_Str != null) {
            cancel_btn.setText(cancel_Str);
        }

    }

    /**
     * Neither click handler dismisses the dialog; the callbacks must do so if the dialog should
     * close.
     */
    private void initEvent() {
        //设置
        settings_btn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingsOnclickListener != null) {
                    settingsOnclickListener.onSettingsClick();
                }
            }
        });

        //取消
        cancel_btn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelOnclickListener != null) {
                    cancelOnclickListener.onCancelClick();
                }
            }
        });


    }

    public interface onCancelOnclickListener {
        void onCancelClick();
    }

    public interface onSettingsOnclickListener {
        void onSettingsClick();
    }

}
