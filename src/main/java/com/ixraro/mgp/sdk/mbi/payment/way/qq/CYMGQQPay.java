/*
 * Runs a QQ wallet payment: it fetches a signed prepay order from the server, builds a PayApi
 * request from the reply and hands it to the mobile QQ client through IOpenApi. TencentQQPay must
 * be called first, since it stores the listener, order id, app id and IOpenApi instance that
 * getQQsign and toPay read from fields. The class is a single shared instance, so each call
 * overwrites the state left by the previous one. Failures found here report false with code
 * "p00009" to the PayResultListener, and toPay also stores its TQPayListener in the static
 * payListener field.
 */
package com.ixraro.mgp.sdk.mbi.payment.way.qq;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.payment.network.CyPayNetwork;
import com.ixraro.mgp.sdk.mbi.payment.utils.CYPayLog;
import com.ixraro.mgp.sdk.mbi.payment.utils.PayUtils;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayResultListener;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import org.json.JSONException;
import org.json.JSONObject;

public class CYMGQQPay {

    /**
     * Created in TencentQQPay once the app id is known; getQQsign's null check covers the case
     * where it was never created.
     */
    private IOpenApi openApi;
    /**
     * Counter for the PayApi serial number, starting at 1 and increased on every toPay call that
     * gets past the prepay_id check.
     */
    private int paySerial = 1;
    /**
     * Public and static, so it can be read without the instance; each toPay call replaces it.
     */
    public static TQPayListener payListener;
    private PayResultListener resultListener;

    private String mAppid;

    /**
     * Set from the params bundle; if a call passes no bundle, the value from an earlier call
     * stays.
     */
    private String order_id;

    public interface TQPayListener {
        void onSuccess();

        void onError();
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches SingleHolder, lazily and
     * under the JVM's class-initialisation locking.
     */
    private static class SingleHolder {
        private static CYMGQQPay INSTANCE = new CYMGQQPay();
    }

    public static CYMGQQPay getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * While SingleHolder is initialising, the recursive getInstance() in the same thread sees
     * INSTANCE still null, so the first construction passes; any later construction, such as by
     * reflection, finds the instance and throws.
     */
    private CYMGQQPay() {
        CYMGQQPay defualtPay = getInstance();
        if (defualtPay != null) {
            throw new RuntimeException("禁止使用反射来创建对象!");
        }
    }

    public void TencentQQPay(Context context, Bundle params, PayResultListener resultListener) {

        this.resultListener = resultListener;

        if (params != null) {
            order_id = params.getString("order_id");
        }
        mAppid = PayUtils.getTQAppId(context);
        // A missing app id fails at once, before an IOpenApi is created or any request is sent.
        if (PayUtils.testIsEmpty(mAppid)) {
            CYPayLog.d("QQ支付失败  Appid为空,");
            resultListener.onPayResult(false, order_id, "p00009");

            return;
        }
        openApi = OpenApiFactory.getInstance(context, mAppid);

        // The sign request is sent only when both context and params exist.
        if (context != null && params != null) {
            getQQsign(context, params, resultListener);
        }
    }

    private void getQQsign(final Context context, Bundle params, final PayResultListener resultListener) {

        // mAppid is sent along with the bundle, so TencentQQPay must have set it first.
        CyPayNetwork.getInstance().requestTQOrderMsg(context, params, mAppid,
                new CyPayNetwork.OnRequestListener<String>() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        // An empty response reports a failure to resultListener.
                        if (!PayUtils.testIsEmpty(result)) {
                            JSONObject json;
                            try {
                                json = new JSONObject(result);
                                // optString returns an empty string for a missing key, so an
                                // absent prepay_id reaches toPay and fails there; JSONException
                                // comes only from a reply that is not a JSON object.
                                String tokenId = json.optString("prepay_id");
                                String sig = json.optString("sig");
                                String bargainorId = json.optString("bargainorId");
                                String nonce = json.optString("nonce");
                                String pubAcc = json.optString("pubAcc");
                                String sigType = json.optString("sigType");
                                // 开启qq支付
                                if (openApi != null && openApi.isMobileQQInstalled()) {
                                    if (openApi.isMobileQQSupportApi("pay")) {
                                        // 调起手q支付
                                        toPay(tokenId, sig, bargainorId, nonce,
                                                pubAcc, sigType, new TQPayListener() {
                                                    @Override
                                                    public void onSuccess() {
                                                        resultListener.onPayResult(true, order_id, "p00009");
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        resultListener.onPayResult(false, order_id, "p00009");
                                                    }
                                                });

                                    } else {
                                        if (context != null) {
                                            Toast.makeText(context,
                                                    ResourcesUtil.getString("mgp_peyment_tencent_qq_nonsupport_payment"),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    if (context != null) {
                                        Toast.makeText(context,
                                                ResourcesUtil.getString("mgp_peyment_tencent_qq_uninstalled"),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } catch (JSONException e) {
                                CYPayLog.e("QQ支付下单签名完成,调起支付数据解析异常:" + e.toString());
                                resultListener.onPayResult(false, order_id, "p00009");


                            }

                        } else {
                            resultListener.onPayResult(false, order_id, "p00009");
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        resultListener.onPayResult(false, order_id, "p00009");

                    }
                });

    }

    public void toPay(String tokenId, String sig, String bargainorId, String nonce,
                      String pubAcc, String sigType, TQPayListener payListener) {

        // The listener is stored before validation, so even a call that fails on prepay_id
        // replaces the previous one.
        CYMGQQPay.payListener = payListener;
        if (TextUtils.isEmpty(tokenId)) {
            CYPayLog.d("调起QQ支付,但prepay_id为空,支付失败");
            resultListener.onPayResult(false, order_id, "p00009");
            return;
        }

        final PayApi api = new PayApi();
        api.appId = mAppid;
        // Post-increment: the first request gets "1", the next "2", and so on for the life of the
        // singleton.
        api.serialNumber = "" + paySerial++;
        // For an app id of 100 the callback scheme becomes "qwallet100".
        api.callbackScheme = "qwallet" + mAppid;
        api.tokenId = tokenId;
        api.pubAcc = pubAcc;
        api.pubAccHint = "";
        api.nonce = nonce;
        // Unix time in whole seconds: 1700000000123 ms gives 1700000000.
        api.timeStamp = System.currentTimeMillis() / 1000;
        api.bargainorId = bargainorId;
        api.sig = sig;
        api.sigType = sigType;

        // Only a request that passes PayApi's own parameter check is sent to QQ; otherwise a
        // failure is reported.
        if (api.checkParams()) {
            openApi.execApi(api);
        } else {
            CYPayLog.d("手Q支付参数不完整");
            resultListener.onPayResult(false, order_id, "p00009");


        }
    }

}
