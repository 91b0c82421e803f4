/*
 * Drives the SDK's channel-extension, certification, kill and BaaS calls through script lines, as
 * the start would. It checks the printed callback lines, the activities shown and the TalkingData
 * log.
 */
package com.obtalix.xhx;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;

public class ChannelExtendTest extends AppTestBase {

    /** channelExtend's TD events and real-name info/intent, certification with no plugin, killGame */
    @Test
    public void channelExtendCertificationAndKillGame() throws Exception {
        initAndLogin();
        // The TD event with id 3 shows up as an onCustEvent3 entry under the TalkingDataAppCpa log
        // tag.
        run("game.channelExtend 4001 {\"name\":\"TDEvent\",\"id\":3}");
        assertTrue(ShadowLog.getLogsForTag("TalkingDataAppCpa").stream().anyMatch(l -> l.msg.equals("onCustEvent3")));
        run("game.channelExtend x {\"name\":\"AuthInfo\"}");
        // The answer names channel 4001 even though this line's first word is x.
        assertPrinted("result onResult 1301 CHANNEL_EXTEND {\"channel_id\":\"4001\",\"channel_name\":\"AuthInfo\",\"status\":0");
        run("game.channelExtend x {\"name\":\"AuthIntent\"}");
        assertPrinted("(activity ActiveAuthActivity)");
        // back leaves the real-name screen first, and certification then answers with authCode 1.
        run("back", "game.certificationIntent");
        assertPrinted("result onResult 1401 CERTIFICATE_SUCCESS {\"authCode\":1");
        run("game.replaceOrder", "game.baasTokenVerify true", "game.killGame");
        // killGame shows up as Host's finish line for the launcher activity.
        assertPrinted("(finished GYUnityActivity)");
    }

    /** a BaaS call that needs a login waits for it, takes a BaaS token and is then sent with it */
    @Test
    public void baasCallWaitsForTheLogin() throws Exception {
        run("game.initSDK", "allow", "game.callFunctionBaas 1 /v1/echo lbl true null null true");
        assertPrinted("(activity AccountActivity)");
        run("tap mgp_sdk_4_0_include_login_touris_Button");
        // assertPrinted searches everything printed since the test began, so these checks prove
        // that both results appeared, not the order they came in.
        assertPrinted("result onResult 300 LOGIN_SUCCESS");
        assertPrinted("result onResult 6003 BAASSUCCESS {\"label\":\"lbl\",\"result\":\"{\\\"code\\\":0,\\\"path\\\":\\\"\\/v1\\/echo\\\",\\\"appid\\\":\\\"1600000001\\\",\\\"token\\\":\\\"cy");
    }
}
