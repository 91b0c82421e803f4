/*
 * Runs QQ sign-in through the Tencent SDK and hands the resulting token and openid to CyNetwork to
 * fetch the user's profile. gotoTQLogin stores the context, dialog type, result handler and union
 * flag, then starts the SDK login. The SDK answers through a BaseUiListener: empty, failed or
 * cancelled outcomes end in unionLoginCloseUI, and a real answer flows to initOpenidAndToken. That
 * method either forwards the credentials or reports failure to the handler by dialog type. Because
 * the stored fields are overwritten on each call, only the latest attempt is served.
 */
package com.ixraro.mgp.sdk.mbi.account.otherlogin;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.interfaces.FragmentHandleAble;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountLog;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 腾讯
 *
 */
public class TencentQQLogin {

    /**
     * Created once when the class loads. The context, dialog type and Tencent client below are
     * static, so they are process-wide and hold whatever the latest gotoTQLogin call stored.
     */
    private static TencentQQLogin qqLogin = new TencentQQLogin();
    private static Context mContext;
    private static String dialogType;
    private static Tencent mTencent;
    private IUiListener loginListener;
    private FragmentHandleAble fragmentHandleAble;
    private boolean mIsUnionLogin;

    public static TencentQQLogin getInstance() {
        return qqLogin;
    }

    /**
     * 输入参数：Context activity
     * <p/>
     * activity 就是开启登录界面后传入过来的activity
     */
    public void gotoTQLogin(Context activity, String type, FragmentHandleAble handleAble, boolean isUnionLogin) {
        this.mContext = activity;
        this.dialogType = type;
        this.fragmentHandleAble = handleAble;
        this.mIsUnionLogin = isUnionLogin;
        if (NetWorkUtils.isNetworkConnected(mContext)) { // 判断是否具备连接外网能力
            // The context is cast to Activity for the SDK login, so callers must pass an Activity.
            // A new Tencent client is created for each attempt, using the app id that AccountUtil
            // returns for this context.
            mTencent = Tencent.createInstance(AccountUtil.getTQAppId(activity), activity);
            loginListener = new BaseUiListener() {

                @Override
                protected void doComplete(JSONObject values) {
                    AccountLog.dd("QQ登录成功的回调:" + SystemClock.elapsedRealtime());
                    if (mContext != null)
                        initOpenidAndToken(values);
                }
            };
            mTencent.login((Activity) mContext, "all", loginListener);
        } else {
            if (mContext != null)
                Toast.makeText(mContext, ResourcesUtil.getString("mgp_sdk_2_0_error_common_net"), Toast.LENGTH_SHORT)
                        .show();
            // With no network no SDK call is made; in union-login mode the hosting activity is
            // finished.
            unionLoginCloseUI();
        }

    }

    /**
     * Returns the listener built by the latest connected gotoTQLogin call, or null before one has
     * run, so the caller can route SDK results to that same listener.
     */
    public IUiListener getLoginListener() {
        return loginListener;
    }

    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // A null or empty JSON reply counts as a failed login: nothing is reported to the
            // handler, and only the union UI is closed. A reply that is not a JSONObject fails the
            // cast with ClassCastException.
            if (response == null) {
                unionLoginCloseUI();
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse != null && jsonResponse.length() == 0) {
                unionLoginCloseUI();
                return;
            }
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            unionLoginCloseUI();
        }

        @Override
        public void onCancel() {
            if (mContext != null)
                Toast.makeText(mContext, ResourcesUtil.getString("mgp_sdk_3_0_login_cancel"), Toast.LENGTH_SHORT)
                        .show();
            unionLoginCloseUI();
        }

    }

    /**
     * 初始化Openid以及token
     *
     * @param object
     */
    private void initOpenidAndToken(JSONObject object) {
        if (null != object && !TextUtils.isEmpty(object.toString())) {
            try {
                // getString throws JSONException when a key is missing, which lands in the catch
                // below and reports a failure. Present but empty values take the else branch
                // instead, which only closes the union UI.
                String access_token = object.getString("access_token");
                String expires_in = object.getString("expires_in");
                String openid = object.getString("openid");
                if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires_in)
                        && !TextUtils.isEmpty(openid)) {
                    mTencent.setAccessToken(access_token, expires_in);
                    mTencent.setOpenId(openid);
                    //请求用户的个人信息
                    CyNetwork.getInstance()
                            .requestQQLoginUserMessage(mContext, access_token, openid, dialogType, fragmentHandleAble,
                                    mIsUnionLogin);
                } else {
                    unionLoginCloseUI();
                }
            } catch (Exception e) {
                // Only dialog types "login" and "switch" notify the handler, both with the channel
                // tag "q". Any other type just closes the UI and logs.
                if ("login".equals(dialogType)) {
                    fragmentHandleAble.handleLoginResult(false,
                            mContext.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_fail")), null, null,
                            null, "q");
                } else if ("switch".equals(dialogType)) {
                    fragmentHandleAble.handleSwitchUser(false,
                            mContext.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_fail")), null, null,
                            null, "q");
                }
                unionLoginCloseUI();
                AccountLog.dd("登录Exception=" + e);
            }
        }
    }

    /**
     * In union mode the stored context is finished as an Activity; otherwise nothing happens and
     * the login screen stays open.
     */
    private void unionLoginCloseUI() {
        if (mIsUnionLogin) {
            ((Activity) mContext).finish();
        }
    }
}
