/*
 * Forwards account, purchase, role and custom events from the game to several attribution and
 * analytics channels. Events for CYTouTiaoPlugin, KuaiShouPlugin and WbADSPlugin are packed as
 * plain or JSON strings and handed to PlatformGame.game() together with a plugin name and a method
 * name. TalkingData events go straight to TalkingDataAppCpa. TDRegister first asks the gateway,
 * through a signed POST sent with Volley, whether the account is registering for the first time,
 * and reports only when it is. Callers reach every method through the one lazily created instance
 * returned by getInstance().
 */
package com.ixraro.mgp.sdk.platform.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.account.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.security.CYSecurity;
import com.ixraro.mgp.sdk.volley.Volley;
import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.request.BeanRequest;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelPlugin {

    private static final String TAG = "示例渠道->";
    /**
     * Path of the first-login query; TDRegister appends it to the host that getHost picks.
     */
    private static String IS_REGISTER = "/gateway/cyou/account/query/firstlogin.json";

    /**
     * Picks the gateway host from the configured mode. Modes 1 and 2 each add their own one-letter
     * prefix to the host name, while 0 and any other value give the unprefixed host, so mode 5
     * yields the same URL as mode 0.
     */
    private static String getHost(int mode) {
        switch (mode) {
            case 1:
                return String.format("http://%sgateway.sdk.example", "t");
            case 2:
                return String.format("http://%sgateway.sdk.example", "y");
            case 0:
                return String.format("http://%sgateway.sdk.example", "");
            default:
                return String.format("http://%sgateway.sdk.example", "");
        }

    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance() call, and class initialisation
     * makes that creation happen once even across threads.
     */
    private static class SingleHolder {
        private static ChannelPlugin INSTANCE = new ChannelPlugin();
    }

    /**
     * While the holder is still initialising, INSTANCE is null, so this first construction passes;
     * any later construction, for example through reflection, sees the existing instance and
     * throws.
     */
    private ChannelPlugin() {
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建对象!");
        }
    }

    public static ChannelPlugin getInstance() {
        return ChannelPlugin.SingleHolder.INSTANCE;
    }

    /**
     * @param methodType  注册或者登录的方式，String类型
     * @param is_register 是否成功，boolean类型
     */
    public void TouTiaoRegister(final String methodType, String oid, boolean is_register) {
        // If a put fails, the exception is only printed and the partly filled JSON is still sent.
        JSONObject txgRegisterJson = new JSONObject();
        try {
            txgRegisterJson.put("method", methodType);
            txgRegisterJson.put("is_success", is_register);
            txgRegisterJson.put("oid", oid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The unique id is pushed before setRegister is sent, and only for a successful
        // registration or login; a failed attempt sends setRegister alone.
        if (is_register) {
            //注册/登陆成功再上报唯一id
            TouTiaoUserUniqueID(oid);
        }
        PlatformGame.game().currencyReqMetJson("CYTouTiaoPlugin", "setRegister",
                txgRegisterJson.toString());
    }

    /**
     * 头条：上报一条购买记录
     *
     * @param goods  商品信息
     * @param issucc 是否成功，boolean型。
     */
    public void TouTiaoPurchase(Goods goods, boolean issucc) {
        JSONObject txgPurchaseJson = new JSONObject();

        try {
            // With Android's org.json, putting a null value removes the key, so content_type and
            // currency are left out of the payload rather than sent as null.
            txgPurchaseJson.put("content_type", null);
            txgPurchaseJson.put("content_name", goods.getGoodsName());
            txgPurchaseJson.put("content_id", goods.getGoodsRegisterId());
            txgPurchaseJson.put("content_num", goods.getGoodsNumber());
            // Concatenating with an empty string makes the plugin receive the payment type as
            // text.
            txgPurchaseJson.put("payment_channel", goods.getType() + "");//String
            txgPurchaseJson.put("currency", null);
            txgPurchaseJson.put("is_success", issucc);//boolean
            txgPurchaseJson.put("currency_amount", (int) goods.getGoodsPrice());//int
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlatformGame.game().currencyReqMetJson("CYTouTiaoPlugin", "setPurchase",
                txgPurchaseJson.toString());
    }

    /**
     * 头条插件：oid
     */
    public void TouTiaoUserUniqueID(String oid) {
        // The oid goes out as a plain string, not wrapped in JSON like the setRegister and
        // setPurchase payloads.
        PlatformGame.game().currencyReqMet("CYTouTiaoPlugin", "setUserUniqueID", oid);
    }

    /**
     * 头条插件：创建角色的名字
     */
    public void TouTiaoRoleCreate(String roleName) {
        PlatformGame.game().currencyReqMet("CYTouTiaoPlugin", "roleCreate", roleName);
    }

    /**
     * 头条插件：角色等级升级
     */
    public void TouTiaoRoleUpdate(int levelup) {
        // The level is turned into its decimal string, so 12 becomes "12", because currencyReqMet
        // takes a string argument.
        PlatformGame.game().currencyReqMet("CYTouTiaoPlugin", "roleUpdate", levelup + "");
    }

    /**
     * TalkingData注册统计
     */
    public void TDRegister(final String oid) {
        // The same params object is both the request body and the input to the header signature,
        // so the two always match.
        final JSONObject params = new JSONObject();
        try {
            params.put("oid", oid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = getHost(PlatformGame.config().mode()) + IS_REGISTER;

        // 1: POST
        BeanRequest request = new BeanRequest<String>(1, url,
                "cyRegisterIsFirstForTD", new OnNetworkCallBack<String>() {
            @Override
            public String onResultParser(Object tag, String result) {
                return result;
            }

            @Override
            public void onHandleResult(Object tag, String result) {
                // A null or empty response is ignored, and a body that is not valid JSON is only
                // printed.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // optInt returns 0 when status is missing, which counts as not first
                        // registration. Only status 1 reports to TalkingData, so {"status":1}
                        // triggers onRegister and {"status":0} does not.
                        int status = object.optInt("status");
                        PlatformLog.e(TAG, "TD插件->账号注册查询结果, status = " + status);
                        if (status == 1) {//1:第一次注册
                            TalkingDataAppCpa.onRegister(oid);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onHandleError(Object tag, int code, String message) {
                // Failures are only logged; there is no retry and nothing is reported to
                // TalkingData.
                PlatformLog.e(TAG, "TD插件->" + "账号注册查询失败,code:" + code + (TextUtils.isEmpty(message) ? "" : ",message:" + message));
            }

            @Override
            public void onHandleFinish(Object tag) {
            }
        });
        request.setRequestBody(params);
        // The headers are computed when the request runs, by passing the serialized body to
        // CYSecurity.
        request.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object tag) {
                return CYSecurity.getInstance().getHeader(params.toString());
            }
        });

        Volley.getInstance().execute(request);
    }

    /**
     * TalkingData购买统计
     *
     * @param orderId     订单id
     * @param accountType 支付方式
     */
    public void TDPurchase(Activity activity, double price, String orderId, String accountType, String paySuccTalkingTD) {
        try {
            // A missing key defaults to false. If the stored value is not a boolean, the cast
            // throws and the catch below logs it.
            boolean aBoolean = (boolean) SharedPreferencesUtils.get(activity, "TDPayValue", false);
            PlatformLog.dd("TDPayValue : " + aBoolean);
            // When the flag is off this stays 0, so the pay event still goes out with the order id
            // and payment type but an amount of 0.
            int GoodsPrice = 0;
            if (aBoolean) {
                // Converts yuan to fen, rounded to the nearest fen. For example, 6.0
                // becomes 600.
                GoodsPrice = (int) Math.round(price * 100);
                PlatformLog.d("TDPayValue GoodsPrice: " + GoodsPrice);
            }
            TalkingDataAppCpa.onPay(orderId, accountType, GoodsPrice, "CNY", paySuccTalkingTD);
        } catch (Exception e) {
            // Any failure here, including one from the SDK call, is logged and not rethrown to the
            // caller.
            PlatformLog.ee("TD 统计异常:" + e.getMessage());
        }
    }

    public void TDCustEvent(String key, String value) {
        // Only key "4001" with a non-empty value is handled; any other key is ignored.
        if (key.equals("4001") && !TextUtils.isEmpty(value)) {
            try {
                JSONObject params = new JSONObject(value);
                // For example, {"name":"TDEvent","id":3} leads to onCustEvent3. A missing name
                // gives "" and a missing id gives 0, so neither fires an event, and ids outside 1
                // to 10 are ignored.
                String name = params.optString("name");
                int id = params.optInt("id");
                if (name.equals("TDEvent")) {
                    switch (id) {
                        case 1:
                            PlatformLog.dd("channelExtend:onCustEvent1");
                            TalkingDataAppCpa.onCustEvent1();
                            break;
                        case 2:
                            PlatformLog.dd("channelExtend:onCustEvent2");
                            TalkingDataAppCpa.onCustEvent2();
                            break;
                        case 3:
                            PlatformLog.dd("channelExtend:onCustEvent3");
                            TalkingDataAppCpa.onCustEvent3();
                            break;
                        case 4:
                            PlatformLog.dd("channelExtend:onCustEvent4");
                            TalkingDataAppCpa.onCustEvent4();
                            break;
                        case 5:
                            PlatformLog.dd("channelExtend:onCustEvent5");
                            TalkingDataAppCpa.onCustEvent5();
                            break;
                        case 6:
                            PlatformLog.dd("channelExtend:onCustEvent6");
                            TalkingDataAppCpa.onCustEvent6();
                            break;
                        case 7:
                            PlatformLog.dd("channelExtend:onCustEvent7");
                            TalkingDataAppCpa.onCustEvent7();
                            break;
                        case 8:
                            PlatformLog.dd("channelExtend:onCustEvent8");
                            TalkingDataAppCpa.onCustEvent8();
                            break;
                        case 9:
                            PlatformLog.dd("channelExtend:onCustEvent9");
                            TalkingDataAppCpa.onCustEvent9();
                            break;
                        case 10:
                            PlatformLog.dd("channelExtend:onCustEvent10");
                            TalkingDataAppCpa.onCustEvent10();
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 快手渠道注册统计插件
     */
    public void KuaiShouRegister(String oid) {
        try {
            // Building and sending share one try block, so a failure at either step is logged and
            // the event is dropped.
            JSONObject txgRegisterJson = new JSONObject();
            txgRegisterJson.put("oid", oid);
            PlatformGame.game().currencyReqMetJson("KuaiShouPlugin", "onRegister", txgRegisterJson.toString());
        } catch (Exception e) {
            PlatformLog.e("快手插件注册统计异常:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 新浪微博渠道注册统计
     */
    public void WbADSRegister(String oid) {
        try {
            // Same payload shape as KuaiShouRegister, but sent to WbADSPlugin's onEventRegister.
            JSONObject txgRegisterJson = new JSONObject();
            txgRegisterJson.put("oid", oid);
            PlatformGame.game().currencyReqMetJson("WbADSPlugin", "onEventRegister", txgRegisterJson.toString());
        } catch (Exception e) {
            PlatformLog.e("新浪微博粉丝通注册统计异常:" + e.toString());
            e.printStackTrace();
        }
    }
}
