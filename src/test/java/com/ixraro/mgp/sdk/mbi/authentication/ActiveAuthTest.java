/*
 * Tests CYAuthSDK.activeAuth with a listener that turns each callback into a line in answers, so a
 * test compares the whole answer sequence as one string. ask signs the token in at AuthEndpoints,
 * builds the request bundle with infoType and waits until either a new answer arrives or an
 * activity has been started for result. With infoType 0 the answers come at once; with infoType 1
 * ActiveAuthActivity opens, the test fills it in or closes it, and deliver hands its result back
 * to the host with request code 71000. tearDown removes the float bubble after each test.
 */
package com.ixraro.mgp.sdk.mbi.authentication;

import static com.ixraro.mgp.sdk.mbi.authentication.AuthTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.authentication.interfaces.OnActiveAuthListener;
import com.ixraro.mgp.sdk.mbi.authentication.ui.ActiveAuthActivity;
import com.ixraro.mgp.sdk.mbi.floatview.CYFloating;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.AuthEndpoints;

/** activeAuth (AuthInfo: infoType 0, AuthIntent: infoType 1) and its ActiveAuthActivity. */
@RunWith(RobolectricTestRunner.class)
public class ActiveAuthTest {

    /**
     * Lines read "success <state> <age>", "close <state> <age>" or "failed <message>", in callback
     * order.
     */
    private final List<String> answers = new ArrayList<>();
    private final OnActiveAuthListener listener = new OnActiveAuthListener() {
        public void authInfoSuccess(int state, int age) { answers.add("success " + state + " " + age); }
        public void authClose(int state, int age) { answers.add("close " + state + " " + age); }
        public void authInfoFailed(String message) { answers.add("failed " + message); }
    };

    @After
    public void tearDown() {
        // CYFloating is a singleton, so a bubble shown in one test would otherwise carry into the
        // next.
        CYFloating.getInstance().remove();
        idle();
    }

    private void ask(AuthTestSupport t, String oid, String token, int infoType) throws Exception {
        AuthEndpoints.signIn(token, oid);
        Bundle bundle = bundle(10000, oid, 0, token);
        bundle.putInt("infoType", infoType);
        // The size is taken first, so await reacts only to an answer produced by this call.
        int before = answers.size();
        CYAuthSDK.getInstance().activeAuth(t.host, bundle, listener);
        // peekNextStartedActivityForResult leaves the intent in the queue, so the started form can
        // still be picked up afterwards.
        await(() -> answers.size() > before || shadowOf(t.host).peekNextStartedActivityForResult() != null);
    }

    private void ask(AuthTestSupport t, String oid, int infoType) throws Exception {
        ask(t, oid, "tok-" + oid, infoType);
    }

    @Test
    public void authInfoAnswersAtOnce() throws Exception {
        AuthTestSupport t = new AuthTestSupport(NO_CURFEW);
        // In order: no saved ID gives state 1 with age 0, age 30 gives 0 30, age 12 gives 2 12,
        // and the same minor after canModified is set to 1 gives 3 12.
        ask(t, "b1", 0);
        t.saveId("b2", 30);
        ask(t, "b2", 0);
        t.saveId("b3", 12);
        ask(t, "b3", 0);
        AuthEndpoints.canModified = 1;
        ask(t, "b3", 0);
        assertEquals("[success 1 0, success 0 30, success 2 12, success 3 12]", answers.toString());
    }

    @Test
    public void authInfoReportsFailure() throws Exception {
        AuthTestSupport t = new AuthTestSupport(NO_CURFEW);
        // An empty token makes the server refuse; the listener gets only its code 20016.
        ask(t, "b0", "", 0);
        assertEquals("[failed 20016]", answers.toString());
    }

    /** the form saves a minor's ID, fetches the time left and answers 3 with the bubble running */
    @Test
    public void authIntentOpensFormForMinor() throws Exception {
        AuthTestSupport t = new AuthTestSupport(NO_CURFEW);
        ask(t, "b4", 1);
        ActiveAuthActivity form = launched(t.host, ActiveAuthActivity.class, 71000);
        View v = form.getWindow().getDecorView();
        ((EditText) view(v, "mgp_sdk_auth_id_name_EditText")).setText("李四");
        ((EditText) view(v, "mgp_sdk_auth_id_code_EditText")).setText(idOfAge(15));
        view(v, "mgp_sdk_auth_id_ok_Button").performClick();
        await(form::isFinishing);
        // The form finishes with 71003 and an onLineTime of 90; the same 90 appears in the bubble
        // as 01:30:00 once 300 ms of main-looper time has run.
        assertEquals(71003, shadowOf(form).getResultCode());
        assertEquals(90, shadowOf(form).getResultIntent().getIntExtra("onLineTime", 0));
        deliver(form, 71000);
        assertEquals("[success 3 15]", answers.toString());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals("01:30:00", ((TextView) view(CYFloating.getInstance().getView(), "mgp_sdk_float_timer")).getText().toString());
    }

    @Test
    public void authIntentForAdultAnswersZero() throws Exception {
        AuthTestSupport t = new AuthTestSupport(NO_CURFEW);
        ask(t, "b5", 1);
        ActiveAuthActivity form = launched(t.host, ActiveAuthActivity.class, 71000);
        View v = form.getWindow().getDecorView();
        ((EditText) view(v, "mgp_sdk_auth_id_name_EditText")).setText("王五");
        ((EditText) view(v, "mgp_sdk_auth_id_code_EditText")).setText(idOfAge(20));
        view(v, "mgp_sdk_auth_id_ok_Button").performClick();
        await(form::isFinishing);
        deliver(form, 71000);
        // An ID of age 20 answers state 0 with the age.
        assertEquals("[success 0 20]", answers.toString());
    }

    @Test
    public void closingFormAnswersClose() throws Exception {
        AuthTestSupport t = new AuthTestSupport(NO_CURFEW);
        ask(t, "b6", 1);
        ActiveAuthActivity form = launched(t.host, ActiveAuthActivity.class, 71000);
        // Closing without filling anything answers close with state 1 and age 0.
        view(form.getWindow().getDecorView(), "mgp_sdk_auth_id_title_close_ImageButton").performClick();
        deliver(form, 71000);
        assertEquals("[close 1 0]", answers.toString());
    }

    /** a minor verified during the curfew gets the exit dialog, whose button logs out */
    @Test
    public void minorVerifiedInCurfewMustLeave() throws Exception {
        AuthTestSupport t = new AuthTestSupport(CURFEW);
        CYAuthSDK.getInstance().startAuth(t.host, bundle(10000, "b7", 0, "tok-b7"), t.listener);
        // Takes the AuthActivity start off the queue, so the peek in ask can only see the form
        // that activeAuth starts.
        shadowOf(t.host).getNextStartedActivityForResult();
        ask(t, "b7", 1);
        ActiveAuthActivity form = launched(t.host, ActiveAuthActivity.class, 71000);
        View v = form.getWindow().getDecorView();
        ((EditText) view(v, "mgp_sdk_auth_id_name_EditText")).setText("赵六");
        ((EditText) view(v, "mgp_sdk_auth_id_code_EditText")).setText(idOfAge(15));
        view(v, "mgp_sdk_auth_id_ok_Button").performClick();
        await(form::isFinishing);
        deliver(form, 71000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View d = dialog.getWindow().getDecorView();
        // The exit dialog's text carries the curfew hours, and its button answers the startAuth
        // listener with logout while activeAuth gives no answer at all.
        assertTrue(((TextView) view(d, "mgp_sdk_auth_custom_dialog_message")).getText().toString().contains("00:00:00至次日23:59:59"));
        TextView exit = view(d, "mgp_sdk_auth_custom_dialog_yes");
        assertEquals("退出游戏", exit.getText().toString());
        exit.performClick();
        assertEquals("[]", answers.toString());
        assertEquals("[logout]", t.results.toString());
    }
}
