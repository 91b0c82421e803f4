/*
 * Shows the update notice that offers a single "update now" action, with a size-labelled
 * description read from the Bundle. Setup runs in onCreate in three steps: look up views, fill
 * text, attach listeners. The click picks the next step of the update flow by name through the
 * Update singleton, based on current connectivity. That dialog fragment is requested first, and
 * then this dialog closes itself.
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

public class CYMGUpdateForceNoticeDialog extends BaseDialog {

    private TextView mTvForceUpdateTitle;
    private TextView mTvForceUpdateDesc;
    private LinearLayout mLlForceUpdateBtn;

    private Activity mActivity;
    private Bundle mBundle;
    private DownloadAppInfo mAppInfo;

    public CYMGUpdateForceNoticeDialog(Context context) {
        super(context);
    }

    public CYMGUpdateForceNoticeDialog(Context context, Bundle bundle) {
        super(context);
        mBundle = bundle;
        // The cast requires the context to be an Activity, otherwise a ClassCastException is
        // thrown here; it is also used for inflating and for the connectivity checks.
        mActivity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mActivity, ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_force_notice"), null);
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
        mTvForceUpdateTitle = rootView.findViewById(ResourcesUtil.getId("update_update_force_title_txt_tv"));
        mTvForceUpdateDesc = rootView.findViewById(ResourcesUtil.getId("update_update_force_desc_txt_tv"));
        mLlForceUpdateBtn = rootView.findViewById(ResourcesUtil.getId("update_update_force_immediately_btn_ll"));
    }

    @Override
    protected void initData() {
        // The Bundle must carry a DownloadAppInfo under "DownloadAppInfo"; "package_size" falls
        // back to 0 if absent and is formatted for display.
        mAppInfo = (DownloadAppInfo) mBundle.getSerializable("DownloadAppInfo");
        int size = mBundle.getInt("package_size");
        String sizeText = DownloadUtil.getFormatSize(mActivity, size);
        UpdateLog.d("CYMGUpdateForceNoticeDialog->up_force:" + size + "===size===>>" + sizeText);
        mTvForceUpdateDesc.setText(mAppInfo.getUpdate_description() + "(" + sizeText + ")");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing on stop keeps the notice from lingering once the dialog's window is no longer
        // visible.
        dismiss();
    }

    @Override
    protected void initEvent() {
        mLlForceUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing rule: no network opens the net-error fragment, Wi-Fi opens the download
                // fragment, and any other connection opens the Wi-Fi warning first.
                if (UpdateUtils.isNetworkConnected(mActivity)) {
                    if (UpdateUtils.isWifiConnected(mActivity)) {
                        Update.getInstance().changeDialogFragment("CYMGUpdateDownloadDialogFragment");
                    } else {
                        Update.getInstance().changeDialogFragment("CYMGUpdateWifiNoticeDialogFragment");
                    }
                } else {
                    Update.getInstance().changeDialogFragment("CYMGUpdateNetErrorDialogFragment");
                }
                // Runs after the next fragment is requested, on every branch.
                dismiss();
            }
        });
    }
}
