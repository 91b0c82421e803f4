/*
 * Sends the SDK's authentication HTTP requests through the shared Volley instance: online config,
 * player online time, real-name status, ID-card submission and order validation. Each request
 * method picks a URL from a debug mode, builds a query or JSON body, and wraps it in a labelled
 * BeanRequest. Its callback parses the response and forwards the outcome to an OnRequestListener.
 * Every call except the online-time lookup signs its request through CYSecurity headers over the
 * exact query or body string. init sets up both the Volley and CYSecurity singletons that the
 * requests use.
 */
package com.ixraro.mgp.sdk.mbi.authentication.network;

import android.app.Activity;
import android.content.Context;

import com.ixraro.mgp.sdk.mbi.authentication.Contants;
import com.ixraro.mgp.sdk.mbi.authentication.bean.AuthInfo;
import com.ixraro.mgp.sdk.mbi.authentication.bean.ErrorResult;
import com.ixraro.mgp.sdk.mbi.authentication.bean.OrderValidate;
import com.ixraro.mgp.sdk.mbi.authentication.bean.TokenInfo;
import com.ixraro.mgp.sdk.mbi.authentication.utils.CYAuthLog;
import com.ixraro.mgp.sdk.mbi.authentication.utils.CySignOnLine;
import com.ixraro.mgp.sdk.mbi.authentication.utils.DateUtils;
import com.ixraro.mgp.sdk.mbi.authentication.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.authentication.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.security.CYSecurity;
import com.ixraro.mgp.sdk.volley.Volley;
import com.ixraro.mgp.sdk.volley.error.ParseError;
import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.param.UrlParam;
import com.ixraro.mgp.sdk.volley.request.BeanRequest;
import com.ixraro.mgp.sdk.volley.retry.DefaultRetryPolicy;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthNetCenter {

    /**
     * During the holder's static initialiser INSTANCE is still null, so the first construction
     * passes this check. Any later call, such as one made through reflection, sees the built
     * instance and throws.
     */
    private AuthNetCenter() {
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建对象!");
        }
    }

    /**
     * The holder class is only initialised on the first getInstance call, and the JVM runs that
     * initialisation once, so the singleton is created lazily without locking.
     */
    private static class SingerHolder {
        private static AuthNetCenter INSTANCE = new AuthNetCenter();
    }

    public static AuthNetCenter getInstance() {
        return SingerHolder.INSTANCE;
    }

    /**
     * Each request maps its network outcome onto these three callbacks: a parsed result, a failure
     * text, and a final notification from the network finish hook.
     */
    public static interface OnRequestListener<T> {
        void onSuccess(T result);
        void onFailed(String reason);
        void onFinish();

    }

    /**
     * appKey, appSecret, openId and privateKey go only to CYSecurity, which later produces the
     * signed headers. The literal true passed there is fixed for every caller.
     */
    public void init(Context context, boolean isDebug, String wft_id, String appKey, String appSecret, String openId, String privateKey) {
        Volley.getInstance().initialize(context);
        Volley.getInstance().configNetwork(isDebug, "CY_NETWORK_AUTH");
        CYSecurity.getInstance().init(context, wft_id, appKey, appSecret, openId, true, privateKey);
    }

    /**
     * The labels in use are the strings given to each BeanRequest below, for example
     * "requestSdkOnLineConfig" or "requestorderValidate", with a lowercase o in the second.
     */
    public void cancelRequest(Object label) {
        Volley.getInstance().cancelAllByLabel(label);
    }

    /**
     * 请求后台获取SDK在线配置
     */
    public String requestSdkOnLineConfig(int debugMode, final OnRequestListener<String> requestListrn) {
        UrlParam param = new UrlParam();
        param.put("keys", "sdk_online_config");
        // The query string appended to the URL comes from url(true), while the signature below is
        // computed over the url(false) form of the same single parameter.
        String urlParam = param.url(true);
        final String signData = param.url(false);
        // Unlike the other requests, the debug mode here comes from the caller rather than from
        // SharedPreferences.
        String url = Contants.URL.getURL(debugMode, Contants.URL.FLOAT_ONLINE_CONFIG + "?" + urlParam);

        BeanRequest<String> beanRequest = new BeanRequest<>(url,"requestSdkOnLineConfig",new OnNetworkCallBack<String> () {
            @Override
            public void onHandleFinish(Object label) {
                requestListrn.onFinish();
            }

            @Override
            public void onHandleError(Object label, int errorCode, String error) {
                // A 400 body is expected to be an ErrorResult JSON, and only its client message is
                // passed on. If it cannot be parsed, or the code is anything else, the raw error
                // text is forwarded instead.
                if(errorCode == 400){
                    try {
                        ErrorResult result = ErrorResult.fromJson(error);
                        requestListrn.onFailed(result.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListrn.onFailed(error);
                    }
                }else{
                    requestListrn.onFailed(error);
                }
            }

            @Override
            public void onHandleResult(Object label, String result) {
                requestListrn.onSuccess(result);
            }

            @Override
            public String onResultParser(Object label, String result) throws ParseError {
                // The response must be a JSON array, and only the "value" string of its first
                // element is returned. An empty array yields "", while a non-array body or a
                // missing "value" becomes a ParseError.
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    String value = "";
                    if(jsonArray.length()>0){
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        value = jsonObject.getString("value");
                    }
                    return value;
                } catch (JSONException e) {
                    throw new ParseError();
                }
            }
        });

        // Headers are supplied through a callback, so CYSecurity signs signData when the request
        // asks for headers rather than at this point.
        beanRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                return CYSecurity.getInstance().getHeader(signData);
            }
        });

        // Returns whatever Volley.execute returns, cast to String. The same applies to every
        // request method in this class.
        return (String) Volley.getInstance().execute(beanRequest);
    }

    /**
     * 获取玩家在线时长
     */
    public String getOnLineTime(Activity context, String cyid, int fcmtype, String gameType, final OnRequestListener<String> requestListener) {
        CYAuthLog.d("开始获取玩家在线时长");
        UrlParam urlParam = new UrlParam();
        // The pattern gives a 14-digit timestamp string. The same date value must appear in both
        // the query and the sign, because the sign is derived from cyid, gameType and this date.
        String date = DateUtils.long2String(DateUtils.currentTimeMillis(), "yyyyMMddHHmmss");
        urlParam.put("cyid", cyid);//畅游ID
        urlParam.put("date", date);//请求时间
        urlParam.put("fcmtype", fcmtype);//防沉迷账号类型
        urlParam.put("gametype", gameType);//游戏类型
        urlParam.put("sign", CySignOnLine.getSign(cyid, gameType, date));
        urlParam.url(true);
        // The environment comes from the stored debug mode, not from a parameter.
        int debugMode = SharedPreferencesUtils.getInstance().getDebugMode(context);
        CYAuthLog.d("获取玩家在线时长 debugMode = " + debugMode);
        // gameType chooses the base host, and the query string produced by UrlParam.toString() is
        // appended directly after the path constant.
        String url = Contants.URL.getUserURL(debugMode, gameType) + Contants.URL.PLATFORM_USER_ONLINETIME + urlParam.toString();
        CYAuthLog.d("获取玩家在线时长 url = " + url);
        // 0 = GET
        BeanRequest<String> beanRequest = new BeanRequest<>(0, url,"getOnLineTime",new OnNetworkCallBack<String>() {

            // The body is passed through unparsed, so this request never raises a ParseError.
            @Override
            public String onResultParser(Object label, String result) {
                CYAuthLog.d("获取玩家在线时长结果:" + result);
                return result;
            }

            @Override
            public void onHandleFinish(Object label) {
                requestListener.onFinish();
            }

            // There is no 400 ErrorResult handling here: every error text goes to the listener as
            // it is.
            @Override
            public void onHandleError(Object label, int errorCode, String error) {
                CYAuthLog.d("获取玩家在线时长 error = " + error);
                requestListener.onFailed(error);
            }

            @Override
            public void onHandleResult(Object label, String result) {
                requestListener.onSuccess(result);
            }
        });

        // Arguments in Volley order: initial timeout of 2000 ms, one retry, backoff multiplier
        // 1.0.
        beanRequest.setRetryPolicy(new DefaultRetryPolicy(
                2000,
                1,
                1.0F));//重试机制

        return (String) Volley.getInstance().execute(beanRequest);
    }

    /**
     * 获取畅游实名认证信息
     */
    public String requestCYTokenInfo(Activity context, final int debugType,final String oppchannelType, final String openId, String token, String deviceId, final OnRequestListener<TokenInfo> requestListener) {
        // debugMode only selects the environment for the URL, while debugType decides both the
        // body fields and the endpoint.
        int debugMode = SharedPreferencesUtils.getInstance().getDebugMode(context);
        String url = Contants.URL.getURL(debugMode, Contants.URL.TOKEN_INFO);

        JSONObject jObject = new JSONObject();


        try {
            jObject.put("device_id", deviceId);
            // With debugType 1 the body carries the device IP and the user id instead of the
            // token, and the endpoint depends on whether the channel type is "q". A null
            // oppchannelType throws here, but only on this branch.
            if (debugType == 1) {
                jObject.put("ip", NetWorkUtils.getLocalIpAddress(context));
                jObject.put("user_id", openId);
                if(oppchannelType.equals("q")){
                    url = Contants.URL.getURL(debugMode, Contants.URL.CHECK_CHENGY_AUTH);
                }else{
                    url = Contants.URL.getURL(debugMode, Contants.URL.CHECK_CHANGY_AUTH);
                }
            } else {
                jObject.put("token", token);
            }

        } catch (JSONException e) {
            // A failed put is only logged, so the request still goes out with whatever fields were
            // already added.
            e.printStackTrace();
        }
        //used for header signature
        final String signData = jObject.toString();


        // 1 = POST
        BeanRequest<TokenInfo> beanRequest = new BeanRequest<>(1, url,"requestCYTokenInfo",new OnNetworkCallBack<TokenInfo>() {

            // The raw result is logged at error level before it is parsed into TokenInfo.
            @Override
            public TokenInfo onResultParser(Object label, String result) throws ParseError {
                CYAuthLog.e("requestCYTokenInfo()实名查询结果:" + result);
                try {
                    return TokenInfo.fromJson(result);
                } catch (JSONException e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleFinish(Object label) {
                requestListener.onFinish();
            }

            @Override
            public void onHandleError(Object label, int errorCode, String error) {
                if(errorCode == 400){
                    try {
                        ErrorResult result = ErrorResult.fromJson(error);
                        // Error code 20016 is passed on as the text "20016" rather than as a
                        // message, so a listener can tell this case apart by comparing the failure
                        // string.
                        if(result.getError_code() == 20016){
                            requestListener.onFailed(result.getError_code()+"");
                        }else{
                            requestListener.onFailed(result.getClient_message());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(error);
                    }
                }else{
                    requestListener.onFailed(error);
                }
            }

            @Override
            public void onHandleResult(Object label, TokenInfo result) {
                requestListener.onSuccess(result);
            }
        });

        // The body object is the same one that signData was taken from. Any put made after
        // signData was computed would be sent without being covered by the signature.
        beanRequest.setRequestBody(jObject);
        //增加异步签名
        beanRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                return CYSecurity.getInstance().getHeader(signData);
            }
        });
        return (String) Volley.getInstance().execute(beanRequest);
    }

    /**
     * Submits a name and ID number for real-name checking. device_id, user_id and ip are always
     * sent, and debugType decides how the name and number fields are named and which endpoint
     * receives them.
     */
    public String requestIdCardAuthInto(final Context context, final int debugType , final String oppchannelType, final String token, String deviceId, String ip, String sn, String idcard, String openId,
                                           final OnRequestListener<AuthInfo> requestListrn) {

        // As in requestCYTokenInfo, the stored debug mode chooses only the environment.
        int debugMode = SharedPreferencesUtils.getInstance().getDebugMode(context);
        String url = Contants.URL.getURL(debugMode, Contants.URL.AUTH_IDCARD);

        JSONObject jObject = new JSONObject();
        try {
            jObject.put("device_id", deviceId);
            jObject.put("user_id", openId);
            jObject.put("ip", ip);

            // Branch 1 sends name, idcard and token to a channel-specific save endpoint ("q" or
            // any other value). Any other debugType sends sn and cerNum to AUTH_IDCARD, and the
            // token is not sent.
            if (debugType == 1) {
                jObject.put("name", sn);
                jObject.put("idcard", idcard);
                jObject.put("token", token);
                if(oppchannelType.equals("q")){
                    url = Contants.URL.getURL(debugMode, Contants.URL.CYOU_AUTHENTION_UPSAVE);
                }else {
                    url = Contants.URL.getURL(debugMode, Contants.URL.IXRARO_AUTHENTION_UPSAVE);
                }
            } else {
                jObject.put("sn", sn);
                jObject.put("cerNum", idcard);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        //used for header signature
        final String signData = jObject.toString();


        // 1 = POST
        BeanRequest<AuthInfo> beanRequest = new BeanRequest<>(1, url,"requestIdCardAuthInto",new OnNetworkCallBack<AuthInfo>() {

            // Any JSON failure while building AuthInfo is reported as a ParseError, the same as in
            // the other typed requests.
            @Override
            public AuthInfo onResultParser(Object label, String result) throws Exception {
                try {
                    return AuthInfo.fromJson(result);
                } catch (JSONException e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleFinish(Object label) {
                requestListrn.onFinish();
            }

            @Override
            public void onHandleError(Object label, int errorCode, String error) {
                // Same 400 handling as the config request: the ErrorResult client message is used
                // when it parses, and the raw text otherwise.
                if(errorCode == 400){
                    try {
                        ErrorResult result = ErrorResult.fromJson(error);
                        requestListrn.onFailed(result.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListrn.onFailed(error);
                    }
                }else{
                    requestListrn.onFailed(error);
                }
            }

            @Override
            public void onHandleResult(Object label, AuthInfo result) {
                requestListrn.onSuccess(result);
            }
        });

        beanRequest.setRequestBody(jObject);
        //增加异步签名
        beanRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                return CYSecurity.getInstance().getHeader(signData);
            }
        });
        return (String) Volley.getInstance().execute(beanRequest);
    }


    /**
     * Checks a pending order against the user's account. The body always holds device_id, user_id,
     * order_price and oid, and only the endpoint changes with debugType and channel.
     */
    public String requestOrderValidate(Activity context, final int debugType , final String oppchannelType, final String openId, String deviceId, double orderPrice, String gameOrderId,
                                       final OnRequestListener<OrderValidate> requestListener) {
        int debugMode = SharedPreferencesUtils.getInstance().getDebugMode(context);
        String url = Contants.URL.getURL(debugMode, Contants.URL.ORDER_VALIDATE);


        JSONObject jObject = new JSONObject();
        try {
            jObject.put("device_id", deviceId);
            jObject.put("user_id", openId);
            // The price is put as a JSON number, not a string, so its text in signData is whatever
            // JSONObject writes for that double.
            jObject.put("order_price", orderPrice);
            jObject.put("oid", gameOrderId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        //used for header signature
        final String signData = jObject.toString();

        // signData is taken before this URL switch, which is fine because only the body is signed
        // and the URL is not part of it.
        if (debugType == 1) {
            if(oppchannelType.equals("q")){
                url = Contants.URL.getURL(debugMode, Contants.URL.CHENGYOU_USER_ORDER_VALIDATE);
            }else {
                url = Contants.URL.getURL(debugMode, Contants.URL.IXRARO_USER_ORDER_VALIDATE);
            }

        }


        // 1 = POST
        BeanRequest<OrderValidate> beanRequest = new BeanRequest<>(1, url,"requestorderValidate",new OnNetworkCallBack<OrderValidate>() {

            // A response that is not valid OrderValidate JSON becomes a ParseError.
            @Override
            public OrderValidate onResultParser(Object label, String result) throws ParseError {
                try {
                    return OrderValidate.fromJson(result);
                } catch (JSONException e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleFinish(Object label) {
                requestListener.onFinish();
            }

            // Here error 20016 gets no special treatment: a 400 always yields the client message
            // when the ErrorResult can be parsed.
            @Override
            public void onHandleError(Object label, int errorCode, String error) {
                if(errorCode == 400){
                    try {
                        ErrorResult result = ErrorResult.fromJson(error);
                        requestListener.onFailed(result.getClient_message());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFailed(error);
                    }
                }else{
                    requestListener.onFailed(error);
                }
            }

            @Override
            public void onHandleResult(Object label, OrderValidate result) {
                requestListener.onSuccess(result);
            }
        });

        // The body is attached after signData was captured from the same object, so the signed
        // string and the sent body match.
        beanRequest.setRequestBody(jObject);
        //增加异步签名
        beanRequest.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                return CYSecurity.getInstance().getHeader(signData);
            }
        });
        return (String) Volley.getInstance().execute(beanRequest);
    }
}
