/*
 * Retry screen shown when the network is unavailable. Back handling depends on whether the flow is
 * forced. The retry button rechecks connectivity, records the result in the Update singleton and
 * moves to the download or Wi-Fi warning step. With no network it stays open and shows a toast, so
 * the user can retry again.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixraro.mgp.sdk.update.Update;
import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.update.utils.UpdateLog;
import com.ixraro.mgp.sdk.update.utils.UpdateUtils;

public class CYMGUpdateNetErrorDialog extends BaseDialog {
    private LinearLayout mLlNetErrorRetryBtn;
    private Activity mActivity;
    /**
     * Defaults to false when the one-argument constructor is used, which makes back finish the
     * activity.
     */
    private boolean mIsForce;

    public CYMGUpdateNetErrorDialog(Context context) {
        super(context);
        mActivity = (Activity) context;
    }

    public CYMGUpdateNetErrorDialog(Context context, boolean isForce) {
        super(context);
        mActivity = (Activity) context;
        mIsForce = isForce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mActivity, ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_neterror"), null);
        //initView
        initView(view);
        setContentView(view);
        //initData
        initData();
        //initEvent
        initEvent();
    }

    @Override
    protected void initView(View rootView) {
        // For back presses: in forced mode the key is consumed, so nothing closes. Otherwise the
        // activity is finished and false is returned, so the key still reaches onBackPressed
        // below.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //监听返回按钮
                    if (mIsForce) {
                        return true;
                    } else {
                        mActivity.finish();
                    }
                }
                return false;
            }
        });

        mLlNetErrorRetryBtn = (LinearLayout) rootView.findViewById(ResourcesUtil.getId("update_update_neterror_retry_btn_ll"));

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        mLlNetErrorRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps rejected by the shared isFastClick(500) check are logged and dropped, so
                // repeated taps do not request the next fragment more than once.
                if (CYMGUpdateDownloadDialog.isFastClick(500)) {
                    UpdateLog.e("CYUpdateNetErrorDialog->快速点击");
                    return;
                }

                if (mActivity == null) {
                    UpdateLog.e("CYUpdateNetErrorDialog", "mActivity is null");
                    return;
                }

                // Marked connected before the check and reset to false at the failure branch
                // below.
                Update.getInstance().setNetConnected(true);
                if (UpdateUtils.isNetworkConnected(mActivity)) {
                    if (UpdateUtils.isWifiConnected(mActivity)) {
                        Update.getInstance().changeDialogFragment("CYMGUpdateDownloadDialogFragment");
                        Update.getInstance().setWifiConnected(true);
                    } else {
                        // Without Wi-Fi, the Wi-Fi warning is skipped if the user already agreed
                        // to mobile-data download on that screen.
                        if (Update.getInstance().isWillingDownloadWithoutWifi()) {
                            Update.getInstance().changeDialogFragment("CYMGUpdateDownloadDialogFragment");
                        } else {
                            Update.getInstance().changeDialogFragment("CYMGUpdateWifiNoticeDialogFragment");
                            Update.getInstance().setWifiConnected(false);
                        }
                    }
                    // Closes only when a network was found; on failure the dialog stays up for
                    // another retry.
                    dismiss();
                } else {
                    Update.getInstance().setNetConnected(false);
                    Toast.makeText(mActivity, "当前网络异常！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The dialog is non-cancelable, so super.onBackPressed does not close it; this explicit
        // dismiss does.
        dismiss();
    }

}
