/*
 * Wraps the WeChat open SDK as a single shared instance: init creates an IWXAPI and registers the
 * app id, isAvailable checks the installed client against a minimum API level, and doPay sends a
 * PayReq built from server-signed fields. init must run before the other two, since both depend on
 * mIWXAPI. The listener given to doPay is kept in a public field for code that handles the WeChat
 * reply.
 */
package com.ixraro.mgp.sdk.mbi.payment.way.weixin;

import android.content.Context;

import com.ixraro.mgp.sdk.mbi.payment.utils.CYPayLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class CYMGWeixinPay {
    private IWXAPI mIWXAPI;
    private Context mContext;
    /**
     * Replaced by each doPay call that passes isAvailable; left unchanged when the client is
     * unusable.
     */
    public WeixinPayListener mWeixinPayListener;

    private static class SingleHolder {
        private static CYMGWeixinPay INSTANCE = new CYMGWeixinPay();
    }

    public static CYMGWeixinPay getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Same guard as in the QQ class: during SingleHolder's initialisation INSTANCE is still null,
     * so only the first construction succeeds.
     */
    private CYMGWeixinPay() {
        CYMGWeixinPay defualtPay = getInstance();
        if (defualtPay != null) {
            throw new RuntimeException("禁止使用反射来创建对象!");
        }
    }

    //初始化
    public void init(Context context,String wx_app_id) {
        CYPayLog.d("微信AppId:"+wx_app_id);
        this.mContext = context;
        // A new IWXAPI is created on every init, replacing any earlier one.
        this.mIWXAPI = WXAPIFactory.createWXAPI(this.mContext, null);
        this.mIWXAPI.registerApp(wx_app_id);//registerApp 是将自己的id注册到微信等待支付
    }

    //支付
    public void doPay(String app_id, String noncestr, String packageValue,
                      String partner_id, String prepay_id, String timestamp,
                      String weixinSign, WeixinPayListener wexinPayListener) {
        // When the client is unusable the request is dropped and no listener is called.
        if (isAvailable()) {
            mWeixinPayListener = wexinPayListener;
            PayReq request = new PayReq();
            request.appId = app_id;
            request.nonceStr = noncestr;
            request.packageValue = packageValue;
            request.partnerId = partner_id;
            request.prepayId = prepay_id;
            request.timeStamp = timestamp;
            request.sign = weixinSign;
            //下面发起支付调用
            this.mIWXAPI.sendReq(request);
        }
    }


    //微信客户端是否支持支付
    public boolean isAvailable() {
        if (mIWXAPI == null) {
            CYPayLog.d("mIWXAPI is null");
            return false;
        }
        //調用支付接口需要的最低微信API版本
        if (checkWXAPI(mIWXAPI)) {
            CYPayLog.d( "客户端支持微信支付");
            return true;
        } else {
            CYPayLog.d( "客户端不支持微信支付");
            return false;
        }
    }

    private boolean checkWXAPI(IWXAPI api) {
        // Compares the client's reported support level with a fixed minimum; any lower value makes
        // isAvailable return false.
        return api.getWXAppSupportAPI() >= 570425345;
    }


    public interface WeixinPayListener {
        public void onSuccess();

        public void onError();
    }
}
