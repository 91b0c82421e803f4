package com.ixraro.mgp.sdk.platform.api;

import android.app.Application;
import android.content.Context;

/**
 * Application 生命周期接口
 */
public interface AppInterfaces {

    void attachBaseContext(Context context);

    void onAppCreate(Application app);

    void onTerminate();
}
