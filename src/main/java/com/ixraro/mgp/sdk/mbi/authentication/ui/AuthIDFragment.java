/*
 * Shows the real-name dialog where the user types a name and an ID number. It checks the input
 * locally, then sends it through AuthNetCenter together with the token, device id and local IP,
 * and reports the result to the host activity through fragmentHandleAble. onViewCreated reads
 * every request parameter and UI flag from the arguments Bundle, so it must run before any click
 * is handled. After a successful check, the saved pi and an "inGameAuth" flag are added to that
 * same Bundle, which is handed back through authSendDone. The close button acts first on authType
 * and then on startType.
 */
package com.ixraro.mgp.sdk.mbi.authentication.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.authentication.Contants;
import com.ixraro.mgp.sdk.mbi.authentication.bean.AuthInfo;
import com.ixraro.mgp.sdk.mbi.authentication.network.AuthNetCenter;
import com.ixraro.mgp.sdk.mbi.authentication.service.ReportServiceHelp;
import com.ixraro.mgp.sdk.mbi.authentication.utils.AuthUtils;
import com.ixraro.mgp.sdk.mbi.authentication.utils.CYAuthLog;
import com.ixraro.mgp.sdk.mbi.authentication.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.authentication.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.authentication.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.mbi.authentication.utils.toast.ToastUtils;

/**
 * 实名认证，输入身份证信息页面
 */
public class AuthIDFragment extends BaseDialogFragment implements View.OnClickListener {

    /** 页面跳转参数 */
    private Bundle bundle;

    private LinearLayout title_left_ly;
    private LinearLayout title_center_ly;
    private ImageButton close_btn;
    private TextView tip_tv;
    private EditText name_et;
    private EditText id_et;
    private TextView switch_tv;

    /** 启动方式 */
    private int startType;
    /** 拿到的token */
    private String token;
    /** 拿到的oid */
    private String oid;
    private int authType;
    private int sdkType;
    private String accType;
    private String deviceId;

    /**
     * The layout is looked up by name through ResourcesUtil at runtime, not through generated R
     * constants.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_auth_dialog_id_dialog"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before setUi runs, because setUi only changes their visibility
        // and text.
        title_left_ly = (LinearLayout) view.findViewById(ResourcesUtil.getId("mgp_sdk_auth_id_title_back_Layout"));
        title_center_ly = (LinearLayout) view.findViewById(ResourcesUtil.getId("mgp_sdk_auth_id_title_Layout"));
        close_btn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_auth_id_title_close_ImageButton"));
        tip_tv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_auth_id_title_tip_tv"));
        name_et = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_auth_id_name_EditText"));
        id_et = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_auth_id_code_EditText"));
        Button ok_btn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_auth_id_ok_Button"));
        switch_tv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_auth_id_switch_Button"));

        close_btn.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
        switch_tv.setOnClickListener(this);

        // This keeps the same Bundle instance, so the later putBoolean("inGameAuth") writes into
        // this fragment's own arguments before they are passed back.
        bundle = getArguments();
        setUi(bundle);
        deviceId = SharedPreferencesUtils.getInstance().getDeviceId(getActivity());
        // Bundle.getInt returns 0 for a missing key, so an absent startType or authType falls
        // through to the default branches in onClick.
        startType = bundle.getInt("startType");
        oid = bundle.getString("oid");
        token = bundle.getString("token");
        authType = bundle.getInt("authType");
        sdkType = bundle.getInt("sdkType");
        accType = bundle.getString("accType");
    }

    /**
     * A missing flag reads as false. With an empty Bundle, the centered title shows, the close and
     * switch controls are hidden, and the tip falls back to the under_age_tip02 resource.
     */
    private void setUi(Bundle bundle) {
        boolean authleft = bundle.getBoolean("uiAuthLeft");
        boolean authClose = bundle.getBoolean("uiAuthClose");
        boolean authSwitch = bundle.getBoolean("uiAuthSwitch");
        if (authleft) {
            title_left_ly.setVisibility(View.VISIBLE);
            title_center_ly.setVisibility(View.GONE);
        } else {
            title_left_ly.setVisibility(View.GONE);
            title_center_ly.setVisibility(View.VISIBLE);
        }
        if (authClose) {
            close_btn.setVisibility(View.VISIBLE);
        } else {
            close_btn.setVisibility(View.GONE);
        }
        if (authSwitch) {
            switch_tv.setVisibility(View.VISIBLE);
        } else {
            switch_tv.setVisibility(View.GONE);
        }
        // containsKey lets a caller-supplied tip replace the default text.
        if (bundle.containsKey("tipTv")) {
            tip_tv.setText(bundle.getString("tipTv"));
        } else {
            tip_tv.setText(ResourcesUtil.getString("mgp_sdk_auth_under_age_tip02"));
        }
    }

    /**
     * Each click is matched against view ids resolved at runtime from resource names.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_auth_id_title_close_ImageButton")) {
            CYAuthLog.d("实名认证页面->关闭按钮,startType = " + startType+",authType = "+authType);
            // The analytics event is sent before any branch, so every close is recorded whatever
            // it leads to.
            CmbiAuthLog("close");
            // For these four authTypes, closing only dismisses this dialog and keeps the host
            // activity open.
            if(authType == Contants.Params.AUTH_NO_REALNAME_TIP_LIMIT_TIME_SKIP||authType == Contants.Params.AUTH_NO_REALNAME_TIP_LIMIT_NOTIME||authType == Contants.Params.AUTH_NO_UNDER_TIP_LIMIT_NOTIME
                    ||authType == Contants.Params.AUTH_NO_UNDER_TIP_LIMIT_TIME_SKIP){
                dismiss();
            }else if(authType == Contants.Params.AUTH_FLOAT_UNDER_BAN_FIVE_WARNING_CHANGE_TIP_COUNT){
                dismiss();
            }else {
                // For any other authType, startType decides. A float start finishes the activity,
                // a login start switches user, and a pay start or an unknown value reports
                // failure.
                if (startType == Contants.Params.AUTH_START_TYPE_FLOAT_USER_AUTH) {
                    fragmentHandleAble.finishActivity();
                } else if (startType == Contants.Params.AUTH_START_TYPE_LOGIN) {
                    fragmentHandleAble.authSwitchUser();
                } else if (startType == Contants.Params.AUTH_START_TYPE_PAY){
                    fragmentHandleAble.authFail();
                } else {
                    CYAuthLog.d("实名认证页面->关闭按钮 未知状态关闭，失败回调 ");
                    fragmentHandleAble.authFail();
                }
            }
            
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_auth_id_ok_Button")) {
            CmbiAuthLog("binding_id_card");
            doSendIDCardInfo();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_auth_id_switch_Button")) {
            CmbiAuthLog("switch_account");
            // The report service is stopped before the host switches the user.
            ReportServiceHelp.stopServicie(getActivity());
            fragmentHandleAble.authSwitchUser();
        }
    }

    /**
     * The checks run in order: empty name, then a name shorter than 2 characters, then an empty
     * ID. Each failure shows a toast and returns without a request. For example, " A " trims to
     * "A", which has length 1 and gets the tip07 toast. The ID is only checked for emptiness here.
     */
    public void doSendIDCardInfo() {
        String name = name_et.getText().toString().trim();
        String id = id_et.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(ResourcesUtil.getString("mgp_sdk_auth_under_age_tip05"));
            return;
        } else if (name.length() < 2) {
            ToastUtils.show(ResourcesUtil.getString("mgp_sdk_auth_under_age_tip07"));
            return;
        }

        if (TextUtils.isEmpty(id)) {
            ToastUtils.show(ResourcesUtil.getString("mgp_sdk_auth_under_age_tip06"));
            return;
        }
        sendIdCardInfo(name, id);
    }

    /**
     * 发送身份证信息
     */
    private void sendIdCardInfo(String name, String id) {
        // The request is started first and the loading dialog is shown afterwards. The label
        // returned by the request links the two, so the loading dialog can cancel it.
        CYAuthLog.d("验证身份信息 " + "start() ");
        String ip = NetWorkUtils.getLocalIpAddress(getActivity());
        final String label = AuthNetCenter.getInstance().requestIdCardAuthInto(getActivity(), sdkType,
                accType, token, deviceId, ip, name, id, oid,
                new AuthNetCenter.OnRequestListener<AuthInfo>() {
                    @Override
                    public void onSuccess(AuthInfo result) {
                        CYAuthLog.d("验证身份信息结果 = " + result.toString());
                        fragmentHandleAble.dismissLoading();
                        // Only status 1 counts as success. Any other status shows the server
                        // message and leaves the dialog open so the user can try again.
                        if (result.getStatus() == 1) {
                            CmbiAuthLog("success");

                            // The pi is trimmed before it is saved.
                            SharedPreferencesUtils.getInstance().savePI(getActivity(), result.getPi().trim());
                            // A pay start always marks the flow as in-game. Otherwise the host
                            // decides from startType through floatingStartType.
                            if(startType == Contants.Params.AUTH_START_TYPE_PAY){
                                bundle.putBoolean("inGameAuth", true);
                            } else {
                                bundle.putBoolean("inGameAuth", fragmentHandleAble.floatingStartType(startType));
                            }
                            // The host gets the original arguments plus inGameAuth, and only then
                            // is this dialog dismissed.
                            fragmentHandleAble.authSendDone(bundle);
                            dismiss();
                        } else {
                            CmbiAuthLog("failure");
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(String s) {
                        CYAuthLog.d("验证身份信息 onFailed() message = " + s);
                        // On a network failure the error text is shown as a toast and the input
                        // stays in place.
                        ToastUtils.show(s);
                    }

                    @Override
                    public void onFinish() {
                        // onFinish also hides the loading dialog, so it closes on failure paths
                        // too.
                        fragmentHandleAble.dismissLoading();
                    }
                });

        // Cancelling the loading dialog cancels the request with the same label. This is why label
        // is final, so the anonymous listener can capture it.
        fragmentHandleAble.showLoading("", new LoadingDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                AuthNetCenter.getInstance().cancelRequest(label);
            }
        });
    }
    
    /**
     * The event category is "reauthForPi" only when the arguments hold authAgain set to true.
     * Null, empty or other arguments use "authOp".
     */
    private void CmbiAuthLog(String msg){
        Bundle args = getArguments();
        if (args == null || args.isEmpty()) {
            AuthUtils.AuthBiLog("authOp",msg);
        } else {
            if(args.containsKey("authAgain")&&args.getBoolean("authAgain")){
                AuthUtils.AuthBiLog("reauthForPi",msg);
            }else {
                AuthUtils.AuthBiLog("authOp",msg);
            }
        }
    }
}
