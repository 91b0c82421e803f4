/*
 * Drives the SDK's two timed background services under Robolectric against AuthEndpoints, moving
 * the main looper's clock forward in whole minutes. The heartbeat test starts ReportService
 * through CYAuthSDK, checks the first beat's fields and the second beat's type, and then checks
 * that no further beat arrives. The play-time test starts StatService through StatServiceHelp and
 * reads the account's remaining minutes back through AuthNetCenter.getOnLineTime, both before and
 * after destroy. Both tests rely on AuthTestSupport for setup and on its await, which idles the
 * looper while network threads answer.
 */
package com.ixraro.mgp.sdk.mbi.authentication;

import static com.ixraro.mgp.sdk.mbi.authentication.AuthTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixraro.mgp.sdk.mbi.authentication.network.AuthNetCenter;
import com.ixraro.mgp.sdk.mbi.authentication.service.ReportService;
import com.ixraro.mgp.sdk.mbi.authentication.service.StatService;
import com.ixraro.mgp.sdk.mbi.authentication.service.StatServiceHelp;
import com.ixraro.mgp.sdk.mbi.authentication.utils.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Collections;

import stubserver.AuthEndpoints;

/** The online report (heartbeat every minute) and the play-time stat (every 5 minutes). */
@RunWith(RobolectricTestRunner.class)
public class AuthServicesTest {

    /**
     * Moves the main looper's clock forward by n minutes and runs every task posted for that span,
     * so the services' minute-based timers fire without any real waiting.
     */
    private static void minutes(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(n));
    }

    /**
     * Makes ActivityManager report only this package's process, either as foreground or as cached,
     * so code that checks whether the app is in front sees the chosen state.
     */
    private static void foreground(Context context, boolean foreground) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 1, new String[0]);
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void heartbeatGoesOnlineThenBeatsUntilStopped() throws Exception {
        AuthTestSupport t = new AuthTestSupport(NO_CURFEW);
        foreground(t.host, true);
        CYAuthSDK.getInstance().startReportService(t.host, "game1");
        Intent intent = shadowOf(t.host).getNextStartedService();
        // Robolectric only records the start request and does not run the service, so the test
        // builds the service from the recorded intent and calls create and onStartCommand itself.
        ServiceController<ReportService> service = Robolectric.buildService(ReportService.class, intent).create().startCommand(0, 1);
        idle();
        minutes(1);
        // Heartbeats are sent on a network thread, so the count is awaited rather than asserted
        // right after the clock moves.
        await(() -> AuthEndpoints.HEARTBEATS.size() == 1);
        JSONObject first = AuthEndpoints.HEARTBEATS.get(0);
        assertEquals("1", first.getString("type"));
        assertEquals("biz1", first.getString("gid"));
        assertEquals("game1", first.getString("aid"));
        assertEquals("dev1", first.getString("di"));
        // The session field "sn" must equal the game start time that the SDK saved in
        // SharedPreferences.
        assertEquals(SharedPreferencesUtils.getInstance().getGameStartTime(t.host), first.getString("sn"));
        // A short real sleep lets the network thread finish the first exchange before the clock is
        // moved again.
        Thread.sleep(300);
        idle();
        minutes(1);
        await(() -> AuthEndpoints.HEARTBEATS.size() == 2);
        // Only the first beat carries type "1"; the later beat carries "0".
        assertEquals("0", AuthEndpoints.HEARTBEATS.get(1).getString("type"));

        // One minute passes in the background, then the service is destroyed; the count staying at
        // 2 after three more minutes shows that neither the background minute nor the time after
        // destroy produced a beat.
        foreground(t.host, false);
        minutes(1);
        foreground(t.host, true);
        service.destroy();
        minutes(3);
        Thread.sleep(300);
        idle();
        assertEquals(2, AuthEndpoints.HEARTBEATS.size());
    }

    @Test
    public void playTimeStatCountsEveryFiveMinutes() throws Exception {
        AuthTestSupport t = new AuthTestSupport(NO_CURFEW);
        // Saves start parameters for account acc1, the account that guestMinutesLeft queries
        // below.
        SharedPreferencesUtils.getInstance().saveStartParams(t.host, "acc1", "game1", "tok1", 0, "c");
        SharedPreferencesUtils.getInstance().saveFcmType(t.host, 0);
        StatServiceHelp.start(t.host);
        Intent intent = shadowOf(t.host).getNextStartedService();
        ServiceController<StatService> service = Robolectric.buildService(StatService.class, intent).create().startCommand(0, 1);
        idle();
        minutes(10);
        // Ten looper minutes pass, and the test waits until the server reports 50 minutes left for
        // the account.
        await(() -> guestMinutesLeft(t) == 50);
        service.destroy();
        // Ten more minutes after destroy must leave the value at 50, which shows the stopped
        // service reports nothing further.
        minutes(10);
        Thread.sleep(300);
        assertEquals(50, guestMinutesLeft(t));
    }

    /**
     * Asks the server for acc1's online time and returns info.times from the JSON answer. A failed
     * request yields "{}", which makes getJSONObject throw, so a failure surfaces as an exception
     * rather than as a wrong number.
     */
    private static int guestMinutesLeft(AuthTestSupport t) throws Exception {
        final String[] answer = {null};
        AuthNetCenter.getInstance().getOnLineTime(t.host, "acc1", 0, "appkey1", new AuthNetCenter.OnRequestListener<String>() {
            public void onSuccess(String result) { answer[0] = result; }
            public void onFailed(String reason) { answer[0] = "{}"; }
            public void onFinish() { }
        });
        await(() -> answer[0] != null);
        return new JSONObject(answer[0]).getJSONObject("info").getInt("times");
    }
}
