/*
 * Gathers the SDK's runtime settings in the constructor. It takes the log switch and mode from
 * ProviderConfig, app name, version and local IP from utility calls, a Param from CYPlatform.json,
 * an SdkConfig, the optional CYPlugin.json object and a device id. After Param exists, its channel
 * id may be overwritten from a META-INF entry in the installed APK and then from the Walle reader,
 * so the later source wins. Callers later set the init flag and may call attemptUpdateIp to
 * replace the local IP. deviceId and landscape are static and shared by every instance.
 */
package com.ixraro.mgp.sdk.platform.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.downloader.utils.DownloadLog;
import com.ixraro.mgp.sdk.permissions.utils.PermissionLog;
import com.ixraro.mgp.sdk.platform.api.code.Mode;
import com.ixraro.mgp.sdk.platform.bean.IP;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.platform.plugin.AbstractReinforcePlugin;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.PlatformUtils;
import com.ixraro.mgp.sdk.platform.utils.walle.WalleChannelReader;
import com.ixraro.mgp.sdk.update.utils.UpdateLog;
import com.ixraro.mgp.sdk.volley.Volley;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformConfig{

    /**
     * Static, so setDeviceId on any instance changes the value every instance returns.
     */
    public static String deviceId;
    private final Context context;
    private boolean isShowLog;      //日志开关
    private Mode mode;
    private String ip;              //本机IP，获取到外网IP后更新
    private final String appName;
    private final String appVersionName;
    private final int appVersionCode;
    /**
     * Stays null if reading or parsing CYPlatform.json throws, because the constructor swallows
     * that exception.
     */
    private Param param;
    /**
     * Becomes an empty object when CYPlugin.json is missing or invalid, but stays null if
     * CYPlatform.json failed first.
     */
    private JSONObject pluginParam;
    /**
     * Null when a Param failure skips this step or when both SdkConfig sources fail.
     */
    private SdkConfig sdkConfig;
    /**
     * Starts true, so isLandscape reports landscape until configLandscape checks an activity.
     */
    private static boolean landscape = true;
    private boolean init = false;

    /**
     * Exceptions inside the main try block are logged and swallowed, so the object is still built
     * but later fields may be left null.
     */
    public PlatformConfig(Context context, AbstractReinforcePlugin plugin) {
        this.context = context;
        ProviderConfig providerConfig = new ProviderConfig(context);

        isShowLog = providerConfig.isShowLog();
        mode = providerConfig.getMode();

        // Log switches are set before the lines below log, so those lines follow the provider's
        // setting.
        PlatformLog.setDebugLog(isShowLog);
        MbiLog.setDebugLog(isShowLog);
        DownloadLog.setDebugLog(isShowLog);
        Volley.getInstance().configNetwork(isShowLog, "CY_NETWORK_PLATFORM");
        PermissionLog.setDebugLog(isShowLog);
        UpdateLog.setDebugLog(isShowLog);
        PlatformLog.dd("Log = " + isShowLog);
        PlatformLog.d("Mode = " + mode);

        ip = NetWorkUtils.getLocalIpAddress(context);
        appName = PlatformUtils.getApplicationName(context);
        appVersionName = PlatformUtils.getAppVersionName(context);
        appVersionCode = PlatformUtils.getAppVersionCode(context);
        try {
            String json = "";
            if (plugin != null) {
                json = plugin.securityJson("CYPlatform.json");
            } else {
                InputStream is = context.getAssets().open("CYPlatform.json");
                json = PlatformUtils.inputStreamToString(is);
            }
            // Param must be built before the device id, which needs its app key, and before the
            // channel lookup, which writes into it.
            param = new Param(new JSONObject(json));
            sdkConfig = SdkConfig.newInstance(context);
            try {
                InputStream is = context.getAssets().open("CYPlugin.json");
                json = PlatformUtils.inputStreamToString(is);
                pluginParam = new JSONObject(json);
            } catch (Exception e) {
                pluginParam = new JSONObject();
                PlatformLog.ee("CYPlugin.json File Not Found :" + e.toString());
            }

            // Runs only after Param succeeded, so an earlier failure leaves the static deviceId at
            // its previous value.
            deviceId = PlatformUtils.getLocalDeviceId(context, param.getAppKey(), false);
            // 获取 appMetaInfo 中的渠道号
            getAppMetaInfoParam(context, "cymetainfo.json", param);

            PlatformLog.d(sdkConfig.toString());
            PlatformLog.d(param.toString());
            PlatformLog.dd("初始化参数成功");
        } catch (Exception e) {
            PlatformLog.e("初始化配置异常: " + e.toString() + ",deviceId: " + deviceId + ",param: " + (param == null ? "" : param.toString()));
            e.printStackTrace();
        }
    }

    /**
     * 读取 APK 中 META-INF 下的渠道文件及 Walle 渠道信息，设置 cmbiChannelId
     *
     * @param metaInfo META-INF 下的文件名，如 "cymetainfo.json"
     */
    private void getAppMetaInfoParam(Context context, String metaInfo, Param param) {
        PlatformLog.dd("getAppMetaInfoParam() -> Start");
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        String walleInfo = "";
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Prefix match: the first entry whose name starts with META-INF/cymetainfo.json is
                // taken, and the scan stops there even if that entry is empty.
                if (entry.getName().startsWith("META-INF/" + metaInfo)) {
                    PlatformLog.d("metainfo file = " + metaInfo);
                    // getSize returns -1 when the size is unknown, so such entries are skipped
                    // like empty ones.
                    if (entry.getSize() > 0) {
                        walleInfo = PlatformUtils.inputStreamToString(zipfile.getInputStream(entry));
                        setCMBIChannelId(param, walleInfo);
                    }
                    break;
                }
            }

            // Walle 渠道信息存在时覆盖 META-INF 中的渠道号
            walleInfo = WalleChannelReader.getChannel(context);
            PlatformLog.dd("walleChannelInfo = " + walleInfo);
            if (!TextUtils.isEmpty(walleInfo)) {
                setCMBIChannelId(param, walleInfo);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the APK file on both the success and the exception
            // paths.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the id only when the key exists and its value is non-empty. For example,
     * {"cmbiChannelId":""} leaves param unchanged, and text that is not a JSON object throws to
     * the caller.
     */
    private void setCMBIChannelId(Param param, String walleInfo) throws JSONException {
        JSONObject json = new JSONObject(walleInfo);
        if (json.has("cmbiChannelId")) {
            String cmbiChannelId = json.optString("cmbiChannelId");
            PlatformLog.d("V1 V2 cmbiChannelId = " + cmbiChannelId);
            if (!TextUtils.isEmpty(cmbiChannelId)) {
                param.setCmbiChannelId(cmbiChannelId);
                PlatformLog.dd("getAppMetaInfoParam() -> end");
            }
        }
    }

    /**
     * Asynchronous: ip keeps the local address until onSuccess runs, and a failed request leaves
     * it unchanged.
     */
    public void attemptUpdateIp() {
        NetCenter.getInstance().requestIp(new OnRequestListener<IP>() {
            @Override
            public void onSuccess(IP ip) {
                PlatformLog.e("外网ip：" + ip.toString());
                setIp(ip.getCip());
            }

            @Override
            public void onFailed(String msg) {
                PlatformLog.e("请求外网ip失败：" + msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public boolean isInit() {
        return init;
    }

    public void initSuccess() {
        this.init = true;
    }

    public void initFailed() {
        this.init = false;
    }

    public Context getContext() {
        return context;
    }

    public JSONObject getPluginParam() {
        return pluginParam;
    }

    public boolean isLog() {
        return isShowLog;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getIp() {
        return ip;
    }

    public String getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(String deviceId) {
        PlatformConfig.deviceId = deviceId;
    }
    public Mode getMode() {
        return mode;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public Param getParam() {
        return param;
    }

    private void setIp(String cip) {
        ip = cip;
    }

    /**
     * Writes the shared static field as well as returning it. Only the two landscape constants
     * count, so reverse landscape or unspecified gives false.
     */
    public static boolean configLandscape(Activity activity) {
        int orientation = activity.getRequestedOrientation();
        landscape = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        return landscape;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public String getNetworkType() {
        return NetWorkUtils.getNetType(context);
    }
}
