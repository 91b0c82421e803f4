/*
 * Fans every lifecycle, account, payment and event call out to an ordered list of plugins, and
 * relays result callbacks to a second list of business plugins. The single shared instance loads a
 * reinforce plugin and a channel implementation by reflection when it is built, and a CMBI plugin
 * joins the list when initCmbiPlugin runs. Each broadcast method walks mAbstractBases in insertion
 * order and logs each plugin's name after its call returns. A third store, a map keyed by plugin
 * id, is reached only through suffix matching in currencyReqMet and pluginAvailable. The
 * permission flows use the Activity saved by onCreate, so they depend on onCreate having run
 * first.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.permissions.CYPermissions;
import com.ixraro.mgp.sdk.permissions.listener.OnPermissionsCallback;
import com.ixraro.mgp.sdk.permissions.listener.OnSettingsCallback;
import com.ixraro.mgp.sdk.platform.base.AbstractBase;
import com.ixraro.mgp.sdk.platform.base.AbstractChannel;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.plugin.AbstractCurrencyPlugin;
import com.ixraro.mgp.sdk.platform.plugin.AbstractReinforcePlugin;
import com.ixraro.mgp.sdk.platform.plugin.CmbiPlugin;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.PlatformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no locks around its lists, so registration and dispatch are expected to happen on the same
 * thread.
 */
public class PluginDispatcher {

    /**
     * Stays null, and is never added to the list, when reflective loading in the constructor
     * fails.
     */
    private AbstractReinforcePlugin mReinforcePlugin;
    /**
     * Null until initCmbiPlugin runs, so getCmbiPlugin returns null before then.
     */
    private CmbiPlugin mCmbiPlugin;
    /**
     * Null when ChannelImpl could not be loaded; killGame dereferences it without a check.
     */
    private AbstractChannel mChannel;

    /**
     * Insertion order is dispatch order: the reinforce plugin first, then the channel, then the
     * CMBI plugin, then anything passed to addPlugin(AbstractBase).
     */
    private List<AbstractBase> mAbstractBases = new ArrayList<>();
    /**
     * Filled only by addCurrentPlugin; receives the init, login, pay and exit result callbacks,
     * not the lifecycle broadcasts.
     */
    private List<AbstractCurrencyPlugin> mAbstractCurrencyPlugins = new ArrayList<>();

    /**
     * Entries here are not in mAbstractBases unless also added there, so they receive no lifecycle
     * or account broadcasts.
     */
    private Map<String, AbstractBase> mapAbstractBasesPlagin = new HashMap<String, AbstractBase>();
    /**
     * Last plugin selected by currencyReqMet; keeps its old value when a later lookup matches
     * nothing.
     */
    private AbstractCurrencyPlugin mCurrencyPlugin;
    /**
     * Set by onCreate and read by both permission flows; null until onCreate has been called.
     */
    private Activity activity;

    /**
     * volatile makes the double-checked locking in getSingleton work: a thread that sees a
     * non-null reference also sees the fields the constructor assigned.
     */
    private volatile static PluginDispatcher mPluginDispatcher;

    /**
     * The context is used only by the call that creates the instance; later calls ignore their
     * argument and return the existing dispatcher.
     */
    public static PluginDispatcher getSingleton(Context context) {
        if (mPluginDispatcher == null) {
            synchronized (PluginDispatcher.class) {
                if (mPluginDispatcher == null) {
                    mPluginDispatcher = new PluginDispatcher(context);
                }
            }
        }
        return mPluginDispatcher;
    }

    private PluginDispatcher(Context context) {
        try {
            // newInstance needs a public no-argument constructor; a missing class, a failed
            // constructor or a failed cast is caught below, so startup continues without this
            // plugin.
            mReinforcePlugin = (AbstractReinforcePlugin) Class.forName("com.ixraro.mgp.sdk.platform.plugin.ReinforcePlugin").newInstance();
            // The plugin is attached to the context before it joins the list, so it is ready
            // before any broadcast reaches it.
            mReinforcePlugin.attachBaseContext(context);
            mAbstractBases.add(mReinforcePlugin);
        } catch (Exception localException) {
            PlatformLog.e(localException);
            PlatformLog.ee("Not Init Reinforce Plugin");
        }

        try {
            // Loaded after the reinforce plugin, which places the channel second in dispatch
            // order.
            mChannel = (AbstractChannel) Class.forName("com.ixraro.mgp.sdk.platform.channel.ChannelImpl").newInstance();
            mAbstractBases.add(mChannel);
        } catch (Exception e) {
            PlatformLog.e(e);
            PlatformLog.e("Platform实例化失败");
        }

    }

    /**
     * Reaches only the reinforce plugin and does nothing if it failed to load; it attaches again
     * even though the constructor already attached the creating context.
     */
    public void attachBaseContext(Context base) {
        if (mReinforcePlugin != null) {
            mReinforcePlugin.attachBaseContext(base);
        }
    }


    public void onAppCreate(Application application, PlatformConfig config, GameInfo gameInfo) {
        // When the check returns false, the CMBI plugin is created here, before the loop, so the
        // loop below gives it onAppCreate. Otherwise it is not created here; initCmbiPlugin with
        // initByM true covers that later case.
        if (!PlatformUtils.targetSdkIsOverMarshmallow(application)) {
            initCmbiPlugin(application, config, gameInfo, false);
        }
        // Any exception thrown by one plugin leaves this method, so plugins later in the list do
        // not receive the call; the same holds for every broadcast loop in this class.
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onAppCreate(application, config, gameInfo);
            PlatformLog.d("onAppCreate:" + abstractBase.name());
        }
    }

    public void initCmbiPlugin(Application application, PlatformConfig config, GameInfo gameInfo, boolean initByM) {
        try {
            // A failure here is caught and logged, setDeviceId is skipped, and the config keeps
            // whatever device id it already had; the plugin is still created.
            String deviceId = PlatformUtils.getLocalDeviceId(application, config.getParam().getAppKey(), true);
            config.setDeviceId(deviceId);
        } catch (Exception e) {
            PlatformLog.ee("initCmbiPlugin:deviceId error : " + e.toString());
        }

        // Each call builds a new instance and appends it, so the list gains one entry per call.
        mCmbiPlugin = new CmbiPlugin(application, config);
        mAbstractBases.add(mCmbiPlugin);
        // With initByM true, the new plugin gets onAppCreate and then onResume directly, because
        // the broadcasts that would have delivered them may already have run.
        if (initByM) {
            mCmbiPlugin.onAppCreate(application, config, gameInfo);
            PlatformLog.d("onAppCreate:" + mCmbiPlugin.name());
            mCmbiPlugin.onResume();
            PlatformLog.d("onResume:" + mCmbiPlugin.name());
        }
        // startLog runs on both paths, and after the replayed events when initByM is true.
        mCmbiPlugin.startLog();
    }

    public void onTerminate() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onTerminate();
            PlatformLog.dd("onTerminate:" + abstractBase.name());
        }
    }

    public void onStart() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onStart();
            PlatformLog.d("onStart:" + abstractBase.name());
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // The activity is stored before any plugin runs, so a plugin that starts a permission
        // request from its own onCreate already finds it set.
        this.activity = activity;
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onCreate(activity, savedInstanceState);
            PlatformLog.d("onCreate:" + abstractBase.name());
        }
    }

    public void onRestart() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onRestart();
            PlatformLog.d("onRestart:" + abstractBase.name());
        }
    }

    public void onResume() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onResume();
            PlatformLog.d("onResume:" + abstractBase.name());
        }
    }

    public void onPause() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onPause();
            PlatformLog.d("onPause:" + abstractBase.name());
        }
    }

    public void onStop() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onStop();
            PlatformLog.d("onStop:" + abstractBase.name());
        }
    }

    public void onDestroy() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onDestroy();
            PlatformLog.d("onDestroy:" + abstractBase.name());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onActivityResult(requestCode, resultCode, data);
            PlatformLog.d("onActivityResult:" + abstractBase.name());
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onConfigurationChanged(newConfig);
            PlatformLog.d("onConfigurationChanged:" + abstractBase.name());
        }
    }

    public void onNewIntent(Intent intent) {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onNewIntent(intent);
            PlatformLog.d("onNewIntent:" + abstractBase.name());
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onSaveInstanceState(outState);
            PlatformLog.d("onSaveInstanceState:" + abstractBase.name());
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onRestoreInstanceState(savedInstanceState);
            PlatformLog.d("onRestoreInstanceState:" + abstractBase.name());
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PlatformLog.d("onRequestPermissionsResult:" + abstractBase.name());
        }
    }

    public void login() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.login();
            PlatformLog.d("login:" + abstractBase.name());
        }
    }

    public void currencyReqMet(String pluginId, String method, String... params) {
        PlatformLog.d("disPatcher currencyReqMet 执行");
        // Matches by suffix, not by equality. For example, a key "com.game.ShareX" matches
        // pluginId "ShareX". HashMap iteration order is unspecified, so when several keys share
        // the suffix, which one wins is not fixed. break stops after the first match.
        for (String pluginName : mapAbstractBasesPlagin.keySet()) {
            if (!pluginName.endsWith(pluginId))
                continue;
            PlatformLog.d("disPatcher pluginid 匹配成功" + pluginId);
            // Throws ClassCastException if the matched entry is not an AbstractCurrencyPlugin.
            // When nothing matches, no plugin is called and nothing signals it.
            mCurrencyPlugin = (AbstractCurrencyPlugin) mapAbstractBasesPlagin.get(pluginName);
            mCurrencyPlugin.currencyReqMet(method, params);
            PlatformLog.d("请求插件" + pluginId + "存在成功匹配");
            break;
        }
    }

    public void showBindingView() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.showBindingView();
            PlatformLog.d("authention:" + abstractBase.name());
        }
    }

    public void isAuthention() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.isAuthention();
            PlatformLog.d("isAuthention:" + abstractBase.name());
        }
    }

    public void otherVerify(boolean isClient, String otherName, String PluginId) {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.otherVerify(isClient, otherName, PluginId);
            PlatformLog.d("isAuthention:" + abstractBase.name());
        }
    }

    public void tokenVerify(boolean success) {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.tokenVerify(success);
            PlatformLog.d("tokenVerify:" + abstractBase.name());
        }
    }

    public void enterServer() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.enterServer();
            PlatformLog.d("enterServer:" + abstractBase.name());
        }
    }

    public void gameStarted() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.gameStarted();
            PlatformLog.d("gameStarted:" + abstractBase.name());
        }
    }

    public void pay(String orderId, Goods goods) {
        for (AbstractBase abstractBase : mAbstractBases) {
            // Every plugin in the list receives the same order id and goods; which of them acts on
            // the payment is left to each plugin.
            abstractBase.pay(orderId, goods);
            PlatformLog.d("pay:" + abstractBase.name());
        }
    }

    public void logout() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.logout();
            PlatformLog.d("logout:" + abstractBase.name());
        }
    }

    public void exit() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.exit();
            PlatformLog.d("exit:" + abstractBase.name());
        }
    }

    public void switchUser() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.switchUser();
            PlatformLog.d("switchUser:" + abstractBase.name());
        }
    }

    public void userCenter() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.userCenter();
            PlatformLog.d("userCenter:" + abstractBase.name());
        }
    }

    public void serviceCenter() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.serviceCenter();
            PlatformLog.d("serviceCenter:" + abstractBase.name());
        }
    }

    public void roleUpgrade() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.roleUpgrade();
            PlatformLog.d("roleUpgrade:" + abstractBase.name());
        }
    }

    public void roleCreate() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.roleCreate();
            PlatformLog.d("roleCreate:" + abstractBase.name());
        }
    }

    public void replaceOrder() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.replaceOrder();
            PlatformLog.d("replaceOrder:" + abstractBase.name());
        }
    }

    public void fps(int fps) {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.fps(fps);
            PlatformLog.d("fps:" + abstractBase.name());
        }
    }

    public void gameEventLog(String gameEventLog) {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.gameEvent(gameEventLog);
            PlatformLog.d("gameEventLog:" + abstractBase.name());
        }
    }

    public void killGame() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.killGame();
            PlatformLog.d("killGame:" + abstractBase.name());
        }
        // Runs after every plugin's killGame has returned and finishes the channel's activity, not
        // the one stored by onCreate.
        mChannel.getActivity().finish();
    }

    public void channelExtend(String type, String info) {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.channelExtend(type, info);
            PlatformLog.d("channelExtend:" + abstractBase.name());
        }
    }


    /**
     * 判断插件是否可以应用
     */
    public boolean pluginAvailable(String pluginID) {
        // Uses the same suffix rule as currencyReqMet, so "ShareX" is reported as available when a
        // key "com.game.ShareX" exists; returns false for an empty map.
        PlatformLog.d("disPatcher pluginAvailable 执行");
        for (String pluginName : mapAbstractBasesPlagin.keySet()) {
            if (pluginName.endsWith(pluginID)) {
                PlatformLog.d("disPatcher pluginName 插件存在" + pluginID);
                return true;
            }
        }
        return false;
    }

    public void baasTokenVerify(boolean loginCheck) {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.baasTokenVerify(loginCheck);
            PlatformLog.d("gameEventLog:" + abstractBase.name());
        }
    }

    public void permissionReRequest(ChannelHandle channelHandle, String text, String message, String cancelTxt, String settingTxt,
                                    boolean constant, final String... per) {
        // Requests the given permissions on the saved activity; constant is handed to the
        // permission library as its constantRequest setting. Every outcome is reported back
        // through channelHandle.
        CYPermissions.with(activity).permission(per).constantRequest(constant).request(new OnPermissionsCallback() {
            @Override
            public void onPermissionResult(List<String> permissionAllow, boolean isAllPermission) {
                // When everything is granted, the report lists every requested permission in the
                // ArrayList toString form. For per = {CAMERA, STORAGE}, that is
                // permissionSuccess(true, "[CAMERA, STORAGE]"). A partial grant reports only what
                // the library listed as allowed.
                if (isAllPermission) {
                    List<String> permissionList = new ArrayList<>();
                    for (String s : per) {
                        permissionList.add(s);
                    }
                    channelHandle.permissionSuccess(isAllPermission, permissionList.toString());
                } else {
                    channelHandle.permissionSuccess(isAllPermission, permissionAllow.toString());
                }
            }

            @Override
            public void onPermissionFail(List<String> permissionNoAllow, boolean isAgain) {
                // isAgain sends the user to the settings dialog; any exception from it is
                // swallowed, and in that case channelHandle receives no callback at all.
                if (isAgain) {
                    try {
                        permissionSettings(channelHandle, text, message, cancelTxt, settingTxt, permissionNoAllow, per);
                    } catch (Exception ignored) {
                    }
                } else {
                    // The false flag separates a plain denial from the failure reported after the
                    // settings dialog, which passes true.
                    channelHandle.permissionFailed(false, permissionNoAllow.toString());
                }
            }
        });
    }

    private void permissionSettings(final ChannelHandle channelHandle, String text, String message, String cancelTxt, String settingTxt,
                                    final List<String> permissionNoAllow, final String... per) {
        // settingTxt and cancelTxt are passed to the library in the reverse order of this method's
        // own parameters.
        CYPermissions.getInstance().gotoDialogPermissionSettings(activity, text, message, settingTxt, cancelTxt, new OnSettingsCallback() {
            @Override
            public void onResult(boolean allOK) {
                if (allOK) {
                    // Re-checks every requested permission rather than trusting allOK, because the
                    // user may have returned from settings with only some of them enabled.
                    if (CYPermissions.getInstance().isHasPermission(activity, per)) {
                        PlatformLog.dd("设置全部授权成功！！");
                        List<String> permissionList = new ArrayList<>();
                        for (String s : per) {
                            permissionList.add(s);
                        }
                        channelHandle.permissionSuccess(true, permissionList.toString());
                    } else {
                        PlatformLog.dd("还没有获取到权限或者部分权限未授予！！");
                        // Prunes in place the permissions that are now granted, so the failure
                        // report names only those still denied. For ["CAMERA", "STORAGE"] with
                        // CAMERA now granted, index 0 is removed, i drops to -1 and then rises to
                        // 0, STORAGE is checked next, and "[STORAGE]" is reported.
                        if (permissionNoAllow != null && permissionNoAllow.size() > 0) {
                            for (int i = 0; i < permissionNoAllow.size(); i++) {
                                // The check and the removal both use the trimmed name. If a stored
                                // entry has surrounding spaces, remove(Object) finds no equal
                                // element, so the entry stays and the index is not stepped back.
                                if (CYPermissions.getInstance().isHasPermission(activity, permissionNoAllow.get(i).trim())) {
                                    // stay on the same index after a removal so the next entry is not skipped
                                    if (permissionNoAllow.remove(permissionNoAllow.get(i).trim())) {
                                        i--;
                                    }
                                }
                            }
                        }
                        // Reports the denied list with the pruned entries taken out, flagged true
                        // to mark a failure that followed the settings dialog.
                        channelHandle.permissionFailed(true, permissionNoAllow.toString());
                    }
                } else {
                    PlatformLog.dd("取消");
                    // On cancel, the unpruned denied list is reported as it arrived from the
                    // permission request.
                    channelHandle.permissionCancel(permissionNoAllow.toString());
                }
            }
        });
    }


    /**
     * Package-private, like certificationIntent, so only classes in this package can trigger the
     * certification broadcasts.
     */
    void certificationInfo(String action) {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.certificationInfo(action);
            PlatformLog.d("certificationInfo:" + abstractBase.name());
        }
    }

    void certificationIntent() {
        for (AbstractBase abstractBase : mAbstractBases) {
            abstractBase.certificationIntent();
            PlatformLog.d("certificationIntent:" + abstractBase.name());
        }
    }


    // 业务插件 ***********************************************************************/
    public void addCurrentPlugin(AbstractCurrencyPlugin abstractBase) {
        // Added only to the callback list, so the plugin receives result callbacks but no
        // lifecycle or account broadcasts unless it is also passed to addPlugin.
        mAbstractCurrencyPlugins.add(abstractBase);
    }

    /**
     * 初始化成功
     */
    void initSuccess() {
        // Each result callback below walks mAbstractCurrencyPlugins in registration order; an
        // exception from one plugin keeps later plugins from being notified.
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            abstractBase.initSuccess();
            PlatformLog.d("initSuccess:" + abstractBase.name());
        }
    }

    /**
     * 初始失败
     */
    void initFailed() {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            abstractBase.initFailed();
            PlatformLog.d("initFailed:" + abstractBase.name());
        }
    }

    /**
     * 登陆成功
     */
    void loginSuccess(Bundle cpData) {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            // Every plugin receives the same Bundle instance, so anything one plugin writes into
            // it is visible to the plugins after it.
            abstractBase.loginSuccess(cpData);
            PlatformLog.d("loginSuccess:" + abstractBase.name());
        }
    }

    /**
     * 登陆失败
     */
    void loginFailed() {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            abstractBase.loginFailed();
            PlatformLog.d("loginFailed:" + abstractBase.name());
        }
    }

    /**
     * 登陆取消
     */
    void loginCancel() {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            abstractBase.loginCancel();
            PlatformLog.d("loginCancel:" + abstractBase.name());
        }
    }

    /**
     * 切换用户成功
     */
    void switchUserSuccess(Bundle cpData) {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            // Like loginSuccess, it passes the one Bundle instance to every plugin in turn.
            abstractBase.switchUserSuccess(cpData);
            PlatformLog.d("switchUserSuccess:" + abstractBase.name());
        }
    }

    /**
     * 切换用户失败
     */
    void switchUserFailed() {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            abstractBase.switchUserFailed();
            PlatformLog.d("switchUserFailed:" + abstractBase.name());
        }
    }

    /**
     * 支付成功
     */
    void paySuccess(String orderId, Goods cpOrder) {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            // The order id and goods reach every business plugin unchanged; nothing here checks
            // which plugin started the payment.
            abstractBase.paySuccess(orderId, cpOrder);
            PlatformLog.d("paySuccess:" + abstractBase.name());
        }
    }

    /**
     * 支付失败
     */
    void payFailed(String orderId, Goods cpOrder) {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            abstractBase.payFailed(orderId, cpOrder);
            PlatformLog.d("payFailed:" + abstractBase.name());
        }
    }

    /**
     * 支付取消
     */
    void payCancel(String orderId, Goods cpOrder) {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            abstractBase.payCancel(orderId, cpOrder);
            PlatformLog.d("payCancel:" + abstractBase.name());
        }
    }

    /**
     * 支付验证成功
     */
    void payVerifySuccess(String orderId, double fen) {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            // The amount is forwarded as received, with no rounding or unit conversion in this
            // method.
            abstractBase.payVerifySuccess(orderId, fen);
            PlatformLog.d("payVerifySuccess:" + abstractBase.name());
        }
    }

    /**
     * 支付验证失败
     */
    void payVerifyFailed(String orderID, double amount) {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            abstractBase.payVerifyFailed(orderID, amount);
            PlatformLog.d("payVerifyFailed:" + abstractBase.name());
        }
    }

    /**
     * 退出游戏
     */
    void exitGame() {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            // Only notifies the business plugins; nothing here finishes an activity, unlike
            // killGame.
            abstractBase.exitGame();
            PlatformLog.d("exitGame:" + abstractBase.name());
        }
    }

    void exitShowGameDialog() {
        for (AbstractCurrencyPlugin abstractBase : mAbstractCurrencyPlugins) {
            // Called separately from exitGame, so each plugin is notified only for whichever exit
            // path the package triggers.
            abstractBase.exitShowGameDialog();
            PlatformLog.d("exitShowGameDialog:" + abstractBase.name());
        }
    }


    // 服务插件 ***********************************************************************/

    public void addPlugin(AbstractBase abstractBase) {
        // Appended after the built-in plugins, so it is dispatched to after them. A plugin added
        // after onAppCreate or onCreate has already been broadcast does not receive those earlier
        // calls.
        mAbstractBases.add(abstractBase);
    }

    public void addPlugin(String pluginId, AbstractBase abstractBase) {
        // put replaces any plugin already stored under the same id. The entry goes only into the
        // keyed map used for suffix lookups, not into the broadcast list.
        mapAbstractBasesPlagin.put(pluginId, abstractBase);
    }

    public Activity getActivity() {
        // Null before onCreate; otherwise the activity passed to the most recent onCreate.
        return activity;
    }

    public AbstractChannel getChannel() {
        return mChannel;
    }

    public AbstractReinforcePlugin getReinforcePlugin() {
        return mReinforcePlugin;
    }

    public AbstractCurrencyPlugin getmCurrencyPlugin() {
        // Returns the plugin from the last successful currencyReqMet match, or null if none has
        // matched yet.
        return mCurrencyPlugin;
    }

    public CmbiPlugin getCmbiPlugin() {
        // Null until initCmbiPlugin has run, either from onAppCreate or from a direct call.
        return mCmbiPlugin;
    }
}
