package com.ixraro.mgp.sdk.platform.network;

import android.app.Application;

import com.ixraro.mgp.sdk.mbi.authentication.bean.ErrorResult;
import com.ixraro.mgp.sdk.platform.api.code.Mode;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.bean.GoodsList;
import com.ixraro.mgp.sdk.platform.bean.IP;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.security.CYSecurity;
import com.ixraro.mgp.sdk.update.info.UpdateInfo;
import com.ixraro.mgp.sdk.volley.Volley;
import com.ixraro.mgp.sdk.volley.error.ParseError;
import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.request.BeanRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 平台网关请求：POST JSON，请求头按请求体签名
 */
public class NetCenter {

    /**
     * 外网IP查询
     */
    private static final String IP_QUERY = "/cyou/sys/ip.json";

    private static final NetCenter NET_CENTER = new NetCenter();

    private PlatformConfig config;

    private NetCenter() {
    }

    public static NetCenter getInstance() {
        return NET_CENTER;
    }

    /**
     * 初始化网络库与请求签名
     */
    public void initialize(Application application, PlatformConfig config) {
        this.config = config;
        Volley.getInstance().initialize(application);
        CYSecurity.getInstance().init(application, config.getParam().getAppKey(), config.getParam().getAppSecret(),
                config.getParam().getCmbiChannelId(), config.getParam().getChannelId(),
                config.getMode() == Mode.DEBUG, config.getDeviceId());
    }

    /**
     * 应答解析
     */
    private interface Parser<T> {
        T parse(String response) throws Exception;
    }

    private <T> void post(String path, String label, final JSONObject body, final Parser<T> parser,
                            final OnRequestListener<T> listener) {
        String url = HOST.gateway(config, path);
        PlatformLog.d("request " + url + " " + body);
        BeanRequest<T> request = new BeanRequest<T>(1, url, label, new OnNetworkCallBack<T>() {
            @Override
            public T onResultParser(Object label, String response) throws Exception {
                try {
                    return parser.parse(response);
                } catch (Exception e) {
                    PlatformLog.e(e);
                    throw new ParseError();
                }
            }

            @Override
            public void onHandleResult(Object label, T result) {
                listener.onSuccess(result);
            }

            @Override
            public void onHandleError(Object label, int code, String message) {
                if (code == 400) {
                    try {
                        listener.onFailed(ErrorResult.fromJson(message).getClient_message());
                        return;
                    } catch (JSONException e) {
                        PlatformLog.e(e);
                    }
                }
                listener.onFailed(message);
            }

            @Override
            public void onHandleFinish(Object label) {
                listener.onFinish();
            }
        });
        request.setRequestBody(body);
        request.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                return CYSecurity.getInstance().getHeader(body.toString());
            }
        });
        Volley.getInstance().execute(request);
    }

    private JSONObject userBody(GameInfo gameInfo) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("uid", gameInfo.getGameUid());
        body.put("channel_oid", gameInfo.getChannelOid());
        body.put("token", gameInfo.getToken());
        return body;
    }

    /**
     * 是否需要更新
     */
    public void requestUpdate(OnRequestListener<UpdateInfo> listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("app_version", config.getAppVersionName());
            body.put("app_version_code", config.getAppVersionCode());
            body.put("package_name", config.getContext().getPackageName());
        } catch (JSONException e) {
            PlatformLog.e(e);
        }
        post(HOST.UPDATE, "UPDATE", body, new Parser<UpdateInfo>() {
            @Override
            public UpdateInfo parse(String response) throws Exception {
                JSONObject json = new JSONObject(response);
                UpdateInfo info = new UpdateInfo();
                info.setUpdate_level(json.getInt("update_level"));
                info.setCmbi_switch(json.optBoolean("cmbi_switch"));
                info.setApp_new_version(json.optString("app_new_version"));
                info.setDownload_url(json.optString("download_url"));
                info.setPackage_size(json.optInt("package_size"));
                info.setUpdate_title(json.optString("update_title"));
                info.setUpdate_description(json.optString("update_description"));
                return info;
            }
        }, listener);
    }

    /**
     * 商品列表
     */
    public void goodsList(OnRequestListener<GoodsList> listener) {
        post(HOST.PRODUCT_LIST, "PRODUCT_LIST", new JSONObject(), new Parser<GoodsList>() {
            @Override
            public GoodsList parse(String response) throws Exception {
                return GoodsList.fromJson(new JSONArray(response));
            }
        }, listener);
    }

    /**
     * 服务端下单，返回订单号
     */
    public void requestCreateOrder(GameInfo gameInfo, Goods goods, OnRequestListener<String> listener) {
        JSONObject body = new JSONObject();
        try {
            body = userBody(gameInfo);
            body.put("role_id", gameInfo.getRoleId());
            body.put("role_name", gameInfo.getRoleName());
            body.put("role_level", gameInfo.getRoleLevel());
            body.put("server_id", gameInfo.getServerId());
            body.put("server_name", gameInfo.getServerName());
            body.put("balance", gameInfo.getBalance());
            body.put("vip_level", gameInfo.getVipLevel());
            body.put("goods_id", goods.getGoodsId());
            body.put("goods_register_id", goods.getGoodsRegisterId());
            body.put("goods_name", goods.getGoodsName());
            body.put("goods_price", goods.getGoodsPrice());
            body.put("goods_number", goods.getGoodsNumber());
            body.put("push_info", goods.getPushInfo());
        } catch (JSONException e) {
            PlatformLog.e(e);
        }
        post(HOST.CREATE_ORDER_FROM_SERVER, "CREATE_ORDER", body, new Parser<String>() {
            @Override
            public String parse(String response) throws Exception {
                return new JSONObject(response).getString("order_id");
            }
        }, listener);
    }

    /**
     * 充值记录，返回订单JSON数组字符串
     */
    public void requestBuyHistory(GameInfo gameInfo, int page, int size, OnRequestListener<String> listener) {
        JSONObject body = new JSONObject();
        try {
            body = userBody(gameInfo);
            body.put("page", page);
            body.put("size", size);
        } catch (JSONException e) {
            PlatformLog.e(e);
        }
        post(HOST.ORDER_LIST, "ORDER_LIST", body, new Parser<String>() {
            @Override
            public String parse(String response) throws Exception {
                return new JSONArray(response).toString();
            }
        }, listener);
    }

    /**
     * 区服信息
     */
    public void requestHost(OnRequestListener<String> listener) {
        post(HOST.GEI_HOST, "GEI_HOST", new JSONObject(), new Parser<String>() {
            @Override
            public String parse(String response) throws Exception {
                return response;
            }
        }, listener);
    }

    /**
     * 外网IP
     */
    public void requestIp(OnRequestListener<IP> listener) {
        post(IP_QUERY, "IP", new JSONObject(), new Parser<IP>() {
            @Override
            public IP parse(String response) throws Exception {
                return new IP(new JSONObject(response).getString("cip"));
            }
        }, listener);
    }
}
