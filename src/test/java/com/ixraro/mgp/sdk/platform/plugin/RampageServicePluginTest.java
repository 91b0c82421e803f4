/*
 * Drives the customer-service plugin from the account SDK's float-menu service button. With a
 * verified user, an entered server and a started role, the button leads to the service SDK's start
 * log, which carries the oid, VIP level and role info. Without microphone permission, a permission
 * request activity is started instead. A refusal for which a rationale would be shown makes the
 * plugin show a retry dialog, and its other button still starts the service.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.ixraro.mgp.sdk.mbi.account.CYAccountSDK;
import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RampageServicePluginTest extends PluginTestSupport {

    @Test
    public void floatMenuServiceButtonOpensTheServiceWithTheRolesInfo() throws Exception {
        initialized();
        // Granting RECORD_AUDIO up front lets the button open the service without the permission
        // flow used in the next test.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PlatformGame.game().tokenVerify(true, "u-3", "oid-3", "t-3");
        PlatformGame.game().enterServer(12, "s12");
        // The sixth argument, 5, is the VIP level asserted below, and the 12 from enterServer
        // becomes serverID.
        PlatformGame.game().gameStarted("r-1", "勇者", 30, "party", 100, 5, 0L);
        // the float menu's service button
        ((CYAccountSDK) CYAccountSDK.getInstance()).onFloatOpenServiceCenter();
        // Waits on the last RampageSDK line starting with start, since earlier lines such as init
        // are logged under the same tag.
        idleUntil(() -> !logs("RampageSDK").isEmpty() && logs("RampageSDK").get(logs("RampageSDK").size() - 1).startsWith("start"));
        String start = logs("RampageSDK").get(logs("RampageSDK").size() - 1);
        // the VIP level goes both in the user info and in the extend info
        assertTrue(start, start.startsWith("start GameActivity account=oid-3 vipLevel=5 extend="));
        assertTrue(start, start.contains("roleID=r-1") && start.contains("vipLevel=5") && start.contains("serverID=12")
                && start.contains("roleName=勇者"));
    }

    /** a plain refusal of the microphone asks again (继续 / 跳过); skipping opens the service all the same */
    @Test
    public void plainRefusalOfTheMicrophoneOffersARetryAndSkipOpensTheService() throws Exception {
        initialized();
        PlatformGame.game().tokenVerify(true, "u-3", "oid-3", "t-3");
        PlatformGame.game().enterServer(12, "s12");
        PlatformGame.game().gameStarted("r-1", "勇者", 30, "party", 100, 5, 0L);
        ((CYAccountSDK) CYAccountSDK.getInstance()).onFloatOpenServiceCenter();
        shadowOf(Looper.getMainLooper()).idle();
        // RECORD_AUDIO is not granted here, so the button starts a request for a result, and the
        // test answers that request itself.
        ShadowActivity.IntentForResult request = shadowOf(activity.get()).getNextStartedActivityForResult();
        // Setting the rationale flag before delivering the result makes this a plain refusal
        // rather than a never-ask-again one.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        shadowOf(activity.get()).receiveResult(request.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("继续", ((android.widget.Button) retry.findViewById(ResourcesUtil.getId("yes"))).getText().toString());
        // The start log that follows this click shows the service is opened without the
        // microphone.
        retry.findViewById(ResourcesUtil.getId("no")).performClick();
        idleUntil(() -> logs("RampageSDK").stream().anyMatch(l -> l.startsWith("start")));
    }
}
