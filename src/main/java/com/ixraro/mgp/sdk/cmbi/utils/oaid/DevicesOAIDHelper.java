/*
 * getOAID registers this object with the MSA SDK through InitSdk and logs the returned code. The
 * SDK then calls OnSupport, which forwards the OAID to the AppIdsUpdater given at construction.
 */
package com.ixraro.mgp.sdk.cmbi.utils.oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;

/**
 * 通过MSA SDK获取OAID，获取到后回调AppIdsUpdater
 */
public class DevicesOAIDHelper implements IIdentifierListener {

    private final AppIdsUpdater appIdsUpdater;

    public DevicesOAIDHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getOAID(Context context) {
        try {
            int code = MdidSdkHelper.InitSdk(context, true, this);
            MbiLog.d("MSA InitSdk code=" + code);
        } catch (Throwable t) {
            MbiLog.e(t);
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // When support is false or either object is null, nothing is forwarded and the updater is
        // never called.
        if (isSupport && supplier != null && appIdsUpdater != null) {
            appIdsUpdater.OnIdsAvalid(supplier.getOAID());
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
