/*
 * Asks for confirmation before downloading over a non-Wi-Fi connection. Confirm records consent in
 * the Update singleton and opens the download fragment, provided the app info is missing or
 * isEnoughForDownload accepts its size. Cancel either reopens the forced notice or marks the
 * download cancelled, depending on the update level.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.update.Update;
import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;

public class CYMGUpdateWifiNoticeDialog extends BaseDialog {

    private LinearLayout mLlUpdateCancelBtn;
    private LinearLayout mLlUpdateConfirmBtn;
    /**
     * Null with the one-argument constructor; initData reads it unconditionally.
     */
    private Bundle mBundle;

    private DownloadAppInfo mAppInfo;

    private Activity mActivity;

    public CYMGUpdateWifiNoticeDialog(Context context) {
        super(context);
        mActivity = (Activity) context;
    }

    public CYMGUpdateWifiNoticeDialog(Context context, Bundle bundle) {
        super(context);
        mActivity = (Activity) context;
        mBundle = bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mActivity, ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_wifi_notice"), null);
        //initView
        initView(view);
        setContentView(view);
        //initData
        initData();
        //initEvent
        initEvent();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing on stop keeps the warning from staying behind once the window is hidden.
        dismiss();
    }

    @Override
    protected void initView(View rootView) {
        mLlUpdateCancelBtn = (LinearLayout) rootView.findViewById(ResourcesUtil.getId("update_update_download_cancel_btn_ll"));
        mLlUpdateConfirmBtn = rootView.findViewById(ResourcesUtil.getId("update_update_download_confirm_btn_ll"));
    }

    @Override
    protected void initData() {
        mAppInfo = (DownloadAppInfo) mBundle.getSerializable("DownloadAppInfo");
    }

    @Override
    protected void initEvent() {
        mLlUpdateConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If isEnoughForDownload rejects the app size, no fragment is requested and the
                // dialog just closes.
                if (mAppInfo== null || Update.getInstance().isEnoughForDownload(mAppInfo.getApp_size())) {
                    // This consent is what lets the retry dialogs skip this warning later.
                    Update.getInstance().setWillingDownloadWithoutWifi(true);
                    Update.getInstance().changeDialogFragment("CYMGUpdateDownloadDialogFragment");
                }
                dismiss();
            }
        });
        mLlUpdateCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At level 2 the force-notice fragment is closed and reopened, and this dialog is
                // not dismissed directly; for any other level the download is marked cancelled and
                // both dialogs close.
                if (mAppInfo.getUpdate_level() == 2) {
                    Update.getInstance().dissmsDialog("CYMGUpdateForceNoticeDialogFragment");
                    Update.getInstance().changeDialogFragment("CYMGUpdateForceNoticeDialogFragment");
                } else {
                    Update.getInstance().setDownloadCancled(true);
                    Update.getInstance().dissmsDialog("CYMGUpdateDownloadDialogFragment");
                    dismiss();
                }
            }
        });
    }
}
