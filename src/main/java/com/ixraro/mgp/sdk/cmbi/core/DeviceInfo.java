/*
 * Holds device attributes gathered for statistics reporting. The caller supplies the device id,
 * operator, model, resolution and root flag, while install time, baseband version, boot time and
 * build time are read once through MbiSystemUtils and re-read by their getters when the cached
 * value is missing. Network type is fetched on every call, and the server time and counter are
 * delegated to shared helpers. The OAID is loaded from an "oaid" file under filesDir/pathMbi; if
 * the file is missing and active is false, it is requested asynchronously and written to that
 * file, so getOaid can return null until the callback fires.
 */
package com.ixraro.mgp.sdk.cmbi.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.date.MbiServerDateUtils;
import com.ixraro.mgp.sdk.cmbi.utils.network.NetWorkUtils;
import com.ixraro.mgp.sdk.cmbi.utils.oaid.DevicesOAIDHelper;
import com.ixraro.mgp.sdk.cmbi.utils.storage.MbiNumberSharePreUtils;
import com.ixraro.mgp.sdk.cmbi.utils.system.MbiSystemUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class DeviceInfo {
    private final Context mContext;
    /**
     * 设备ID
     */
    private final String deviceId;
    /**
     * 运营商名称
     */
    private final String operators;
    /**
     * 设备型号
     */
    private final String deviceType;
    /**
     * 设备分辨率
     */
    private final String resolution;
    /**
     * 是否root
     */
    private final int root;
    /**
     * 网络类型
     */
    private String networkType;
    /**
     * 服务器时间
     */
    private final MbiServerDateUtils serverDate;
    /**
     * 计数存储
     */
    private MbiNumberSharePreUtils mbiNumberSharePreUtils;

    /**
     * APP安装时间
     */
    private long app_buildtime = 0;
    /**
     * 系统基带版本
     */
    private String radioversion;
    /**
     * 系统启动时间
     */
    private long system_starttime = 0;
    /**
     * 系统构建时间
     */
    private long system_buildtime = 0;
    /**
     * OAID
     */
    private String oaid;

    /**
     * 构造函数
     * @param context
     * @param deviceId
     * @param operators
     * @param deviceType
     * @param resolution
     * @param root
     * @param pathMbi
     * @param active
     */
    public DeviceInfo(Context context, String deviceId, String operators, String deviceType, String resolution, int root, String pathMbi, boolean active) {
        this.mContext = context;
        this.serverDate = MbiServerDateUtils.getInstance(context);
        this.deviceId = deviceId;
        this.operators = operators;
        this.deviceType = deviceType;
        this.resolution = resolution;
        this.root = root;
        this.mbiNumberSharePreUtils = MbiNumberSharePreUtils.getInstance(context);
        // These four values are cached once here; their getters treat 0 or an empty string as
        // unknown and query again.
        this.app_buildtime=MbiSystemUtils.getInstallTime(mContext);
        this.radioversion=MbiSystemUtils.getRadioVersion();
        this.system_starttime=MbiSystemUtils.getBootTime();
        this.system_buildtime=MbiSystemUtils.getBuildTime();
        // This may leave oaid unset and start an asynchronous fetch that assigns it later.
        getReadOAID(mContext, pathMbi, active);

    }

    /**
     * 获取系统版本
     *
     * @return
     */
    public String getSystem() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取cpu架构
     *
     * @return
     */
    public String getCpuAbi() {
        return android.os.Build.CPU_ABI;
    }

    /**
     * 获取device ID
     *
     * @return
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 获取运营商名称
     *
     * @return
     */
    public String getOperators() {
        return operators;
    }

    /**
     * 获取设备型号
     *
     * @return
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * 获取设备分辨率
     *
     * @return
     */
    public String getResolution() {
        return resolution;
    }

    /**
     * 获取是否Root
     *
     * @return 1:root   0:没有root
     */
    public int getRoot() {
        return root;
    }

    /**
     * 获取网络类型
     *
     * @return
     */
    public String getNetworkType() {
        // The cached field is overwritten on every call, and an empty result is reported as "0".
        networkType = NetWorkUtils.getNetType(mContext);
        return TextUtils.isEmpty(networkType) ? "0" : networkType;
    }

    /**
     * 获取统计服务器的参考时间
     *
     * @return
     */
    public long getServerDate() {
        return serverDate.getServerDate();
    }

    /**
     * 设置统计服务器的参考时间
     *
     * @param time
     */
    public void setServerDate(long time) {
        serverDate.updateServerDate(time);
    }

    /**
     * 获取计数
     *
     * @return
     */
    public long getNumber() {
        return mbiNumberSharePreUtils.getNumber();
    }


    /**
     * 获取OAID
     * @return
     */
    public String getOaid(){
        return oaid;
    }
    /**
     *获取APP安装时间
     *
     * @return
     */

    public long getApp_buildtime(){
        // A zero install time triggers a fresh query on each call, and the result is not stored
        // back.
        return app_buildtime == 0 ? MbiSystemUtils.getInstallTime(mContext) : app_buildtime;
    }

    /**
     *获取基带版本
     * @return
     */

    public String getRadioversion() {
        // An empty cached baseband version triggers a fresh query on each call, and the result is
        // not stored back.
        return TextUtils.isEmpty(radioversion) ? MbiSystemUtils.getRadioVersion() : radioversion;
    }

    /**
     *获取system_starttime
     * @return
     */
    public long getSystem_starttime(){
        return system_starttime == 0 ? MbiSystemUtils.getBootTime() : system_starttime;
    }

    /**
     *获取system_buildtime
     * @return
     */
    public long getSystem_buildtime() {
        // getBuildTime returns a boxed Long, which is unboxed here when the cached value is 0.
        return system_buildtime == 0L ? MbiSystemUtils.getBuildTime().longValue() : system_buildtime;
    }

    /**
     * 从文件读取OAID，没有则在非首次安装时重新获取并写入文件
     */
    private void getReadOAID(Context mContext, String pathMbi, boolean active){
        // This uses the same internal filesDir/pathMbi folder that MbiConfig uses for its deviceId
        // file.
        File deviceIdFolder = new File(mContext.getFilesDir(), pathMbi);
        File deviceIdFile = new File(deviceIdFolder, "oaid");
        if (deviceIdFile.exists()) {
            try {

                BufferedReader br = new BufferedReader(new FileReader(deviceIdFile));
                // Only the first line is used; an empty file yields null.
                oaid = br.readLine();
                br.close();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (!deviceIdFile.getParentFile().exists()) {
                // The folder is created now so the write in the OAID callback can succeed.
                deviceIdFile.getParentFile().mkdirs();
            }
            MbiLog.d("是否首次安装--->>active:"+active);
            // The fetch runs only when active is false, which MbiConfig passes on the first
            // construction after its preference is stored; with active true and no file, oaid
            // stays null.
            if(!active){
                getOAID(mContext,deviceIdFile);
            }

        }
        if(oaid!=null)MbiLog.d("MBI中获取的OAID="+oaid);
    }

    /**
     * 获取OAID，获取成功后写入文件
     */
    private void getOAID(final Context mContext,final File deviceIdFile){
        DevicesOAIDHelper getDevicesOAIDHelper=new DevicesOAIDHelper(new DevicesOAIDHelper.AppIdsUpdater() {

            @Override
            public void OnIdsAvalid(String supplierId) {
                // An empty id is ignored and no file is written, so the next construction takes
                // the missing-file path again.
                if (!TextUtils.isEmpty(supplierId)) {
                    oaid=supplierId;
                    try {
                        BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(deviceIdFile));
                        bufferedWriter.write(oaid);
                        bufferedWriter.flush();
                        bufferedWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }
            }});
        getDevicesOAIDHelper.getOAID(mContext);
    }

}
