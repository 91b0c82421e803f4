/*
 * Singleton entry point of the customer-service assistant. init stores the credentials and a
 * snapshot of the display metrics, then fetches the SDK config. registerSDK fetches the config
 * again with a role id, starts the push service and registers a receiver that turns push
 * broadcasts into RegisterSDKCallback calls. open launches WebViewActivity from the loaded config,
 * and onResume restores the display density. unRegisterSDK and onDestroy stop the service and the
 * receiver. init must run first, because every request and intent uses the fields it sets.
 */
package com.zenlanor.gameassistant;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.DisplayMetrics;

import com.zenlanor.gameassistant.bean.SdkConfigInfo;
import com.zenlanor.gameassistant.callback.InitCallback;
import com.zenlanor.gameassistant.callback.RegisterSDKCallback;
import com.zenlanor.gameassistant.common.ScreenAdapter;
import com.zenlanor.gameassistant.model.ResultCallback;
import com.zenlanor.gameassistant.model.SdkConfigCallback;
import com.zenlanor.gameassistant.model.SdkConfigOwner;
import com.zenlanor.gameassistant.service.MessagePushService;
import com.zenlanor.gameassistant.ui.WebViewActivity;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 游戏助手（客服）SDK 入口
 */
public class GameAssistant implements SdkConfigOwner {

    /**
     * SDK 配置接口 测试环境和生产环境
     */
    public static final String CONFIG_URL      = "http://assistant.example/sdk/config";
    public static final String TEST_CONFIG_URL = "http://assistant-test.example/sdk/config";

    /**
     * 配置请求结果
     */
    public interface SdkConfigListener extends ResultCallback {

        void onConfigLoaded(SdkConfigInfo sdkConfigInfo);

        void onConfigError(Exception e);
    }

    /**
     * Created eagerly, so init can fill its fields before any getInstance call.
     */
    private static final GameAssistant instance = new GameAssistant();

    private final OkHttpClient client = new OkHttpClient();
    private Application application;
    private String accessKey;
    private String engine;
    private String channel;
    private String appKey;
    private SdkConfigInfo sdkConfigInfo;
    private RegisterSDKCallback registerCallback;
    /**
     * Guards registerReceiver and unregisterReceiver so each runs once per registration;
     * unregistering a receiver that is not registered throws.
     */
    private boolean receiverRegistered;

    /**
     * 接收推送服务的广播：新消息、删除客服图标
     */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two actions in registerSDK's filter arrive here, so any action other than
            // newMsg is the remove-icon one.
            if ("com.zenlanor.gameassistant.receiver.newMsg".equals(intent.getAction())) {
                // The unread count is kept locally and grows by one per broadcast until the next
                // config load replaces sdkConfigInfo.
                sdkConfigInfo.setUnreadMsgCount(sdkConfigInfo.getUnreadMsgCount() + 1);
                registerCallback.onNewMessage(sdkConfigInfo.getUnreadMsgCount());
            } else {
                registerCallback.onRemoveServiceIconMessage();
            }
        }
    };

    private GameAssistant() {}

    public static GameAssistant getInstance() {
        return instance;
    }

    /**
     * 初始化：记录参数和屏幕信息，请求 SDK 配置
     */
    public static void init(Application application, String accesskey, String engine, String channel, String appkey,
                            boolean testMode, final InitCallback callback) {
        instance.application = application;
        instance.accessKey = accesskey;
        instance.engine = engine;
        instance.channel = channel;
        instance.appKey = appkey;
        ScreenAdapter.testMode = testMode;
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        // A copy filled by setTo, so the saved metrics stay the same when the live object's
        // density is changed later.
        ScreenAdapter.screenMetrics = new DisplayMetrics();
        ScreenAdapter.screenMetrics.setTo(dm);
        ScreenAdapter.baseDensity = dm.density;
        ScreenAdapter.baseScaledDensity = dm.scaledDensity;
        // A null roleId leaves the roleId query parameter out; init reports only success or the
        // exception message.
        instance.requestConfig(null, new SdkConfigListener() {
            @Override
            public void onConfigLoaded(SdkConfigInfo info) {
                instance.sdkConfigInfo = info;
                callback.initSuccess();
            }

            @Override
            public void onConfigError(Exception e) {
                callback.initError(e.getMessage());
            }
        });
    }

    /**
     * 打开配置中的客服页面
     */
    public void open() {
        // Does nothing until a loaded config says the service exists and carries a layout.
        if (sdkConfigInfo == null || !sdkConfigInfo.isHasCs() || sdkConfigInfo.getGameLayout() == null) {
            return;
        }
        Intent intent = new Intent(application, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, sdkConfigInfo.getGameLayout().getVisitUrl());
        intent.putExtra(WebViewActivity.EXTRA_LAYOUT, sdkConfigInfo.getGameLayout().getGameLayout());
        // Required because the activity is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    /**
     * 注册角色：取该角色的配置（未读消息数），启动消息推送服务
     */
    public void registerSDK(final Activity activity, final String roleId, final RegisterSDKCallback callback) {
        requestConfig(roleId, new SdkConfigListener() {
            @Override
            public void onConfigLoaded(SdkConfigInfo info) {
                // Stops any previous service and unregisters the receiver first, so the block
                // below always registers the receiver again for the new role.
                stopPush(activity);
                sdkConfigInfo = info;
                registerCallback = callback;
                if (!receiverRegistered) {
                    IntentFilter filter = new IntentFilter("com.zenlanor.gameassistant.receiver.newMsg");
                    filter.addAction("com.zenlanor.gameassistant.receiver.removeIcon");
                    application.registerReceiver(messageReceiver, filter);
                    receiverRegistered = true;
                }
                MessagePushService.start(activity, appKey, roleId, channel, engine, accessKey);
                // hasMessage is true exactly when the config's unread count is positive.
                callback.registerSuccess(info.getUnreadMsgCount() > 0, info.getUnreadMsgCount());
            }

            @Override
            public void onConfigError(Exception e) {
                callback.registerError(e.getMessage());
            }
        });
    }

    /**
     * 注销角色：停止消息推送服务
     */
    public void unRegisterSDK(Activity activity) {
        stopPush(activity);
    }

    /**
     * 回到游戏：恢复客服页面改过的屏幕密度
     */
    public void onResume() {
        if (application == null) {
            return;
        }
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        dm.density = ScreenAdapter.baseDensity;
        dm.scaledDensity = ScreenAdapter.baseScaledDensity;
        // Rebuilt from the saved density: a base density of 2.75 gives (int) (2.75 * 160) = 440.
        dm.densityDpi = (int) (ScreenAdapter.baseDensity * DisplayMetrics.DENSITY_DEFAULT);
    }

    public void onDestroy() {
        if (application != null) {
            stopPush(application);
        }
    }

    private void stopPush(Context context) {
        MessagePushService.stop(context);
        if (receiverRegistered) {
            application.unregisterReceiver(messageReceiver);
            receiverRegistered = false;
        }
    }

    private void requestConfig(String roleId, SdkConfigListener listener) {
        // testMode, set in init, chooses between the two config URLs; the builder percent-encodes
        // each value.
        HttpUrl.Builder url = HttpUrl.get(ScreenAdapter.testMode ? TEST_CONFIG_URL : CONFIG_URL).newBuilder()
                .addQueryParameter("appkey", appKey)
                .addQueryParameter("accesskey", accessKey)
                .addQueryParameter("engine", engine)
                .addQueryParameter("channel", channel);
        if (roleId != null) {
            url.addQueryParameter("roleId", roleId);
        }
        // enqueue runs the call asynchronously; SdkConfigCallback receives this object and the
        // listener.
        client.newCall(new Request.Builder().url(url.build()).build()).enqueue(new SdkConfigCallback(this, listener));
    }
}
