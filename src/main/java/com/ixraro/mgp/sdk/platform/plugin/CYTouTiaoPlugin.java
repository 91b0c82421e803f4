/*
 * Bridges the game to the ByteDance AppLog and GameReportHelper analytics SDKs. OAID support is
 * initialized at app creation. AppLog is initialized in onCreate with an app ID from the plugin
 * config and a channel ID. Lifecycle resume and pause are forwarded. The game sends events as
 * method names with JSON or plain string parameters to currencyReqMet, which dispatches them to
 * the report methods. A register event is reported only after CYRegisterForTouTiao confirms a
 * first login.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头条巨量统计插件
 **/
public class CYTouTiaoPlugin extends AbstractCurrencyPlugin{
    private static final String TAG = "头条巨量插件->";

    //接入头条巨量账号，分配的APPID
    private final String TOUTIAO_APPID = "toutiao_appid";

    //设置注册方式
    private final String SET_REGISTER = "setRegister";
    //设置支付方式
    private final String SET_PURCHASE = "setPurchase";
    //设置登录账号ID
    private final String SET_USERUNIQUE_ID = "setUserUniqueID";
    //创建角色
    private final String SET_ROLECREATE = "roleCreate";
    //等级提升
    private final String SET_ROLEUPDATE= "roleUpdate";

    /**
     * Called by CYRegisterForTouTiao only when the server reports a first login.
     */
    interface  OnRegisterCallBack
    {
        void onRegisterSuccess();
    }

    @Override
    protected void onAppCreate() {
        super.onAppCreate();
        // Exceptions from OAID initialization are logged and swallowed, so app startup continues.
        try{
            JLibrary.InitEntry(getApplication());
        }catch(Exception e){
            PlatformLog.d(TAG, "OAID初始化异常:"+e.toString());
            e.printStackTrace();
        }

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PlatformLog.d(TAG, "onCreate start");
        // The default channel 4001 is used unless the global config exists and has a non-empty
        // CMBI channel ID.
        String channelId = "4001";
        if(PlatformGame.config()!=null && !TextUtils.isEmpty(PlatformGame.config().cmbiChannelId())){
            channelId = PlatformGame.config().cmbiChannelId();
        }
        PlatformLog.d(TAG, "channelId = " + channelId);
        JSONObject configJson = getConfig().getPluginParam();
        if(configJson.has(TOUTIAO_APPID)){
            init(getActivity(),channelId,configJson.optString(TOUTIAO_APPID));
        }else{
            PlatformLog.e(TAG, "init Fail no TOUTIAO_APPID ");
        }

    }

    @Override
    public void initCurrencyRes(Application app) {

    }

    /**
     * AppLog starts immediately because autostart is set; the numeric and boolean flags are passed
     * to InitConfig as given.
     */
    private void init(Context context, String channelId, String appId) {
        InitConfig _InitConfig = new InitConfig(appId, channelId);
        _InitConfig.setUriConfig(0);
        _InitConfig.setEnablePlay(true);
        _InitConfig.setAbEnable(false);
        _InitConfig.setAutoStart(true);
        AppLog.init(context, _InitConfig);
    }

    @Override
    public void initSuccess() {
        super.initSuccess();
        //初始化成功。
        CYTouTiaoUtils.startActiveSend(getActivity(),getConfig());
    }

    /**
     * 注册账号
     * @param method 注册方式
     * @param isSuccess 是否成功   成功：true
     */
    public void setRegister(String  method ,boolean isSuccess ){
        PlatformLog.d(TAG, "setRegister,注册方式= " + method+",是否成功="+isSuccess);
        // Reports the register event with the supplied method and success flag; nothing checks for
        // duplicate calls.
        GameReportHelper.onEventRegister(method, isSuccess);
    }
    /**
     *  充值统计
     */
    public void setPurchase(String  contentType, String contentName, String currencyAmount, int value, String purchaseChannel,
                            String currencyUnit, boolean isSuccess  , int  amount){
        // The last argument is logged as yuan; currencyReqMet fills it from currency_amount, for
        // example 6 gives a log of 6 元.
        PlatformLog.d(TAG, "setPurchase,支付金额 "+amount+" 元");
        GameReportHelper.onEventPurchase(
                contentType,
                contentName,
                currencyAmount,
                value,
                purchaseChannel,
                currencyUnit,
                 isSuccess ,
                 amount
        );


    }
    /**
     *  角色创建
     */
    public void roleCreate(String  method){
        PlatformLog.d(TAG, "roleCreate");
        GameReportHelper.onEventCreateGameRole(method);
    }
    /**
     *  上传游戏等级
     */
    public void roleUpdate(int  level){
        PlatformLog.d(TAG, "roleUpdate = "+level);
        GameReportHelper.onEventUpdateLevel(level);
    }



    @Override
    public void currencyReqMet(String met, String... params) {
        // Each branch requires params[0] to be non-empty; an unknown name or an empty parameter
        // falls through to the final log branch.
        if(met.equals(SET_REGISTER) && !TextUtils.isEmpty(params[0])){
            PlatformLog.d(TAG, "SET_REGISTER start !!!");
            try {
                final JSONObject json = new JSONObject(params[0]);
                final String  method= json.optString("method");
                // optBoolean and optString default to false and an empty string when a key is
                // absent.
                final boolean isSuccess = json.optBoolean("is_success");
                final String oid= json.optString("oid");
                // The register event is reported only if the server confirms a first login, not
                // immediately.
                getRegisterResult(method ,isSuccess ,oid);

            } catch (JSONException e) {
                e.printStackTrace();
                PlatformLog.ee("抖音插件注册统计异常："+e);
            }
        }else if(met.equals(SET_PURCHASE) && !TextUtils.isEmpty(params[0])){
            PlatformLog.d(TAG, "SET_PURCHASE start !!!");
            try {
                final JSONObject json = new JSONObject(params[0]);
                String contentType = json.optString("content_type");
                String contentName= json.optString("content_name");
                String contentId= json.optString("content_id");
                int contentNum = json.optInt("content_num");
                String paymentChannel = json.optString("payment_channel");
                String currency = json.optString("currency");
                boolean isSuccess = json.optBoolean("is_success");
                int currencyAmount = json.optInt("currency_amount");
                // Arguments go in position order: content_id goes to the parameter named
                // currencyAmount, content_num to value and currency_amount to amount.
                setPurchase(contentType ,contentName ,contentId , contentNum
                ,paymentChannel ,currency
                ,isSuccess ,currencyAmount
                );
            } catch (JSONException e) {
                e.printStackTrace();
                PlatformLog.ee("抖音插件支付统计异常："+e);
            }
        }else if(met.equals(SET_USERUNIQUE_ID) && !TextUtils.isEmpty(params[0])){
            PlatformLog.d(TAG, "设置账号ID:" + params[0]);
            // Here params[0] is the raw account ID string, not JSON.
            AppLog.setUserUniqueID(params[0]);
        }else if(met.equals(SET_ROLECREATE) && !TextUtils.isEmpty(params[0])){
        	roleCreate(params[0]);
        }else if(met.equals(SET_ROLEUPDATE) && !TextUtils.isEmpty(params[0])){
    		// A non-numeric level throws NumberFormatException, which is not caught in this
    		// method.
    		roleUpdate(Integer.parseInt(params[0]));
        }else{
            PlatformLog.dd("抖音插件没有发现对应的方法。");
        }
    }

    // 首次注册查询成功后上报注册
    private void getRegisterResult(final String method, final boolean isSuccess, final String oid) {
        PlatformLog.d(TAG, "开始注册账号请求 !!!");
        CYRegisterForTouTiao.cyRegisterIsFirst(oid, new OnRegisterCallBack() {

            @Override
            public void onRegisterSuccess() {
                // Reports with the method and success flag captured when the request was made, not
                // recomputed at response time.
                setRegister(method, isSuccess);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取激活的Activity的上下文
        AppLog.onResume(getActivity());
    }
    @Override
    public void onPause() {
        super.onPause();
        //获取激活的Activity的上下文
        AppLog.onPause(getActivity());
    }
}
