/*
 * Tests the share plugin end to end against the share SDK's log. Each share first needs privacy
 * consent through a PrivacyDialog. The request JSON's shareType and fields are then mapped to a
 * platform and an SDK share type. The outcome reaches the game as a PLUGINRESULT whose data is
 * JSON with plugin, platform and code. Client apps are faked as installed packages, since a call
 * for a platform whose client is missing reports an error instead of sharing. Code 0 is success;
 * the tests also show 2 for refused consent, 3 for missing or non-JSON params and 4 for a missing
 * client.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Dialog;
import android.content.pm.PackageInfo;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharePluginTest extends PluginTestSupport {

    private static final String TEXT = "{\"shareType\":1003,\"text\":\"来玩\",\"title\":\"邀请\"}";

    /**
     * Registers bare PackageInfo entries so that the plugin's installed-client check finds these
     * package names; nothing else about the packages is set.
     */
    private void install(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    /**
     * Builds the exact PLUGINRESULT data; for example, result("QQ", 0) gives
     * {"plugin":"SharePlugin","platform":"QQ","code":0}. Comparison is by string, so field order
     * and spacing matter.
     */
    private String result(String platform, int code) {
        return "{\"plugin\":\"SharePlugin\",\"platform\":\"" + platform + "\",\"code\":" + code + "}";
    }

    private Dialog privacyDialog() throws Exception {
        // The dialog may appear only after the main looper runs, so the test polls until the
        // newest dialog is a showing PrivacyDialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** the share the stand-in SDK got last, as it logs it: "share <platform> type=<n> {...}" */
    private String lastShare() {
        // Throws IndexOutOfBoundsException if nothing has been logged under ShareSDK yet.
        List<String> shares = logs("ShareSDK");
        return shares.get(shares.size() - 1);
    }

    @Test
    public void firstShareAsksForPrivacyConsent() throws Exception {
        initialized();
        install("com.tencent.mm");
        PlatformGame.game().currencyReqMet("SharePlugin", "shareWX", TEXT);
        Dialog dialog = privacyDialog();
        dialog.findViewById(ResourcesUtil.getId("cyou_privacy_cancel")).performClick();
        // Cancelling gives code 2, with the called method name rather than an SDK platform name in
        // the platform field.
        assertEquals(result("shareWX", 2), await(ResultCode.PLUGINRESULT));
        assertFalse(dialog.isShowing());
        // Nothing reached the share SDK after the refusal.
        assertTrue(logs("ShareSDK").isEmpty());

        // refused before: asked again; agreeing shares at once
        PlatformGame.game().currencyReqMet("SharePlugin", "shareWX", TEXT);
        // assertSame shows that the same dialog instance is shown again rather than a new one.
        assertSame(dialog, privacyDialog());
        dialog.findViewById(ResourcesUtil.getId("cyou_privacy_agree")).performClick();
        assertEquals(result("Wechat", 0), await(ResultCode.PLUGINRESULT));
        // Agreeing also records the grant with the SDK, logged as policy granted=true.
        assertTrue(logs("MobSDK").contains("policy granted=true"));
        assertFalse(dialog.isShowing());

        // agreed once: no more asking
        PlatformGame.game().currencyReqMet("SharePlugin", "shareWXMoments", TEXT);
        assertEquals(result("WechatMoments", 0), await(ResultCode.PLUGINRESULT));
        // The dialog stays closed: the third share went through without asking.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachPlatformSharesTextImageAndWebPageAndTheResultReachesTheGame() throws Exception {
        initialized();
        // All three clients are installed so that every row below reaches the SDK instead of
        // failing with code 4.
        install("com.tencent.mobileqq", "com.tencent.mm", "com.sina.weibo");
        PlatformGame.game().currencyReqMet("SharePlugin", "shareQQ", "{\"shareType\":1000}");
        // Consent is given once here; the table's shares then run without any dialog.
        privacyDialog().findViewById(ResourcesUtil.getId("cyou_privacy_agree")).performClick();
        assertEquals(result("QQ", 0), await(ResultCode.PLUGINRESULT));
        String image = "\"imagePath\":\"/sdcard/a.png\"";
        String web = "\"title\":\"邀请\",\"text\":\"来玩\",\"url\":\"https://i.portal.example/sdk/share\",\"titleUrl\":\"https://i.portal.example/sdk/share\"";
        // call, request, platform, the share type the SDK gets (1 text, 2 image, 4 web page)
        String[][] shares = {
                {"shareQQ", "{\"shareType\":1001,\"imageArray\":\"a.png,b.png\"}", "QQ", "2"},
                {"shareQQ", "{\"shareType\":1000," + web + "," + image + "}", "QQ", "4"},
                {"shareQZone", "{\"shareType\":1003,\"text\":\"来玩\",\"site\":\"xhx\"}", "QZone", "1"},
                {"shareQZone", "{\"shareType\":1004," + web + "," + image + "}", "QZone", "4"},
                {"shareQZone", "{\"shareType\":1005," + image + "}", "QZone", "2"},
                {"shareSinaWeibo", "{\"shareType\":1003,\"text\":\"来玩\"}", "SinaWeibo", "1"},
                {"shareSinaWeibo", "{\"shareType\":1004,\"text\":\"来玩\"," + image + "}", "SinaWeibo", "2"},
                {"shareWX", TEXT, "Wechat", "1"},
                {"shareWX", "{\"shareType\":1001," + image + "}", "Wechat", "2"},
                {"shareWX", "{\"shareType\":1000," + web + "," + image + "}", "Wechat", "4"},
                {"shareWXMoments", TEXT, "WechatMoments", "1"},
                {"shareWXMoments", "{\"shareType\":1001," + image + "}", "WechatMoments", "2"},
                // the panel: the first platform by sort order is WeChat, which gets a web page
                {"oneKeyShare", "{\"shareType\":1000," + web + "," + image + "}", "Wechat", "4"},
        };
        // Each row must produce exactly one PLUGINRESULT and one new ShareSDK line, since await
        // takes the next matching result and lastShare reads the newest log line.
        for (String[] share : shares) {
            PlatformGame.game().currencyReqMet("SharePlugin", share[0], share[1]);
            // The message includes the call and request, so a failing row can be told apart.
            assertEquals(share[0] + share[1], result(share[2], 0), await(ResultCode.PLUGINRESULT));
            assertTrue(lastShare(), lastShare().startsWith("share " + share[2] + " type=" + share[3] + " "));
        }
        // After the loop, lastShare is the panel row's web-page share, so its logged params must
        // carry the url.
        assertTrue(lastShare(), lastShare().contains("url=https://i.portal.example/sdk/share"));
    }

    @Test
    public void missingParamsOrClientAreReportedWithoutSharing() throws Exception {
        initialized();
        install("com.tencent.mm");
        // Empty params still bring up the privacy dialog first; the code 3 result is awaited only
        // after agreeing.
        PlatformGame.game().currencyReqMet("SharePlugin", "shareWX", "");
        privacyDialog().findViewById(ResourcesUtil.getId("cyou_privacy_agree")).performClick();
        assertEquals(result("", 3), await(ResultCode.PLUGINRESULT));
        PlatformGame.game().currencyReqMet("SharePlugin", "shareQQ", TEXT);
        // Only the com.tencent.mm package is installed here, so QQ answers code 4 with an empty
        // platform.
        assertEquals(result("", 4), await(ResultCode.PLUGINRESULT));
        PlatformGame.game().currencyReqMet("SharePlugin", "shareSinaWeibo", TEXT);
        assertEquals(result("", 4), await(ResultCode.PLUGINRESULT));
        // parameters that are not JSON
        PlatformGame.game().currencyReqMet("SharePlugin", "shareWX", "{bad");
        assertEquals(result("", 3), await(ResultCode.PLUGINRESULT));
        PlatformGame.game().currencyReqMet("SharePlugin", "shareWXMoments", "{bad");
        assertEquals(result("", 3), await(ResultCode.PLUGINRESULT));
        // None of these failing calls reached the share SDK.
        assertTrue(logs("ShareSDK").isEmpty());
    }
}
