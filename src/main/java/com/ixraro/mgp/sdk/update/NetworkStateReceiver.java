/*
 * Connects a connectivity broadcast receiver to an Activity: registerReceiver subscribes to
 * CONNECTIVITY_ACTION, and each broadcast maps to at most one listener callback. The isUnRegist
 * flag is only stored here. Callers set and read it to track whether unRegisterReceiver has
 * already run, because unregistering twice throws.
 */
package com.ixraro.mgp.sdk.update;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ixraro.mgp.sdk.update.utils.UpdateLog;
import com.ixraro.mgp.sdk.update.utils.UpdateUtils;

/**
 * 监听网络变化，转给NetworkStateChangeListener
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private Activity mActivity;
    private NetworkStateChangeListener mListener;
    private boolean isUnRegist = false;

    public NetworkStateReceiver(Activity activity, NetworkStateChangeListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void registerReceiver() {
        // The registration belongs to this Activity, so unRegisterReceiver must be called on the
        // same Activity before it is destroyed.
        mActivity.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unRegisterReceiver() {
        mActivity.unregisterReceiver(this);
    }

    public boolean isUnRegist() {
        return isUnRegist;
    }

    public void setUnRegist(boolean unRegist) {
        isUnRegist = unRegist;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked in order: no connection calls onNetworkDisconnected, a connection that is not
        // Wi-Fi calls onWifiDisconnected, and Wi-Fi calls nothing. The sticky broadcast delivered
        // when the receiver registers runs this same logic right away.
        if (!UpdateUtils.isNetworkConnected(context)) {
            UpdateLog.d("NetworkStateReceiver->网络已断开");
            mListener.onNetworkDisconnected();
        } else if (!UpdateUtils.isWifiConnected(context)) {
            UpdateLog.d("NetworkStateReceiver->当前不是Wi-Fi网络");
            mListener.onWifiDisconnected();
        }
    }
}
