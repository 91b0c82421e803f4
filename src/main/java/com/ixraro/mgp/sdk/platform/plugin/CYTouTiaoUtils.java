/*
 * Builds a device and channel report and posts it to a BI start endpoint. startActiveSend asks
 * getActiveParams for an ordered parameter set and sends it through the shared HttpRequest
 * instance; the outcome is only logged. getActiveParams gathers its values from the config, the
 * HumeSDK channel, MbiSystemUtils and the small private helpers below. getOperator also keeps a
 * per-app cache file under the app's files directory, reading it first and rewriting it on each
 * call.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.bytedance.hume.readapk.HumeSDK;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.network.HttpRequest;
import com.ixraro.mgp.sdk.cmbi.utils.network.NetWorkUtils;
import com.ixraro.mgp.sdk.cmbi.utils.network.OnHttpRequestListener;
import com.ixraro.mgp.sdk.cmbi.utils.network.RequestParams;
import com.ixraro.mgp.sdk.cmbi.utils.system.MbiSystemUtils;
import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds no state and every member is static, so callers never need an instance.
 */
public class CYTouTiaoUtils {
    private static final String TAG = "头条巨量插件->";
    /**
     * Target of the single request made by startActiveSend.
     */
    private static final String startUrl = "http://dc.platform.example/toutiaosdkstart.html";

    /**
     * 将头条分包渠道号及设备信息发送给BI服务器.
     */
    public static void startActiveSend(Context ctx, final PlatformConfig config) {
        PlatformLog.d(TAG, "开始发送头条分包渠道号给BI服务器");
        // The outcome is only logged in both callbacks, and a failed send is not retried. If
        // getActiveParams failed, nothing is sent.
        RequestParams activeParams = getActiveParams(ctx, config);
        if (activeParams == null) {
            PlatformLog.d(TAG, "请求参数获取失败,不发送头条分包渠道号给BI服务器");
            return;
        }
        HttpRequest.getInstance().sendRequest(ctx, activeParams, startUrl, new OnHttpRequestListener() {
            @Override
            public void onSuccess(String msg, String data) {
                PlatformLog.d(TAG, "发送头条分包渠道号给BI服务器成功" + (TextUtils.isEmpty(msg) ? "" : (",msg=" + msg)) + (TextUtils.isEmpty(data) ? "" : (",data=" + data)));
            }

            @Override
            public void onError(String msg) {
                PlatformLog.d(TAG, "发送头条分包渠道号给BI服务器失败:" + (TextUtils.isEmpty(msg) ? "" : msg));
            }
        });
    }

    /**
     * Any exception thrown while gathering a value, for example from the config or a system query,
     * is logged and makes the whole result null, so startActiveSend skips the send rather than
     * posting a partial set.
     */
    private static RequestParams getActiveParams(Context ctx, PlatformConfig config) {
        try {
        /* 请求参数：toutiaogamechannel（头条分包渠道号），appkey（当前游戏），time（当前时间），deviceid（设备id），
        gamechannel（游戏渠道号），gameverion（游戏版本），operators（运营商），system（手机系统），
        device（手机型号），resolution（分辨率），network（网络），isjailbreak（是否root），
        code，version，CPU（cpu架构）*/

            String phoneType = MbiSystemUtils.getProduct() + " " + MbiSystemUtils.getModel();
            // Root status goes out as the number 1 or 0, not as a boolean.
            int jailbreak = MbiSystemUtils.getRootAhth() ? 1 : 0;
            // Keys are the literal strings below, added in this order; changing one, including the
            // spelling gameverion, changes what this method hands to the request.
            RequestParams params = new RequestParams();
            params.putLinked("toutiaogamechannel", HumeSDK.getChannel(ctx));
            params.putLinked("appkey", config.getParam().getAppKey());
            params.putLinked("time", getTime());
            params.putLinked("deviceid", config.getDeviceId());
            params.putLinked("gamechannel", config.getParam().getCmbiChannelId());
            params.putLinked("gameverion", config.getAppVersionName());
            params.putLinked("operators", CYTouTiaoUtils.getOperator(ctx));
            params.putLinked("system", getSystem());
            params.putLinked("device", phoneType);
            params.putLinked("resolution", getResolution(ctx));
            params.putLinked("network", getNetworkType(ctx));
            params.putLinked("isjailbreak", jailbreak);
            // code and version are fixed values written into every request, not read from the
            // config.
            params.putLinked("code", 1000);
            params.putLinked("version", "v2.3.4");
            params.putLinked("CPU", getCpuAbi());
            PlatformLog.d(TAG, "发送头条分包渠道号给BI服务器请求参数:" + params.toString());
            return params;
        } catch (Exception e) {
            PlatformLog.d(TAG, "获取请求参数失败:" + e);
        }
        return null;
    }

    /**
     * Returns the operator cached in files/IxraRo/<appKey>/MBI/operator. It queries
     * MbiSystemUtils when the file is absent or its first line is empty; readLine gives null for
     * an empty file, and isEmpty treats that as empty too.
     */
    private static String getOperator(Context ctx) {
        String operator = "";
        // The app key comes from PlatformGame.config(), not from a passed config; with appKey
        // "abc" the file is <filesDir>/IxraRo/abc/MBI/operator.
        String dirPath = "IxraRo" + File.separator + PlatformGame.config().appKey() + File.separator + "MBI";
        File mbi_dir = new File(ctx.getFilesDir(), dirPath);
        File file = new File(mbi_dir, "operator");
        if (file.exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                operator = br.readLine();
                br.close();
                if (TextUtils.isEmpty(operator)) {
                    operator = MbiSystemUtils.getOperator(ctx);
                    PlatformLog.d(TAG, "本地保存的运营商信息为空,重新获取:" + operator);
                } else {
                    PlatformLog.d(TAG, "本地保存的运营商信息:" + operator);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Only this branch has to create the directory, since an existing file implies its
            // parent exists; the write below then has somewhere to go.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            operator = MbiSystemUtils.getOperator(ctx);
            PlatformLog.d(TAG, "本地没有运营商信息,重新获取:" + operator);
        }
        // The value is written back on every call, even right after reading it, so after a
        // successful write the file holds the operator this call returns.
        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(file));
            bw.write(operator);
            bw.flush();
            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MbiLog.d("MbiConfig->getOperator = " + operator);
        return operator;
    }

    private static String getTime() {
        // A new formatter is made per call, and the result uses the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat
                ("yyyy-MM-dd HH:mm:ss");
        Long timeNow = System.currentTimeMillis();
        Date currentTime = new Date(timeNow);
        return formatter.format(currentTime);
    }

    private static String getSystem() {
        // There is no separator, so release "10" gives "Android10".
        return "Android" + Build.VERSION.RELEASE;
    }

    private static String getResolution(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int height = MbiSystemUtils.getScreenHeightSize(wm);
        int width = MbiSystemUtils.getScreenWidthSize(wm);
        // 保证宽不大于高
        if (width > height) {
            int temp = height;
            height = width;
            width = temp;
        }
        return width + "*" + height;
    }

    private static String getNetworkType(Context ctx) {
        String labelType = NetWorkUtils.getNetType(ctx);
        // A null or empty network type is sent as "0".
        return TextUtils.isEmpty(labelType) ? "0" : labelType;
    }

    private static String getCpuAbi() {
        // Build.CPU_ABI gives only the primary ABI string, such as "arm64-v8a".
        return Build.CPU_ABI;
    }
}
