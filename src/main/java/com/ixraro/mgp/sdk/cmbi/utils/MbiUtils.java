/*
 * Builds the text lines of the analytics log records, and the activation request parameters, from
 * values held in MbiConfig and its device info. Each record is a run of fields split by the
 * character with code 1. Most records open with the server time in yyyy-MM-dd HH:mm:ss form, many
 * add the shared device block from getCommonContent, and some end with the system block from
 * getCommonSystem. Both blocks start with the separator themselves, so they are appended straight
 * after the preceding field. Empty or null text is mostly written as 0, so a field is neither
 * blank nor the word null.
 */
package com.ixraro.mgp.sdk.cmbi.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.date.MbiDateUtils;
import com.ixraro.mgp.sdk.cmbi.utils.network.RequestParams;
import com.ixraro.mgp.sdk.cmbi.utils.system.MbiSystemUtils;

import java.io.UnsupportedEncodingException;

public class MbiUtils {

    /**
     * Declared as char, so append writes the single character with code 1, not the digit 1.
     */
    private static final char SEPARATOR = 1;

    /**
     * @return 1deviceId, 2cmbiId, 3gameverion, 4operators, 5system, 6 device, 7 resolution, 8 network,9 is_Root
     */
    private static String getCommonContent(MbiConfig mbiConfig) {

        String deviceId = mbiConfig.getDeviceInfo().getDeviceId();
        String cmbiId = mbiConfig.getCmbiId();
        String gameverion = mbiConfig.getGameVersionName();
        String operators = mbiConfig.getDeviceInfo().getOperators();
        String system = mbiConfig.getDeviceInfo().getSystem();
        String device = mbiConfig.getDeviceInfo().getDeviceType();
        String resolution = mbiConfig.getDeviceInfo().getResolution();
        String network = mbiConfig.getDeviceInfo().getNetworkType();
        // The root flag is an int, so it is always written as a number and needs no empty check.
        int is_Root = mbiConfig.getDeviceInfo().getRoot();

        StringBuilder result = new StringBuilder();
        // TextUtils.isEmpty is true for both null and "", so either becomes the field 0. For
        // example, a null operator and a system value of 10 give ...<SEP>0<SEP>Android10<SEP>...
        // in the block.
        result.append(SEPARATOR).append(TextUtils.isEmpty(deviceId) ? 0 : deviceId)
                .append(SEPARATOR).append(TextUtils.isEmpty(cmbiId) ? 0 : cmbiId)
                .append(SEPARATOR).append(TextUtils.isEmpty(gameverion) ? 0 : gameverion)
                .append(SEPARATOR).append(TextUtils.isEmpty(operators) ? 0 : operators)
                .append(SEPARATOR).append(TextUtils.isEmpty(system) ? 0 : "Android" + system)
                .append(SEPARATOR).append(TextUtils.isEmpty(device) ? 0 : device)
                .append(SEPARATOR).append(TextUtils.isEmpty(resolution) ? 0 : resolution)
                .append(SEPARATOR).append(TextUtils.isEmpty(network) ? 0 : network)
                .append(SEPARATOR).append(is_Root);

        return result.toString();
    }

    /**
     * @return 1oaid, 2app_buildtime, 3radioversion, 4system_start_time, 5system_build_time
     */
    private static String getCommonSystem(MbiConfig mbiConfig) {

        long app_buildtime = mbiConfig.getDeviceInfo().getApp_buildtime();
        String radioversion = mbiConfig.getDeviceInfo().getRadioversion();
        long system_start_time = mbiConfig.getDeviceInfo().getSystem_starttime();
        long system_build_time = mbiConfig.getDeviceInfo().getSystem_buildtime();
        String oaid = mbiConfig.getDeviceInfo().getOaid();

        StringBuilder result = new StringBuilder();
        // Only the two text fields, oaid and radio version, are swapped for 0; the three long
        // times are written as they are, including 0.
        result.append(SEPARATOR).append(TextUtils.isEmpty(oaid) ? 0 : oaid)
                .append(SEPARATOR).append(app_buildtime)
                .append(SEPARATOR).append(TextUtils.isEmpty(radioversion) ? 0 : radioversion)
                .append(SEPARATOR).append(system_start_time)
                .append(SEPARATOR).append(system_build_time);

        return result.toString();
    }

    public static String getActiveContent(MbiConfig mbiConfig) {

        // The time comes from getServerDate in device info, not from new Date() as in UploadTask's
        // zip name.
        String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer result = new StringBuffer();
        // Gives the time, the nine common fields, then the fixed code 1001 and the fixed version
        // v2.3.4: twelve fields in all.
        result.append(time).append(getCommonContent(mbiConfig))
                .append(SEPARATOR).append("1001")
                .append(SEPARATOR).append("v2.3.4");

        return result.toString();
    }

    /**
     * Puts the same device data as getActiveContent into named parameters, in this order, plus
     * appkey and CPU. Unlike the line builders it does not replace empty values with 0. Any
     * exception while collecting them makes it return null, so callers must check for null.
     */
    public static RequestParams getActiveParams(MbiConfig mbiConfig) {
        try {
            String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");
            String deviceId = mbiConfig.getDeviceInfo().getDeviceId();
            String cmbiId = mbiConfig.getCmbiId();
            String gameverion = mbiConfig.getGameVersionName();
            String operators = mbiConfig.getDeviceInfo().getOperators();
            String system = mbiConfig.getDeviceInfo().getSystem();
            String device = mbiConfig.getDeviceInfo().getDeviceType();
            String resolution = mbiConfig.getDeviceInfo().getResolution();
            String network = mbiConfig.getDeviceInfo().getNetworkType();
            int is_Root = mbiConfig.getDeviceInfo().getRoot();
            String cpu_abi = mbiConfig.getDeviceInfo().getCpuAbi();

            RequestParams result = new RequestParams();
            result.putLinked("appkey", mbiConfig.getAppkey());
            result.putLinked("time", time);
            result.putLinked("deviceid", deviceId);
            result.putLinked("gamechannel", cmbiId);
            result.putLinked("gameverion", gameverion);
            result.putLinked("operators", operators);
            result.putLinked("system", "Android" + system);
            result.putLinked("device", device);
            result.putLinked("resolution", resolution);
            result.putLinked("network", network);
            result.putLinked("isjailbreak", is_Root);
            // This request uses code 1000, while getActiveContent writes 1001; getStartContent
            // also writes 1000.
            result.putLinked("code", 1000);
            result.putLinked("version", "v2.3.4");
            result.putLinked("CPU", cpu_abi);

            return result;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Unlike most records, the version field here is the configured SDK version name, not the
     * fixed v2.3.4.
     */
    public static String getStartContent(MbiConfig mbiConfig) {
        String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");
        String cpu_abi = mbiConfig.getDeviceInfo().getCpuAbi();

        StringBuffer result = new StringBuffer();
        // Field count after the time: 9 common fields, then code, SDK version and CPU ABI (3),
        // then the 5 system fields, 17 in all.
        result.append(time).append(getCommonContent(mbiConfig))
                .append(SEPARATOR).append("1000")
                .append(SEPARATOR).append(mbiConfig.getSdkVersionName())
                .append(SEPARATOR).append(TextUtils.isEmpty(cpu_abi) ? 0 : cpu_abi)
                .append(getCommonSystem(mbiConfig));

        return result.toString();
    }

    /**
     * loginTime, main and sub are written as given, checked only for emptiness, in that order
     * between the common block and code 2060.
     */
    public static String getLoginContent(MbiConfig mbiConfig, String loginTime, String main, String sub) {

        String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer result = new StringBuffer();
        result.append(time).append(getCommonContent(mbiConfig))
                .append(SEPARATOR).append(TextUtils.isEmpty(loginTime) ? 0 : loginTime)
                .append(SEPARATOR).append(TextUtils.isEmpty(main) ? 0 : main)
                .append(SEPARATOR).append(TextUtils.isEmpty(sub) ? 0 : sub)
                .append(SEPARATOR).append("2060")
                .append(SEPARATOR).append("v2.3.4");

        return result.toString();
    }

    /**
     * Same layout as the login record, but with only loginTime before the fixed code 1045.
     */
    public static String getRegisterContent(MbiConfig mbiConfig, String loginTime) {

        String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer result = new StringBuffer();
        result.append(time).append(getCommonContent(mbiConfig))
                .append(SEPARATOR).append(TextUtils.isEmpty(loginTime) ? 0 : loginTime)
                .append(SEPARATOR).append("1045")
                .append(SEPARATOR).append("v2.3.4");

        return result.toString();
    }

    /**
     * CPU usage, CPU frequency, total memory and used memory are read fresh on each call, so two
     * calls can give different values. Server and user ids come straight after the common block,
     * and the resource figures come after the fixed code and version.
     */
    public static String getOnlineContent(Context context, MbiConfig mbiConfig, String serverID, String userID) {

        String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");
        // The device type also appears in the common block, so this record carries it twice.
        String deviceCode = mbiConfig.getDeviceInfo().getDeviceType();
        String cpuUsage = MbiSystemUtils.getTotalCpuUsage();
        int cpuHz = MbiSystemUtils.getCurCpuFreq();

        long sysTotalMemory = MbiSystemUtils.getMemoryTotalMB();
        long memoryUsedMB = MbiSystemUtils.getMemoryUsageMB(context);

        StringBuffer result = new StringBuffer();
        result.append(time).append(getCommonContent(mbiConfig))
                .append(SEPARATOR).append(TextUtils.isEmpty(serverID) ? 0 : serverID)
                .append(SEPARATOR).append(TextUtils.isEmpty(userID) ? 0 : userID)
                .append(SEPARATOR).append("9950")
                .append(SEPARATOR).append("v2.3.4")
                .append(SEPARATOR).append(TextUtils.isEmpty(deviceCode) ? 0 : deviceCode)
                .append(SEPARATOR).append(TextUtils.isEmpty(cpuUsage) ? 0 : cpuUsage)
                .append(SEPARATOR).append(cpuHz)
                .append(SEPARATOR).append(sysTotalMemory)
                .append(SEPARATOR).append(memoryUsedMB);

        return result.toString();
    }

    /**
     * Shortest layout: time, common block, fixed code 1015 and version.
     */
    public static String getRegisterButContent(MbiConfig mbiConfig) {
        String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");

        StringBuffer result = new StringBuffer();
        result.append(time).append(getCommonContent(mbiConfig))
                .append(SEPARATOR).append("1015")
                .append(SEPARATOR).append("v2.3.4");

        return result.toString();
    }

    /**
     * Same shape as getRegisterButContent, told apart only by code 2015.
     */
    public static String getLoginButContent(MbiConfig mbiConfig) {
        String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");

        StringBuffer result = new StringBuffer();
        result.append(time).append(getCommonContent(mbiConfig))
                .append(SEPARATOR).append("2015")
                .append(SEPARATOR).append("v2.3.4");

        return result.toString();
    }

    /**
     * Field order differs from parameter order: role id, server id, button, then role level.
     */
    public static String getPayBtnContent(MbiConfig mbiConfig, String role_id, String role_level, String server_id, String button) {
        String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");

        StringBuffer result = new StringBuffer();
        result.append(time).append(getCommonContent(mbiConfig))
                .append(SEPARATOR).append(TextUtils.isEmpty(role_id) ? 0 : role_id)
                .append(SEPARATOR).append(TextUtils.isEmpty(server_id) ? 0 : server_id)
                .append(SEPARATOR).append(TextUtils.isEmpty(button) ? 0 : button)
                .append(SEPARATOR).append(TextUtils.isEmpty(role_level) ? 0 : role_level)
                .append(SEPARATOR).append("5005")
                .append(SEPARATOR).append("v2.3.4");

        return result.toString();
    }

    /**
     * Header line marked by a leading #, with no time and no 0 substitution. A null value is
     * written as the text null, and the game version gets a V prefix, so version 1.2 becomes V1.2.
     */
    public static String getGameEventFirstLine(MbiConfig mbiConfig, String event) {

        String appKey = mbiConfig.getAppkey();
        String sdkVersionName = mbiConfig.getSdkVersionName();
        String os = "android";

        String gameverion = mbiConfig.getGameVersionName();
        String cmbiId = mbiConfig.getCmbiId();
        String deviceId = mbiConfig.getDeviceInfo().getDeviceId();

        StringBuffer result = new StringBuffer();
        result.append("#").append(appKey).append(SEPARATOR).append(sdkVersionName)
                .append(SEPARATOR).append(os)
                .append(SEPARATOR).append(cmbiId)
                .append(SEPARATOR).append(deviceId)
                .append(SEPARATOR).append(event)
                .append(SEPARATOR).append("V" + gameverion);

        return result.toString();
    }

    /**
     * Same header fields as getGameEventFirstLine, with the server time placed right after the #.
     */
    public static String getGameEventNewFirstLine(MbiConfig mbiConfig, String event) {

        String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");

        String appKey = mbiConfig.getAppkey();
        String sdkVersionName = mbiConfig.getSdkVersionName();
        String os = "android";

        String gameverion = mbiConfig.getGameVersionName();
        String cmbiId = mbiConfig.getCmbiId();
        String deviceId = mbiConfig.getDeviceInfo().getDeviceId();

        StringBuffer result = new StringBuffer();
        result.append("#").append(time).append(SEPARATOR)
                .append(appKey).append(SEPARATOR)
                .append(sdkVersionName).append(SEPARATOR)
                .append(os).append(SEPARATOR)
                .append(cmbiId).append(SEPARATOR)
                .append(deviceId).append(SEPARATOR)
                .append(event).append(SEPARATOR)
                .append("V" + gameverion);

        return result.toString();
    }

    /**
     * Leaves out the common block; the label gets an _ prefix, so label x becomes _x.
     */
    public static String getGameEventContent(Context context, MbiConfig mbiConfig, String label) {

        String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");
        String deviceName = mbiConfig.getDeviceInfo().getDeviceType();
        String cpuUsage = MbiSystemUtils.getTotalCpuUsage();
        int cpuHz = MbiSystemUtils.getCurCpuFreq();

        long sysTotalMemory = MbiSystemUtils.getMemoryTotalMB();
        long memoryUsedMB = MbiSystemUtils.getMemoryUsageMB(context);

        StringBuffer result = new StringBuffer();
        // Used memory has no separator after it because the system block appended next starts with
        // its own separator.
        result.append(time).append(SEPARATOR)
                .append("_").append(label).append(SEPARATOR)
                .append(TextUtils.isEmpty(deviceName) ? 0 : deviceName).append(SEPARATOR)
                .append(TextUtils.isEmpty(cpuUsage) ? 0 : cpuUsage).append(SEPARATOR)
                .append(cpuHz).append(SEPARATOR)
                .append(sysTotalMemory).append(SEPARATOR)
                .append(memoryUsedMB)
                .append(getCommonSystem(mbiConfig));

        return result.toString();
    }

    /**
     * Puts header and event body on one line. Both the configured app key and the appkey argument
     * are written, the game version has no V prefix here, and only device name and CPU usage are
     * swapped for 0.
     */
    public static String getGameEventNewLog(Context context, MbiConfig mbiConfig, String appkey, String label) {

        String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");
        String appKey = mbiConfig.getAppkey();
        String sdkVersionName = mbiConfig.getSdkVersionName();
        String os = "android";

        String gameverion = mbiConfig.getGameVersionName();
        String cmbiId = mbiConfig.getCmbiId();
        String deviceId = mbiConfig.getDeviceInfo().getDeviceId();

        String deviceName = mbiConfig.getDeviceInfo().getDeviceType();
        String cpuUsage = MbiSystemUtils.getTotalCpuUsage();
        int cpuHz = MbiSystemUtils.getCurCpuFreq();

        long sysTotalMemory = MbiSystemUtils.getMemoryTotalMB();
        long memoryUsedMB = MbiSystemUtils.getMemoryUsageMB(context);

        StringBuffer result = new StringBuffer();
        result.append(time).append(SEPARATOR)
                .append(appKey).append(SEPARATOR)
                .append(sdkVersionName).append(SEPARATOR)
                .append(os).append(SEPARATOR)
                .append(cmbiId).append(SEPARATOR)
                .append(deviceId).append(SEPARATOR)
                .append(appkey).append(SEPARATOR)
                .append(gameverion).append(SEPARATOR)
                .append("_" + label).append(SEPARATOR)
                .append(TextUtils.isEmpty(deviceName) ? 0 : deviceName).append(SEPARATOR)
                .append(TextUtils.isEmpty(cpuUsage) ? 0 : cpuUsage).append(SEPARATOR)
                .append(cpuHz).append(SEPARATOR)
                .append(sysTotalMemory).append(SEPARATOR)
                .append(memoryUsedMB)
                .append(getCommonSystem(mbiConfig));

        return result.toString();
    }

    /**
     * Lists its fields one by one instead of using getCommonContent, so only operators becomes 0
     * when empty, and os is the fixed text android, not the device system value.
     */
    public static String getCrashErrorLog(MbiConfig config, String errorMsg,
                                          String errorDetail, long begin) {
        String time = MbiDateUtils.formatDate(config.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");

        String appKey = config.getAppkey();
        String deviceId = config.getDeviceInfo().getDeviceId();
        String cmbiId = config.getCmbiId();

        String version = config.getGameVersionName();
        String operators = config.getDeviceInfo().getOperators();
        String os = "android";
        String device = config.getDeviceInfo().getDeviceType();
        String resolution = config.getDeviceInfo().getResolution();
        String network = config.getDeviceInfo().getNetworkType();
        int is_Root = config.getDeviceInfo().getRoot();

        String action = "6001";

        String sdkVersion = "v2.3.4";
        // Stays empty if getTimeExpend throws, so the record keeps an empty field there and later
        // fields keep their positions.
        String elapsedSeconds = "";
        try {
            elapsedSeconds = MbiDateUtils.getTimeExpend(begin, config.getDeviceInfo().getServerDate());
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuffer result = new StringBuffer();
        // errorMsg and errorDetail are written raw, errorDetail last with no separator after it.
        result.append(time).append(SEPARATOR)
                .append(appKey).append(SEPARATOR)
                .append(deviceId).append(SEPARATOR)
                .append(cmbiId).append(SEPARATOR)
                .append("V" + version).append(SEPARATOR)
                .append(TextUtils.isEmpty(operators) ? 0 : operators).append(SEPARATOR)
                .append(os).append(SEPARATOR)
                .append(device).append(SEPARATOR)
                .append(resolution).append(SEPARATOR)
                .append(network).append(SEPARATOR)
                .append(is_Root).append(SEPARATOR)
                .append(action).append(SEPARATOR)
                .append(sdkVersion).append(SEPARATOR)
                .append(elapsedSeconds).append(SEPARATOR)
                .append(errorMsg).append(SEPARATOR)
                .append(errorDetail);

        return result.toString();
    }

    /**
     * The app key is followed directly by the common block, whose leading separator keeps the two
     * apart; the last field is the getNumber value from device info.
     */
    public static String getPageBtnLog(MbiConfig mbiConfig, String page, String btn) {
        String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");
        String appKey = mbiConfig.getAppkey();
        String action = "7001";
        String sdkVersion = "v2.3.4";
        long timestamp = mbiConfig.getDeviceInfo().getNumber();

        StringBuffer result = new StringBuffer();
        result.append(time).append(SEPARATOR)
                .append(appKey).append(getCommonContent(mbiConfig)).append(SEPARATOR)
                .append(action).append(SEPARATOR)
                .append(sdkVersion).append(SEPARATOR)
                .append(page).append(SEPARATOR)
                .append(btn).append(SEPARATOR)
                .append(timestamp);

        return result.toString();
    }

    /**
     * Unlike the other builders, the action code comes from the caller and is written in the code
     * slot.
     */
    public static String getInterfaceLog(MbiConfig mbiConfig, String code, String content) {
        String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");
        String appKey = mbiConfig.getAppkey();

        String sdkVersion = "v2.3.4";
        try {
            // Base64 with NO_WRAP turns the content into one line of letters, digits, +, / and =,
            // so line breaks or separator characters in it cannot split the record. If UTF-8 were
            // reported as unsupported, the content would be written unencoded.
            content = new String(Base64.encode(content.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        long timestamp = mbiConfig.getDeviceInfo().getNumber();

        StringBuffer result = new StringBuffer();
        result.append(time).append(SEPARATOR)
                .append(appKey).append(getCommonContent(mbiConfig)).append(SEPARATOR)
                .append(code).append(SEPARATOR)
                .append(sdkVersion).append(SEPARATOR)
                .append(content).append(SEPARATOR)
                .append(timestamp);

        return result.toString();
    }

    /**
     * Same layout as getPageBtnLog, with fixed code 8001 and the result and user id in place of
     * page and button; neither is checked for emptiness.
     */
    public static String getAuthLog(MbiConfig mbiConfig, String result, String userId) {
        String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");
        String appKey = mbiConfig.getAppkey();
        String action = "8001";
        String sdkVersion = "v2.3.4";
        long timestamp = mbiConfig.getDeviceInfo().getNumber();

        StringBuffer appendStringBuffer = new StringBuffer();
        appendStringBuffer.append(time)
                .append(SEPARATOR)
                .append(appKey)
                .append(getCommonContent(mbiConfig))
                .append(SEPARATOR)
                .append(action)
                .append(SEPARATOR)
                .append(sdkVersion)
                .append(SEPARATOR)
                .append(result)
                .append(SEPARATOR)
                .append(userId)
                .append(SEPARATOR)
                .append(timestamp);
        return appendStringBuffer.toString();
    }
}
