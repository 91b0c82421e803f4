/*
 * Asks the vendor gateway whether an OID is logging in for the first time, and invokes the
 * callback only when the server answers status 1. The request is an asynchronous POST through
 * Volley. The JSON body holds the OID, and headers are computed from that same body. Errors and
 * other statuses are only logged or ignored, so no callback fires.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.text.TextUtils;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.api.code.Mode;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.security.CYSecurity;
import com.ixraro.mgp.sdk.volley.Volley;
import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.request.BeanRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类 判断是否首次注册
 */
public class CYRegisterForTouTiao {

    private static final String TAG = "头条巨量插件->";
    private static String IS_REGISTER = "/gateway/vendor/account/query/firstlogin.json";

    //host地址
    private static String getHost(int environmentMode) {
        String environment = "";
        // DEBUG adds the prefix t and PRE_RELEASE adds y before the gateway host name; any other
        // mode leaves the host unprefixed.
        if(environmentMode==Mode.DEBUG.getCode()){
            environment="t";
        }else if(environmentMode==Mode.PRE_RELEASE.getCode()){
            environment="y";
        }
        return String.format("https://%sgateway.sdkvendor.example",environment);
    }
    /**
     * 判断oid是否是首次请求,根据登陆凭证OID进行判断
     */
    public static void cyRegisterIsFirst(String oid, final CYTouTiaoPlugin.OnRegisterCallBack callBack) {
        String VOLLEY_TAG = "cyRegisterIsFirstForTouTiao";


        final JSONObject params = new JSONObject();
        try {
            // A failed put is only printed, so the request is still sent with a body that lacks
            // oid.
            params.put("oid",oid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The host depends on the mode of the global PlatformGame config at call time.
        String url = getHost(PlatformGame.config().mode())+IS_REGISTER;
        // 1 为 POST 请求
        BeanRequest<String> request = new BeanRequest<String>(1,
                url, VOLLEY_TAG, new OnNetworkCallBack<String>() {

            @Override
            public void onHandleResult(Object requestTag, String result) {
                // An empty or null body is ignored without logging.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // optInt yields 0 when status is missing or not numeric, which counts as
                        // not first login.
                        int status = object.optInt("status");
                        // status 为 1 表示首次登录
                        PlatformLog.d(TAG, "账号注册查询结果, status = "+status);
                        // Only status 1 triggers the callback; for example, status 0 logs the
                        // value and does nothing else.
                        if(status == 1){

                            //首次登录上报注册
                            callBack.onRegisterSuccess();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onHandleError(Object requestTag, int state, String errorMsg) {
                PlatformLog.d(TAG, "账号注册查询失败,code:" + state + (TextUtils.isEmpty(errorMsg) ? "" : ",message:" + errorMsg));
            }

            @Override
            public void onHandleFinish(Object requestTag) {
            }

            @Override
            public String onResultParser(Object requestTag, String result) {
                return result;
            }
        });
        request.setRequestBody(params);
        // Headers are built from params.toString(), the same object set as the body, so header and
        // body describe the same content.
        request.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object o) {
                return CYSecurity.getInstance().getHeader(params.toString());
            }
        });
        // Execution is asynchronous; the callbacks above run when the response or error arrives.
        Volley.getInstance().execute(request);
    }



}
