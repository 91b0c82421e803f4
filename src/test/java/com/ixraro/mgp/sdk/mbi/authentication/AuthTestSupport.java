/*
 * Sets up each real-name test. It starts the StubServer, registers appkey1, resets AuthEndpoints,
 * and writes the curfew window plus any policy pairs into that config. It then builds a host
 * Activity and runs CYAuthSDK.init, waiting until the stored ban start time matches. Each instance
 * holds the host and a list that the auth listener fills with "success", "fail", "failToken" or
 * "logout" in call order. The static helpers drive the main looper, launch and complete activities
 * started for a result, find views and strings by resource name, read the last toast, and build
 * identity numbers for a given age.
 */
package com.ixraro.mgp.sdk.mbi.authentication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.authentication.interfaces.OnSdkAuthListener;
import com.ixraro.mgp.sdk.mbi.authentication.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.AuthEndpoints;
import stubserver.StubServer;

/** Shared steps of the real-name tests: stand-in server, SDK init, host activity, waiting. */
final class AuthTestSupport {

    /** A curfew window that never holds, and one that always does. */
    static final String[] NO_CURFEW = {"23:59:59", "00:00:00"};
    static final String[] CURFEW = {"00:00:00", "23:59:59"};

    final List<String> results = new ArrayList<>();
    final OnSdkAuthListener listener = new OnSdkAuthListener() {
        public void authSuccess() { results.add("success"); }
        public void authFail(boolean tokenFailure) { results.add("fail" + (tokenFailure ? "Token" : "")); }
        public void authLogout() { results.add("logout"); }
    };
    Activity host;

    /** Starts the server with the given policy changes and runs CYAuthSDK.init until the config is in. */
    AuthTestSupport(String[] curfew, Object... policy) throws Exception {
        StubServer.start();
        StubServer.registerApp("appkey1", "secret1");
        AuthEndpoints.reset();
        // The curfew pair goes into the server config as banStartTime and banEndTime, which init
        // fetches.
        AuthEndpoints.config.put("banStartTime", curfew[0]).put("banEndTime", curfew[1]);
        // policy is read as key/value pairs: index i is the config key and must be a String, and
        // index i+1 is its value. An odd-length array makes policy[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < policy.length; i += 2) {
            AuthEndpoints.config.put((String) policy[i], policy[i + 1]);
        }
        host = Robolectric.buildActivity(Activity.class).setup().get();
        CYAuthSDK.getInstance().init(host, true, 0, "appkey1", "secret1", "cmbi1", "ch1", "dev1", "biz1");
        // init finishes on a network thread, so waiting until the saved ban start time equals
        // curfew[0] confirms that the config init fetched has been stored.
        await(() -> SharedPreferencesUtils.getInstance().getBanStartTime(host).equals(curfew[0]));
    }

    /** Saves a real-name identity for the account through the SDK's own request. */
    void saveId(String oid, int years) throws Exception {
        // -1 means no answer yet, and onFailed sets 0. Only a status of 1 ends the wait, so a
        // failure or any other status runs await into its ten-second timeout.
        final int[] status = {-1};
        com.ixraro.mgp.sdk.mbi.authentication.network.AuthNetCenter.getInstance().requestIdCardAuthInto(host, 0, "c", "", "dev1", "",
                "张三", idOfAge(years), oid, new com.ixraro.mgp.sdk.mbi.authentication.network.AuthNetCenter.OnRequestListener<
                        com.ixraro.mgp.sdk.mbi.authentication.bean.AuthInfo>() {
                    public void onSuccess(com.ixraro.mgp.sdk.mbi.authentication.bean.AuthInfo info) { status[0] = info.getStatus(); }
                    public void onFailed(String reason) { status[0] = 0; }
                    public void onFinish() { }
                });
        await(() -> status[0] == 1);
    }

    /**
     * Runs every task that is already due on the main looper, without moving its clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers come from the network threads). */
    static void await(Callable<Boolean> condition) throws Exception {
        // The ten-second limit is measured in wall-clock time, because idle() does not move the
        // looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check delivers callbacks that network threads have posted to the
            // main looper. The 10 ms sleep gives those threads real time to make progress.
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /**
     * Builds the start bundle the SDK takes. uid is always game1, sdkType 0 and accType c, while
     * start type, oid, price and token come from the caller.
     */
    static Bundle bundle(int startType, String oid, double price, String token) {
        Bundle bundle = new Bundle();
        bundle.putInt("startType", startType);
        bundle.putString("oid", oid);
        bundle.putString("uid", "game1");
        bundle.putDouble("price", price);
        bundle.putString("token", token);
        bundle.putInt("sdkType", 0);
        bundle.putString("accType", "c");
        return bundle;
    }

    /** Launches the activity the host started for a result (as Android would). */
    static <T extends Activity> T launched(Activity host, Class<T> type, int requestCode) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // Fails unless the next activity started for a result has the expected class and request
        // code. getNextStartedActivityForResult takes that entry off the recorded list, so each
        // call consumes one launch.
        assertTrue(started.intent.getComponent().getClassName().equals(type.getName()) && started.requestCode == requestCode);
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands a finished activity's result to CYAuthSDK as the host's onActivityResult does. */
    static void deliver(Activity finished, int requestCode) {
        assertTrue(finished.isFinishing());
        Intent data = shadowOf(finished).getResultIntent();
        // A finished activity that has no result intent gets an empty Intent, so onActivityResult
        // never receives null data.
        CYAuthSDK.getInstance().onActivityResult(requestCode, shadowOf(finished).getResultCode(), data == null ? new Intent() : data);
    }

    static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static <V extends View> V view(View root, String id) {
        // Resolves the id name at runtime with getIdentifier; a name that does not exist resolves
        // to id 0.
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    static String string(View root, String name) {
        return root.getResources().getString(root.getResources().getIdentifier(name, "string", root.getContext().getPackageName()));
    }

    static String lastToast() {
        idle();
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown. Otherwise it treats the toast's view as a TextView
        // and returns its text.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** A valid 18-digit resident ID of someone who is `years` old today (born a month back). */
    static String idOfAge(int years) {
        // Going back one extra month means the birthday has already passed this year, so the
        // person is exactly `years` old.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -years);
        c.add(Calendar.MONTH, -1);
        // The 17-digit body is a fixed six-digit prefix, the birth date as yyyyMMdd, and the
        // sequence 123.
        String body = "110101" + new SimpleDateFormat("yyyyMMdd").format(c.getTime()) + "123";
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // The check character is chosen by taking the weighted digit sum mod 11 as an index into
        // "10X98765432"; for example, a remainder of 2 selects X.
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weight[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }
}
