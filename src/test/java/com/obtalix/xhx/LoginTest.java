package com.obtalix.xhx;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    /** login through the account screens and the real-name check (TalkingData counts the account's first login); then the calls that follow a login */
    @Test
    public void loginThenTheAccountCalls() throws Exception {
        initAndLogin();
        assertTrue(ShadowLog.getLogsForTag("TalkingDataAppCpa").stream().anyMatch(l -> l.msg.startsWith("onRegister ")));
        assertPrinted("(activity AuthActivity)");
        assertPrinted("\"uid\":\"");
        assertPrinted("\"token\":\"");

        run("game.tokenVerify true 9001 oid1 tok1");
        run("game.userCenter");
        assertPrinted("(activity AccountActivity)");
        run("back", "game.switchUser", "tap mgp_sdk_4_0_switch_acc_login_Button");
        assertPrinted("result onResult 600 SWITCH_USER_SUCCESS");
        run("game.logout");
        assertPrinted("result onResult 200 LOGOUT");
        run("game.exit");
        assertPrinted("result onResult 501 EXIT_GAME_DIALOG");
    }

    /** WeChat sign-in (the stand-in WeChat installed): refused, the login-fail text; granted, the WeChat user's account */
    @Test
    public void weChatLogin() throws Exception {
        run("game.initSDK", "allow", "com.obtalix.xhx.start.WeChat.install", "game.login",
                "tap mgp_sdk_4_0_include_login_weixin_ImageButton", "com.obtalix.xhx.start.WeChat.refuse");
        assertPrinted("toast 登录失败");
        run("tap mgp_sdk_4_0_include_login_weixin_ImageButton", "com.obtalix.xhx.start.WeChat.answer wxuser1");
        assertPrinted("result onResult 600 SWITCH_USER_SUCCESS");
        assertPrinted("toast wx" + Integer.toHexString("wxuser1".hashCode()) + " ，欢迎回来");
    }
}
