/*
 * Bootstraps the platform SDK in two steps driven by the host application. attachBaseContext
 * obtains the shared PluginDispatcher and creates the GameInfo and GameBaas holders. onAppCreate
 * then runs only in the main process: it starts the reinforce plugin, builds PlatformConfig,
 * creates the game, lifecycle and config facades, registers the plugins listed in the config, and
 * lets the dispatcher, NetCenter and config finish their own setup. attachBaseContext must run
 * first, because onAppCreate reads mDispatcher, mGameInfo and mGameBaas without creating them. The
 * three getters return null until onAppCreate has built the facades.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.ixraro.mgp.sdk.baas.bean.GameBaas;
import com.ixraro.mgp.sdk.baas.impl.BaasImpl;
import com.ixraro.mgp.sdk.platform.api.AppInterfaces;
import com.ixraro.mgp.sdk.platform.api.ConfigInterface;
import com.ixraro.mgp.sdk.platform.api.GameInterface;
import com.ixraro.mgp.sdk.platform.api.LifecycleInterface;
import com.ixraro.mgp.sdk.platform.base.AbstractBase;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.plugin.AbstractCurrencyPlugin;
import com.ixraro.mgp.sdk.platform.plugin.AbstractReinforcePlugin;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.PlatformUtils;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;

import org.json.JSONArray;

public class Core implements AppInterfaces {
    /**
     * 插件调度器
     */
    private PluginDispatcher mDispatcher;
    /**
     * 平台配置信息
     */
    private PlatformConfig mConfig;
    /**
     * One instance, shared with GameImpl and the dispatcher's onAppCreate, so player data written
     * by one is seen by the other.
     */
    private GameInfo mGameInfo;
    private GameInterface gameInterface;
    private LifecycleInterface lifecycleInterface;
    private ConfigInterface configInterface;
    private Application mApplication;

    /**
     * Created empty here, given the appKey and channel id in onAppCreate, and then handed to
     * BaasImpl.
     */
    private GameBaas mGameBaas;

  	@Override
    public void attachBaseContext(Context context) {
        PlatformLog.dd("attachBaseContext() -> Start");
        // 初始化调度器
        mDispatcher = PluginDispatcher.getSingleton(context);
        // The null checks keep holders that already exist if attachBaseContext runs again, so
        // objects already handed out are not replaced.
        if (null == mGameInfo)
            mGameInfo = new GameInfo();
        if (null == mGameBaas)
            mGameBaas = new GameBaas();
        // 执行attachBaseContext
        mDispatcher.attachBaseContext(context);
        PlatformLog.dd("attachBaseContext() -> Complete");
    }

    @Override
    public void onAppCreate(Application app) {
        mApplication = app;
        // If the process name cannot be found, the method does nothing at all, not even logging.
        String processName = PlatformUtils.getProcessName(mApplication, Process.myPid());
        if (processName != null) {
            PlatformLog.dd("onAppCreate() -> Start");
            // The main process is the one whose name equals the package name. A process named like
            // "pkg:remote" fails this test and only logs an error, so no facades are built there.
            boolean defaultProcess = processName.equals(mApplication.getPackageName());
            if (defaultProcess) {
                // 加固初始化
                AbstractReinforcePlugin abstractReinforcePlugin = mDispatcher.getReinforcePlugin();
                if (null != abstractReinforcePlugin) {
                    abstractReinforcePlugin.initReinforce(app);
                }
                try {
                    ResourcesUtil.init(mApplication);
                    // 初始化SDK配置信息
                    mConfig = new PlatformConfig(app, abstractReinforcePlugin);
                    if (mConfig != null) {
                        // A missing appKey marks the config as failed but setup carries on; the
                        // game facade's isInitFailed later blocks most API calls by checking
                        // config.isInit().
                        if (mConfig.getParam().getAppKey() == null) {
                            PlatformLog.e("初始化参数失败:appKey为空,初始化失败!");
                            mConfig.initFailed();
                        }
                    } else {
                        PlatformLog.ee("初始化参数失败:PlatformConfig 为空,终止游戏!");
                        Process.killProcess(Process.myPid());
                    }
                    // All three facades share the same config, GameInfo, dispatcher and GameBaas
                    // instances that this class holds.
                    gameInterface = new GameImpl(app, mConfig, mGameInfo, mDispatcher, mGameBaas);
                    lifecycleInterface = new LifecycleImpl(mDispatcher);
                    configInterface = new ConfigImpl(mConfig);
                    mGameBaas.setAppid(mConfig.getParam().getAppKey());
                    mGameBaas.setChannelId(mConfig.getParam().getChannelId());
                    BaasImpl.getInstance().init(mApplication, mGameBaas);
                } catch (Exception e) {
                    PlatformLog.ee("初始化参数失败:" + e.toString());
                    if (null != mConfig) {
                        mConfig.initFailed();
                    } else {
                        PlatformLog.ee("初始化参数失败:PlatformConfig is null !<killProcess>");
                        Process.killProcess(Process.myPid());
                    }
                }
                try {
                    JSONArray pluginClass = null;
                    // The optional "pluginClass" array in the plugin params lists fully qualified
                    // class names, and each one is instantiated by reflection through its
                    // no-argument constructor.
                    if ((mConfig.getPluginParam() != null) && mConfig.getPluginParam().has("pluginClass")) {
                        pluginClass = mConfig.getPluginParam().getJSONArray("pluginClass");
                        String className = "";
                        Class<?> forName;
                        AbstractBase abstractBase;
                        for (int i = 0; i < pluginClass.length(); i++) {
                            className = pluginClass.getString(i);
                            // The reinforce plugin entry is skipped here; the reinforce plugin is
                            // taken from the dispatcher above instead.
                            if (!"com.ixraro.mgp.sdk.platform.plugin.ReinforcePlugin".equals(className)) {
                                forName = Class.forName(className);
                                PlatformLog.d("获取到插件：" + className);
                                abstractBase = (AbstractBase) forName.newInstance();
                                // Each plugin is registered twice, once in the general list and
                                // once under its class name.
                                mDispatcher.addPlugin(abstractBase);
                                mDispatcher.addPlugin(className, abstractBase);
                                ((AbstractCurrencyPlugin) abstractBase).initCurrencyRes(mApplication);
                                mDispatcher.addCurrentPlugin((AbstractCurrencyPlugin) abstractBase);
                            }
                        }
                    }
                } catch (Exception e) {
                    PlatformLog.ee("获取插件异常:" + e.toString());
                    e.printStackTrace();
                }
                // 调度器依次进行onAppCreate
                mDispatcher.onAppCreate(mApplication, mConfig, mGameInfo);
                NetCenter.getInstance().initialize(mApplication, mConfig);
                // Runs after NetCenter has been initialized with the same config.
                mConfig.attemptUpdateIp();
                PlatformLog.dd("onAppCreate() -> Complete");
            } else {
                Log.e(mApplication.getPackageName(), "Current Process is not Application Main Process");
            }
        }
    }
    @Override
    public void onTerminate() {

        PlatformLog.dd("onTerminate() -> Start");
        // Only forwards to the dispatcher, so attachBaseContext must have set mDispatcher first.
        mDispatcher.onTerminate();
        PlatformLog.dd("onTerminate() -> Complete");

    }

    public GameInterface getGameInterface() {
        return gameInterface;
    }

    public ConfigInterface getConfigInterface() {
        return configInterface;
    }

    public LifecycleInterface getLifecycleInterface() {
        return lifecycleInterface;
    }

}
