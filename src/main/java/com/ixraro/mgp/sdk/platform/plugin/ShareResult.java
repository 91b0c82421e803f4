package com.ixraro.mgp.sdk.platform.plugin;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ixraro.mgp.sdk.platform.core.ChannelHandle;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享结果回调：ShareSDK 的结果和分享插件自身的结果以插件结果（PLUGINRESULT）返回给游戏
 * code：0 成功，1 失败，2 取消，3 分享参数为空，4 客户端未安装
 */
public class ShareResult implements PlatformActionListener {

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        PlatformLog.d(SharePlugin.TAG, platform.getName() + "分享成功");
        setShareCallBack(platform.getName(), 0);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        PlatformLog.e(SharePlugin.TAG, platform.getName() + "分享失败:" + throwable);
        setShareCallBack(platform.getName(), 1);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        PlatformLog.d(SharePlugin.TAG, "分享取消");
        setShareCallBack(platform == null ? "" : platform.getName(), 2);
    }

    public static void setShareCallBack(String platformName, int code) {
        JSONObject json = new JSONObject();
        try {
            json.put("plugin", "SharePlugin");
            json.put("platform", platformName);
            json.put("code", code);
        } catch (JSONException e) {
            PlatformLog.e(e);
        }
        ChannelHandle.getHandle().pluginResult(json.toString());
    }
}
