/*
 * Exists to enable MultiDex when the base context is attached; its other hooks do nothing beyond
 * their super calls.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class MorePlugin extends AbstractCurrencyPlugin{

    @Override
    protected void onAppCreate() {
        super.onAppCreate();
    }

    @Override
    public void initCurrencyRes(Application ctx) {
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(getApplication());//启用MultiDex
    }

    @Override
    public void currencyReqMet(String tag, String... params) {
    }
}
