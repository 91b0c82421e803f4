/*
 * Receives WeChat login replies. onCreate builds the WeChat API with the app id from AccountUtil
 * and passes the launching intent to handleIntent, which calls back into onResp. Only SendAuth
 * replies are acted on: a successful one goes to CyNetwork with the app id, and any other error
 * code reports a login failure. The activity finishes after every reply.
 */
package com.ixraro.xhxshz6.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.otherlogin.WeiXinLogin;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录结果回调页: 微信按 应用包名.wxapi.WXEntryActivity 返回授权结果,授权码交给畅游微信登录,拒绝或取消交给WeiXinLogin
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private String appId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appId = AccountUtil.getWeixinAppId(this);
        api = WXAPIFactory.createWXAPI(this, appId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the reply being handled when the existing
        // instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The cast holds because the type was checked as COMMAND_SENDAUTH above; the
                // application context is passed because this activity finishes right after.
                CyNetwork.getInstance().requestWXLoginUserMessage((SendAuth.Resp) baseResp, getApplicationContext(), appId);
            } else {
                WeiXinLogin.getInstance().loginFail(getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_fail")));
            }
        }
        finish();
    }
}
