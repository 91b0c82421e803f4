/*
 * Stores the application object in GameCustomerService so that GameAssistantInit can pass it to
 * the SDK.
 */
package com.obtalix.xhx;

import com.ixraro.mgp.sdk.platform.channel.ChannelApplication;

public class GameApplication extends ChannelApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        GameCustomerService.curApplication = this;
    }
}
