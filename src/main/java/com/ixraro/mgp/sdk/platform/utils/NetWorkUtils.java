/*
 * Reads the device's network state through ConnectivityManager and the network interfaces: whether
 * a network is connected, the first non-loopback IPv4 address, and a coarse connection type. Each
 * method catches any exception, logs it and returns false or an empty string instead of throwing.
 */
package com.ixraro.mgp.sdk.platform.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 网络状态工具
 */
public class NetWorkUtils {

    /**
     * 网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        // A null active network means no network. Counting as connected needs isConnected, not
        // just a connecting state.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            PlatformLog.e(e);
            return false;
        }
    }

    /**
     * 本机IPv4地址，取不到时为空串
     */
    public static String getLocalIpAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Interfaces and their addresses are walked in the order the platform lists them. The
            // first address that is not loopback and is IPv4 wins, and IPv6 addresses are skipped.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            PlatformLog.e(e);
        }
        return "";
    }

    /**
     * 网络类型：WIFI、2G、3G、4G、5G，无网络为空串
     */
    public static String getNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "";
            }
            // Wi-Fi is decided by network type. Only other connected types reach the subtype
            // switch.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                // Every subtype not listed as 2G, LTE or NR is reported as 3G. That includes
                // unknown subtypes and connected types other than Wi-Fi.
                default:
                    return "3G";
            }
        } catch (Exception e) {
            PlatformLog.e(e);
            return "";
        }
    }
}
