/*
 * Builds the MBI configuration on construction. It records in its ShareConfig preferences whether
 * a config was created before, picks external or internal storage for the working folders, and
 * derives a per-appkey relative path. It then persists the device id and constructs DeviceInfo
 * with it. Order matters: active is read before true is committed, and pathMbi is set before
 * getDeviceId and DeviceInfo use it. The getters only return what was computed here.
 */
package com.ixraro.mgp.sdk.cmbi.core;

import android.content.Context;
import android.os.Environment;
import android.view.WindowManager;

import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.storage.ShareConfig;
import com.ixraro.mgp.sdk.cmbi.utils.system.MbiSystemUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * MBI配置
 */
public class MbiConfig extends ShareConfig {
    public static final String MBI_VERSION = "v2.3.4";
    /** MBI存放目录 */
    private final File mbiParent;
    /** MBI缓存日志目录 */
    private final File mbiLogDir;

    private final String appkey;
    private final String cmbiId;
    private final String gameVersionName;
    private final String sdkVersionName;
    /**
     * 设备信息
     * */
    private final DeviceInfo deviceInfo;
    /**
     * 是否首次安装
     */
    private final boolean active;

    private final String pathMbi;
    private static final char SEPARATOR2 = 2;

    public MbiConfig(Context context, String appkey, String cmbiId,
                     String gameVersionName, String sdkVersionName,String deviceId) {

        super(context,"MbiConfig", 0);
        this.appkey = appkey;
        this.cmbiId = cmbiId;
        this.gameVersionName = gameVersionName;
        this.sdkVersionName = sdkVersionName;
        // The stored flag defaults to false and is then committed as true, so active is false only
        // when the preference had no entry: false on the first launch, true afterwards.
        this.active = this.getBoolean("active", false);
        this.commitBoolean("active",true);


        File baseDir ;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            // External app storage is used when it is mounted; otherwise internal storage is used.
            baseDir = context.getExternalFilesDir("");
        } else {
            baseDir = context.getFilesDir();
        }

        // Must be set before getDeviceId and DeviceInfo use it. For example, appkey "abc" gives
        // "IxraRo/abc/MBI".
        pathMbi = "IxraRo"+ File.separator+appkey+ File.separator+"MBI";


        // The log folders live under this base folder, but the deviceId and oaid files always use
        // internal filesDir with the same relative path.
        this.mbiParent = new File(baseDir.getAbsolutePath(), pathMbi);
        this.mbiLogDir = new File(mbiParent, "log");
        // The model is product and model joined by a space, and the root flag becomes 1 or 0.
        deviceInfo = new DeviceInfo(context, getDeviceId(context,deviceId), MbiSystemUtils.getOperator(context),
                MbiSystemUtils.getProduct() + " " + MbiSystemUtils.getModel(),
                getResolution(context),
                MbiSystemUtils.getRootAhth() ? 1 : 0,pathMbi,active);

    }

    /**
     * 获取MBI工作目录
     *
     * @return
     */
    public File getMbiParent() {
        return mbiParent;
    }

    /**
     * 获取日志存放目录
     *
     * @return
     */
    public File getMbiLogDir() {
        return mbiLogDir;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getCmbiId() {
        return cmbiId;
    }

    public String getGameVersionName() {
        return gameVersionName;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * 获取deviceId从文件，并写回文件
     */
    private String getDeviceId(Context mContext,String deviceId) {

        File deviceIdFolder = new File(mContext.getFilesDir(), pathMbi);
        File deviceIdFile = new File(deviceIdFolder, "deviceId");
        // A stored id takes precedence over the one passed in; the passed id is used only when no
        // file or no first line exists.
        if (deviceIdFile.exists()) {
            try {

                BufferedReader br = new BufferedReader(new FileReader(
                        deviceIdFile));
                String storedId = br.readLine();
                // An empty file gives null here, so the passed id is kept.
                if (storedId != null) {
                    deviceId = storedId;
                }
                br.close();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (!deviceIdFile.getParentFile().exists()) {
                deviceIdFile.getParentFile().mkdirs();
            }
        }
        try {
            // The file is rewritten on every construction so it holds the returned id; a null id
            // is written as an empty file, which the next run reads as null, falling back to the
            // id passed then.
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(
                    deviceIdFile));
            bufferedWriter.write(deviceId == null ? "" : deviceId);
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MbiLog.d("MbiConfig->DeviceId = " + deviceId);

        return deviceId;
    }

    /**
     * 获取手机分辨率
     *
     * @return
     */
    private String getResolution(Context context) {
        WindowManager systemService = (WindowManager) context
                .getApplicationContext().getSystemService(
                        Context.WINDOW_SERVICE);
        // The helpers' results are assigned crosswise and then swapped so height holds the smaller
        // side; for example, sizes 2340 and 1080 give "1080*2340".
        int width = MbiSystemUtils.getScreenHeightSize(systemService);
        int height = MbiSystemUtils.getScreenWidthSize(systemService);
        if (height > width) {
            int temp = height;
            height = width;
            width = temp;
        }

        return height + "*" + width;
    }

}
