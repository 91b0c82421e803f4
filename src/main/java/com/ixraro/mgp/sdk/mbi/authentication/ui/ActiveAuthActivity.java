/*
 * Collects a real name and ID number, sends them for verification and returns the outcome to the
 * launching activity through setResult, finishing right after. onCreate reads the session values
 * from the intent extras and sets the tip text. The confirm button runs doSendIDCardInfo, which
 * checks the input and then calls sendIdCardInfo. For a verified minor whose caller did not pass
 * authCode 2, getOnlineTimes makes a second request before the activity finishes. Each request
 * shows the shared loading dialog, and cancelling that dialog cancels the request by the label it
 * returned.
 */
package com.ixraro.mgp.sdk.mbi.authentication.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.authentication.Contants;
import com.ixraro.mgp.sdk.mbi.authentication.bean.AuthInfo;
import com.ixraro.mgp.sdk.mbi.authentication.network.AuthNetCenter;
import com.ixraro.mgp.sdk.mbi.authentication.utils.AuthUtils;
import com.ixraro.mgp.sdk.mbi.authentication.utils.CYAuthLog;
import com.ixraro.mgp.sdk.mbi.authentication.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.authentication.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.authentication.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.mbi.authentication.utils.toast.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveAuthActivity extends Activity implements View.OnClickListener {

    /**
     * Input fields read and trimmed by doSendIDCardInfo when the confirm button is pressed.
     */
    private EditText name_et;
    private EditText id_et;
    /**
     * Code from the caller. The close button returns it unchanged, and the value 2 makes a
     * verified minor skip the online-time lookup.
     */
    private int authCode;
    /**
     * Age from the caller. It feeds the authAgain decision and is returned unchanged on close.
     */
    private int age;
    private int sdkType;
    private String accType;
    private String token;
    private String oid;
    private LoadingDialogFragment loadingDialogFragment;
    /**
     * Passed through from the extras into the update-float result built by getOnlineTimes and not
     * used anywhere else.
     */
    private long nowTimes;
    /**
     * Set once in onCreate. It selects the tip text and the BI log category used by CmbiAuthLog.
     */
    private boolean authAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ResourcesUtil must be initialised here, before any of the name-based layout, id or
        // string lookups below.
        ResourcesUtil.init(this);
        setContentView(ResourcesUtil.getLayout("mgp_sdk_auth_dialog_id_dialog"));
        AuthUtils.hideBottomUIMenuForActivity(this);

        LinearLayout mTitleBackLayout = (LinearLayout) this.findViewById(ResourcesUtil.getId("mgp_sdk_auth_id_title_back_Layout"));
        LinearLayout mTitleLayout = (LinearLayout) this.findViewById(ResourcesUtil.getId("mgp_sdk_auth_id_title_Layout"));
        ImageButton mCloseImage = (ImageButton) this.findViewById(ResourcesUtil.getId("mgp_sdk_auth_id_title_close_ImageButton"));
        TextView mTipText = (TextView) this.findViewById(ResourcesUtil.getId("mgp_sdk_auth_id_title_tip_tv"));
        name_et = (EditText) this.findViewById(ResourcesUtil.getId("mgp_sdk_auth_id_name_EditText"));
        id_et = (EditText) this.findViewById(ResourcesUtil.getId("mgp_sdk_auth_id_code_EditText"));
        Button ok_btn = (Button) this.findViewById(ResourcesUtil.getId("mgp_sdk_auth_id_ok_Button"));
        TextView mAuthTypes = (TextView) ActiveAuthActivity.this.findViewById(ResourcesUtil.getId("mgp_sdk_auth_id_switch_Button"));
        mAuthTypes.setVisibility(View.GONE);

        mTitleBackLayout.setVisibility(View.VISIBLE);
        mTitleLayout.setVisibility(View.GONE);
        mCloseImage.setVisibility(View.VISIBLE);
        mCloseImage.setOnClickListener(this);
        ok_btn.setOnClickListener(this);

        // The launching intent must carry extras, because the bundle is used without a null check.
        Bundle bundle = getIntent().getExtras();
        oid = bundle.getString("oid");
        token = bundle.getString("token");
        sdkType = bundle.getInt("sdkType");
        accType = bundle.getString("accType");
        age = bundle.getInt("age");
        authCode = bundle.getInt("authCode");
        nowTimes = bundle.getLong("nowTimes");
        String pi = bundle.getString("pi");
        // Examples: age 20 with pi "" gives true; pi "N" gives true at any age; age 0 with pi ""
        // gives false; a missing pi is null, so both equals calls fail and it stays false.
        if ((age > 0 && "".equals(pi)) || "N".equals(pi)) {
            authAgain = true;
        }

        if (authAgain) {
            mTipText.setText(ResourcesUtil.getString("mgp_sdk_auth_tourist_tip07"));
        } else {
            mTipText.setText(ResourcesUtil.getString("mgp_sdk_auth_under_age_tip02"));
        }
    }

    @Override
    public void onClick(View view) {
        // View ids are resolved by resource name at runtime, so each click is matched by looking
        // the id up again.
        if (view.getId() == ResourcesUtil.getId("mgp_sdk_auth_id_title_close_ImageButton")) {
            CYAuthLog.dd("ActiveAuthActivity 关闭实名认证UI");
            CmbiAuthLog("close");
            Intent intent = new Intent();
            intent.putExtra("authCode", authCode);
            intent.putExtra("age", age);
            // Closing returns the authCode and age that came in, so the caller sees no change from
            // this screen.
            setResult(Contants.Params.AUTH_ACTIVE_CALLBACK_CLOSE, intent);
            finish();
        } else if (view.getId() == ResourcesUtil.getId("mgp_sdk_auth_id_ok_Button")) {
            CmbiAuthLog("binding_id_card");
            doSendIDCardInfo();
        }
    }

    /**
     * Checks run in this order: empty name, name shorter than 2 characters, empty card number. The
     * first failure shows its toast and stops. Because of the trim, a name of "  " counts as empty
     * and a name of "A" fails the length check.
     */
    public void doSendIDCardInfo() {
        final String name = name_et.getText().toString().trim();
        final String cardId = id_et.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(ResourcesUtil.getString("mgp_sdk_auth_under_age_tip05"));
            return;
        }
        if (name.length() < 2) {
            ToastUtils.show(ResourcesUtil.getString("mgp_sdk_auth_under_age_tip07"));
            return;
        }
        if (TextUtils.isEmpty(cardId)) {
            ToastUtils.show(ResourcesUtil.getString("mgp_sdk_auth_under_age_tip06"));
            return;
        }
        sendIdCardInfo(name, cardId);
    }

    private void sendIdCardInfo(String name, String cardId) {
        CYAuthLog.d("sendIdCardInfo start() ");
        String ip = NetWorkUtils.getLocalIpAddress(this);
        // The stored device id is what gets passed in the mac argument of the request.
        String mac = SharedPreferencesUtils.getInstance().getDeviceId(this);
        // The request returns a label. The loading dialog is shown only after this call so that
        // its cancel listener can cancel this request by that label.
        String label = AuthNetCenter.getInstance().requestIdCardAuthInto(this, sdkType, accType, token, mac, ip, name, cardId, oid,
                new AuthNetCenter.OnRequestListener<AuthInfo>() {
                    @Override
                    public void onSuccess(AuthInfo info) {
                        CYAuthLog.d("sendIdCardInfo result = " + info.toString());
                        dismissLoading();
                        // Status 1 means the card was accepted. Any other status shows the server
                        // message and leaves the activity open so the user can try again.
                        if (info.getStatus() == 1) {
                            CmbiAuthLog("success");
                            int age = info.getAge();
                            // Examples: age 16 with authCode 2 returns authCode 2 at once; age 16
                            // with any other authCode goes to getOnlineTimes; age 18 returns
                            // authCode 0.
                            if (age < 18) {
                                if (authCode == 2) {
                                    startIntent(2, info.getAge());
                                } else {
                                    getOnlineTimes(info.getAge());
                                }
                            } else {
                                startIntent(0, info.getAge());
                            }
                        } else {
                            CmbiAuthLog("failure");
                            ToastUtils.show(info.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        // Network failure only shows the message, and the screen stays open.
                        dismissLoading();
                        CYAuthLog.d("sendIdCardInfo onFailed() message = " + message);
                        ToastUtils.show(message);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
        showLoading("", new LoadingDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                AuthNetCenter.getInstance().cancelRequest(label);
            }
        });
    }

    /**
     * Looks up the minor's online time. A reply with code 0 finishes with the update-float result
     * carrying the times value. Any other code, a JSON error or a network failure falls back to
     * startIntent(2, age).
     */
    private void getOnlineTimes(final int age) {
        String oid = this.oid;
        String appKey = SharedPreferencesUtils.getInstance().getAppKey(this);
        String label = AuthNetCenter.getInstance().getOnLineTime(ActiveAuthActivity.this, oid, 1, appKey,
                new AuthNetCenter.OnRequestListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        dismissLoading();
                        CYAuthLog.d("noUnderOnLine result = " + result);
                        try {
                            JSONObject jsonObj = new JSONObject(result);
                            // The reply is expected in the form {"code":0,"info":{"times":n}}. A
                            // missing key throws JSONException and is handled by the fallback
                            // below.
                            if (jsonObj.getInt("code") == 0) {
                                JSONObject info = jsonObj.getJSONObject("info");
                                int onLineTime = info.getInt("times");
                                Intent intent = new Intent();
                                intent.putExtra("authCode", 3);
                                intent.putExtra("age", age);
                                intent.putExtra("onLineTime", onLineTime);
                                intent.putExtra("authType", Contants.Params.AUTH_NO_UNDER_TIP_LIMIT_TIME_NOUPDATE_ONLINE);
                                intent.putExtra("nowTimes", nowTimes);
                                setResult(Contants.Params.AUTH_ACTIVE_CALLBACK_UPDATE_FLOAT, intent);
                                finish();
                            } else {
                                startIntent(2, age);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CYAuthLog.e("noUnderOnLine e = " + e.getMessage());
                            startIntent(2, age);
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        dismissLoading();
                        CYAuthLog.d("noUnderOnLine onFailed() message " + message);
                        startIntent(2, age);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
        showLoading("", new LoadingDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                AuthNetCenter.getInstance().cancelRequest(label);
            }
        });
    }

    /**
     * The authCode parameter hides the field of the same name, so the value passed in is the one
     * returned, always with the success result code.
     */
    private void startIntent(int authCode, int age) {
        Intent intent = new Intent();
        intent.putExtra("authCode", authCode);
        intent.putExtra("age", age);
        setResult(Contants.Params.AUTH_ACTIVE_CALLBACK_SUCCESS, intent);
        finish();
    }

    /**
     * Creates the dialog on first use and reuses it afterwards. The listener and title are
     * replaced on every call, so a cancel always targets the latest request. Showing is skipped if
     * the dialog is already visible or the activity is finishing.
     */
    public void showLoading(String message, LoadingDialogFragment.OnCancelListener cancelListener) {
        if (loadingDialogFragment == null) {
            loadingDialogFragment = new LoadingDialogFragment(this);
        }
        loadingDialogFragment.setOnCancelListener(cancelListener);
        loadingDialogFragment.setTitle(message);
        if (!loadingDialogFragment.isShowing() && !isFinishing()) {
            loadingDialogFragment.show();
        }
    }

    /**
     * Called from the network callbacks and from onDestroy. Any exception from dismiss is logged
     * and not passed on.
     */
    public void dismissLoading() {
        CYAuthLog.dd("dismissLoading()");
        try {
            if (loadingDialogFragment != null) {
                loadingDialogFragment.dismiss();
            }
        } catch (Exception e) {
            CYAuthLog.dd("dismissLoading e:" + e.getMessage());
        }

    }

    /**
     * Sends the action to the re-auth BI category when authAgain is set, and to the normal auth
     * category otherwise.
     */
    private void CmbiAuthLog(String actionName) {
        if (authAgain) {
            AuthUtils.AuthBiLog("reauthForPi", actionName);
        } else {
            AuthUtils.AuthBiLog("authOp", actionName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it does not stay attached to a destroyed activity.
        dismissLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so only the close button or a result can end this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
