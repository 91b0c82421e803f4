/*
 * Turns the game's SDK calls into channel and plugin actions: most calls first check isInitFailed,
 * report their arguments through the cmbi plugin's sdkInterface, save player and role state into
 * the shared GameInfo, and then forward to the PluginDispatcher. Initialization runs in a fixed
 * order: permission request, cmbi plugin, ChannelHandle, update check, and finally the channel's
 * initSDK. Results of that chain and of later asynchronous calls come back through mChannelHandle.
 * goodsData fills two goods maps that the pay-by-id methods read, and every payment ends in
 * pay(Goods, GameInfo), which creates an order over NetCenter and then routes it. Calls made off
 * the main thread are posted to a handler built over the main looper.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.baas.bean.GameBaas;
import com.ixraro.mgp.sdk.baas.impl.BaasImpl;
import com.ixraro.mgp.sdk.cmbi.utils.storage.MbiNumberSharePreUtils;
import com.ixraro.mgp.sdk.platform.api.OnResultCallback;
import com.ixraro.mgp.sdk.platform.api.PermissionsInterface;
import com.ixraro.mgp.sdk.platform.api.code.ApiCode;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.bean.GoodsList;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.network.HOST;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.platform.permission.PlatformPermissions;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.PlatformUtils;
import com.ixraro.mgp.sdk.update.Update;
import com.ixraro.mgp.sdk.update.info.UpdateInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 游戏方调用的具体实现
 */
public class GameImpl extends GameExtendsImpl {

    /**
     * Holds only the goods of type 3, keyed by goodsId, and is a subset of normalGoodsMap. It is
     * guarded by the normalGoodsMap monitor, not by its own.
     */
    private final Map<String, Goods> wilfulGoodsMap = new HashMap<String, Goods>();
    /**
     * Holds every goods item from the last successful goodsData reply, keyed by goodsId, and stays
     * empty until then. Its monitor is the single lock for both maps, so writers and readers see
     * the pair change together.
     */
    private final Map<String, Goods> normalGoodsMap = new HashMap<String, Goods>();

    /**
     * Only stores the references. No permission, network or channel work starts until initSDK is
     * called.
     */
    public GameImpl(Application application, PlatformConfig config, GameInfo gameInfo, PluginDispatcher dispatcher, GameBaas gameBaas) {
        // The superclass is built on the main looper, so the runnables that the methods below post
        // run on the UI thread.
        super(Looper.getMainLooper());
        //渠道之外的内容初始化
        this.application = application;
        this.config = config;
        this.gameInfo = gameInfo;
        this.dispatcher = dispatcher;
        this.gameBaas = gameBaas;
    }

    @Override
    public void initSDK(final OnResultCallback callback) {
        PlatformLog.dd("initSDK() -> Start");
        // optBoolean yields false when the key is missing or cannot be read as a boolean, so the
        // flag passed to PlatformPermissions defaults to false.
        boolean closePermission = this.config.getParam().getJson().optBoolean("closePermission");
        // Only onSuccessResult is implemented here, so the rest of initialization starts only from
        // this callback.
        PlatformPermissions.initPermissionsRequest(dispatcher.getActivity(), closePermission, new PermissionsInterface() {
            @Override
            public void onSuccessResult() {
                //初始化cmbi
                PlatformLog.dd("initSDK() -> Permissions Success");
                // The cmbi plugin is initialised again with the application context when the
                // target SDK check passes. The sdkInterface call that follows relies on
                // getCmbiPlugin returning a plugin in either case.
                if (PlatformUtils.targetSdkIsOverMarshmallow(application)) {
                    dispatcher.initCmbiPlugin(application, config, gameInfo, true);
                }
                dispatcher.getCmbiPlugin().sdkInterface("initSDK", "");
                // Thread id 1 is taken to be the main thread. Any other thread posts init, so the
                // handle and the channel setup always run on the main looper.
                if (Thread.currentThread().getId() == 1) {
                    init(callback);
                } else {
                    PlatformLog.d("initSDK(),this is work thread,post to main thread");
                    post(new Runnable() {
                        @Override
                        public void run() {
                            init(callback);
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化操作
     */
    private void init(final OnResultCallback callback) {
        //1.初始化全局句柄
        this.mChannelHandle = ChannelHandle.getHandle().init(application, config, gameInfo, dispatcher, dispatcher.getCmbiPlugin(), gameBaas, callback);
        // mChannelHandle is assigned on the line above before any check below. Every failure
        // branch in this method and in the update callback reports through it, so it must exist
        // first.
        gameBaas.setActivity(dispatcher.getActivity());
        // Clears the stored user id on every init. tokenVerify writes it again after a successful
        // verification.
        MbiNumberSharePreUtils.getInstance(application).setUserId("");

        //2.判断是否初始化成功
        //config 为空，初始化失败
        if (config == null) {
            // A null config ends init with code 4010 and sends no update request.
            PlatformLog.ee("SDK初始化失败：Config为NULL");
            mChannelHandle.initFailed(ResultCode.INIT_FAILED_4010.getCode(), ResultCode.INIT_FAILED_4010.getMessage());
        } else if (!NetWorkUtils.isNetworkConnected(application)) {
            //网络错误
            PlatformLog.ee("SDK初始化失败：网络出错");
            // Without a network connection init ends with 4013 before any request is made.
            mChannelHandle.initFailed(ResultCode.INIT_FAILED_4013.getCode(), ResultCode.INIT_FAILED_4013.getMessage());
        } else {
            //3.判断是否更新
            NetCenter.getInstance().requestUpdate(new OnRequestListener<UpdateInfo>() {
                @Override
                public void onSuccess(UpdateInfo info) {
                    // This outer try turns an exception from the switch handling or from
                    // Update.start into 4012. The channel's own exception is caught by the inner
                    // try and becomes 4016, so it never falls through to this one.
                    try {
                        //判断是否是cmbi的sdk依赖方式 sdk接入cmbi
                        if (info.getCmbi_switch()) {
                            // The cmbi switch from the update reply is written to storage on every
                            // successful reply, both true and false.
                            MbiNumberSharePreUtils.getInstance(application).setNewMbiSwicth(true);
                        } else {
                            MbiNumberSharePreUtils.getInstance(application).setNewMbiSwicth(false);
                        }
                        // Update.start receives the info whatever its update level. Only the
                        // channel init below depends on the level.
                        Update.getInstance().start(dispatcher.getActivity(), info);
                        //4.是否强更
                        if (2 != info.getUpdate_level()) {
                            //5.执行渠道初始化
                            try {
                                // This is reached only when update_level is not 2. At level 2 this
                                // path neither calls the channel's initSDK nor reports a failure.
                                // The channel gets the same handle that the failure paths here
                                // use.
                                dispatcher.getChannel().initSDK(mChannelHandle);
                            } catch (Exception e) {
                                PlatformLog.ee("SDK初始化失败：渠道初始化异常:" + e.toString());
                                mChannelHandle.initFailed(ResultCode.INIT_FAILED_4016.getCode(), ResultCode.INIT_FAILED_4016.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        PlatformLog.ee("SDK初始化失败：强更异常:" + e.toString());
                        mChannelHandle.initFailed(ResultCode.INIT_FAILED_4012.getCode(), ResultCode.INIT_FAILED_4012.getMessage());
                    }
                }

                @Override
                public void onFailed(String message) {
                    PlatformLog.ee("SDK初始化失败：是否强更协议失败:" + message);
                    // Reports code 4011 together with the request's own message, not the message
                    // held by the enum.
                    mChannelHandle.initFailed(ResultCode.INIT_FAILED_4011.getCode(), message);
                }

                @Override
                public void onFinish() {}
            });
        }
        // This logs right after the update request is issued. The outcome of init arrives later,
        // through the listener above.
        PlatformLog.dd("initSDK() -> Complete");
    }

    //////////////////////////////////// 1. sdk初始化 结束 //////////////////////////////////

    @Override
    public void login() {
        // Clears the baas login flag, so that a plain login is not treated like the login(true)
        // that callFunctionBaas starts.
        if (gameBaas != null) {
            gameBaas.setUseBaasLogin(false);
        }
        doLogin();
    }

    public void login(boolean useBaasLogin) {
        // Sets the flag as given, then runs the shared login path. callFunctionBaas calls this
        // with true.
        gameBaas.setUseBaasLogin(useBaasLogin);
        doLogin();
    }

    private void doLogin() {
        PlatformLog.dd("login() -> Start");
        // When init failed, the call returns without any report or dispatch. Each public entry
        // passes its own name to isInitFailed.
        if (isInitFailed("login")) {
            return;
        }
        PlatformLog.dd("login() -> cmbi Start");
        // The interface report and the login button log both happen on the calling thread, before
        // the dispatch, even when the dispatch itself is posted.
        dispatcher.getCmbiPlugin().sdkInterface("login", "");
        dispatcher.getCmbiPlugin().loginBtnLog();
        if (Thread.currentThread().getId() == 1) {
            dispatcher.login();
        } else {
            PlatformLog.d("login(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.login();
                }
            });
        }
        PlatformLog.dd("login() -> Complete");
    }

    //////////////////////////////////// 2. 登录 结束 //////////////////////////////////

    @Override
    public void tokenVerify(final boolean success, final String gameUid, final String channelOid, final String token) {
        PlatformLog.dd("tokenVerify() -> Start");
        if (isInitFailed("tokenVerify")) {
            return;
        }
        PlatformLog.dd("tokenVerify() -> cmbi Start");
        // Arguments are joined with commas. For example, success true, uid 1001, channelOid c9 and
        // token abc give "true,1001,c9,abc".
        dispatcher.getCmbiPlugin().sdkInterface("tokenVerify", success + "," + gameUid + "," + channelOid + "," + token);
        //1.保存参数
        if (success) {
            // Ids and token are saved only on success. A failed verification leaves the earlier
            // values in gameInfo.
            this.gameInfo.setGameUid(gameUid).setChannelOid(channelOid).setToken(token);
            // Stores the uid for cmbi use. init resets it to an empty string.
            MbiNumberSharePreUtils.getInstance(application).setUserId(gameUid);
        }
        if (Thread.currentThread().getId() == 1) {
            // The dispatcher is told the result whether verification succeeded or failed.
            dispatcher.tokenVerify(success);
        } else {
            PlatformLog.d("tokenVerify(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.tokenVerify(success);
                }
            });
        }
        PlatformLog.dd("tokenVerify() -> Complete");
    }

    //////////////////////////////////// 3. TOKEN校验 结束 //////////////////////////////////

    @Override
    public void enterServer(int serverId, String serverName) {
        // The start and end logs and the init-check name use "loginSuccess", while the cmbi report
        // uses "enterServer".
        PlatformLog.dd("loginSuccess() -> Start");
        if (isInitFailed("loginSuccess")) {
            return;
        }
        PlatformLog.dd("enterServer() -> cmbi Start");
        dispatcher.getCmbiPlugin().sdkInterface("enterServer", serverId + "," + serverName);
        //2.保存参数
        this.gameInfo.setServerId(serverId).setServerName(serverName);
        //3.上报
        dispatcher.getCmbiPlugin().loginLog(this.gameInfo.getAccountId(), this.gameInfo.getServerId(), gameInfo.getGameUid());
        // The loginLog above runs after the server id is saved, so it reports the new server
        // together with the account id and game uid already held in gameInfo.
        if (Thread.currentThread().getId() == 1) {
            dispatcher.enterServer();
        } else {
            PlatformLog.d("enterServer(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.enterServer();
                }
            });
        }
        PlatformLog.dd("loginSuccess() -> Complete");
    }

    //////////////////////////////////// 4. 登录状态变更 结束 //////////////////////////////////

    @Override
    public void gameStarted(String roleId, String roleName, int roleLevel, String partyName, int balance, int vipLevel, long roleCreateTime) {
        PlatformLog.dd("gameStarted() -> Start");
        if (isInitFailed("gameStarted")) {
            return;
        }
        PlatformLog.dd("gameStarted() -> cmbi Start");
        // All seven role values are sent as one comma-joined string, with numbers written in
        // decimal.
        dispatcher.getCmbiPlugin().sdkInterface("gameStarted", roleId + "," + roleName + "," + roleLevel + "," + partyName + "," + balance + "," + vipLevel + "," + roleCreateTime);
        //1.保存参数
        this.gameInfo.setRoleId(roleId).setRoleName(roleName).setRoleLevel(roleLevel).setPartyName(partyName).setBalance(balance).setVipLevel(vipLevel).setRoleCreateTime(roleCreateTime);
        // The saved role values are the ones that later pay, logout and switchUser reports read
        // from gameInfo.
        if (Thread.currentThread().getId() == 1) {
            dispatcher.gameStarted();
        } else {
            PlatformLog.d("gameStarted(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.gameStarted();
                }
            });
        }
        PlatformLog.dd("gameStarted() -> Complete");
    }

    //////////////////////////////////// 5. 游戏开始 结束 //////////////////////////////////

    @Override
    public void goodsData() {
        PlatformLog.dd("goodsData() -> start");
        if (isInitFailed("goodsData")) {
            return;
        }
        PlatformLog.dd("goodsData() -> cmbi Start");
        dispatcher.getCmbiPlugin().sdkInterface("goodsData", "");
        // The goods request is asynchronous. goodsData returns at once, and the maps change only
        // inside the listener.
        NetCenter.getInstance().goodsList(new OnRequestListener<GoodsList>() {
            @Override
            public void onSuccess(GoodsList list) {
                // Both maps are rebuilt under one lock, so payWilful and pay(goodsId, …), which
                // read under the same lock, never see one map refreshed and the other stale.
                synchronized (normalGoodsMap) {
                    // Both maps are cleared first, so goods missing from the new reply disappear.
                    // If an id appears twice in the reply, the later entry overwrites the earlier
                    // one.
                    normalGoodsMap.clear();
                    wilfulGoodsMap.clear();
                    for (Goods goods : list.getData()) {
                        normalGoodsMap.put(goods.getGoodsId(), goods);
                        // type 3 marks a goods with a freely chosen amount
                        if (3 == goods.getType()) {
                            // Type-3 goods stay in normalGoodsMap as well, so pay by id also finds
                            // them, at their listed price.
                            wilfulGoodsMap.put(goods.getGoodsId(), goods);
                        }
                    }
                }
                // The handle is told outside the lock and receives the whole list as a JSON array.
                mChannelHandle.goodsDataSuccess(list.toJsonArray());
            }

            @Override
            public void onFailed(String message) {
                PlatformLog.ee(message);
                // On failure the maps keep whatever the last successful reply put in them.
                mChannelHandle.goodsDataFailed();
            }

            @Override
            public void onFinish() {}
        });
        PlatformLog.dd("goodsData() -> Complete");
    }

    @Override
    public void roleCreate(String roleId, String roleName, int roleLevel, long roleCreateTime) {
        PlatformLog.dd("roleCreate() -> start");
        if (isInitFailed("roleCreate")) {
            return;
        }
        PlatformLog.dd("roleCreate() -> cmbi Start");
        dispatcher.getCmbiPlugin().sdkInterface("roleCreate", roleId + "," + roleName + "," + roleLevel + "," + roleCreateTime);
        //1.保存参数
        this.gameInfo.setRoleId(roleId).setRoleName(roleName).setRoleLevel(roleLevel).setRoleCreateTime(roleCreateTime);
        // The role values saved just above are in gameInfo before the dispatcher is called.
        if (Thread.currentThread().getId() == 1) {
            dispatcher.roleCreate();
        } else {
            PlatformLog.d("roleCreate(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.roleCreate();
                }
            });
        }
        PlatformLog.dd("roleCreate() -> Complete");
    }

    @Override
    public void roleUpgrade(int roleLevel) {
        PlatformLog.dd("roleUpgrade() -> start");
        if (isInitFailed("roleUpgrade")) {
            return;
        }
        PlatformLog.dd("roleUpgrade() -> cmbi Start");
        // roleLevel + "" turns the level into its decimal string for the report.
        dispatcher.getCmbiPlugin().sdkInterface("roleUpgrade", roleLevel + "");
        //1.保存参数
        this.gameInfo.setRoleLevel(roleLevel);
        if (Thread.currentThread().getId() == 1) {
            dispatcher.roleUpgrade();
        } else {
            PlatformLog.d("roleUpgrade(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.roleUpgrade();
                }
            });
        }
        PlatformLog.dd("roleUpgrade() -> Complete");
    }

    @Override
    public void replaceOrder() {
        // Unlike most entries, replaceOrder sends no cmbi report and changes nothing in gameInfo.
        if (isInitFailed("replaceOrder")) {
            return;
        }
        PlatformLog.dd("replaceOrder() -> start");
        if (Thread.currentThread().getId() == 1) {
            dispatcher.replaceOrder();
        } else {
            PlatformLog.d("replaceOrder(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.replaceOrder();
                }
            });
        }
        PlatformLog.dd("replaceOrder() -> Complete");
    }

    @Override
    public boolean apiAvailable(int apiCode) {
        if (isInitFailed("apiAvailable")) {
            return false;
        }
        PlatformLog.dd("apiAvailable() -> start");
        // The int is matched against six ApiCode constants, and the channel is asked about the
        // matching one. Any other value falls through to false.
        if (ApiCode.USER_CENTER.getCode() == apiCode) {
            return dispatcher.getChannel().apiAvailable(ApiCode.USER_CENTER);
        }
        if (ApiCode.EXIT.getCode() == apiCode) {
            return dispatcher.getChannel().apiAvailable(ApiCode.EXIT);
        }
        if (ApiCode.LOGOUT.getCode() == apiCode) {
            return dispatcher.getChannel().apiAvailable(ApiCode.LOGOUT);
        }
        if (ApiCode.SERVICE_CENTER.getCode() == apiCode) {
            return dispatcher.getChannel().apiAvailable(ApiCode.SERVICE_CENTER);
        }
        if (ApiCode.SWITCH_USER.getCode() == apiCode) {
            return dispatcher.getChannel().apiAvailable(ApiCode.SWITCH_USER);
        }
        if (ApiCode.CERTIFICATE.getCode() == apiCode) {
            return dispatcher.getChannel().apiAvailable(ApiCode.CERTIFICATE);
        }
        // This log is reached only when no code matched. Matched codes return earlier.
        PlatformLog.dd("apiAvailable() -> Complete");
        return false;
    }

    @Override
    public boolean apiAvailable(ApiCode code) {
        // Goes through the int overload, so the init check applies here too. code must not be
        // null.
        return this.apiAvailable(code.getCode());
    }

    //////////////////////////////////// 6. 游戏商品逻辑 结束 //////////////////////////////////

    @Override
    public void payWilful(String goodsId, double totalPrice, String pushInfo, int balance, int vipLevel) {
        PlatformLog.d("payWilful() -> start");
        // The report is sent before any check, so it is logged even when the payment is rejected
        // below or init has failed.
        dispatcher.getCmbiPlugin().sdkInterface("payWilful(goodsId, totalPrice,pushInfo, balance, vipLevel)",
                gameInfo.getToken() + "," + gameInfo.getAccountId() + "," + gameInfo.getChannelOid() + "," +
                        gameInfo.getGameUid() + "," + gameInfo.getRoleName() + "," + gameInfo.getRoleId() + "," +
                        gameInfo.getRoleLevel() + "," + gameInfo.getRoleCreateTime() + "," + gameInfo.getServerId() + "," +
                        gameInfo.getServerName() + "," + gameInfo.getPartyName() + "," + balance + "," + vipLevel + "," +
                        pushInfo + "," + goodsId + "," + totalPrice);
        //1.判断本地是否存在任意购商品
        //  1.1 不存在 - 提示错误
        boolean noWilfulGoods;
        Goods wilfulGoods;
        // Emptiness and lookup are read together under the map lock, so both come from the same
        // goods snapshot.
        synchronized (normalGoodsMap) {
            noWilfulGoods = wilfulGoodsMap.isEmpty();
            wilfulGoods = wilfulGoodsMap.get(goodsId);
        }
        // An empty wilful map and an id that is not wilful are logged differently. Both report
        // payFailed with an empty order id and the requested total.
        if (noWilfulGoods) {
            PlatformLog.ee("任意购商品不存在");
            mChannelHandle.payFailed("", totalPrice);
            return;
        }

        //2.判断商品ID是否属于任意购商品
        //  2.1 不属于 - 提示错误
        if (null == wilfulGoods) {
            PlatformLog.ee("该商品ID不是任意购商品");
            mChannelHandle.payFailed("", totalPrice);
            return;
        }

        //3.检查完毕，走逻辑
        Goods goods = new Goods(wilfulGoods.getGoodsName(), wilfulGoods.getGoodsNumber(), wilfulGoods.getGoodsId(),
                wilfulGoods.getGoodsRegisterId(), wilfulGoods.getGoodsPrice());
        // A new Goods is built so that the price, count and pushInfo set below do not change the
        // cached template in wilfulGoodsMap.
        goods.setGoodsDescribe(wilfulGoods.getGoodsDescribe()).setGoodsIcon(wilfulGoods.getGoodsIcon()).setType(wilfulGoods.getType());
        goods.setGameGoodsId(wilfulGoods.getGameGoodsId());
        // The count is the total divided by the unit price, truncated. For example, 30 / 6 gives
        // 5, and 10 / 3 = 3.33 gives 3. The goods price itself becomes totalPrice.
        int goodsNumber = (int) (totalPrice / wilfulGoods.getGoodsPrice());
        goods.setPushInfo(pushInfo).setGoodsPrice(totalPrice).setGoodsNumber(goodsNumber);
        // doPayment performs the init check and saves balance and VIP level before the order is
        // created.
        doPayment(goods, balance, vipLevel);
        PlatformLog.d("payWilful() -> finish");
    }

    @Override
    public void pay(String goodsId, String pushInfo, int balance, int vipLevel) {
        PlatformLog.dd("pay(goodsId,pushInfo,balance,vipLevel)  -> cmbi Start");
        // Like payWilful, this reports before any init check or goods lookup.
        dispatcher.getCmbiPlugin().sdkInterface("pay(goodsId,pushInfo,balance,vipLevel)",
                gameInfo.getToken() + "," + gameInfo.getAccountId() + "," + gameInfo.getChannelOid() + "," +
                        gameInfo.getGameUid() + "," + gameInfo.getRoleName() + "," + gameInfo.getRoleId() + "," +
                        gameInfo.getRoleLevel() + "," + gameInfo.getRoleCreateTime() + "," + gameInfo.getServerId() + "," +
                        gameInfo.getServerName() + "," + gameInfo.getPartyName() + "," + balance + "," + vipLevel + "," +
                        pushInfo + "," + goodsId);
        //1.判断本地是否存在商品
        //  1.1 不存在 - 提示错误
        boolean noGoods;
        Goods goods;
        // The same lock as goodsData, so the lookup sees a fully rebuilt map.
        synchronized (normalGoodsMap) {
            noGoods = normalGoodsMap.isEmpty();
            goods = this.normalGoodsMap.get(goodsId);
        }
        if (noGoods) {
            PlatformLog.ee("商品不存在");
            // No goods were found, so no price is known and the failure is reported with 0.0.
            mChannelHandle.payFailed("", 0.0);
            return;
        }

        //2.判断商品ID是否存在本地
        //  2.1 存在 - 执行支付逻辑
        if (null != goods) {
            // pushInfo is set on the cached instance itself. It stays on that map entry until
            // goodsData rebuilds the map or another pay of the same id replaces it.
            goods.setPushInfo(pushInfo);
            doPayment(goods, balance, vipLevel);
            return;
        }
        //  2.2 不存在 - 提示错误
        PlatformLog.ee("商品ID不存在");
        mChannelHandle.payFailed("", 0.0);
    }

    @Override
    public void pay(final Goods goods, int balance, int vipLevel) {
        // goods is dereferenced before the init check, so it must not be null.
        PlatformLog.dd("pay() -> start:" + goods.toString());
        if (isInitFailed("pay")) {
            return;
        }
        PlatformLog.dd("pay(goods, balance, vipLevel) -> cmbi Start");
        dispatcher.getCmbiPlugin().sdkInterface("pay(goods, balance, vipLevel)",
                gameInfo.getToken() + "," + gameInfo.getAccountId() + "," + gameInfo.getChannelOid() + "," +
                        gameInfo.getGameUid() + "," + gameInfo.getRoleName() + "," + gameInfo.getRoleId() + "," +
                        gameInfo.getRoleLevel() + "," + gameInfo.getRoleCreateTime() + "," + gameInfo.getServerId() + "," +
                        gameInfo.getServerName() + "," + gameInfo.getPartyName() + "," + balance + "," + vipLevel + "," +
                        goods.getPushInfo() + "," + goods.getGoodsId());
        //1.保存参数
        this.gameInfo.setBalance(balance).setVipLevel(vipLevel);

        // balance and VIP level were stored in gameInfo just above, before the order is created
        // from gameInfo.
        if (Thread.currentThread().getId() == 1) {
            pay(goods, this.gameInfo);
        } else {
            PlatformLog.d("pay(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    pay(goods, GameImpl.this.gameInfo);
                }
            });
        }
        PlatformLog.dd("pay() -> Complete");
    }

    /**
     * Shared by payWilful and pay(goodsId, …), which send their own reports. So unlike pay(Goods,
     * …), this method sends no sdkInterface report itself.
     */
    public void doPayment(final Goods goods, int balance, int vipLevel) {
        if (isInitFailed("doPayment")) {
            return;
        }
        //1.保存参数
        this.gameInfo.setBalance(balance).setVipLevel(vipLevel);
        PlatformLog.dd("doPayment() -> start:" + goods.toString());
        if (Thread.currentThread().getId() == 1) {
            pay(goods, this.gameInfo);
        } else {
            PlatformLog.d("doPayment(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    pay(goods, GameImpl.this.gameInfo);
                }
            });
        }
        PlatformLog.dd("doPayment() -> Complete");
    }

    /**
     * The parameter gameInfo hides the field. Every caller in this class passes the field, so both
     * name the same object. The pay button is logged before the order request.
     */
    public void pay(final Goods goods, final GameInfo gameInfo) {
        //上报点击支付
        dispatcher.getCmbiPlugin().payBtnLog(gameInfo.getServerId(), gameInfo.getRoleId(),
                gameInfo.getRoleLevel(), gameInfo.getGameUid());
        // Order creation is asynchronous. Routing happens only once an order id arrives.
        NetCenter.getInstance().requestCreateOrder(gameInfo, goods, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String orderId) {
                //判断是否存在实名
                if (!TextUtils.isEmpty(gameInfo.getCyid()) && !TextUtils.isEmpty(gameInfo.getCysid())
                        && pluginAvailable("CertificationPlugin")) {
                    // The certification route is taken only when both cyid and cysid are non-empty
                    // and the plugin is available. pluginAvailable also returns false when init
                    // has failed.
                    PlatformLog.dd("certificationPay -> start");
                    // The plugin receives the order id and the goods as a JSON string.
                    dispatcher.currencyReqMet("CertificationPlugin", "certificationPay", orderId, goods.toJSONString());
                } else {
                    PlatformLog.dd("channel pay -> start");
                    // Otherwise the channel's pay receives the order id and the same goods object.
                    dispatcher.pay(orderId, goods);
                }
            }

            @Override
            public void onFailed(String message) {
                // A failed order is reported with the goods price, which payWilful set to the
                // requested total.
                mChannelHandle.createOrderFailed(message, goods.getGoodsPrice());
            }

            @Override
            public void onFinish() {}
        });
    }

    //////////////////////////////////// 7. 支付 结束 //////////////////////////////////

    @Override
    public void logout() {
        PlatformLog.dd("logout() -> start");
        if (isInitFailed("logout")) {
            return;
        }

        PlatformLog.dd("logout() -> cmbi Start");
        // Reports the whole gameInfo snapshot, including the balance and VIP level saved by the
        // last gameStarted or payment.
        dispatcher.getCmbiPlugin().sdkInterface("logout",
                gameInfo.getToken() + "," + gameInfo.getAccountId() + "," + gameInfo.getChannelOid() + "," +
                        gameInfo.getGameUid() + "," + gameInfo.getRoleName() + "," + gameInfo.getRoleId() + "," +
                        gameInfo.getRoleLevel() + "," + gameInfo.getRoleCreateTime() + "," + gameInfo.getServerId() + "," +
                        gameInfo.getServerName() + "," + gameInfo.getPartyName() + "," + gameInfo.getBalance() + "," +
                        gameInfo.getVipLevel());
        if (Thread.currentThread().getId() == 1) {
            dispatcher.logout();
        } else {
            PlatformLog.d("logout(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.logout();
                }
            });
        }
        PlatformLog.dd("logout() -> Complete");
    }

    @Override
    public void exit() {
        if (isInitFailed("exit")) {
            return;
        }
        PlatformLog.dd("exit() -> start");
        if (Thread.currentThread().getId() == 1) {
            // When the channel offers its own exit, it is used. Otherwise the handle shows the
            // game's exit dialog.
            if (apiAvailable(ApiCode.EXIT.getCode())) {
                dispatcher.exit();
            } else {
                dispatcher.getChannel().getHandle().exitShowGameDialog();
            }
        } else {
            PlatformLog.d("exit(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    // In the posted case the exit check runs only when the runnable executes on
                    // the main thread, not at call time.
                    if (apiAvailable(ApiCode.EXIT.getCode())) {
                        dispatcher.exit();
                        return;
                    }
                    dispatcher.getChannel().getHandle().exitShowGameDialog();
                }
            });
        }
        PlatformLog.dd("exit() -> Complete");
    }

    @Override
    public void userCenter() {
        if (isInitFailed("userCenter")) {
            return;
        }
        PlatformLog.dd("userCenter() -> start");
        if (Thread.currentThread().getId() == 1) {
            // No cmbi report or gameInfo change is made before opening the user center.
            dispatcher.userCenter();
        } else {
            PlatformLog.d("userCenter(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.userCenter();
                }
            });
        }
        PlatformLog.dd("userCenter() -> Complete");

    }

    @Override
    public void switchUser() {
        PlatformLog.dd("switchUser() -> start");
        if (isInitFailed("switchUser")) {
            return;
        }
        PlatformLog.dd("switchUser() -> cmbi Start");
        // The same gameInfo snapshot that logout reports is sent here.
        dispatcher.getCmbiPlugin().sdkInterface("switchUser",
                gameInfo.getToken() + "," + gameInfo.getAccountId() + "," + gameInfo.getChannelOid() + "," +
                        gameInfo.getGameUid() + "," + gameInfo.getRoleName() + "," + gameInfo.getRoleId() + "," +
                        gameInfo.getRoleLevel() + "," + gameInfo.getRoleCreateTime() + "," + gameInfo.getServerId() + "," +
                        gameInfo.getServerName() + "," + gameInfo.getPartyName() + "," + gameInfo.getBalance() + "," +
                        gameInfo.getVipLevel());
        if (Thread.currentThread().getId() == 1) {
            dispatcher.switchUser();
        } else {
            PlatformLog.d("switchUser(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.switchUser();
                }
            });
        }
        PlatformLog.dd("switchUser() -> Complete");
    }

    @Override
    public void serviceCenter() {
        if (isInitFailed("serviceCenter")) {
            return;
        }
        PlatformLog.dd("serviceCenter() -> start");
        if (Thread.currentThread().getId() == 1) {
            dispatcher.serviceCenter();
        } else {
            PlatformLog.d("serviceCenter(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.serviceCenter();
                }
            });
        }
        PlatformLog.dd("serviceCenter() -> Complete");
    }

    //////////////////////////////////// 8. 其他 结束 //////////////////////////////////

    @Override
    public void gameEvent(String eventId) {
        PlatformLog.dd("gameEvent() -> start");
        PlatformLog.d("eventId:" + eventId);
        // No init check or thread switch is made. The event is forwarded on the caller's thread.
        dispatcher.gameEventLog(eventId);
        PlatformLog.dd("gameEvent() -> Complete");
    }

    @Override
    public void fps(int fps) {
        PlatformLog.dd("fps() -> " + fps);
        // Like gameEvent, fps has no init check and no switch to the main thread.
        dispatcher.fps(fps);
    }

    @Override
    public void killGame() {
        PlatformLog.dd("killGame() -> start");
        // killGame skips the init check, so it forwards even when init failed.
        if (Thread.currentThread().getId() == 1) {
            dispatcher.killGame();
        } else {
            PlatformLog.d("killGame(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.killGame();
                }
            });
        }
        PlatformLog.dd("killGame() -> Complete");
    }

    @Override
    public boolean pluginAvailable(String pluginId) {
        // This error-level log is written on every call, before the init check.
        PlatformLog.e("GameImpl plugAvailable 执行");
        if (isInitFailed("plugAvailable")) {
            return false;
        }
        PlatformLog.dd("plugAvailable() -> start");
        // The result is returned as is. A failed init has already returned false above.
        boolean available = dispatcher.pluginAvailable(pluginId);
        PlatformLog.dd("plugAvailable() -> Complete");
        return available;
    }

    @Override
    public void currencyReqMet(final String pluginid, final String methodname, final String... args) {
        PlatformLog.e("GameImpl currencyReqMet 执行");
        if (isInitFailed("currencyReqMet")) {
            return;
        }
        PlatformLog.dd("currencyReqMet() -> start");
        if (Thread.currentThread().getId() == 1) {
            // args is forwarded as the varargs array, unchanged.
            dispatcher.currencyReqMet(pluginid, methodname, args);
        } else {
            PlatformLog.d("currencyReqMet(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.currencyReqMet(pluginid, methodname, args);
                }
            });
        }
        PlatformLog.dd("currencyReqMet() -> Complete");
    }

    @Override
    public void currencyReqMetJson(final String pluginid, final String methodname, final String json) {
        PlatformLog.e("GameImpl currencyReqMet 执行");
        if (isInitFailed("currencyReqMet")) {
            return;
        }
        PlatformLog.dd("currencyReqMet() -> start");
        if (Thread.currentThread().getId() == 1) {
            // The JSON string is passed as the single varargs element of the same dispatcher
            // method. The init check and the start log use the currencyReqMet name.
            dispatcher.currencyReqMet(pluginid, methodname, json);
        } else {
            PlatformLog.d("currencyReqMetJson(),this is work thread,post to main thread");
            post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.currencyReqMet(pluginid, methodname, json);
                }
            });
        }
        PlatformLog.dd("currencyReqMetJson() -> Complete");
    }

    /**
     * 调用网关
     */
    @Override
    public void callFunctionBaas(int requestMode, String baasPath, String label, boolean defaultParams,
                                 Map<String, String> headParams, JSONObject requestParams, boolean useBaasLogin) {
        PlatformLog.dd("callFunctionBaas() -> start");

        PlatformLog.dd("callFunctionBaas() -> cmbi Start");
        // Unlike most entries, this reports before the init check, so it is logged even when init
        // has failed.
        dispatcher.getCmbiPlugin().sdkInterface("callFunctionBaas",
                requestMode + "," + baasPath + "," + label + "," + defaultParams + "," +
                        headParams + "," + requestParams + "," + useBaasLogin);
        PlatformLog.dd("callFunctionBaas() -> cmbi End");
        //1.判断是否初始化成功
        if (isInitFailed("callFunctionBaas")) {
            return;
        }
        PlatformLog.dd("callFunctionBaas() -> init success!!!");
        //2.生成URL
        String url = HOST.getBaasURL(config, baasPath);
        PlatformLog.d("callFunctionBaas() url->" + url);
        //3.生成 headParams | requestParams
        if (null == headParams) {
            // A null map or JSON object is replaced by an empty one, so both paths below always
            // receive non-null parameters.
            headParams = new HashMap<String, String>();
        }
        if (null == requestParams) {
            requestParams = new JSONObject();
        }
        if (gameBaas != null) {
            // The inherited callback is handed to gameBaas before the branch, so both the
            // stored-request path and the direct path use it.
            gameBaas.setCallback(callback);
        }
        //4.判断是否需要登录
        // 如果是Baas登录，且未登录，需要先登录
        if (useBaasLogin && null != gameBaas && TextUtils.isEmpty(gameBaas.getCyToken())) {
            // Reached when useBaasLogin is set, gameBaas exists and its cyToken is empty. The
            // whole request is stored on gameBaas instead of being sent, and login(true) starts.
            // If gameBaas is null, the request is sent directly even when useBaasLogin is set.
            PlatformLog.dd("callFunctionBaas() -> login start");
            PlatformLog.dd("Baas is login -> true");
            gameBaas.setRequestMode(requestMode);
            gameBaas.setUrl(url);
            gameBaas.setLabel(label);
            gameBaas.setDefaultParams(defaultParams);
            gameBaas.setHeadParams(headParams);
            gameBaas.setRequestParams(requestParams);
            this.login(true);
        } else {
            //5.否则执行网络请求
            PlatformLog.dd("callFunctionBaas() -> request start");
            //调用网关
            BaasImpl.getInstance().callFunctionBaas(requestMode, url, label, defaultParams, headParams, requestParams, callback);
        }
        // On the login path this line is reached before any gateway request is made.
        PlatformLog.dd("callFunctionBaas() -> Complete");
    }

}
