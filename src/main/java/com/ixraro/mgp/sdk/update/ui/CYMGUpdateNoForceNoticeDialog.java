/*
 * Shows the optional update notice with a size-labelled description read from the Bundle. It
 * offers "update now" and "next time". Update now routes by connectivity to the download, Wi-Fi
 * warning or net-error fragment through the Update singleton. Next time records the cancellation
 * there. Both buttons then close the dialog.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;
import com.ixraro.mgp.sdk.update.Update;
import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.update.utils.UpdateLog;
import com.ixraro.mgp.sdk.update.utils.UpdateUtils;

public class CYMGUpdateNoForceNoticeDialog extends BaseDialog {


    private Activity mActivity;
    private Bundle mBundle;

    private TextView mTvNoForceUpdateTitle;
    private TextView mTvNoForceUpdateDesc;
    private LinearLayout mLlNoForceUpdateNexttimeBtn;
    private LinearLayout mLlNoForceUpdateImmediatelyBtn;
    private DownloadAppInfo mAppInfo;

    public CYMGUpdateNoForceNoticeDialog(Context context, Bundle bundle) {
        super(context);
        // The context must be an Activity; it is used for inflating, formatting the size and the
        // connectivity checks.
        mActivity = (Activity) context;
        mBundle = bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mActivity, ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_not_force_notice"), null);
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
        // Closing on stop keeps the notice from reappearing once the window is hidden.
        dismiss();
    }

    @Override
    protected void initView(View rootView) {
        mTvNoForceUpdateTitle = rootView.findViewById(ResourcesUtil.getId("update_update_not_force_title_tv"));
        mTvNoForceUpdateDesc = rootView.findViewById(ResourcesUtil.getId("update_update_not_force_desc_tv"));
        mLlNoForceUpdateNexttimeBtn =  rootView.findViewById(ResourcesUtil.getId("update_update_no_force_nexttime_btn_ll"));
        mLlNoForceUpdateImmediatelyBtn =  rootView.findViewById(ResourcesUtil.getId("update_update_no_force_immediately_btn_ll"));
    }

    @Override
    protected void initData() {
        // Expects a DownloadAppInfo under "DownloadAppInfo"; "package_size" reads as 0 if missing,
        // and the formatted size is appended in brackets to the update description.
        mAppInfo = (DownloadAppInfo) mBundle.getSerializable("DownloadAppInfo");
        int size = mBundle.getInt("package_size");
        String sizeText = DownloadUtil.getFormatSize(mActivity, size);
        UpdateLog.e("CYMGUpdateNoForceNoticeDialog->no_force:" + size + "===size===>>" + sizeText);
        mTvNoForceUpdateDesc.setText(mAppInfo.getUpdate_description() + "(" + sizeText + ")");
    }

    @Override
    protected void initEvent() {
        mLlNoForceUpdateImmediatelyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the retry dialogs, this does not consult isWillingDownloadWithoutWifi;
                // any non-Wi-Fi connection goes to the Wi-Fi warning.
                if (UpdateUtils.isNetworkConnected(mActivity)) {
                    if (UpdateUtils.isWifiConnected(mActivity)) {
                        Update.getInstance().changeDialogFragment("CYMGUpdateDownloadDialogFragment");
                    } else {
                        Update.getInstance().changeDialogFragment("CYMGUpdateWifiNoticeDialogFragment");
                    }
                } else {
                    Update.getInstance().changeDialogFragment("CYMGUpdateNetErrorDialogFragment");
                }
                dismiss();
            }
        });

        mLlNoForceUpdateNexttimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the download as cancelled in the shared Update state; no other fragment is
                // opened.
                Update.getInstance().setDownloadCancled(true);
                dismiss();
            }
        });
    }


}
