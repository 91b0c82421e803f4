package com.ixraro.mgp.sdk.mbi.payment.network;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.payment.Contants;
import com.ixraro.mgp.sdk.mbi.authentication.bean.ErrorResult;
import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.bean.PaymentWayItem;
import com.ixraro.mgp.sdk.mbi.payment.bean.VouchersItem;
import com.ixraro.mgp.sdk.mbi.payment.bean.WeChatPay;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;
import com.ixraro.mgp.sdk.mbi.payment.utils.CYPayLog;
import com.ixraro.mgp.sdk.mbi.payment.utils.PayUtils;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.platform.utils.PlatformUtils;
import com.ixraro.mgp.sdk.security.CYSecurity;
import com.ixraro.mgp.sdk.security.utils.SignUtils;
import com.ixraro.mgp.sdk.volley.Volley;
import com.ixraro.mgp.sdk.volley.error.ParseError;
import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.param.UrlParam;
import com.ixraro.mgp.sdk.volley.request.BeanRequest;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付网络请求模块
 */
public class CyPayNetwork {

    private static CyPayConfig cyConfig;
    private int debugMode = 0;

    private CyPayNetwork() {
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建对象!");
        }
    }

    private static class SingleHolder {
        private static CyPayNetwork INSTANCE = new CyPayNetwork();
    }

    public static CyPayNetwork getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void init(Context mContext, CyPayConfig config) {
        cyConfig = config;
        Volley.getInstance().initialize(mContext);
        Volley.getInstance().configNetwork(config.isShowLog(), "CY_NETWORK_PAY");
        CYSecurity.getInstance().init(mContext, config.getAppKey(), config.getAppSecret(),
                config.getCmbiId(), config.getChannelId(), config.isShowLog(), config.getDeviceId());
    }

    //取消网络请求
    public void cannelRequest(Object tag){
        Volley.getInstance().cancelAllByLabel(tag);
    }

    private void checkCyConfig() {
        if (cyConfig != null) {
            debugMode = cyConfig.getDebugMode();
        }
    }

    /**
     * 请求支付方式列表
     * @param imei
     * @param phoneNo
     */
    public String requestPayWay(String imei, String phoneNo, final OnRequestListener <List<PaymentWayItem>> requestListener) {
        checkCyConfig();
        UrlParam urlParam = new UrlParam();
        urlParam.put("imei", imei);
        urlParam.put("phone_no", phoneNo);

        final String signData = urlParam.url(false);
        final String urlData = urlParam.url(true);
        String url = Contants.URL.getURL(debugMode,Contants.URL.PAYWAYLIST + "?" + urlData);
        BeanRequest<List<PaymentWayItem>> rq = new BeanRequest<List<PaymentWayItem>>(url, "PAYWAYLIST", new OnNetworkCallBack<List<PaymentWayItem>>() {
            @Override
            public List<PaymentWayItem> onResultParser(Object tag, String response) throws ParseError {
                List<PaymentWayItem> mList;
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    mList = new ArrayList<PaymentWayItem>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        mList.add(PaymentWayItem.fromJson(jsonArray.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    throw new ParseError();
                }
                return mList;
            }

            @Override
            public void onHandleResult(Object tag, List<PaymentWayItem> response) {
                requestListener.onSuccess(response);
            }

            @Override
            public void onHandleError(Object tag, int httpCode, String message) {
                if (httpCode == 400) {
                    try {
                        ErrorResult result = ErrorResult.fromJson(message);
                        requestListener.onFailed(result.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(message);
                    }
                } else {
                    requestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
                requestListener.onFinish();
            }
        });
        rq.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                return CYSecurity.getInstance().getHeader(signData);
            }
        });
        return (String) Volley.getInstance().execute(rq);
    }

    /**
     * 请求银联支付TN
     * @param goodsPrice 商品价格
     * @param order_id 订单号
     */
    public String upPay(String goodsPrice, final String order_id, final OnRequestListener <String> requestListener) {
        checkCyConfig();
        UrlParam urlParam = new UrlParam();
        urlParam.put("order_id", order_id);
        urlParam.put("goods_price", goodsPrice);

        final String signData = urlParam.url(false);
        final String urlData = urlParam.url(true);
        String url = Contants.URL.getURL(debugMode,Contants.URL.UPPAY_TN + "?" + urlData);
        BeanRequest<String> rq = new BeanRequest<String>(url, "UPPAY_TN", new OnNetworkCallBack<String>() {

            @Override
            public void onHandleResult(Object tag, String response) {
                requestListener.onSuccess(response);
            }

            @Override
            public void onHandleError(Object tag, int httpCode, String message) {
                if (httpCode == 400) {
                    try {
                        ErrorResult result = ErrorResult.fromJson(message);
                        requestListener.onFailed(result.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(message);
                    }
                } else {
                    requestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
                requestListener.onFinish();
            }
        });
        rq.setAsyncHeaders(new RequestHeaders() {

            @Override
            public Map<String, String> getHeaders(Object tag) {
                return CYSecurity.getInstance().getHeader(signData);
            }
        });
        return (String) Volley.getInstance().execute(rq);
    }


    /**
     * MO9支付,获取支付网关地址
     * @param amount
     * @param title
     * @param invoice
     */
    public String mo9Pay(String amount, String title, String invoice, final OnRequestListener <String> requestListener) {
        checkCyConfig();
        UrlParam urlParam = new UrlParam();
        urlParam.put("lc", "CN");
        urlParam.put("amount", amount);
        urlParam.put("currency", "CNY");
        urlParam.put("item_name", title);
        urlParam.put("return_url", Contants.NOTIFY.getMo9ReturnUrl(debugMode));
        urlParam.put("invoice", invoice);

        final String singData = urlParam.url(false);
        String urlData = urlParam.url(true);
        String url = Contants.URL.getURL(debugMode,Contants.URL.MO9_PAY + "?" + urlData);
        BeanRequest<String> rq = new BeanRequest<String>(url, "MO9_PAY", new OnNetworkCallBack<String>() {
            @Override
            public String onResultParser(Object tag, String response) throws ParseError {
                try {
                    JSONObject object = new JSONObject(response);
                    return object.getString("targetUrl");
                } catch (JSONException e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(Object tag, String response) {
                requestListener.onSuccess(response);
            }

            @Override
            public void onHandleError(Object tag, int httpCode, String message) {
                if (httpCode == 400) {
                    try {
                        ErrorResult result = ErrorResult.fromJson(message);
                        requestListener.onFailed(result.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(message);
                    }
                } else {
                    requestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
                requestListener.onFinish();
            }
        });
        rq.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                return CYSecurity.getInstance().getHeader(singData);
            }
        });
        return (String) Volley.getInstance().execute(rq);
    }

    /**
     * 获取话费卡支付接口
     * @param userId 用户ID
     * @param cardAmount 充值金额
     * @param orderNo 订单号
     * @param cardNo 卡号
     * @param cardPwd 密码
     * @param payChannel 支付渠道
     * @return
     */
    public String phoneCardPay(String userId, String cardAmount, String orderNo, String cardNo, String cardPwd, String payChannel, final OnRequestListener<Boolean> requestListener) {
        checkCyConfig();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("orderNum", orderNo);
        hashMap.put("goodsPrice", cardAmount);
        hashMap.put("cardAmt", "0");
        hashMap.put("cardNum", cardNo);
        try {
            hashMap.put("cardPwd", CYSecurity.getInstance().encrypt(cardPwd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        hashMap.put("payChannel", payChannel);
        hashMap.put("userId", userId);

        String url = Contants.URL.getURL(debugMode,Contants.URL.YEE_PAY);
        BeanRequest<Boolean> rq = new BeanRequest<Boolean>(1, url, "YEE_PAY", new OnNetworkCallBack<Boolean>() {
            @Override
            public Boolean onResultParser(Object tag, String response) throws ParseError {
                try {
                    JSONObject object = new JSONObject(response);
                    return ("success").equals(object.getString("message"));
                } catch (JSONException e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(Object tag, Boolean response) {
                requestListener.onSuccess(response);
            }

            @Override
            public void onHandleError(Object tag, int httpCode, String message) {
                if (httpCode == 400) {
                    try {
                        ErrorResult result = ErrorResult.fromJson(message);
                        requestListener.onFailed(result.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(message);
                    }
                } else {
                    requestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
                requestListener.onFinish();
            }
        });
        rq.setRequestBody(hashMap);
        rq.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                String body = new String(rq.getBody());
                return CYSecurity.getInstance().getHeader(body);
            }
        });

        return (String) Volley.getInstance().execute(rq);
    }

    /**
     * 微信支付下单,获取prepay_id
     * @param totalFee
     * @return
     */
    public String wechatPay(String totalFee, String body, String productID, String tradeNo, final OnRequestListener <String> requestListener) {
        checkCyConfig();
        String mWXAppID = cyConfig.getWxAppId();
        String mWXPartnerID = cyConfig.getWxPartnerId();
        String device_info = cyConfig.getDeviceId();
        device_info = device_info.replace("\u0002", "-");
        if (!TextUtils.isEmpty(device_info) && device_info.length() > 64) {
            device_info = device_info.substring(0, 64);
        }
        int total_fee = (int) PayUtils.mul(totalFee, "100");
        CYPayLog.d("微信下单金额:" + total_fee);
        JSONObject object = new JSONObject();
        try {
            object.put("appid", mWXAppID);
            object.put("mch_id", mWXPartnerID);
            object.put("device_info", device_info);
            object.put("body", body);
            object.put("attach", body);
            object.put("out_trade_no", tradeNo);
            object.put("total_fee", total_fee);
            object.put("fee_type", "CNY");
            object.put("notify_url", Contants.NOTIFY.getWeixinPayAppUrl(debugMode));
            object.put("trade_type", "APP");
            object.put("product_id", productID);
            object.put("pay_channel_id", "400101");
            object.put("goods_tag", "def");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = Contants.URL.getURL(debugMode,Contants.URL.WEIXIN_POST_ORDER);
        BeanRequest<String> rq = new BeanRequest<String>(1, url, "WEIXIN_POST_ORDER", new OnNetworkCallBack<String>() {
            @Override
            public String onResultParser(Object tag, String response) throws ParseError {
                String prepayId = null;
                try {
                    JSONObject object = new JSONObject(response);
                    prepayId = object.getString("prepay_id");
                } catch (JSONException e) {
                    throw new ParseError();
                }
                return prepayId;
            }

            @Override
            public void onHandleResult(Object tag, String str) {
                requestListener.onSuccess(str);
            }

            @Override
            public void onHandleError(Object tag, int httpCode, String message) {
                if (httpCode == 400) {
                    try {
                        ErrorResult result = ErrorResult.fromJson(message);
                        requestListener.onFailed(result.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(message);
                    }
                } else {
                    requestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
                requestListener.onFinish();
            }
        });
        rq.setRequestBody(object);
        rq.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                return CYSecurity.getInstance().getHeader(object.toString());
            }
        });
        return (String) Volley.getInstance().execute(rq);
    }

    /**
     * 获取微信支付签名
     */
    public String wechatPaySign(String prepayID, final OnRequestListener <WeChatPay> requestListener) {
        checkCyConfig();
        final String noncestr = getNonceStr();
        final String timestamp = getTimeStamp();
        final String mWXAppID = cyConfig.getWxAppId();
        final String mWXPartnerID = cyConfig.getWxPartnerId();
        final JSONObject object = new JSONObject();
        try {
            object.put("appid", mWXAppID);
            object.put("partnerid", mWXPartnerID);
            object.put("prepayid", prepayID);
            object.put("wc_package", "Sign=WXPay");
            object.put("noncestr", noncestr);
            object.put("timestamp", timestamp);
            object.put("pay_channel_id", "400101");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Contants.URL.getURL(debugMode,Contants.URL.WEIXIN_SIGN);
        BeanRequest<WeChatPay> rq = new BeanRequest<WeChatPay>(1, url, "WEIXIN_SIGN", new OnNetworkCallBack<WeChatPay>() {
            @Override
            public WeChatPay onResultParser(Object tag, String response) throws ParseError {
                WeChatPay weChatPay;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String sign = jsonObject.getString("sign");
                    weChatPay = new WeChatPay(mWXAppID,noncestr, "Sign=WXPay", mWXPartnerID, prepayID, timestamp, sign);
                } catch (JSONException e) {
                    throw new ParseError();
                }
                return weChatPay;
            }

            @Override
            public void onHandleResult(Object tag, WeChatPay response) {
                requestListener.onSuccess(response);
            }

            @Override
            public void onHandleError(Object tag, int httpCode, String message) {
                if (httpCode == 400) {
                    try {
                        ErrorResult result = ErrorResult.fromJson(message);
                        requestListener.onFailed(result.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(message);
                    }
                } else {
                    requestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
                requestListener.onFinish();
            }
        });
        rq.setRequestBody(object);
        rq.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                return CYSecurity.getInstance().getHeader(object.toString());
            }
        });
        return (String) Volley.getInstance().execute(rq);
    }

    private String getNonceStr() {
        byte[] seed = new byte[16];
        new SecureRandom().nextBytes(seed);
        return PayUtils.MD5.getMessageDigest(seed);
    }

    //获取时间戳
    private String getTimeStamp(){
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 一卡通支付
     * @param uid 用户ID
     * @param orderNo 订单号
     * @param cardNo 卡号
     * @param cardPwd 卡密码
     * @return
     */
    public String oneCardPay(String uid, String orderNo, String cardNo, String cardPwd, final OnRequestListener<Boolean> requestListener) {
        checkCyConfig();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("uid", uid);
        hashMap.put("transactionId", orderNo);
        hashMap.put("cardId", cardNo);
        try {
            hashMap.put("password", CYSecurity.getInstance().encrypt(cardPwd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        hashMap.put("gameType", cyConfig.getAppKey());
        hashMap.put("channelId", cyConfig.getChannelId());
        hashMap.put("callBackUrl", Contants.NOTIFY.getOneCardPayNotifyUrl(debugMode));

        String url = Contants.URL.getURL(debugMode,Contants.URL.ONE_CARD_PAY);
        BeanRequest<Boolean> rq = new BeanRequest<Boolean>(1, url, "ONE_CARD_PAY", new OnNetworkCallBack<Boolean>() {
            @Override
            public Boolean onResultParser(Object tag, String response) throws ParseError {
                boolean result = false;
                try {
                    JSONObject object = new JSONObject(response);
                    result = ("success").equals(object.getString("message"));
                } catch (JSONException e) {
                    throw new ParseError();
                }
                return result;
            }

            @Override
            public void onHandleResult(Object tag, Boolean response) {
                requestListener.onSuccess(response);
            }

            @Override
            public void onHandleError(Object tag, int httpCode, String message) {
                if (httpCode == 400) {
                    try {
                        ErrorResult result = ErrorResult.fromJson(message);
                        requestListener.onFailed(result.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(message);
                    }
                } else {
                    requestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
                requestListener.onFinish();
            }
        });
        rq.setRequestBody(hashMap);
        rq.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                String str = new String(rq.getBody());
                return CYSecurity.getInstance().getHeader(str);
            }
        });

        return (String) Volley.getInstance().execute(rq);
    }

    /**
     * 骏卡充值接口
     * @param cardType 卡类型
     * @param orderID 订单号
     * @param cardNO 卡号
     * @param password 卡密码
     * @return
     */
    public String junCradPay(int cardType, String orderID, String cardNO, String password, final OnRequestListener<Boolean> onRequestListener) {
        checkCyConfig();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("bill_id", orderID);
        hashMap.put("bill_time", format.format(Volley.getInstance().serverDate()));
        hashMap.put("card_type", String.valueOf(cardType));
        String payAmt;
        if (cardType == 10) {
            payAmt = "0";
        } else {
            payAmt = "50";
        }
        hashMap.put("card_data", cardNO + "," + password + "," + payAmt);
        hashMap.put("pay_amt", payAmt);

        String url = Contants.URL.getURL(debugMode,Contants.URL.JUN_PAY);
        BeanRequest<Boolean> rq = new BeanRequest<Boolean>(1, url, "JUN_PAY", new OnNetworkCallBack<Boolean>() {
            @Override
            public Boolean onResultParser(Object tag, String response) throws ParseError {
                try {
                    JSONObject object = new JSONObject(response);
                    return ("success").equals(object.getString("message"));
                } catch (JSONException e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(Object tag, Boolean response) {
                onRequestListener.onSuccess(response);
            }

            @Override
            public void onHandleError(Object tag, int httpCode, String message) {
                if (httpCode == 400) {
                    try {
                        ErrorResult result = ErrorResult.fromJson(message);
                        onRequestListener.onFailed(result.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onRequestListener.onFailed(message);
                    }
                } else {
                    onRequestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
                onRequestListener.onFinish();
            }
        });
        rq.setRequestBody(hashMap);
        rq.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                String str = new String(rq.getBody());
                return CYSecurity.getInstance().getHeader(str);
            }
        });

        return (String) Volley.getInstance().execute(rq);
    }

    //优惠券个数
    public String requestVouchersConsumeCount(String appkey, String userToken, final OnRequestListener<String> requestListener) {
        checkCyConfig();
        JSONObject object = new JSONObject();
        try {
            object.put("appkey", appkey);
            object.put("token", userToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Contants.NOTIFY.getVoubcherCount(debugMode);
        BeanRequest<String> cpRequest = new BeanRequest<String>(1, url, "VOUCHERS_COUNT", new OnNetworkCallBack<String>() {
            @Override
            public String onResultParser(Object tag, String response) throws Exception {
                try {
                    JSONObject object = new JSONObject(response);
                    int data = object.optInt("data");
                    return data + "";
                } catch (JSONException e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(Object tag, String data) {
                requestListener.onSuccess(data);
            }

            @Override
            public void onHandleError(Object tag, int httpCode, String message) {
                if (httpCode == 400) {
                    try {
                        ErrorResult result = ErrorResult.fromJson(message);
                        requestListener.onFailed(result.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(message);
                    }
                } else {
                    requestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
                requestListener.onFinish();
            }
        });
        cpRequest.setRequestBody(object);
        cpRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                String str = new String(cpRequest.getBody());
                return CYSecurity.getInstance().getHeader(str);
            }
        });
        return (String) Volley.getInstance().execute(cpRequest);
    }

    //优惠券列表
    public String requestVouchersListDatas(String appKey,
                                           String userToen, String goodsPrice, final OnRequestListener<List<VouchersItem>> requestListener) {
        checkCyConfig();
        JSONObject object = new JSONObject();
        try {
            double orderAmount = Double.parseDouble(goodsPrice);
            object.put("appkey", appKey);
            object.put("token", userToen);
            object.put("orderAmount", orderAmount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Contants.NOTIFY.getVoubcherList(debugMode);
        BeanRequest<List<VouchersItem>> cpRequest = new BeanRequest<List<VouchersItem>>(1, url, "VOUCHERS_LIST", new OnNetworkCallBack<List<VouchersItem>>() {
            @Override
            public List<VouchersItem> onResultParser(Object tag, String response) throws Exception {
                List<VouchersItem> mList = new ArrayList<VouchersItem>();
                JSONObject object = new JSONObject(response);
                JSONArray array = object.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemObject = array.getJSONObject(i);
                    VouchersItem item = new VouchersItem();
                    item.setAboutTo(itemObject.optBoolean("aboutTo"));
                    item.setBatchName(itemObject.optString("batchName"));
                    item.setBatchType(itemObject.optInt("batchType"));
                    item.setCode(itemObject.optString("code"));
                    item.setConfine(itemObject.optDouble("confine"));
                    item.setDescription(itemObject.optString("description"));
                    item.setEnabled(itemObject.optBoolean("enabled"));
                    item.setEndTime(itemObject.optString("endTime"));
                    item.setStartTime(itemObject.optString("startTime"));
                    item.setValue(itemObject.optDouble("value"));
                    mList.add(item);
                }
                return mList;
            }

            @Override
            public void onHandleResult(Object tag, List<VouchersItem> response) {
                requestListener.onSuccess(response);
            }

            @Override
            public void onHandleError(Object tag, int httpCode, String message) {
                if (httpCode == 400) {
                    try {
                        ErrorResult result = ErrorResult.fromJson(message);
                        requestListener.onFailed(result.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(message);
                    }
                } else {
                    requestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
                requestListener.onFinish();
            }
        });
        cpRequest.setRequestBody(object);
        cpRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                String str = new String(cpRequest.getBody());
                return CYSecurity.getInstance().getHeader(str);
            }
        });
        return (String) Volley.getInstance().execute(cpRequest);
    }

    //优惠券验证
    public String requestVouchersValidate(String cpOrderId, String vouchersCode, String userToken, String goodsPrice,
                                          String deviceID, String mChanelID, final OnRequestListener<String> requestListener) {
        checkCyConfig();
        if (TextUtils.isEmpty(vouchersCode)) {
            vouchersCode = "UNLOCK";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", cpOrderId);
            jsonObject.put("vouchers_code", vouchersCode);
            jsonObject.put("token", userToken);
            jsonObject.put("goods_price", goodsPrice);
            jsonObject.put("device_id", deviceID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Contants.URL.getURL(debugMode,Contants.URL.VOUCHER_VALIDATE);
        BeanRequest<String> cpRequest = new BeanRequest<String>(1, url, "VOUCHER_VALIDATE", new OnNetworkCallBack<String>() {
            @Override
            public String onResultParser(Object tag, String response) throws Exception {
                try {
                    JSONObject object = new JSONObject(response);
                    double amount = object.optDouble("amount");
                    String securCode = object.getString("sign");
                    String localCode = SignUtils.stringToMD5(cpOrderId + "|" + amount + "|" + mChanelID);
                    // 校验码为本地签名前10位再做一次MD5
                    String checkCode = "";
                    if (!TextUtils.isEmpty(localCode)) {
                        checkCode = SignUtils.stringToMD5(localCode.substring(0, 10));
                    }
                    boolean isValidate = securCode.equals(checkCode);
                    if (isValidate) {
                        return amount + "";
                    } else {
                        throw new ParseError();
                    }
                } catch (JSONException e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(Object tag, String response) {
                requestListener.onSuccess(response);
            }

            @Override
            public void onHandleError(Object tag, int httpCode, String message) {
                if (httpCode == 400) {
                    try {
                        ErrorResult result = ErrorResult.fromJson(message);
                        requestListener.onFailed(result.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(message);
                    }
                } else {
                    requestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
                requestListener.onFinish();
            }
        });
        cpRequest.setRequestBody(jsonObject);
        cpRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                String str = new String(cpRequest.getBody());
                return CYSecurity.getInstance().getHeader(str);
            }
        });
        return (String) Volley.getInstance().execute(cpRequest);
    }

    //优惠券解锁
    public String requestVouchersUnlock(String cpOrderId, String coucherCode, String userToken, String deviceID, final OnRequestListener<String> onRequestListener) {
        checkCyConfig();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vouchers_code", coucherCode);
            jsonObject.put("token", userToken);
            jsonObject.put("device_id", deviceID);
            jsonObject.put("order_id", cpOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Contants.URL.getURL(debugMode,Contants.URL.VOUCHER_UNLOCK);
        BeanRequest<String> cpRequest = new BeanRequest<String>(1, url, "VOUCHER_UNLOCK", new OnNetworkCallBack<String>() {
            @Override
            public String onResultParser(Object tag, String response) throws Exception {
                try {
                    JSONObject object = new JSONObject(response);
                    return object.optString("message");
                } catch (JSONException e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(Object tag, String response) {
                onRequestListener.onSuccess(response);
            }

            @Override
            public void onHandleError(Object tag, int httpCode, String message) {
                if (httpCode == 400) {
                    try {
                        ErrorResult result = ErrorResult.fromJson(message);
                        onRequestListener.onFailed(result.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onRequestListener.onFailed(message);
                    }
                } else {
                    onRequestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
                onRequestListener.onFinish();
            }
        });
        cpRequest.setRequestBody(jsonObject);
        cpRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                String str = new String(cpRequest.getBody());
                return CYSecurity.getInstance().getHeader(str);
            }
        });
        return (String) Volley.getInstance().execute(cpRequest);
    }

    /**
     * 获取QQ订单信息
     * @param mContext 上下文
     * @param param 订单信息
     * @param appID APPID
     * @return
     */
    public String requestTQOrderMsg(final Context mContext, Bundle param, String appID, final OnRequestListener<String> onRequestListener) {
        checkCyConfig();
        String orderId = param.getString("order_id");

        final GoodsItem goodsItem = (GoodsItem) param.getSerializable("goods_item");
        int totalFee = (int) Math.round(Double.parseDouble(goodsItem.getGoods_price())*100);
        final JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("appid", appID);
            jsonObj.put("body", goodsItem.getGoods_name());
            jsonObj.put("attach", orderId);
            jsonObj.put("out_trade_no", orderId);
            jsonObj.put("fee_type", "CNY");
            jsonObj.put("total_fee", totalFee + "");
            jsonObj.put("spbill_create_ip", NetWorkUtils.getLocalIpAddress(mContext));
            jsonObj.put("device_info", URLEncoder.encode(PlatformUtils.getDeviceID(mContext), "UTF-8"));
            jsonObj.put("notify_url", Contants.NOTIFY.getTQPayAppUrl(debugMode));
            jsonObj.put("pay_channel_id", "400102");
            jsonObj.put("trade_type", "APP");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = Contants.URL.getURL(debugMode,Contants.URL.TQPAY);
        BeanRequest<String> reqData = new BeanRequest<String>(1, url, "tencent_qq_pay_requestOrder", new OnNetworkCallBack<String>() {
            @Override
            public String onResultParser(Object tag, String response) throws Exception {
                return response;
            }

            @Override
            public void onHandleResult(Object tag, String response) {
                onRequestListener.onSuccess(response);
            }

            @Override
            public void onHandleError(Object tag, int httpCode, String message) {
                CYPayLog.d("QQ支付请求创建订单失败:" + message);
                if (httpCode == 400) {
                    try {
                        ErrorResult result = ErrorResult.fromJson(message);
                        onRequestListener.onFailed(result.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onRequestListener.onFailed(message);
                    }
                } else {
                    onRequestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
            }
        });
        reqData.setRequestBody(jsonObj);
        reqData.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                return CYSecurity.getInstance().getHeader(jsonObj.toString());
            }
        });
        return (String) Volley.getInstance().execute(reqData);
    }

    /**
     * 阿里花呗签名请求<br>
     * @param appId 应用ID
     * @param goodsItem 商品信息
     * @param outTradeNo 订单ID
     * @return
     */
    public String AliHuaBeiSign(String appId, final GoodsItem goodsItem, String outTradeNo, final OnRequestListener<String> onRequestListener) {
        final JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("app_id", appId);
            jsonObj.put("body", goodsItem.getGoods_describe());
            jsonObj.put("subject", goodsItem.getGoods_name());
            jsonObj.put("out_trade_no", outTradeNo);
            jsonObj.put("total_amount", goodsItem.getGoods_price());
            jsonObj.put("product_code", "QUICK_MSECURITY_PAY");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Contants.URL.getURL(debugMode,Contants.URL.ALIHUABEI);
        BeanRequest<String> reqData = new BeanRequest<String>(1, url, "ali_huabei_sign", new OnNetworkCallBack<String>() {
            @Override
            public String onResultParser(Object tag, String response) throws Exception {
                return new JSONObject(response).optString("orderString");
            }

            @Override
            public void onHandleResult(Object tag, String response) {
                onRequestListener.onSuccess(response);
            }

            @Override
            public void onHandleError(Object tag, int httpCode, String message) {
                CYPayLog.d("花呗签名失败:" + message);
                if (httpCode == 400) {
                    try {
                        ErrorResult result = ErrorResult.fromJson(message);
                        onRequestListener.onFailed(result.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onRequestListener.onFailed(message);
                    }
                } else {
                    onRequestListener.onFailed(message);
                }
            }

            @Override
            public void onHandleFinish(Object tag) {
            }
        });
        reqData.setRequestBody(jsonObj);
        reqData.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                return CYSecurity.getInstance().getHeader(jsonObj.toString());
            }
        });
        return (String) Volley.getInstance().execute(reqData);
    }


    public interface OnRequestListener <T> {
        void onFailed(String msg);
        void onSuccess(T response);
        void onFinish();
    }
}
