/*
 * Shown when storage space is insufficient for the download. It offers retry and cancel, and in
 * forced mode the back key is blocked. Retry closes the running download fragment, then rechecks
 * connectivity and reopens the download or Wi-Fi warning step through the Update singleton. Cancel
 * only closes the download fragment and this dialog.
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

public class CYMGUpdateSpaceNotEnoughDialog extends BaseDialog {
    /**
     * Holds the retry button of this layout.
     */
    private LinearLayout mLlNetErrorRetryBtn;
    private Activity mActivity;
    /**
     * False with the one-argument constructor, so back finishes the activity.
     */
    private boolean mIsForce;
    private LinearLayout mCancel_btn;

    public CYMGUpdateSpaceNotEnoughDialog(Context context) {
        super(context);
        mActivity = (Activity) context;
    }

    public CYMGUpdateSpaceNotEnoughDialog(Context context, boolean isForce) {
        super(context);
        mActivity = (Activity) context;
        mIsForce = isForce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mActivity, ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_space_not_enough"), null);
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
        // In forced mode back is consumed. Otherwise the activity is finished and false is
        // returned. This class has no onBackPressed override, so the non-cancelable dialog is not
        // dismissed by the key itself.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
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

        mLlNetErrorRetryBtn = (LinearLayout) rootView.findViewById(ResourcesUtil.getId("update_update_spacenotenough_retry_btn_ll"));
        mCancel_btn = rootView.findViewById(ResourcesUtil.getId("update_update_no_force_cancel_btn_ll"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        mLlNetErrorRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity == null) {
                    UpdateLog.e("CYMGUpdateSpaceNotEnoughDialog->mActivity is null");
                    return;
                }
                // Marked connected up front; set back to false if the check below finds no
                // network.
                Update.getInstance().setNetConnected(true);
                // The current download fragment is closed first, so the same name can be requested
                // again below.
                Update.getInstance().dissmsDialog("CYMGUpdateDownloadDialogFragment");
                if (UpdateUtils.isNetworkConnected(mActivity)) {
                    // Same routing as the net-error dialog: Wi-Fi or prior consent opens the
                    // download, otherwise the Wi-Fi warning opens.
                    if (UpdateUtils.isWifiConnected(mActivity)) {
                        Update.getInstance().changeDialogFragment("CYMGUpdateDownloadDialogFragment");
                        Update.getInstance().setWifiConnected(true);
                    } else {
                        if (Update.getInstance().isWillingDownloadWithoutWifi()) {
                            Update.getInstance().changeDialogFragment("CYMGUpdateDownloadDialogFragment");
                        } else {
                            Update.getInstance().changeDialogFragment("CYMGUpdateWifiNoticeDialogFragment");
                            Update.getInstance().setWifiConnected(false);
                        }
                    }
                    dismiss();
                } else {
                    Update.getInstance().setNetConnected(false);
                    // With no network the dialog stays open with a toast, and the download
                    // fragment remains closed.
                    Toast.makeText(mActivity, "当前网络异常！", Toast.LENGTH_LONG).show();
                }
            }
        });

        mCancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the download fragment without setting the cancelled flag, unlike the
                // "next time" button in the optional notice.
                Update.getInstance().dissmsDialog("CYMGUpdateDownloadDialogFragment");
                dismiss();
            }
        });
    }
}
