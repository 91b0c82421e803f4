/*
 * Singleton that fetches the plugin's online configuration from a gateway. requestPluginConfig
 * builds a query for the key KEY_ONLINECONFIG_PLUGIN, prefixes a host chosen by server index and
 * sends the request through the Volley wrapper. It narrows the JSON response to one string, and
 * the listener receives onSuccess or onFailed and then onFinish. Request headers come from
 * CYSecurity, which is given the unsigned parameter string when the library asks for them.
 */
package com.ixraro.mgp.sdk.platform.plugin.network;

import com.ixraro.mgp.sdk.mbi.authentication.bean.ErrorResult;
import com.ixraro.mgp.sdk.security.CYSecurity;
import com.ixraro.mgp.sdk.volley.Volley;
import com.ixraro.mgp.sdk.volley.error.ParseError;
import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.param.UrlParam;
import com.ixraro.mgp.sdk.volley.request.BeanRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CyPluginNetwork {
    private static final CyPluginNetwork CY_NETWORK = new CyPluginNetwork();// 网络访问
    private String PLUGIN_ONLINE_CONFIG = "/gateway/cyou/sys/maintainmap/getValuesByKeys.json"; // 插件在线配置接口地址

    public static CyPluginNetwork getInstance() {
        return CY_NETWORK;
    }

    private CyPluginNetwork() {
    }

    /**
     * Index 0 and any unknown index map to the same host, while 1 and 2 select other hosts; value
     * is appended verbatim, so it must begin with "/".
     */
    private String getURL(int server, String value) {
        String url;
        switch (server) {
            case 0:
                url = "https://gateway.sdkvendor.example";
                break;
            case 1:
                url = "https://tgateway.sdkvendor.example";
                break;
            case 2:
                url = "https://ygateway.sdkvendor.example";
                break;
            default:
                url = "https://gateway.sdkvendor.example";
                break;
        }
        url = url + value;
        return url;
    }

    public void requestPluginConfig(int server, final OnRequestListener<String> requestListener) {
        UrlParam uparam = new UrlParam();
        uparam.put("keys", "KEY_ONLINECONFIG_PLUGIN");

        // 签名
        String body = uparam.url(true);
        // Kept final because the anonymous header callback reads it later, after this method
        // returns.
        final String param = uparam.url(false);

        // URL
        String url = PLUGIN_ONLINE_CONFIG + "?" + body;
        // Path and query are assembled first, and the host is prefixed last.
        url = getURL(server, url);

        BeanRequest<String> request = new BeanRequest<>(url, "PLUGIN_CONFIG", new OnNetworkCallBack<String>() {
            @Override
            public String onResultParser(Object tag, String resultBody) throws Exception {
                // The body is expected to be an array whose first object's "value" holds a JSON
                // object as a string; for [{"value":"{\"100011_id\":\"abc\"}"}] the result is
                // "abc". An empty array yields null, and a missing id yields "" through optString.
                // A missing "value" or malformed JSON throws, and that becomes ParseError, so it
                // is reported through the error path.
                try {
                    String string = null;
                    JSONArray array = new JSONArray(resultBody);
                    if (array.length() > 0) {
                        JSONObject object = array.getJSONObject(0);
                        string = object.getString("value");
                        JSONObject jobj = new JSONObject(string);
                        string = jobj.optString("100011_id");
                    }
                    return string;
                } catch (Exception e) {
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(Object tag, String result) {
                requestListener.onSuccess(result);
            }

            @Override
            public void onHandleError(Object tag, int code, String message) {
                // For 400 the body is parsed as ErrorResult and its client message is forwarded;
                // if that parse fails, or for any other code, the raw message is passed on.
                if (code == 400) {
                    ErrorResult result;
                    try {
                        result = ErrorResult.fromJson(message);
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
        // Headers are supplied through a callback, so they are computed when the request asks for
        // them rather than when it is built.
        request.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                return CYSecurity.getInstance().getHeader(param);
            }
        });
        Volley.getInstance().execute(request);
    }

    /**
     * Result callbacks for requestPluginConfig, where T is the parsed config string.
     */
    public interface OnRequestListener<T> {
        void onFailed(String msg);

        void onSuccess(T result);

        void onFinish();
    }

}
