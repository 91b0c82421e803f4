/*
 * Static bridge between Unity scripts and the GameAssistant customer service SDK, which sends
 * results back through UnitySendMessage to the GameObject named GameCustomerService.
 * GameAssistantInit needs curApplication, which GameApplication sets in its onCreate. The other
 * methods act on GameAssistant.getInstance() and use UnityPlayer.currentActivity.
 */
package com.obtalix.xhx;

import android.app.Application;

import com.zenlanor.gameassistant.GameAssistant;
import com.zenlanor.gameassistant.callback.InitCallback;
import com.zenlanor.gameassistant.callback.RegisterSDKCallback;
import com.unity3d.player.UnityPlayer;

public class GameCustomerService {

    public static Application curApplication = null;

    public static void GameAssistantInit(final String accesskey, final String appkey, final String engine, final String channel) {
        // appkey is passed after engine and channel in the SDK call. Init reports "1" on success
        // and "0" on failure to InitCallback.
        GameAssistant.init(curApplication, accesskey, engine, channel, appkey, false, new InitCallback() {
            @Override
            public void initSuccess() {
                UnityPlayer.UnitySendMessage("GameCustomerService", "InitCallback", "1");
            }

            @Override
            public void initError(String msg) {
                UnityPlayer.UnitySendMessage("GameCustomerService", "InitCallback", "0");
            }
        });

    }

    public static void Open() {
            GameAssistant.getInstance().open();
    }

    public static void RegisterSDKWithRoleId(String roleid) {
        GameAssistant.getInstance().registerSDK(UnityPlayer.currentActivity, roleid, new RegisterSDKCallback() {
            @Override
            public void registerSuccess(boolean hasMessage, int messageNum) {
                // The reply packs both values as "flag,count": pending messages with a count of 3
                // give "1,3", and an error gives "0,0".
                UnityPlayer.UnitySendMessage("GameCustomerService", "registerSDKCallback", (hasMessage ? "1," : "0,") + String.valueOf(messageNum));
            }

            @Override
            public void registerError(String msg) {
                UnityPlayer.UnitySendMessage("GameCustomerService", "registerSDKCallback", "0,0");
            }

            @Override
            public void onNewMessage(int messageNum) {
                // Later message counts arrive through a separate UpdateMssage method, spelled
                // exactly as the Unity side must match it.
                UnityPlayer.UnitySendMessage("GameCustomerService", "UpdateMssage", String.valueOf(messageNum));
            }

            @Override
            public void onRemoveServiceIconMessage() {
                UnityPlayer.UnitySendMessage("GameCustomerService", "onRemoveServiceIconMessage", "0");
            }
        });
    }


    public static void UnRegisterSDK() {
            GameAssistant.getInstance().unRegisterSDK(UnityPlayer.currentActivity);
    }
}
