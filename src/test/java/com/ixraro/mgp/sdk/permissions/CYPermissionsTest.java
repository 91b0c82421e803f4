/*
 * Robolectric tests for the CYPermissions request flow, driven through its fluent
 * with/permission/request chain on a freshly built Activity. Each request is expected to show up
 * as an activity started for result, and answer() plays the system's reply: it sets the
 * permission's granted state and rationale flag, then delivers the result. Callbacks append short
 * strings to heard, so the order of calls and their arguments are checked by comparing one string.
 * The settings-dialog test also finds the dialog's views by resource name through id(), text() and
 * button().
 */
package com.ixraro.mgp.sdk.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.ixraro.mgp.sdk.permissions.listener.OnPermissionsCallback;
import com.ixraro.mgp.sdk.permissions.listener.OnSettingsCallback;
import com.ixraro.mgp.sdk.permissions.view.CYPermissinsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CYPermissionsTest {

    /**
     * The ordinary runtime permission used by most tests.
     */
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    /**
     * Rebuilt by setUp before every test, so activities started for result never carry over from
     * an earlier test.
     */
    private Activity activity;
    /** what the callbacks heard, in order */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so it is live and can
        // start activities for result.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Records each call as "result <granted> <isAll>" or "fail <denied> <isForever>".
     * List.toString then gives strings such as "[result [android.permission.READ_PHONE_STATE]
     * true]", which the assertions compare in full.
     */
    private OnPermissionsCallback callback() {
        return new OnPermissionsCallback() {
            @Override
            public void onPermissionResult(List<String> granted, boolean isAll) {
                heard.add("result " + granted + " " + isAll);
            }

            @Override
            public void onPermissionFail(List<String> denied, boolean isForever) {
                heard.add("fail " + denied + " " + isForever);
            }
        };
    }

    /** the system's answer to the pending request: the permission's state is what the user chose */
    private ShadowActivity.IntentForResult answer(boolean grant, boolean askAgain, String permission) {
        // Idling first lets the request the library posted to the main looper actually start, so
        // it can be picked up on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no request was started", request);
        // The result is delivered with null data, so the grant state and the rationale flag set
        // here are the only things that carry the reply. They must be set before receiveResult.
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(permission);
        } else {
            shadowOf(activity.getApplication()).denyPermissions(permission);
        }
        // With the permission denied, askAgain false is what the tests read as refused forever:
        // answer(false, false, PHONE) yields "fail [...] true".
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, askAgain);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        // Idling again runs any callbacks or follow-up requests posted while handling the result,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    @Test
    public void grantedPermissionGoesOnWithoutAsking() {
        // Pre-granting means the request can be answered without starting anything.
        shadowOf(activity.getApplication()).grantPermissions(PHONE);

        CYPermissions.with(activity).permission(PHONE).request(callback());

        // Checked before any looper idle, so the callback must run synchronously inside request().
        assertEquals("[result [" + PHONE + "] true]", heard.toString());
        shadowOf(Looper.getMainLooper()).idle();
        // Null after idling proves that no request activity was started at all.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void grantedInTheSystemDialogGoesOn() {
        CYPermissions.with(activity).permission(PHONE).request(callback());
        answer(true, false, PHONE);

        assertEquals("[result [" + PHONE + "] true]", heard.toString());
        // isHasPermission agrees with the granted state set inside answer().
        assertTrue(CYPermissions.getInstance().isHasPermission(activity, PHONE));
    }

    @Test
    public void refusedOpensTheSettingsDialogWhoseButtonsAnswerTheCaller() {
        final List<Boolean> settings = new ArrayList<>();
        final OnSettingsCallback settingsCallback = new OnSettingsCallback() {
            @Override
            public void onResult(boolean isSettings) {
                settings.add(isSettings);
            }
        };
        // the callers open the settings dialog when the request fails
        CYPermissions.with(activity).permission(PHONE).request(new OnPermissionsCallback() {
            @Override
            public void onPermissionResult(List<String> granted, boolean isAll) {
                heard.add("result");
            }

            @Override
            public void onPermissionFail(List<String> denied, boolean isForever) {
                heard.add("fail " + denied + " " + isForever);
                // This runs during answer()'s final idle, so the dialog already exists when the
                // next lines look for it.
                CYPermissions.getInstance().gotoDialogPermissionSettings(activity, "权限申请", "请开启电话权限", "去设置", "退出游戏", settingsCallback);
            }
        });
        answer(false, false, PHONE);
        // Denied with no rationale is reported with isForever true.
        assertEquals("[fail [" + PHONE + "] true]", heard.toString());

        // The dialog is expected to be the library's own class, showing the four strings passed
        // above in its named views.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CYPermissinsDialog);
        assertTrue(dialog.isShowing());
        assertEquals("权限申请", text(dialog, "permission_sdk_title"));
        assertEquals("请开启电话权限", text(dialog, "permission_sdk_message"));
        assertEquals("去设置", text(dialog, "permission_sdk_settings"));
        assertEquals("退出游戏", text(dialog, "permission_sdk_cancel"));

        // settings: the app's settings page opens, and the caller hears back when the player returns
        button(dialog, "permission_sdk_settings").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Clicking settings closes the dialog but reports nothing yet. The callback waits for the
        // settings page to return.
        assertTrue(settings.isEmpty());
        // answer() is reused here to take the settings page started for result and to return from
        // it with the permission granted.
        ShadowActivity.IntentForResult page = answer(true, false, PHONE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), page.intent.getDataString());
        // Exactly one value, true, arrives after the page returns.
        assertEquals("[true]", settings.toString());

        // cancel answers false at once
        CYPermissions.getInstance().gotoDialogPermissionSettings(activity, "权限申请", "请开启电话权限", "去设置", "退出游戏", settingsCallback);
        dialog = ShadowDialog.getLatestDialog();
        button(dialog, "permission_sdk_cancel").performClick();
        // Cancel dismisses and reports false synchronously, with no idle needed.
        assertFalse(dialog.isShowing());
        assertEquals("[true, false]", settings.toString());

        // one press of back answers false once
        CYPermissions.getInstance().gotoDialogPermissionSettings(activity, "权限申请", "请开启电话权限", "去设置", "退出游戏", settingsCallback);
        dialog = ShadowDialog.getLatestDialog();
        // Both the down and the up events are sent, yet exactly one false must be added.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[true, false, false]", settings.toString());
    }

    @Test
    public void constantRequestAsksAgainUntilRefusedForever() {
        // constantRequest(true) makes a plain refusal lead to another request instead of a report.
        CYPermissions.with(activity).permission(PHONE).constantRequest(true).request(callback());
        // Rationale true means "ask again". The next answer() call only passes because a new
        // request was started.
        answer(false, true, PHONE);
        assertTrue("a plain refusal is not reported yet", heard.isEmpty());

        // Denied with no rationale ends the loop with a single fail carrying isForever true.
        answer(false, false, PHONE);
        assertEquals("[fail [" + PHONE + "] true]", heard.toString());
    }

    @Test
    public void refusedOnceWithoutConstantRequestIsReportedAsNotForever() {
        String camera = Manifest.permission.CAMERA;
        // PHONE is already granted, so only CAMERA is left to answer.
        shadowOf(activity.getApplication()).grantPermissions(PHONE);
        CYPermissions.with(activity).permission(PHONE, camera).request(callback());
        answer(false, true, camera);

        // Only one entry is heard: a result listing only PHONE with isAll false, and no fail for
        // CAMERA.
        assertEquals("only the granted part goes on", "[result [" + PHONE + "] false]", heard.toString());
        heard.clear();
        // The same refusal with CAMERA alone, and without constantRequest, is reported at once as
        // a fail with isForever false.
        CYPermissions.with(activity).permission(camera).request(callback());
        answer(false, true, camera);
        assertEquals("[fail [" + camera + "] false]", heard.toString());
    }

    @Test
    public void installPermissionIsAskedOnItsSettingsPage() {
        // The install permission starts out not held.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        CYPermissions.with(activity).permission(Manifest.permission.REQUEST_INSTALL_PACKAGES).request(callback());
        shadowOf(Looper.getMainLooper()).idle();
        // Instead of a system request, the library starts the unknown-sources settings page.
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, page.intent.getAction());

        // The install state is flipped before the result arrives, and RESULT_CANCELED is sent, so
        // the outcome is read from the state on return and not from the result code.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[result [" + Manifest.permission.REQUEST_INSTALL_PACKAGES + "] true]", heard.toString());
    }

    @Test
    public void ordinaryPermissionsAreAskedBeforeTheSpecialOnesSettingsPage() {
        String install = Manifest.permission.REQUEST_INSTALL_PACKAGES;
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        CYPermissions.with(activity).permission(PHONE, install).request(callback());
        // The ordinary permission is asked and answered first, and its request is not the settings
        // page.
        ShadowActivity.IntentForResult system = answer(true, false, PHONE);
        assertFalse(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(system.intent.getAction()));

        // The install page only appears once PHONE has been answered.
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, page.intent.getAction());
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // One combined result lists both permissions in request order, with isAll true.
        assertEquals("[result [" + PHONE + ", " + install + "] true]", heard.toString());
    }

    private int id(String name) {
        // Looks up an id by its resource name in the app's package, so the dialog's views can be
        // found without a generated R class.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private String text(Dialog dialog, String name) {
        return ((TextView) dialog.findViewById(id(name))).getText().toString();
    }

    private Button button(Dialog dialog, String name) {
        return (Button) dialog.findViewById(id(name));
    }
}
