/*
 * Stand-in for the MSA OAID SDK entry (com.bun.miitmdid.core.MdidSdkHelper): only what DevicesOAIDHelper calls.
 * The real SDK asks the phone maker's id service; there is none here, so it reports "not supported".
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {

    /** the SDK's code for a device whose maker it does not support */
    public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return INIT_ERROR_MANUFACTURER_NOSUPPORT;
    }
}
