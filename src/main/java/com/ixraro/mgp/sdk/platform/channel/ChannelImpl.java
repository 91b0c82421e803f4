/*
 * Connects the platform's channel layer to three external SDKs: account, authentication and
 * payment. initSDK must run first; it builds one init Bundle for the account and payment SDKs and
 * registers the account listener that drives login, switch-user and logout. Each login or switch
 * result is checked by the auth SDK before the platform handle is told. A successful check stores
 * oid, token and account id in fields and in the game info, and pay, tokenVerify and the
 * active-auth requests read them later. Lifecycle callbacks are forwarded to the account and auth
 * SDKs.
 */
package com.ixraro.mgp.sdk.platform.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.CYAccountSDK;
import com.ixraro.mgp.sdk.mbi.account.bean.MetState;
import com.ixraro.mgp.sdk.mbi.account.interfaces.OnSdkResultListener;
import com.ixraro.mgp.sdk.mbi.authentication.CYAuthSDK;
import com.ixraro.mgp.sdk.mbi.authentication.Contants;
import com.ixraro.mgp.sdk.mbi.authentication.interfaces.OnActiveAuthListener;
import com.ixraro.mgp.sdk.mbi.authentication.interfaces.OnSdkAuthListener;
import com.ixraro.mgp.sdk.mbi.payment.CYPaymentSDK;
import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.interfaces.OnPayListener;
import com.ixraro.mgp.sdk.platform.api.code.Mode;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.ixraro.mgp.sdk.platform.base.AbstractChannel;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.config.Param;
import com.ixraro.mgp.sdk.platform.ui.PayHistoryDialog;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelImpl extends AbstractChannel {
    private static final String TAG = "橙柚渠道->";
    /**
     * Stays empty unless the config has "talkingdata_appId"; it is passed to
     * TalkingDataAppCpa.init either way.
     */
    private String talkingDataAppID = "";
    /**
     * accountId, oid and token are written only by createLoginResultBundle, after auth succeeds.
     * They stay null until the first successful login or switch.
     */
    private String accountId;
    private String oid;
    private String token;

    /**
     * Sets payToken and payAcc for a pay or active-auth request. It starts from the token and
     * account id saved at login. Then it overrides each value with the account SDK's "token" or
     * "account" entry for the current channel oid, but only when that key is present. A null
     * user-info Bundle keeps the login values.
     */
    private void getPayUserInfo() {
        payToken = token;
        PlatformLog.e(TAG, "getPayUserInfo payToken 0 = " + (TextUtils.isEmpty(payToken) ? "empty" : "***"));
        payAcc = accountId;
        Bundle userInfo = CYAccountSDK.getInstance().getUserInfo(getGameInfo().getChannelOid());
        if (userInfo != null) {
            if (userInfo.containsKey("token")) {
                payToken = userInfo.getString("token");
            }
            if (userInfo.containsKey("account")) {
                payAcc = userInfo.getString("account");
            }
            PlatformLog.e(TAG, "getPayUserInfo payToken 1 = " + (TextUtils.isEmpty(payToken) ? "empty" : "***"));
        }
    }

    /**
     * Written only by getPayUserInfo. pay and startActiveAuth call it right before use, so these
     * values reflect the latest account SDK data.
     */
    private String payToken;
    private String payAcc;

    @Override
    public void initSDK() throws Exception {
        PlatformLog.e(TAG, "initSDK() -> init start");
        final JSONObject configJson = getConfig().getParam().getJson();
        // optBoolean yields false when the key is absent. tokenVerify later passes this value to
        // showFloatWindow.
        closeFloatPermissionDialog = configJson.optBoolean("close_float_permission_dialog");
        Param param = getConfig().getParam();
        if (configJson.has("talkingdata_appId")) {
            talkingDataAppID = configJson.getString("talkingdata_appId");
        }

        TalkingDataAppCpa.init(getApplication(), talkingDataAppID, getConfig().getParam().getCmbiChannelId(), getConfig().getDeviceId());
        Bundle cyBundle = createCyouInitBundle(configJson, param);
        CYAccountSDK.getInstance().init(getActivity(), cyBundle, new OnSdkResultListener() {
            @Override
            public void onInitResult(boolean success, String msg) {
                if (success) {
                    getHandle().initSuccess();
                } else {
                    getHandle().initFailed(ResultCode.INIT_FAILED_4014.getCode(), msg);
                    PlatformLog.e(TAG, "初始化失败:" + msg);
                }
            }

            @Override
            public void onLoginResult(final boolean success, String msg, final String oid, final String token,
                                      final String account, final String type) {
                if (success) {
                    Bundle bundle = getAuthBundle(Contants.Params.AUTH_START_TYPE_LOGIN, oid, 0d, token);
                    CYAuthSDK.getInstance().startAuth(getActivity(), bundle, new OnSdkAuthListener() {
                        @Override
                        public void authSuccess() {
                            ChannelPlugin.getInstance().TouTiaoRegister(type, oid, true);
                            ChannelPlugin.getInstance().KuaiShouRegister(oid);
                            ChannelPlugin.getInstance().WbADSRegister(oid);
                            ChannelPlugin.getInstance().TDRegister(oid);
                            getHandle().loginSuccess(createLoginResultBundle(oid, token, account, type));
                            TalkingDataAppCpa.onLogin(oid);
                        }

                        @Override
                        public void authFail(boolean authTokenFailure) {
                            ChannelPlugin.getInstance().TouTiaoRegister(type, oid, false);
                            if (authTokenFailure) {
                                CYAccountSDK.getInstance().onTokenFailure();
                            }
                            getHandle().loginFailed();
                        }

                        @Override
                        public void authLogout() {
                            logout();
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    getHandle().loginFailed();
                    ChannelPlugin.getInstance().TouTiaoRegister(type, oid, false);
                }
            }

            @Override
            public void onLogout() {
                getHandle().logout();
                MetState.getSingleton().setLogined(false);
                ChannelPlugin.getInstance().TouTiaoUserUniqueID(null);
                CYAuthSDK.getInstance().switchSuccess();
            }

            @Override
            public void onSwitchUser(boolean success, String msg, final String oid, final String token,
                                     final String acc, final String type) {
                if (success) {
                    Bundle bundle = getAuthBundle(Contants.Params.AUTH_START_TYPE_LOGIN, oid, 0d, token);
                    CYAuthSDK.getInstance().startAuth(getActivity(), bundle, new OnSdkAuthListener() {
                        @Override
                        public void authSuccess() {
                            ChannelPlugin.getInstance().TouTiaoRegister(type, oid, true);
                            ChannelPlugin.getInstance().KuaiShouRegister(oid);
                            ChannelPlugin.getInstance().WbADSRegister(oid);
                            ChannelPlugin.getInstance().TDRegister(oid);
                            getHandle().switchUserSuccess(createLoginResultBundle(oid, token, acc, type));
                            TalkingDataAppCpa.onLogin(oid);
                        }

                        @Override
                        public void authFail(boolean authTokenFailure) {
                            ChannelPlugin.getInstance().TouTiaoRegister(type, oid, false);
                            if (authTokenFailure) {
                                CYAccountSDK.getInstance().onTokenFailure();
                            }
                            getHandle().switchUserFailed();
                        }

                        @Override
                        public void authLogout() {
                            logout();
                        }
                    });
                } else {
                    getHandle().switchUserFailed();
                    ChannelPlugin.getInstance().TouTiaoRegister(type, oid, false);
                }
            }

            @Override
            public void onCallPayHistory(final Activity activity) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PayHistoryDialog payHistoryDialog = new PayHistoryDialog(activity, getGameInfo());
                        payHistoryDialog.show();
                    }
                });

            }

            @Override
            public void onCallBackServiceCenter(Activity activity) {
                // serviceCenter() below has an empty body, so this callback has no effect.
                serviceCenter();
            }
        });
        CYPaymentSDK.getInstance().init(getActivity(), cyBundle);
        // Uses "game_bizId" from the config when present; otherwise the app key serves as the biz
        // id.
        String bizId = configJson.has("game_bizId") ? configJson.getString("game_bizId") : param.getAppKey();
        CYAuthSDK.getInstance().init(getActivity(), getConfig().isLog(), getConfig().getMode().getCode(), param.getAppKey(),
                param.getAppSecret(), param.getCmbiChannelId(), param.getChannelId(), getConfig().getDeviceId(), bizId);
    }

    // 登录
    @Override
    public void login() {
        CYAccountSDK.getInstance().login();
    }

    // 切换账号
    @Override
    public void switchUser() {
        CYAccountSDK.getInstance().switchUser();
    }

    // 支付
    @Override
    public void pay(final String orderId, final Goods goods) {
        // getPayUserInfo must run before getAuthBundle so that payToken holds the current token.
        // toPay then reuses the same payToken and payAcc.
        getPayUserInfo();
        Bundle bundle = getAuthBundle(Contants.Params.AUTH_START_TYPE_PAY, getGameInfo().getChannelOid(), goods.getGoodsPrice(), payToken);
        CYAuthSDK.getInstance().startAuth(getActivity(), bundle, new OnSdkAuthListener() {
            @Override
            public void authSuccess() {
                toPay(orderId, goods);
            }

            @Override
            public void authFail(boolean authTokenFailure) {
                getHandle().payFailed(orderId, goods);
            }

            @Override
            public void authLogout() {
                logout();
            }
        });
    }

    /**
     * Called only after pay auth succeeds. The oid argument is the field saved at login, not the
     * channel oid from the game info that pay() authenticated with. The goods count is converted
     * to a String for GoodsItem.
     */
    private void toPay(final String orderId, final Goods goods) {
        CYPaymentSDK.getInstance().pay(payToken, payAcc, oid, orderId,
                new GoodsItem(goods.getGoodsId(), goods.getGoodsName(), goods.getGoodsPrice(), goods.getGoodsDescribe(),
                        String.valueOf(goods.getGoodsNumber()), goods.getGoodsIcon(), goods.getGoodsRegisterId(), goods.getType()), new OnPayListener() {
                    @Override
                    public void onPaySuccess(boolean success, String transactionId) {
                        // The platform handle is told first; then ChannelPlugin and the
                        // purchase-tracking call receive the SDK transaction id.
                        getHandle().paySuccess(orderId, goods);
                        ChannelPlugin.getInstance().TouTiaoPurchase(goods, true);
                        ChannelPlugin.getInstance().TDPurchase(getActivity(), goods.getGoodsPrice(), payAcc, orderId, transactionId);
                    }

                    @Override
                    public void onPayFailed() {
                        getHandle().payFailed(orderId, goods);
                        ChannelPlugin.getInstance().TouTiaoPurchase(goods, false);
                    }

                    @Override
                    public void payCancel() {
                        getHandle().payCancel(orderId, goods);
                        ChannelPlugin.getInstance().TouTiaoPurchase(goods, false);
                    }
                });
    }

    // 校验token结果
    @Override
    public void tokenVerify(boolean verify) {
        // A false verify passes the failure back to the account SDK. A true verify copies the
        // login values into MetState. The float window is shown in both cases, with verify telling
        // the SDK the outcome.
        if (!verify) {
            CYAccountSDK.getInstance().onTokenFailure();
        } else {
            MetState.getSingleton().setLogined(true);
            MetState.getSingleton().setCyid(oid);
            MetState.getSingleton().setCysid(token);
            MetState.getSingleton().setAccount_id(accountId);
            MetState.getSingleton().setUser_id(getGameInfo().getGameUid());
        }
        CYAccountSDK.getInstance().showFloatWindow(verify, closeFloatPermissionDialog, token);
    }

    // 游戏启动
    @Override
    public void gameStarted() {
        super.gameStarted();
        if (getActivity() != null) {
            // The report service starts only when an activity exists. It is stopped in logout()
            // and in onDestroy.
            CYAuthSDK.getInstance().startReportService(getActivity(), getGameInfo().getGameUid());
        }
    }

    // 创建角色
    @Override
    public void roleCreate() {
        super.roleCreate();
        ChannelPlugin.getInstance().TouTiaoRoleCreate(getGameInfo().getRoleId());
    }

    // 角色升级
    @Override
    public void roleUpgrade() {
        super.roleUpgrade();
        ChannelPlugin.getInstance().TouTiaoRoleUpdate(getGameInfo().getRoleLevel());
    }

    // 注销
    @Override
    public void logout() {
        // Logs out through the account SDK, marks the switch as done in the auth SDK and clears
        // the ChannelPlugin user id. None of these steps resets the saved oid, token or accountId
        // fields.
        CYAccountSDK.getInstance().logout();
        CYAuthSDK.getInstance().switchSuccess();
        ChannelPlugin.getInstance().TouTiaoUserUniqueID(null);
        if (getActivity() != null) {
            CYAuthSDK.getInstance().stopReportService(getActivity());
        }
    }

    // 打开玩家控制台
    @Override
    public void userCenter() {
        CYAccountSDK.getInstance().userCenter();
    }

    // 额外参数
    @Override
    public void channelExtend(String jsonStr, String json) {
        // The dispatch reads the second argument. Its "name" selects the action: "TDEvent"
        // forwards both strings to ChannelPlugin, while "AuthInfo" and "AuthIntent" start active
        // auth with infoType 0 or 1. optString returns "" when "name" is missing, so equals does
        // not throw. Invalid JSON is caught and only printed. An empty or null json does nothing.
        super.channelExtend(jsonStr, json);
        PlatformLog.e(TAG, "channelExtend:" + jsonStr + json);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String extendName = jsonObject.optString("name");
                if (extendName.equals("TDEvent")) {
                    ChannelPlugin.getInstance().TDCustEvent(jsonStr, json);
                } else if (extendName.equals("AuthInfo")) {
                    startActiveAuth(0);
                } else if (extendName.equals("AuthIntent")) {
                    startActiveAuth(1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 0:AuthInfo 1:AuthIntent
    private void startActiveAuth(final int infoType) {
        // Refreshes payToken, because the active-auth Bundle uses it instead of the login token
        // field.
        getPayUserInfo();
        Bundle bundle = getAuthBundle(Contants.Params.AUTH_START_TYPE_LOGIN, getGameInfo().getChannelOid(), 0d, payToken);
        // The auth SDK reads this extra key to choose the request kind: 0 for info, 1 for intent.
        bundle.putInt("infoType", infoType);
        CYAuthSDK.getInstance().activeAuth(getActivity(), bundle, new OnActiveAuthListener() {
            @Override
            public void authInfoSuccess(int state, int age) {
                // authInfoSuccess and authClose report the same status and message and differ only
                // in isClose. A failure reports status -1 with state and age forced to 0.
                getChannelExtendResult(0, "请求成功", state, age, false, infoType);
            }

            @Override
            public void authClose(int state, int age) {
                getChannelExtendResult(0, "请求成功", state, age, true, infoType);
            }

            @Override
            public void authInfoFailed(String errMsg) {
                getChannelExtendResult(-1, errMsg, 0, 0, false, infoType);
            }
        });
    }

    /**
     * Builds the JSON string sent to channelExtendResult. channel_name is "AuthInfo" only for
     * infoType 0; any other value maps to "AuthIntent". If a put throws, the exception is printed
     * and the partly filled object is still sent.
     */
    private void getChannelExtendResult(int status, String msg, int state, int age, boolean isClose, int infoType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel_id", "4001");
            jsonObject.put("channel_name", infoType == 0 ? "AuthInfo" : "AuthIntent");
            jsonObject.put("status", status); // 0:成功 -1:失败
            jsonObject.put("message", msg);
            jsonObject.put("authState", state);
            jsonObject.put("age", age);
            jsonObject.put("isClose", isClose);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getHandle().channelExtendResult(jsonObject.toString());
    }

    /**
     * Common auth request Bundle. The uid always comes from the game info, while oid and token
     * come from the caller. Login and active-auth requests pass price 0; pay passes the goods
     * price.
     */
    private Bundle getAuthBundle(int type, String oid, double price, String token) {
        Bundle bundle = new Bundle();
        bundle.putInt("startType", type);
        bundle.putString("oid", oid);
        bundle.putString("uid", getGameInfo().getGameUid());
        bundle.putDouble("price", price);
        bundle.putString("token", token);
        bundle.putInt("sdkType", 0);
        bundle.putString("accType", "c");
        return bundle;
    }

    /**
     * One Bundle serves both the account and payment SDKs. The two WeChat keys are required; the
     * other config-driven entries use opt getters and fall back to false or "" when absent.
     */
    private Bundle createCyouInitBundle(JSONObject configJson, Param param) throws JSONException {
        Bundle cyBundle = new Bundle();
        cyBundle.putString("appkey", param.getAppKey());//appKey
        cyBundle.putString("appsecret", param.getAppSecret());//AppSecret
        cyBundle.putString("cmbiId", param.getCmbiChannelId());//cmbiId
        cyBundle.putString("channelid", param.getChannelId());//channelId
        cyBundle.putInt("debugmode", getConfig().getMode().getCode());//是否测试模式
        cyBundle.putBoolean("landscape", getConfig().isLandscape());//是否横屏
        cyBundle.putBoolean("showlog", getConfig().isLog());//是否打印日志
        cyBundle.putBoolean("onlyPhone", false);
        cyBundle.putBoolean("mphoneAuth", false);
        cyBundle.putBoolean("isAccTypeShow", configJson.optBoolean("account_type_show"));//是否根据账号类型显示不同UI界面
        cyBundle.putString("mwAppId", configJson.optString("mw_app_id"));//智能风控
        cyBundle.putString("mwAppKey", configJson.optString("mw_app_key"));//智能风控
        cyBundle.putString("weixin_app_id", configJson.getString("weixin_app_id"));//必填
        cyBundle.putString("weixin_partner_id", configJson.getString("weixin_partner_id"));//必填
        // The copy constructor gives a separate Bundle, so removing the secret before logging
        // leaves cyBundle complete.
        Bundle logBundle = new Bundle(cyBundle);
        logBundle.remove("appsecret");
        PlatformLog.e(TAG, "初始化参数:"+logBundle.toString());
        return cyBundle;
    }

    //渠道登录验证Token参数包装
    private Bundle createLoginResultBundle(String oid, String token, String accId, String loginType) {
        // Side effects: the game info and the oid, accountId and token fields are updated before
        // the Bundle is built. tokenVerify, toPay and getPayUserInfo all depend on these values,
        // so this method must run on every successful login or switch.
        getGameInfo().setAccountId(accId);
        getGameInfo().setChannelOid(oid);
        getGameInfo().setToken(token);
        this.oid = oid;
        this.accountId = accId;
        this.token = token;
        Bundle bundle = new Bundle();
        //uid是渠道用户id
        bundle.putString("uid", oid);
        //token是渠道用户token（sdk）
        bundle.putString("token", token);
        //type是登录方式
        bundle.putString("type", loginType.equals("ojg") ? "ojg" : "o");
        //isdebug是否测试模式（true为测试模式）
        bundle.putString("isdebug", getConfig().getMode() == Mode.DEBUG ? "true" : "false");
        //userip用户ip
        bundle.putString("userip", getConfig().getIp());
        //deviceid是设备识别码
        bundle.putString("deviceid", getConfig().getDeviceId());
        //channel_id 是渠道ID
        bundle.putString("channel_id", getConfig().getParam().getChannelId());
        //操作码
        bundle.putString("opcode", "10001");
        // The token is removed from a copy before logging, so the returned Bundle still carries
        // it.
        Bundle logBundle = new Bundle(bundle);
        logBundle.remove("token");
        PlatformLog.e(TAG, "登录成功,验证Token参数:" + logBundle.toString());
        return bundle;
    }

    @Override
    public void isAuthention() {

    }

    @Override
    public void serviceCenter() {

    }

    @Override
    public void exit() {

    }

    @Override
    public void showBindingView() {

    }

    @Override
    protected void onAppCreate() {

    }

    @Override
    protected void onCreate(Bundle bundle) {

    }

    @Override
    public void onStart() {
        // Both the account and auth SDKs receive onStart, and both receive onStop further down.
        // Only the account SDK receives onPause.
        CYAccountSDK.getInstance().onStart(getActivity());
        CYAuthSDK.getInstance().onStart(getActivity());
    }

    @Override
    public void onResume() {
        CYAccountSDK.getInstance().onResume();
        // The auth SDK needs the game uid on resume as well as the activity.
        CYAuthSDK.getInstance().onResume(getActivity(), getGameInfo().getGameUid());
    }

    @Override
    public void onPause() {
        CYAccountSDK.getInstance().onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {

    }

    @Override
    public void onConfigurationChanged(Configuration config) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStop() {
        CYAccountSDK.getInstance().onStop();
        CYAuthSDK.getInstance().onStop(getActivity());
    }

    @Override
    public void onDestroy() {
        // Both SDKs are destroyed, then the report service is stopped, as in logout(). The
        // getActivity() check skips the stop when no activity is available.
        CYAccountSDK.getInstance().onDestroy();
        CYAuthSDK.getInstance().onDestroy();
        if (getActivity() != null) {
            CYAuthSDK.getInstance().stopReportService(getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are joined with no separator, so 100 and -1 are logged as
        // "100-1".
        PlatformLog.e(TAG, "onActivityResult() 返回 result : " + requestCode + resultCode);
        // Only the auth SDK receives activity results; the account and payment SDKs do not.
        CYAuthSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Declared last but assigned in initSDK, which must run before tokenVerify reads it. Until
     * then it keeps Java's default of false.
     */
    private boolean closeFloatPermissionDialog;
}
