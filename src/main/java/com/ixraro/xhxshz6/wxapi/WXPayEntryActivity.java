/*
 * Receives WeChat payment replies and passes them to the listener currently held by the
 * CYMGWeixinPay singleton: ERR_OK calls onSuccess, and any other code calls onError.
 */
package com.ixraro.xhxshz6.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.account.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.mbi.payment.way.weixin.CYMGWeixinPay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页: 微信按 应用包名.wxapi.WXPayEntryActivity 返回支付结果,转交给CYMGWeixinPay的监听
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from shared preferences under the key weixin_app_id, not from
        // AccountUtil as in the login activity.
        api = WXAPIFactory.createWXAPI(this, (String) SharedPreferencesUtils.get(this, "weixin_app_id", ""));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the reply being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        CYMGWeixinPay.WeixinPayListener listener = CYMGWeixinPay.getInstance().mWeixinPayListener;
        // The listener is read once per reply; if it is null, or the reply is not a payment,
        // nothing is reported, but the activity still finishes.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && listener != null) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onSuccess();
            } else {
                listener.onError();
            }
        }
        finish();
    }
}
